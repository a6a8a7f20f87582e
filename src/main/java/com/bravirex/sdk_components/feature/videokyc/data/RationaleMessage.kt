/*
 * Holds the content of a rationale screen: an image, a message, up to two optional buttons and an
 * optional spannable message, all as Ints. writeToParcel writes each optional field as a 0/1 flag,
 * followed by its value when present. createFromParcel must read the fields in exactly the same
 * order.
 */
package com.bravirex.sdk_components.feature.videokyc.data

import android.os.Parcel
import android.os.Parcelable

data class RationaleMessage(
    val imageRes: Int,
    val message: Int,
    val rationaleFragmentPrimaryButtonData: RationaleFragmentButtonData? = null,
    val rationaleFragmentSecondaryButtonData: RationaleFragmentButtonData? = null,
    val spannableMessage: Int? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(imageRes)
        out.writeInt(message)

        // Each nested button is written inline into the same parcel after its flag, rather than as
        // a separate Parcelable.
        if (rationaleFragmentPrimaryButtonData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            rationaleFragmentPrimaryButtonData.writeToParcel(out, flags)
        }

        if (rationaleFragmentSecondaryButtonData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            rationaleFragmentSecondaryButtonData.writeToParcel(out, flags)
        }

        if (spannableMessage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(spannableMessage)
        }
    }

    companion object CREATOR : Parcelable.Creator<RationaleMessage> {
        override fun createFromParcel(parcel: Parcel): RationaleMessage {
            // The reads must match the write order: image, message, primary, secondary, spannable.
            // Any mismatch shifts every later value.
            return RationaleMessage(
                imageRes = parcel.readInt(),
                message = parcel.readInt(),
                rationaleFragmentPrimaryButtonData = if (parcel.readInt() == 0) null else RationaleFragmentButtonData.CREATOR.createFromParcel(parcel),
                rationaleFragmentSecondaryButtonData = if (parcel.readInt() == 0) null else RationaleFragmentButtonData.CREATOR.createFromParcel(parcel),
                spannableMessage = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<RationaleMessage?> {
            return arrayOfNulls(size)
        }
    }
}
