/*
 * Criteria for bulk repository operations: paging, a parent folder, an extra path, or explicit
 * UUIDs.
 */
package nc.core.fileService.util.domain;

import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RepositoryFilter {

    private int page;

    private int pageSize;

    private UUID parentFolderUuid;

    private String additionalPath;

    private List<UUID> uuidList;
}
