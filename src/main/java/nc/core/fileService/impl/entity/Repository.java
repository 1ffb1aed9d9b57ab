/*
 * Abstract base of files and folders, both kept in one table told apart by a dtype column. Each
 * entry has a generated UUID, a name, a parent folder that is null at the root, and a status
 * stored as the enum name.
 */
package nc.core.fileService.impl.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import nc.core.util.enums.ResourceStatusEnum;

@Entity
@Getter
@Setter
public abstract class Repository {

    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private UUID uuid;

    private String name;

    @ManyToOne
    private Folder parentFolder;

    @Enumerated(EnumType.STRING)
    private ResourceStatusEnum resourceStatusEnum;
}
