/*
 * One version of a file: the hash naming its stored content, the user who made it, and when. Ids
 * come from a database identity column, so later inserts get larger ids.
 */
package nc.core.fileService.impl.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FileVersion {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @ManyToOne
    private File file;

    private String hash;

    private UUID userUuid;

    private LocalDateTime created;
}
