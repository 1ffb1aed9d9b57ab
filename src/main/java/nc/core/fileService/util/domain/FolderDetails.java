/*
 * Folder request and response; a null uuid means create and a null parent means root.
 */
package nc.core.fileService.util.domain;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FolderDetails {

    private UUID uuid;

    private String name;

    private UUID parentFolderUuid;
}
