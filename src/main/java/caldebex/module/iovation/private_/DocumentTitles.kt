package caldebex.module.iovation.private_

import android.content.Context
import android.widget.ImageView
import coil.load
import com.bravirex.sdk_components.common.models.clean.CustomDoc
import com.bravirex.sdk_components.common.models.clean.Document
import com.bravirex.sdk_components.common.models.clean.DrivingLicense
import com.bravirex.sdk_components.common.models.clean.NationalId
import com.bravirex.sdk_components.common.models.clean.Passport
import com.bravirex.sdk_components.common.models.clean.ProofOfResidency

/**
 * A document's title as the screens show it: the custom document's own title, else the name of
 * its type.
 */
fun documentTitle(context: Context, document: Document): String = when (document) {
    is CustomDoc -> document.title
    is NationalId -> context.getString(R.string.metamap_label_national_id)
    is DrivingLicense -> context.getString(R.string.metamap_label_drivers_license)
    is Passport -> context.getString(R.string.metamap_label_passport)
    is ProofOfResidency -> context.getString(R.string.metamap_label_proof_of_address)
}

fun getDocumentTitle(context: Context, document: Document) = documentTitle(context, document)

/** The illustration of a document type. */
fun documentImage(document: Document): Int = when (document) {
    is Passport -> R.drawable.metamap_ic_passport
    is DrivingLicense -> if (document.isBrazilDrivingLicense) R.drawable.metamap_ic_br_driving_licence else R.drawable.metamap_ic_national_id_front
    is ProofOfResidency -> R.drawable.metamap_ic_proof_noborder
    is NationalId, is CustomDoc -> R.drawable.metamap_ic_national_id_front
}

// The same title and illustration under the names the screens call them by.
object DocumentTitles {
    fun format(context: Context, document: Document) = documentTitle(context, document)
}

object DocumentUi {
    fun getTitle(context: Context, document: Document) = documentTitle(context, document)
    fun getImage(document: Document) = documentImage(document)
}

object ResidencyFormatter {
    fun format(context: Context, document: Document) = documentTitle(context, document)
}

/** Shows a drawable resource, a file, a path or a URL in the view (Coil). */
fun ImageView.loadImage(data: Any?) {
    load(data)
}

object ImageViews {
    fun setImage(view: ImageView, data: Any?) = view.loadImage(data)
}
