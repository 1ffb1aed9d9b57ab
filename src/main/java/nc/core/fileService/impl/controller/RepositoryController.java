/*
 * Serves the shared RepositoryService contract as a REST controller and turns each request into a
 * call on the internal RepositoryService, adding the owner uuid list from AuthenticationToken and,
 * for copy, the user uuid. list assembles a RepositoryFilter from its parameters. delete by uuid
 * wraps the uuid in a one-element filter and reuses the filter-based delete. cleanUp first obtains
 * the hash list from FileIOService and then passes it to the repository service, which removes the
 * hashes that no file version still uses.
 */
package nc.core.fileService.impl.controller;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import nc.core.fileService.impl.services.FileIOService;
import nc.core.fileService.util.domain.RepositoryDetails;
import nc.core.fileService.util.domain.RepositoryFilter;
import nc.core.fileService.util.domain.RepositoryMove;
import nc.core.fileService.util.services.RepositoryService;
import nc.core.fileService.util.utils.RepositoryDetailsUtils;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.configs.AuthenticationToken;
import nc.core.util.enums.ResourceStatusEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepositoryController implements RepositoryService {

    private static final Logger logger = LoggerFactory.getLogger(RepositoryController.class);

    @Autowired
    private nc.core.fileService.impl.services.RepositoryService repositoryService;

    @Autowired
    private AuthenticationToken authenticationToken;

    @Autowired
    private FileIOService fileIOService;

    @Override
    public List<RepositoryDetails> list(UUID parentFolderUuid, String additionalPath, UUID[] fileUUIDArray, boolean checkPermission) {
        // A null or empty array becomes an empty list, so the service skips uuid selection and
        // resolves the folder from parentFolderUuid and additionalPath instead. A non-empty array
        // takes precedence over both.
        List<UUID> fileUUIDList = (fileUUIDArray != null && fileUUIDArray.length > 0) ? Arrays.asList(fileUUIDArray) : new ArrayList<>();
        RepositoryFilter filter = RepositoryDetailsUtils.newFilter(1, 1000);
        filter.setParentFolderUuid(parentFolderUuid);
        filter.setAdditionalPath(additionalPath);
        filter.setUuidList(fileUUIDList);
        return repositoryService.list(filter, authenticationToken.getOwnerUuidList(), checkPermission);
    }

    @Override
    public RepositoryDetails get(UUID folderUuid, String additionalPath, boolean checkPermission) {
        // checkPermission is mapped to a required VIEW right. False passes null, and the service
        // then runs no permission check.
        return repositoryService.get(folderUuid, additionalPath, authenticationToken.getOwnerUuidList(), checkPermission ? AccessRightEnum.VIEW : null);
    }

    @Override
    public void move(RepositoryMove repositoryMove) {
        repositoryService.move(repositoryMove, authenticationToken.getOwnerUuidList());
    }

    @Override
    public void copy(RepositoryMove repositoryMove) {
        repositoryService.copy(repositoryMove, authenticationToken.getUserUuid(), authenticationToken.getOwnerUuidList());
    }

    @Override
    public void delete(RepositoryFilter filter, boolean skipPermissionCheck, boolean throwIfAbsent) {
        repositoryService.delete(filter, authenticationToken.getOwnerUuidList(), skipPermissionCheck, throwIfAbsent);
    }

    @Override
    public void delete(UUID repositoryUuid, boolean skipPermissionCheck, boolean throwIfAbsent) {
        // The single uuid goes through the same filter-based path, so the empty-list guard, the
        // per-item permission check and the throwIfAbsent handling all behave as they do for a
        // batch delete.
        RepositoryFilter filter = RepositoryDetailsUtils.newFilter(1, 1);
        filter.setUuidList(Collections.singletonList(repositoryUuid));
        this.delete(filter, skipPermissionCheck, throwIfAbsent);
    }

    @Override
    public void changeStatus(UUID repositoryUuid, ResourceStatusEnum resourceStatusEnum) {
        repositoryService.changeStatus(repositoryUuid, resourceStatusEnum, authenticationToken.getOwnerUuidList());
    }

    @Override
    public void cleanUp() throws IOException {
        // An IOException from either step propagates to the caller. An empty hash list leads to no
        // deletions.
        List<String> fileHashList = fileIOService.listFileHashes();
        logger.info(String.format("File hash list selected. Count %d", fileHashList.size()));
        repositoryService.cleanUp(fileHashList);
    }
}
