package caldebex.module.iovation.private_

import android.os.Parcelable
import com.bravirex.sdk_components.common.models.clean.prefetch.ConsentData
import kotlinx.parcelize.Parcelize

/**
 * The merchant's SDK settings that come with the joined room: the privacy policy page and the
 * consents a user may be asked to sign.
 */
@Parcelize
data class SdkConfig(
    val privacyPolicyUrl: String? = null,
    val consents: List<ConsentData>? = null,
) : Parcelable
