/*
 * HTTP contract for listing a file's versions and restoring one of them. The caller's identity is
 * not a parameter here; the tests send it in an X-User-Uuid header.
 */
package nc.core.fileService.util.services;

import java.util.List;
import java.util.UUID;

import nc.core.fileService.util.domain.FileVersionDetails;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

public interface FileVersionService {

    @GetMapping("/file-versions")
    List<FileVersionDetails> list(@RequestParam UUID fileUuid);

    @PostMapping("/file-versions/{versionId}/restore")
    void restore(@PathVariable Integer versionId);
}
