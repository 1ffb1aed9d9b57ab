// Stand-in for the platform's permission service.
package nc.core.baseDb.services;

import java.util.List;
import java.util.UUID;

import nc.core.baseDb.domain.PermissionDetails;
import nc.core.systemutil.enums.AccessRightEnum;

public interface PermissionService {

    void save(PermissionDetails permissionDetails);

    // an empty resource list has nothing to check
    void throwIfNoPermissionToAnyResource(List<UUID> resourceUuidList, List<UUID> ownerUuidList, AccessRightEnum accessRight);
}
