/*
 * Spring Data repository for files and folders keyed by UUID, whose derived queries return the
 * children of one parent folder in a given status, optionally only those with an exact name.
 */
package nc.core.fileService.impl.dao;

import java.util.List;
import java.util.UUID;

import nc.core.fileService.impl.entity.Folder;
import nc.core.fileService.impl.entity.Repository;
import nc.core.util.enums.ResourceStatusEnum;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RepositoryDao extends JpaRepository<Repository, UUID> {

    List<Repository> findByParentFolderAndResourceStatusEnum(Folder parentFolder, ResourceStatusEnum resourceStatusEnum);

    List<Repository> findByParentFolderAndResourceStatusEnumAndName(Folder parentFolder, ResourceStatusEnum resourceStatusEnum, String name);
}
