/*
 * Names the entry to move or copy and the destination folder.
 */
package nc.core.fileService.util.domain;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RepositoryMove {

    private UUID target;

    private UUID destination;
}
