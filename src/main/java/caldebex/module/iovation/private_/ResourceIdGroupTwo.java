/*
 * Holds one int resource id constant, set once during class initialization.
 */
package caldebex.module.iovation.private_;

public final class ResourceIdGroupTwo {
    public static final int resourceId;

    static {
        resourceId = 2131296260;
    }
}
