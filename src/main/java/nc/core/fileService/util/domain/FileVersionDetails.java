/*
 * Transfer copy of one file version, which refers to its file by UUID instead of by entity.
 */
package nc.core.fileService.util.domain;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FileVersionDetails {

    private Integer id;

    private UUID fileUuid;

    private String hash;

    private UUID userUuid;

    private LocalDateTime created;
}
