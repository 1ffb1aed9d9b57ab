// Stand-in for the platform's permission service, over the permission table.
package nc.core.baseDb.services.impl;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import nc.core.baseDb.dao.PermissionDao;
import nc.core.baseDb.domain.PermissionDetails;
import nc.core.baseDb.entity.Permission;
import nc.core.baseDb.services.PermissionService;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PermissionServiceImpl implements PermissionService {

    @Autowired
    private PermissionDao permissionDao;

    @Override
    public void save(PermissionDetails permissionDetails) {
        Permission permission = new Permission();
        permission.setOwnerUuid(permissionDetails.getOwnerUuid());
        permission.setResourceUuid(permissionDetails.getResourceUuid());
        permission.setAccessRight(permissionDetails.getAccessRight());
        permissionDao.save(permission);
    }

    @Override
    public void throwIfNoPermissionToAnyResource(List<UUID> resourceUuidList, List<UUID> ownerUuidList, AccessRightEnum accessRight) {
        //EDIT zahrnuje i VIEW
        EnumSet<AccessRightEnum> accessRights = accessRight == AccessRightEnum.VIEW ? EnumSet.allOf(AccessRightEnum.class) : EnumSet.of(accessRight);
        if (!resourceUuidList.isEmpty() && !permissionDao.existsByOwnerUuidInAndResourceUuidInAndAccessRightIn(ownerUuidList, resourceUuidList, accessRights)) {
            throw new GeneralException(MessageCodes.PERMISSION_Denied
                    , String.format("No %s right to resource %s", accessRight, resourceUuidList.get(0)));
        }
    }
}
