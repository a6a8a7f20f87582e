package caldebex.module.iovation.private_

import android.content.Context
import android.view.View
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Names the e-mail and phone screens use.

/** The error screen's data for this error. */
fun MediaVerificationError.map(context: Context) = MediaErrorMapper.map(this, context)

/** Hides the keyboard this view has open. */
fun View.hide() = KeyboardUtils.hideKeyboard(this)

/** The country code an input's data names (the connection's or a document's country), if any. */
val JsonObject.value: String?
    get() = listOf("country", "countryCode").firstNotNullOfOrNull { (this[it] as? JsonPrimitive)?.content }
