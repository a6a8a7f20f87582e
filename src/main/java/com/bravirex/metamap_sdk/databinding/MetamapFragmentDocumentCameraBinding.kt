/*
 * Binds the document camera screen: the camera preview, the outline view, two document overlays,
 * the title, the capture button and the gallery button, each found by id under the root. bind
 * throws on the first missing id, so a returned binding has every view. The class is internal, so
 * only this module creates it.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import caldebex.module.iovation.private_.DocumentOutlineView
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.widget.document.DocumentCameraOverlay

/** View binding for layout metamap_fragment_document_camera (written by hand: no binding generator runs here). */
internal class MetamapFragmentDocumentCameraBinding private constructor(
    private val rootView: View,
    val pvPreviewView: PreviewView,
    val cameraOverlay: DocumentOutlineView,
    val dcoOverlay: DocumentCameraOverlay,
    val dcoOverlayBrazilianDL: DocumentCameraOverlay,
    val tvDocumentTitle: TextView,
    val btnCapture: ImageView,
    val ivActionOpenGallery: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each lookup takes its type from the parameter it fills: cameraOverlay must be a
         * DocumentOutlineView and both overlays DocumentCameraOverlay, or the cast fails.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentDocumentCameraBinding(
            view, requireViewById(view, R.id.pvPreviewView), requireViewById(view, R.id.cameraOverlay),
            requireViewById(view, R.id.dcoOverlay), requireViewById(view, R.id.dcoOverlayBrazilianDL),
            requireViewById(view, R.id.tvDocumentTitle), requireViewById(view, R.id.btnCapture),
            requireViewById(view, R.id.ivActionOpenGallery),
        )
    }
}
