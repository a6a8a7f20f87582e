/*
 * Holds the two analytics names for an error screen. writeToParcel writes them in a fixed order,
 * and createFromParcel reads them back in that same order.
 */
package com.bravirex.sdk_components.featue_common.ui.error

import android.os.Parcel
import android.os.Parcelable

data class ErrorScreenAnalyticsData(
    val primaryButtonName: String,
    val errorScreenName: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(primaryButtonName)
            writeString(errorScreenName)
        }
    }

    companion object CREATOR : Parcelable.Creator<ErrorScreenAnalyticsData> {
        /**
         * Both values are read with !!, so a parcel holding null at either position throws.
         */
        override fun createFromParcel(parcel: Parcel): ErrorScreenAnalyticsData {
            return ErrorScreenAnalyticsData(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ErrorScreenAnalyticsData?> {
            return arrayOfNulls(size)
        }
    }
}
