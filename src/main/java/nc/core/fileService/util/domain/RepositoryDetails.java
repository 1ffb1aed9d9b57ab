/*
 * Flat view of a file or folder; folder is true only for folders, and parentFolderUuid is null at
 * the root.
 */
package nc.core.fileService.util.domain;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import nc.core.util.enums.ResourceStatusEnum;

@Getter
@Setter
public class RepositoryDetails {

    private UUID uuid;

    private String name;

    private UUID parentFolderUuid;

    private ResourceStatusEnum resourceStatusEnum;

    private boolean folder;
}
