// Stand-in for the platform's permission DAO.
package nc.core.baseDb.dao;

import java.util.Collection;
import java.util.UUID;

import nc.core.baseDb.entity.Permission;
import nc.core.systemutil.enums.AccessRightEnum;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PermissionDao extends JpaRepository<Permission, Long> {

    boolean existsByOwnerUuidInAndResourceUuidInAndAccessRightIn(Collection<UUID> ownerUuids, Collection<UUID> resourceUuids, Collection<AccessRightEnum> accessRights);
}
