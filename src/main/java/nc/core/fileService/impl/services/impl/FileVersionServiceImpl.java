/*
 * Lists and restores file versions on behalf of a caller and its owner identities. Both operations
 * first resolve the file, then check the needed right against the chain made of the file and its
 * ancestor folders before they read or add versions. Restore never rewrites history; it appends a
 * new version that reuses an old version's hash.
 */
package nc.core.fileService.impl.services.impl;

import java.util.List;
import java.util.UUID;

import nc.core.baseDb.annotations.TransactionalForThrowable;
import nc.core.baseDb.services.PermissionService;
import nc.core.fileService.impl.dao.FileVersionDao;
import nc.core.fileService.impl.dao.RepositoryDao;
import nc.core.fileService.impl.entity.File;
import nc.core.fileService.impl.entity.FileVersion;
import nc.core.fileService.impl.services.FileVersionService;
import nc.core.fileService.impl.utils.RepositoryUtils;
import nc.core.fileService.util.domain.FileVersionDetails;
import nc.core.fileService.util.enums.FileMessageCodes;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.exceptions.GeneralException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@TransactionalForThrowable
public class FileVersionServiceImpl implements FileVersionService {

    @Autowired
    private FileVersionDao fileVersionDao;

    @Autowired
    private RepositoryDao repositoryDao;

    @Autowired
    private PermissionService permissionService;

    @Override
    @Transactional(readOnly = true)
    public List<FileVersionDetails> list(UUID fileUuid, List<UUID> ownerUuidList) {
        // Any repository entry is looked up by UUID, but it is kept only if it is a File, so a
        // folder UUID fails with the same not-found error as an absent one.
        File file = (File) repositoryDao.findById(fileUuid).filter(File.class::isInstance)
                .orElseThrow(() -> new GeneralException(FileMessageCodes.FILE_REPOSITORY_NOT_FOUND, String.format("File with uuid %s not found", fileUuid)));
        permissionService.throwIfNoPermissionToAnyResource(RepositoryUtils.getParentsList(file, true), ownerUuidList, AccessRightEnum.VIEW);
        // The version list is read inside the read-only transaction and arrives in id order
        // through the entity mapping, which puts the oldest version first.
        return file.getVersionList().stream().map(this::newFileVersionDetails).toList();
    }

    @Override
    public void restore(Integer versionId, UUID userUuid, List<UUID> ownerUuidList) {
        FileVersion fileVersion = fileVersionDao.findById(versionId)
                .orElseThrow(() -> new GeneralException(FileMessageCodes.FILE_VERSION_NOT_FOUND, String.format("File version with id %d not found", versionId)));
        // EDIT is checked on the version's own file and its ancestors; only ownerUuidList is
        // passed to the check, and userUuid plays no part in it.
        permissionService.throwIfNoPermissionToAnyResource(RepositoryUtils.getParentsList(fileVersion.getFile(), true), ownerUuidList, AccessRightEnum.EDIT);
        // The old version stays where it is; for example, versions 55aa, 55bb and 55cc, after
        // restoring the first, gain a fourth version 55aa that is stamped with the caller and the
        // current time.
        fileVersionDao.save(RepositoryUtils.newFileVersion(fileVersion.getFile(), fileVersion.getHash(), userUuid));
    }

    @Override
    @Transactional(readOnly = true)
    public List<FileVersion> listByHash(String hash) {
        return fileVersionDao.findByHash(hash);
    }

    private FileVersionDetails newFileVersionDetails(FileVersion fileVersion) {
        FileVersionDetails details = new FileVersionDetails();
        details.setId(fileVersion.getId());
        details.setFileUuid(fileVersion.getFile().getUuid());
        details.setHash(fileVersion.getHash());
        details.setUserUuid(fileVersion.getUserUuid());
        details.setCreated(fileVersion.getCreated());
        return details;
    }
}
