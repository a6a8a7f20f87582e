package caldebex.module.iovation.private_

import android.widget.ImageView
import androidx.annotation.DrawableRes

// The screens' names for showing a drawable resource in an ImageView.

fun ImageView.loadImageResource(@DrawableRes resId: Int) = setImageResource(resId)

fun ImageView.setImage(@DrawableRes resId: Int) = setImageResource(resId)

fun ImageView.setImageRes(@DrawableRes resId: Int) = setImageResource(resId)
