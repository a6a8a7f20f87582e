/*
 * A button's label resource and an optional left icon, which can be passed through a Parcel. The
 * optional icon is written as a 0/1 presence flag followed by its value.
 */
package com.bravirex.sdk_components.feature.videokyc.data

import android.os.Parcel
import android.os.Parcelable

data class RationaleFragmentButtonData(
    val label: Int,
    val leftIcon: Int? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(label)
        // The flag lets createFromParcel tell null apart from a real icon id.
        if (leftIcon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(leftIcon)
        }
    }

    companion object CREATOR : Parcelable.Creator<RationaleFragmentButtonData> {
        override fun createFromParcel(parcel: Parcel): RationaleFragmentButtonData {
            return RationaleFragmentButtonData(
                label = parcel.readInt(),
                leftIcon = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<RationaleFragmentButtonData?> {
            return arrayOfNulls(size)
        }
    }

}
