/*
 * HTTP contract for creating or renaming a folder from a JSON body; the permission check stays on
 * unless the request passes checkPermission=false.
 */
package nc.core.fileService.util.services;

import nc.core.fileService.util.domain.FolderDetails;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

public interface FolderService {

    @PostMapping("/folders")
    FolderDetails save(@RequestBody FolderDetails folderDetails, @RequestParam(defaultValue = "true") boolean checkPermission);
}
