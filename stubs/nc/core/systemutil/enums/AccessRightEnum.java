// Stand-in for the platform's access rights: EDIT includes VIEW.
package nc.core.systemutil.enums;

public enum AccessRightEnum {
    VIEW,
    EDIT
}
