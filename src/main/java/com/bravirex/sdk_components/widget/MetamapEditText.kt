/*
 * Edit text that adds one custom error drawable state while setError(true) is in effect, so
 * state-list drawables can style the field for errors.
 */
package com.bravirex.sdk_components.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import caldebex.module.iovation.private_.AttrResourceIds

class MetamapEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private val errorDrawableState = intArrayOf(AttrResourceIds.state_error)
    private var error: Boolean = false

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val states = super.onCreateDrawableState(extraSpace + 2)

        if (error) mergeDrawableStates(states, errorDrawableState)

        return states
    }

    fun setError(value: Boolean) {
        error = value
        // Without this refresh, onCreateDrawableState is not rerun and the old look stays until
        // some other state changes.
        refreshDrawableState()
    }
}
