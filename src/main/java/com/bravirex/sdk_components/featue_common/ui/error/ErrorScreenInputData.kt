/*
 * Carries what the error screen shows and reports as a Parcelable passed through fragment
 * arguments: the icon, the texts, the analytics names and the error identity. writeToParcel writes
 * each field in a fixed order and embeds the analytics data inline. createFromParcel must read
 * them back in exactly that order.
 */
package com.bravirex.sdk_components.featue_common.ui.error

import android.os.Parcel
import android.os.Parcelable
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import caldebex.module.iovation.private_.MetamapDrawableResources

data class ErrorScreenInputData(
    val drawableResource: Int = MetamapDrawableResources.metamap_ic_error_other,
    val heading: String,
    val subHeading: String?,
    val primaryButtonName: String,
    val analytics: ErrorScreenAnalyticsData,
    val mediaVerificationId: String = "",
    val verificationError: MediaVerificationError = MediaVerificationError.OTHER
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(drawableResource)
            writeString(heading)
            writeString(subHeading)
            writeString(primaryButtonName)
            // The analytics data is written inline without class information, so it is read back
            // by calling its CREATOR directly at the same position.
            analytics.writeToParcel(parcel, flags)
            writeString(mediaVerificationId)
            // The enum is stored by name; on reading, valueOf throws if no constant has that name.
            writeString(verificationError.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<ErrorScreenInputData> {
        override fun createFromParcel(parcel: Parcel): ErrorScreenInputData {
            return ErrorScreenInputData(
                drawableResource = parcel.readInt(),
                heading = parcel.readString()!!,
                subHeading = parcel.readString(),
                primaryButtonName = parcel.readString()!!,
                analytics = ErrorScreenAnalyticsData.CREATOR.createFromParcel(parcel),
                mediaVerificationId = parcel.readString()!!,
                verificationError = MediaVerificationError.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<ErrorScreenInputData?> {
            return arrayOfNulls(size)
        }
    }
}
