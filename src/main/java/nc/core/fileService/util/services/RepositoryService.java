/*
 * HTTP contract for browsing, moving, copying, deleting, changing the status of and cleaning up
 * repository entries.
 */
package nc.core.fileService.util.services;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import nc.core.fileService.util.domain.RepositoryDetails;
import nc.core.fileService.util.domain.RepositoryFilter;
import nc.core.fileService.util.domain.RepositoryMove;
import nc.core.util.enums.ResourceStatusEnum;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

public interface RepositoryService {

    /**
     * Lists children chosen by parent UUID, by a slash-separated path, or by explicit UUIDs. Every
     * criterion is optional, and permission checking is on by default.
     */
    @GetMapping("/repositories")
    List<RepositoryDetails> list(@RequestParam(required = false) UUID parentFolderUuid, @RequestParam(required = false) String additionalPath,
                                 @RequestParam(required = false) UUID[] fileUUIDArray, @RequestParam(defaultValue = "true") boolean checkPermission);

    /**
     * Resolves one folder by UUID, by path, or by a path relative to a UUID; a path that ends at a
     * file does not count as a folder.
     */
    @GetMapping("/repositories/folder")
    RepositoryDetails get(@RequestParam(required = false) UUID folderUuid, @RequestParam(required = false) String additionalPath,
                          @RequestParam(defaultValue = "true") boolean checkPermission);

    @PutMapping("/repositories/move")
    void move(@RequestBody RepositoryMove repositoryMove);

    @PostMapping("/repositories/copy")
    void copy(@RequestBody RepositoryMove repositoryMove);

    /**
     * Bulk delete through a filter. By default it checks permissions and treats a missing target
     * as an error; the single-UUID delete below takes the same two flags.
     */
    @PostMapping("/repositories/delete")
    void delete(@RequestBody RepositoryFilter filter, @RequestParam(defaultValue = "false") boolean skipPermissionCheck,
                @RequestParam(defaultValue = "true") boolean throwIfAbsent);

    @DeleteMapping("/repositories/{repositoryUuid}")
    void delete(@PathVariable UUID repositoryUuid, @RequestParam(defaultValue = "false") boolean skipPermissionCheck,
                @RequestParam(defaultValue = "true") boolean throwIfAbsent);

    @PutMapping("/repositories/{repositoryUuid}/status")
    void changeStatus(@PathVariable UUID repositoryUuid, @RequestParam ResourceStatusEnum resourceStatusEnum);

    /**
     * Removes stored content files whose hash no file version holds; it may fail with IOException
     * while scanning the store.
     */
    @PostMapping("/repositories/cleanup")
    void cleanUp() throws IOException;
}
