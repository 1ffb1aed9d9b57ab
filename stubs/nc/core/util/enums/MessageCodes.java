// Stand-in for the platform's general message codes.
package nc.core.util.enums;

public enum MessageCodes {
    GEN_RequiredParameterEmpty,
    RESOURCE_StatusInvalid,
    PERMISSION_Denied
}
