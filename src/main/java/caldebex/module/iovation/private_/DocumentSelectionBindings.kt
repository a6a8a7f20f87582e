package caldebex.module.iovation.private_

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bravirex.sdk_components.widget.MetamapIconButton
import com.bravirex.sdk_components.widget.UnderlineTextView

// Hand-written view bindings of the document selection screens (no binding generator runs), each
// over the layout of the same name with just the views its screen touches.

private fun <T : View> View.child(id: Int): T = requireNotNull(findViewById<T>(id)) {
    "Missing required view with ID: ${resources.getResourceName(id)}"
}

class MetamapFragmentSelectDocumentBinding private constructor(private val rootView: View) : ViewBinding {
    val tvTitle: TextView = rootView.child(R.id.tvTitle)
    val tvCountries: TextView = rootView.child(R.id.tvCountries)
    val tvLabelCountry: TextView = rootView.child(R.id.tvLabelCountry)
    val loader: ProgressBar = rootView.child(R.id.loader)
    val utvSkip: UnderlineTextView = rootView.child(R.id.utvSkip)
    val rvDocuments: RecyclerView = rootView.child(R.id.rvDocuments)
    val btnNext: MetamapIconButton = rootView.child(R.id.btnNext)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = MetamapFragmentSelectDocumentBinding(view)
    }
}

class MetamapFragmentSelectCountryBinding private constructor(private val rootView: View) : ViewBinding {
    val tvTitle: TextView = rootView.child(R.id.tvTitle)
    val ivMain: ImageView = rootView.child(R.id.ivMain)
    val tvCountry: TextView = rootView.child(R.id.tvCountry)
    val tvRegion: TextView = rootView.child(R.id.tvRegion)
    val pbLoading: ProgressBar = rootView.child(R.id.pbLoading)
    val btnNext: MetamapIconButton = rootView.child(R.id.btnNext)
    val utvSkip: UnderlineTextView = rootView.child(R.id.utvSkip)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = MetamapFragmentSelectCountryBinding(view)
    }
}

class MetamapFragmentSelectPorTypeBinding private constructor(private val rootView: View) : ViewBinding {
    val tvTitle: TextView = rootView.child(R.id.tvTitle)
    val tvSubtitle: TextView = rootView.child(R.id.tvSubtitle)
    val btnNext: MetamapIconButton = rootView.child(R.id.btnNext)
    val spinnerProofOfOptionList: Spinner = rootView.child(R.id.spinnerProofOfOptionList)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = MetamapFragmentSelectPorTypeBinding(view)
    }
}

class FragmentPorHintBinding private constructor(private val rootView: View) : ViewBinding {
    val tvTitle: TextView = rootView.child(R.id.tvTitle)
    val tvLocation: TextView = rootView.child(R.id.tvLocation)
    val tvHint: TextView = rootView.child(R.id.tvHint)
    val tvValidity: TextView = rootView.child(R.id.tvValidity)
    val ivMain: ImageView = rootView.child(R.id.ivMain)
    val btnActionPrimary: MetamapIconButton = rootView.child(R.id.btnActionPrimary)
    val btnActionSecondary: MetamapIconButton = rootView.child(R.id.btnActionSecondary)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentPorHintBinding(view)
    }
}

class MetamapFragmentDocumentHintBinding private constructor(private val rootView: View) : ViewBinding {
    val btnActionPrimary: MetamapIconButton = rootView.child(R.id.btnActionPrimary)
    val btnActionSecondary: MetamapIconButton = rootView.child(R.id.btnActionSecondary)
    val ivCustomIcon: ImageView = rootView.child(R.id.ivCustomIcon)
    val ivDocumentImage: ImageView = rootView.child(R.id.ivDocumentImage)
    val ivTwoSidedDocumentStartImage: ImageView = rootView.child(R.id.ivTwoSidedDocumentStartImage)
    val ivTwoSidedDocumentMiddleImage: ImageView = rootView.child(R.id.ivTwoSidedDocumentMiddleImage)
    val ivTwoSidedDocumentEndImage: ImageView = rootView.child(R.id.ivTwoSidedDocumentEndImage)
    val llActions: LinearLayout = rootView.child(R.id.llActions)
    val tvCustomTitle: TextView = rootView.child(R.id.tvCustomTitle)
    val tvDocumentName: TextView = rootView.child(R.id.tvDocumentName)
    val tvSide: TextView = rootView.child(R.id.tvSide)
    val tvSubtitle: TextView = rootView.child(R.id.tvSubtitle)
    val utvSkip: UnderlineTextView = rootView.child(R.id.utvSkip)
    val utvOmit: UnderlineTextView = rootView.child(R.id.utvOmit)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = MetamapFragmentDocumentHintBinding(view)
    }
}

class MetamapFragmentRequiredDocumentBinding private constructor(private val rootView: View) : ViewBinding {
    val btnActionPrimary: MetamapIconButton = rootView.child(R.id.btnActionPrimary)
    val rvRequiredDocuments: RecyclerView = rootView.child(R.id.rvRequiredDocuments)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = MetamapFragmentRequiredDocumentBinding(view)
    }
}
