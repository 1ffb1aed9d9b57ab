package nc.core.fileService.impl.services;

import java.util.List;
import java.util.UUID;

import nc.core.fileService.impl.entity.Folder;
import nc.core.fileService.util.domain.FolderDetails;

public interface FolderService {

    /**
     * Selects active folder by {@code folderUuid}, otherwise throws exception
     */
    Folder getActiveFolder(UUID folderUuid);

    /**
     * Creates a folder in the parent folder (or at the root) with EDIT right of {@code userUuid}, or renames the folder
     * of {@code folderDetails.uuid}. With {@code checkPermission}, EDIT right to the parent (to the renamed folder) is needed.
     */
    FolderDetails save(FolderDetails folderDetails, boolean checkPermission, UUID userUuid, List<UUID> ownerUuidList);
}
