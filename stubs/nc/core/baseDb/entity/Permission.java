// Stand-in for the platform's permission row: an owner holds an access right on a resource.
package nc.core.baseDb.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import nc.core.systemutil.enums.AccessRightEnum;

@Entity
@Getter
@Setter
public class Permission {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private UUID ownerUuid;

    private UUID resourceUuid;

    @Enumerated(EnumType.STRING)
    private AccessRightEnum accessRight;
}
