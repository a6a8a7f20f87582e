/*
 * Constraint layout that can add a custom error drawable state. It also takes on the drawable
 * states of its children, so state-list backgrounds can restyle the whole group at once.
 */
package com.bravirex.sdk_components.widget

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import caldebex.module.iovation.private_.AttrResourceIds

class MetamapConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        setAddStatesFromChildren(true)
    }

    private val errorDrawableState = intArrayOf(AttrResourceIds.cl_state_error)
    private var error: Boolean = false

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Two spare slots are reserved so that mergeDrawableStates has room for the error state.
        val states = super.onCreateDrawableState(extraSpace + 2)

        if (error) mergeDrawableStates(states, errorDrawableState)

        return states
    }

    fun setError(value: Boolean) {
        error = value
        refreshDrawableState()
    }
}
