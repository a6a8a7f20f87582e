/*
 * Binds the video KYC screen's child views from an inflated root using the same fail-fast pattern.
 * bind casts the root, looks up six children by id in order, and either builds the binding or
 * throws an exception naming the first missing view. rootView and contentLayout hold the same root
 * object.
 */
package caldebex.module.iovation.private_;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the video KYC screen.
 */
public final class VideoKycScreenBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout contentLayout;

    public final ImageView ivCancel;

    /**
     * Kept as a plain View, so bind does no cast for it and accepts any view type under that id.
     */
    public final View overlay;

    public final TextureView textureView;

    public final TextView tvMessage;

    public final TextView tvTitle;

    /**
     * Filled from the view with id videoKYCConsentParent rather than a progress-bar id;
     * getVideoKYCConsentParent returns this same field.
     */
    public final ProgressBar progressBar;

    private VideoKycScreenBinding(ConstraintLayout rootView,
            ConstraintLayout contentLayout, ImageView ivCancel,
            View overlay, TextureView textureView, TextView tvMessage,
            TextView tvTitle, ProgressBar progressBar) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.ivCancel = ivCancel;
        this.overlay = overlay;
        this.textureView = textureView;
        this.tvMessage = tvMessage;
        this.tvTitle = tvTitle;
        this.progressBar = progressBar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** The upload's progress indicator under its layout id, as the upload screen reads it. */
    public ProgressBar getVideoKYCConsentParent() {
        return progressBar;
    }

    /**
     * Unlike the pass code binding, this casts the root before any lookup. A root that is not a
     * ConstraintLayout therefore fails with ClassCastException even when every child is present.
     */
    public static VideoKycScreenBinding bind(View rootView) {
        // Each lookup sets id first so the error below can name the missing view.
        int id;
        missingId: {
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = ViewIdRes.ivCancel;
            ImageView ivCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = ViewIdRes.overlay;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            id = ViewIdRes.textureView;
            TextureView textureView = (TextureView) ViewBindings.findChildViewById(rootView, id);
            if (textureView == null) {
                break missingId;
            }

            id = ViewIdRes.tvMessage;
            TextView tvMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = ViewIdRes.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = ViewIdRes.videoKYCConsentParent;
            // The cast assumes the view under videoKYCConsentParent is a ProgressBar; any other
            // type throws ClassCastException rather than the missing-view error.
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            return new VideoKycScreenBinding(contentLayout, contentLayout, ivCancel,
                    overlay, textureView, tvMessage, tvTitle, progressBar);
        }
        // Reached only through break; id is the lookup that returned null, and its resource name
        // goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
