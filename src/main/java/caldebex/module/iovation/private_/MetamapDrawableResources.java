/*
 * Republishes four drawable ids as Java constants under the resources' own names, for code that
 * refers to them through this class. The private constructor keeps the class from being
 * instantiated.
 */
package caldebex.module.iovation.private_;

/**
 * Android drawable resource ids under the names of their resources; each field copies the
 * same-named entry of R.drawable (see MetamapStringResources).
 */
public final class MetamapDrawableResources {
    public static final int metamap_ic_error_other = R.drawable.metamap_ic_error_other;
    public static final int metamap_ic_timeout_error = R.drawable.metamap_ic_timeout_error;
    public static final int metamap_ic_location_disabled = R.drawable.metamap_ic_location_disabled;
    public static final int metamap_ic_location_verification_step = R.drawable.metamap_ic_location_verification_step;

    private MetamapDrawableResources() {
    }
}
