/*
 * Lets the user draw a signature on a touch pad, saves it as a PNG file and passes the file path
 * to ESignatureTouchSignViewModel for upload. Touch and button listeners switch the upload button,
 * clear button and hint directly. handleState redraws the progress bar and navigates for each
 * state the view model emits. An upload goes from onUploadClick to a file save on the IO
 * dispatcher, then to viewModel.upload, whose Loading, Success or Error states come back through
 * the state collector.
 */
package com.bravirex.sdk_components.feature.esign

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.core.utils.AppFileManager
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.common.ExitFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Destination
import caldebex.module.iovation.private_.ViewIdRes
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.MetamapFragmentSignNotepadBinding
import caldebex.module.iovation.private_.toErrorData
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ESignatureTouchSignFragment :
    BaseVerificationFragment(R.layout.metamap_fragment_sign_notepad) {

    override val screenName: String = "eSignatureTouchSignFragment"

    override fun configureToolbar(toolbar: MetamapToolbar) {
        super.configureToolbar(toolbar)
        // Hides the back arrow; back presses go to the exit screen through registerBackHandler
        // instead.
        toolbar.setBackImageVisible(false)
    }

    private val binding: MetamapFragmentSignNotepadBinding by viewBinding(MetamapFragmentSignNotepadBinding::bind)

    private val viewModel: ESignatureTouchSignViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClearButton()
        setupUploadButton()
        setupSignaturePad()
        registerBackHandler()
        // Collection runs only while the view is at least started. The first value is the view
        // model's current state, Idle on a fresh view model, so resetSignature gives the pad its
        // empty look.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collect { state ->
                handleState(state)
            }
        }
    }

    private fun registerBackHandler() {
        // The callback is enabled and tied to the view lifecycle. While this view exists, every
        // back press opens the exit screen instead of popping the fragment.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigation.navigateTo(ExitFragment.create())
                }
            },
        )
    }

    private fun showError(error: MediaVerificationError) {
        navigation.navigateTo(
            BaseErrorFragment.newInstance(
                error.toErrorData(requireContext()),
            ),
        )
    }

    /**
     * Restores the empty-pad look: upload disabled, hint shown, clear button hidden.
     * onSignatureTouch reverses each of these.
     */
    private fun resetSignature() {
        binding.signaturePad.clear()
        binding.uploadButton.isEnabled = false
        binding.signHint.visibility = View.VISIBLE
        binding.clearButton.visibility = View.GONE
    }

    private fun handleState(state: ESignatureTouchSignViewModel.State) {
        when (state) {
            ESignatureTouchSignViewModel.State.Idle -> {
                binding.progress.visibility = View.GONE
                resetSignature()
            }

            ESignatureTouchSignViewModel.State.Success -> {
                binding.progress.visibility = View.GONE
                navigation.goToNextStep()
            }

            is ESignatureTouchSignViewModel.State.Error -> {
                binding.progress.visibility = View.GONE
                showError(state.error.mediaError)
                // Moving back to Idle right after navigating means the Error is not handled again
                // when collection resumes. It also clears the pad, so the user signs again.
                viewModel.updateState(ESignatureTouchSignViewModel.State.Idle)
            }

            ESignatureTouchSignViewModel.State.Loading -> {
                binding.progress.visibility = View.VISIBLE
                binding.uploadButton.isEnabled = false
            }
        }
    }

    private fun setupClearButton() {
        binding.clearButton.setOnClickListener {
            onClearClick(it)
        }
    }

    private fun onClearClick(view: View) {
        resetSignature()
    }

    private fun setupSignaturePad() {
        binding.signaturePad.setOnTouchListener { view, event ->
            onSignatureTouch(view, event)
        }
    }

    // Lifting the finger after drawing makes the signature ready for upload.
    private fun onSignatureTouch(view: View, event: MotionEvent): Boolean {
        // ACTION_UP is consumed here by returning true. Every other action returns false, which
        // passes down and move events on to the pad's own onTouchEvent so drawing goes on.
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                binding.uploadButton.isEnabled = true
                binding.clearButton.visibility = View.VISIBLE
                binding.signHint.visibility = View.GONE
                return true
            }
        }
        return false
    }

    private fun setupUploadButton() {
        binding.uploadButton.setOnClickListener {
            onUploadClick(it)
        }
    }

    private fun onUploadClick(view: View) {
        // Disabling the button first stops a second tap from starting a parallel save and upload.
        binding.uploadButton.isEnabled = false
        // The pad is read on Main (the binding is main-thread only); saving the bitmap to a file
        // runs on the IO dispatcher, and only the view update after a failure switches back to Main.
        val bitmap = binding.signaturePad.signatureBitmap
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // A null result means no file was written. The upload is skipped and the button stays
            // disabled until the next touch-up on the pad enables it again.
            val file = AppFileManager.saveBitmap(bitmap, FILENAME_SIGNATURE, requireContext())
            if (file == null) {
                withContext(Dispatchers.Main) {
                    binding.uploadButton.isEnabled = false
                }
                return@launch
            }
            // upload sets Loading itself and does its work in viewModelScope, which is not tied to
            // this view's lifecycle scope.
            viewModel.upload(file.path)
        }
    }

    companion object {
        /**
         * Every save passes this same name to AppFileManager.saveBitmap.
         */
        const val FILENAME_SIGNATURE = "picture.png"

        /**
         * Built with the toeTouchSign view id and an empty Bundle, so the screen takes no
         * arguments.
         */
        fun createDestination(): Destination = Destination(
            ViewIdRes.toeTouchSign,
            Bundle(),
        )
    }
}
