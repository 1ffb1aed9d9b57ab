/*
 * A repository entry that owns its content versions; saving or removing a file cascades to its
 * versions, and the list loads in ascending version id order.
 */
package nc.core.fileService.impl.entity;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class File extends Repository {

    @OneToMany(mappedBy = "file", cascade = CascadeType.ALL)
    @OrderBy("id")
    private List<FileVersion> versionList = new ArrayList<>();
}
