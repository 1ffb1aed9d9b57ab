/*
 * Creates and renames folders. getActiveFolder narrows an active repository entry to a Folder.
 * save resolves the folder or builds a new one, checks EDIT, rejects a duplicate sibling folder
 * name, and persists the folder; for a new folder it then grants the creator EDIT.
 */
package nc.core.fileService.impl.services.impl;

import java.util.List;
import java.util.UUID;

import nc.core.baseDb.annotations.TransactionalForThrowable;
import nc.core.baseDb.services.PermissionService;
import nc.core.baseDb.utils.entity.PermissionUtils;
import nc.core.fileService.impl.dao.RepositoryDao;
import nc.core.fileService.impl.entity.Folder;
import nc.core.fileService.impl.entity.Repository;
import nc.core.fileService.impl.services.FolderService;
import nc.core.fileService.impl.services.RepositoryService;
import nc.core.fileService.impl.utils.RepositoryUtils;
import nc.core.fileService.util.domain.FolderDetails;
import nc.core.fileService.util.enums.FileMessageCodes;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.enums.ResourceStatusEnum;
import nc.core.util.exceptions.GeneralException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@TransactionalForThrowable
public class FolderServiceImpl implements FolderService {

    @Autowired
    private RepositoryService repositoryService;

    @Autowired
    private RepositoryDao repositoryDao;

    @Autowired
    private PermissionService permissionService;

    @Override
    public Folder getActiveFolder(UUID folderUuid) {
        // An active entry that is a file, not a folder, ends in the folder-not-found error below.
        if (repositoryService.getActiveRepository(folderUuid) instanceof Folder folder) {
            return folder;
        }
        throw new GeneralException(FileMessageCodes.FILE_FOLDER_NOT_FOUND
                , String.format("Repository with uuid %s is not a folder", folderUuid));
    }

    @Override
    public FolderDetails save(FolderDetails folderDetails, boolean checkPermission, UUID userUuid, List<UUID> ownerUuidList) {
        // A null uuid means create. Otherwise the folder must already exist and be active, and its
        // parent is never changed here, so save only renames and never moves.
        boolean isNew = folderDetails.getUuid() == null;
        Folder folder = isNew ? new Folder() : getActiveFolder(folderDetails.getUuid());
        if (isNew) {
            folder.setResourceStatusEnum(ResourceStatusEnum.ACTIVE);
            // A new folder with no parentFolderUuid sits at the root; a given parent must be an
            // active folder.
            folder.setParentFolder(folderDetails.getParentFolderUuid() == null ? null : getActiveFolder(folderDetails.getParentFolderUuid()));
        }

        //nova slozka potrebuje pravo k rodici, prejmenovani k slozce samotne
        Folder checkedFolder = isNew ? folder.getParentFolder() : folder;
        // A new folder at the root has no parent to check, so creating it passes without any
        // permission check even when checkPermission is true.
        if (checkPermission && checkedFolder != null) {
            permissionService.throwIfNoPermissionToAnyResource(RepositoryUtils.getParentsList(checkedFolder, true), ownerUuidList, AccessRightEnum.EDIT);
        }

        //nazev musi byt mezi aktivnimi slozkami rodice unikatni
        for (Repository sibling : repositoryDao.findByParentFolderAndResourceStatusEnumAndName(folder.getParentFolder(), ResourceStatusEnum.ACTIVE, folderDetails.getName())) {
            // Only folders clash, so a file with the same name is allowed. The folder being
            // renamed is skipped, so renaming a folder to its current name succeeds.
            if (sibling instanceof Folder && sibling != folder) {
                throw new GeneralException(FileMessageCodes.FILE_REPOSITORY_ALREADY_EXISTS
                        , String.format("Folder with name %s already exists in the parent folder", folderDetails.getName()));
            }
        }

        folder.setName(folderDetails.getName());
        folder = repositoryDao.save(folder);
        if (isNew) {
            // The grant is saved after the folder so that the generated UUID exists; a rename adds
            // no permission.
            permissionService.save(PermissionUtils.newPermissionDetails(userUuid, AccessRightEnum.EDIT, folder.getUuid()));
        }
        // The input object is returned with the stored uuid and parent filled in, so a rename
        // request that left out parentFolderUuid gets it back in the response.
        folderDetails.setUuid(folder.getUuid());
        folderDetails.setParentFolderUuid(folder.getParentFolder() == null ? null : folder.getParentFolder().getUuid());
        return folderDetails;
    }
}
