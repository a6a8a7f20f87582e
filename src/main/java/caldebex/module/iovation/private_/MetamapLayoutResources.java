/*
 * Exposes the ids of eight screen layouts as public static fields. Code can name a layout through
 * this class and get the value that R.layout holds for it. The class only carries these constants
 * and cannot be instantiated.
 */
package caldebex.module.iovation.private_;

/**
 * Android layout resource ids under the names of their resources; each field copies the same-named
 * entry of R.layout (see MetamapStringResources).
 */
public final class MetamapLayoutResources {
    public static final int metamap_fragment_attempts_exhausted = R.layout.metamap_fragment_attempts_exhausted;
    public static final int metamap_fragment_base_error = R.layout.metamap_fragment_base_error;
    public static final int metamap_fragment_country_pick = R.layout.metamap_fragment_country_pick;
    public static final int metamap_fragment_verified = R.layout.metamap_fragment_verified;
    public static final int metamap_fragment_voice_liveness = R.layout.metamap_fragment_voice_liveness;
    public static final int metamap_fragment_location_fetch_timeout_error = R.layout.metamap_fragment_location_fetch_timeout_error;
    public static final int metamap_fragment_verify_location = R.layout.metamap_fragment_verify_location;
    public static final int metamap_fragment_videokyc_camera = R.layout.metamap_fragment_videokyc_camera;

    /**
     * The constructor is private, so no instance can be made and only the static fields are used.
     */
    private MetamapLayoutResources() {
    }
}
