package com.bravirex.sdk_components.featue_common.ui.error

import android.view.View
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar

/** The error screen's name for the toolbar's close (navigation) button listener. */
internal fun MetamapToolbar.setNavigationClickListener(listener: (View) -> Unit) =
    setOnCloseClickListener { listener(it) }
