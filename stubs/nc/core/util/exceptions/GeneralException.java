// Stand-in for the platform's exception: a message code of any code enum and a message.
package nc.core.util.exceptions;

import lombok.Getter;

@Getter
public class GeneralException extends RuntimeException {

    private final Enum<?> code;

    public GeneralException(Enum<?> code, String message) {
        super(message);
        this.code = code;
    }
}
