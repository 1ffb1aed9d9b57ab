// Stand-in for the platform's permission details.
package nc.core.baseDb.domain;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import nc.core.systemutil.enums.AccessRightEnum;

@Getter
@Setter
public class PermissionDetails {

    private UUID ownerUuid;

    private UUID resourceUuid;

    private AccessRightEnum accessRight;
}
