// Stand-in for the platform's permission helpers.
package nc.core.baseDb.utils.entity;

import java.util.UUID;

import nc.core.baseDb.domain.PermissionDetails;
import nc.core.systemutil.enums.AccessRightEnum;

public class PermissionUtils {

    public static PermissionDetails newPermissionDetails(UUID ownerUuid, AccessRightEnum accessRight, UUID resourceUuid) {
        PermissionDetails permissionDetails = new PermissionDetails();
        permissionDetails.setOwnerUuid(ownerUuid);
        permissionDetails.setAccessRight(accessRight);
        permissionDetails.setResourceUuid(resourceUuid);
        return permissionDetails;
    }
}
