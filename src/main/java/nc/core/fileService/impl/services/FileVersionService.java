package nc.core.fileService.impl.services;

import java.util.List;
import java.util.UUID;

import nc.core.fileService.impl.entity.FileVersion;
import nc.core.fileService.util.domain.FileVersionDetails;

public interface FileVersionService {

    /**
     * Lists versions of the file, oldest first. VIEW right to the file is needed.
     */
    List<FileVersionDetails> list(UUID fileUuid, List<UUID> ownerUuidList);

    /**
     * Adds a newest version with the hash of version {@code versionId}, made by {@code userUuid}. EDIT right to the file is needed.
     */
    void restore(Integer versionId, UUID userUuid, List<UUID> ownerUuidList);

    List<FileVersion> listByHash(String hash);
}
