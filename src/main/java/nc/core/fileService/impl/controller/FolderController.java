/*
 * Saves folder details through a REST controller that implements the shared FolderService contract
 * and delegates to the internal FolderService.
 */
package nc.core.fileService.impl.controller;

import nc.core.fileService.util.domain.FolderDetails;
import nc.core.fileService.util.services.FolderService;
import nc.core.util.configs.AuthenticationToken;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class FolderController implements FolderService {

    @Autowired
    private nc.core.fileService.impl.services.FolderService folderService;

    @Autowired
    private AuthenticationToken authenticationToken;

    @Override
    public FolderDetails save(FolderDetails folderDetails, boolean checkPermission) {
        // The checkPermission flag is passed through unchanged, and the user uuid and owner uuid
        // list are taken from the injected token.
        return folderService.save(folderDetails, checkPermission, authenticationToken.getUserUuid(), authenticationToken.getOwnerUuidList());
    }
}
