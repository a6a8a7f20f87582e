/*
 * Ties a page index to its document; isFront is true only for index 1, so any other value,
 * including 0, counts as not the front.
 */
package com.bravirex.sdk_components.common.models.clean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One page of a document: index 1 is the front, 2 the back. skippable pages may be left out.
 */
@Parcelize
data class DocPage<T : Document>(
    val document: T,
    val index: Int,
    val skippable: Boolean = false,
) : Parcelable {
    val isFront: Boolean get() = index == 1
}
