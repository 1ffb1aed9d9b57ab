/*
 * A repository entry that contains other entries; its child list is the inverse side of each
 * child's parentFolder, and operations on a folder cascade to its children.
 */
package nc.core.fileService.impl.entity;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.OneToMany;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Folder extends Repository {

    @OneToMany(mappedBy = "parentFolder", cascade = CascadeType.ALL)
    private List<Repository> repositoryList = new ArrayList<>();
}
