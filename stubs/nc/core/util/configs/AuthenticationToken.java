// Stand-in for the platform's sign-in: the caller is read from the request headers X-User-Uuid and X-Owner-Uuids.
package nc.core.util.configs;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import nc.core.util.enums.MessageCodes;
import nc.core.util.exceptions.GeneralException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.annotation.RequestScope;

@Component
@RequestScope
public class AuthenticationToken {

    @Autowired
    private HttpServletRequest request;

    public UUID getUserUuid() {
        String userUuid = request.getHeader("X-User-Uuid");
        if (StringUtils.isBlank(userUuid)) {
            throw new GeneralException(MessageCodes.GEN_RequiredParameterEmpty, "Header X-User-Uuid is empty");
        }
        return UUID.fromString(userUuid.trim());
    }

    public List<UUID> getOwnerUuidList() {
        List<UUID> ownerUuidList = new ArrayList<>();
        ownerUuidList.add(getUserUuid());
        for (String ownerUuid : StringUtils.split(StringUtils.defaultString(request.getHeader("X-Owner-Uuids")), ',')) {
            ownerUuidList.add(UUID.fromString(ownerUuid.trim()));
        }
        return ownerUuidList;
    }
}
