/*
 * Lets the user pick which kind of proof-of-residency document they will upload, then passes the
 * chosen type on to the hint screen. The destination helper packs the page, group and omittable
 * flag into arguments, and the lazy properties read them back later. The chosen type lives in
 * mPorType. onCreate seeds it from saved state or a default, the spinner listener overwrites it on
 * every selection, onSaveInstanceState stores it, and onNextClicked copies it into a new page.
 */
package com.bravirex.sdk_components.feature.document.fragment

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import com.bravirex.sdk_components.common.models.clean.DocPage
import com.bravirex.sdk_components.common.models.clean.PorType
import com.bravirex.sdk_components.common.models.clean.ProofOfResidency
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.AnalyticsEvent
import caldebex.module.iovation.private_.ClickAction
import caldebex.module.iovation.private_.Destination
import caldebex.module.iovation.private_.ViewIdRes
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.MetamapFragmentSelectPorTypeBinding
import caldebex.module.iovation.private_.ResidencyFormatter
import by.kirich1409.viewbindingdelegate.viewBinding

internal class SelectPorTypeFragment :
    BaseVerificationFragment(R.layout.metamap_fragment_select_por_type) {

    companion object {
        private const val ARG_DOC_PAGE = "ARG_DOC_PAGE"
        private const val ARG_DOCUMENT_GROUP = "ARG_DOCUMENT_GROUP"
        private const val ARG_DOCUMENT_OMITABLE = "ARG_DOCUMENT_OMITABLE"
        /**
         * Used only as the saved-state key for the chosen type; destination never puts it into the
         * arguments.
         */
        private const val ARG_DOCUMENT_TYPE = "ARG_DOCUMENT_TYPE"

        /**
         * The three values stored here are the only arguments the lazy properties below read, and
         * the page property asserts its value is non-null.
         */
        @JvmStatic
        fun destination(
            docPage: DocPage<ProofOfResidency>,
            documentGroup: Int,
            isDocumentOmittable: Boolean
        ) = Destination(
            ViewIdRes.toSelectPorType,
            Bundle().apply {
                putParcelable(ARG_DOC_PAGE, docPage)
                putInt(ARG_DOCUMENT_GROUP, documentGroup)
                putBoolean(ARG_DOCUMENT_OMITABLE, isDocumentOmittable)
            }
        )
    }

    override val screenName: String
        get() = "SelectProofOfResidencyType"

    /**
     * Resolved on first access, which happens after the arguments have been attached by the time
     * the view exists.
     */
    private val docPage: DocPage<ProofOfResidency>
            by lazy { requireArguments().getParcelable<DocPage<ProofOfResidency>>(ARG_DOC_PAGE)!! }

    private val documentGroup: Int
            by lazy { requireArguments().getInt(ARG_DOCUMENT_GROUP) }

    private val canOmit: Boolean
            by lazy { requireArguments().getBoolean(ARG_DOCUMENT_OMITABLE) }

    private val binding: MetamapFragmentSelectPorTypeBinding by viewBinding { fragment: Fragment ->
        MetamapFragmentSelectPorTypeBinding.bind(fragment.requireView())
    }

    private lateinit var mPorType: PorType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restore the previously chosen type, defaulting to a utility bill
        mPorType = savedInstanceState?.getString(ARG_DOCUMENT_TYPE)
            ?.let(PorType::valueOf)
            ?: PorType.UTILITY_BILL
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // mPorType is always initialised by now because onCreate runs first, and the stored enum
        // name turns back into the same constant through PorType::valueOf on restore.
        outState.putString(ARG_DOCUMENT_TYPE, mPorType.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSpinner()

        val residency = docPage.document
        with (binding) {
            tvTitle.text = ResidencyFormatter.format(requireContext(), docPage.document)
            // A null or empty region gives just the country, e.g. "Mexico"; otherwise both parts
            // are joined, e.g. "Mexico, Jalisco".
            tvSubtitle.text =
                if (residency.region.isNullOrEmpty())
                    "%s".format(residency.country!!.name)
                else
                    "%s, %s".format(residency.country!!.name, residency.region)

           btnNext.setOnClickListener(::onNextClicked)
        }
    }

    private fun onNextClicked(view: View) {
        Analytics.track(AnalyticsEvent(ClickAction(), screenName, "nextButton"))
        // copy leaves docPage unchanged, so each press builds a fresh page from the original with
        // the current pick; group and omittable flag pass through as received.
        val pageWithPorType =
            docPage.copy(document = docPage.document.copy(porType = mPorType))
        navigation.navigateTo(
            ProofOfResidenceHintFragment.destination(
                pageWithPorType,
                documentGroup,
                canOmit
            )
        )
    }

    private fun setupSpinner() {
        with (binding.spinnerProofOfOptionList) {
            // The adapter rows follow the enum's declaration order, so a spinner position maps
            // straight back to a constant in porTypes.
            val porTypes = PorType.values()
            adapter = ArrayAdapter(
                requireContext(),
                R.layout.metamap_item_por_type,
                porTypes
                    .map(PorType::titleRes)
                    .map { getString(it) }
            )
            // Shows the restored choice: if mPorType is the third declared constant, indexOf
            // returns 2 and that row is selected.
            setSelection(porTypes.indexOf(mPorType))
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Keeps mPorType in step with the visible row, so Next and state saving see
                    // the current pick.
                    mPorType = porTypes[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }
}
