/*
 * Exposes listing and restoring of file versions as a REST controller that implements the shared
 * FileVersionService contract. Each call is forwarded to the internal service of the same simple
 * name, with the caller's identity read from the injected AuthenticationToken.
 */
package nc.core.fileService.impl.controller;

import java.util.List;
import java.util.UUID;

import nc.core.fileService.util.domain.FileVersionDetails;
import nc.core.fileService.util.services.FileVersionService;
import nc.core.util.configs.AuthenticationToken;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class FileVersionController implements FileVersionService {

    @Autowired
    private nc.core.fileService.impl.services.FileVersionService fileVersionService;

    @Autowired
    private AuthenticationToken authenticationToken;

    @Override
    public List<FileVersionDetails> list(UUID fileUuid) {
        // Versions are scoped only by the owner uuid list; the internal service receives no user
        // uuid here.
        return fileVersionService.list(fileUuid, authenticationToken.getOwnerUuidList());
    }

    @Override
    public void restore(Integer versionId) {
        // Restore also passes the current user uuid, unlike list.
        fileVersionService.restore(versionId, authenticationToken.getUserUuid(), authenticationToken.getOwnerUuidList());
    }
}
