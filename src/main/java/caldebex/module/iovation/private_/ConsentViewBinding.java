/*
 * Binds the consent camera screen's layout. bind looks up each required child by id under the root
 * and throws a NullPointerException naming the resource if any is absent. Every found view is
 * stored in a public final field. The progress area is wrapped in its own ProgressWithTimeBinding,
 * so its child views are checked during the same bind call.
 */
package caldebex.module.iovation.private_;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravirex.sdk_components.widget.MetamapIconButton;

public final class ConsentViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as root, since bind passes the cast rootView for
   * both.
   */
  private final ConstraintLayout rootLayout;

  public final ConstraintLayout root;

  /**
   * Filled from the child whose id is ViewIdRes.ivActionPrimary, cast to MetamapIconButton.
   */
  public final MetamapIconButton closeButton;

  public final ImageView cancelIcon;

  public final RelativeLayout ctaLayout;

  public final View overlay;

  public final PreviewView previewView;

  /**
   * Nested binding created from the progressWithTime child, so that layout's own required views
   * must also be present.
   */
  public final ProgressWithTimeBinding progressBinding;

  public final TextView consentText;

  public final TextView titleText;

  /**
   * Private, so instances exist only through bind, after every view has been found.
   */
  private ConsentViewBinding(final ConstraintLayout rootLayout,
      final ConstraintLayout root, final MetamapIconButton closeButton,
      final ImageView cancelIcon, final RelativeLayout ctaLayout,
      final View overlay, final PreviewView previewView,
      final ProgressWithTimeBinding progressBinding, final TextView consentText,
      final TextView titleText) {
    this.rootLayout = rootLayout;
    this.root = root;
    this.closeButton = closeButton;
    this.cancelIcon = cancelIcon;
    this.ctaLayout = ctaLayout;
    this.overlay = overlay;
    this.previewView = previewView;
    this.progressBinding = progressBinding;
    this.consentText = consentText;
    this.titleText = titleText;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /** The cancel icon under its layout id, as the camera screen reads it. */
  public ImageView getIvCancel() {
    return cancelIcon;
  }

  /**
   * rootView must be a ConstraintLayout, or the cast throws ClassCastException. Lookups run in a
   * fixed order, so only the first missing id is reported. A child that has the right id but the
   * wrong type throws ClassCastException instead of NullPointerException.
   */
  public static ConsentViewBinding bind(final View rootView) {
    final ConstraintLayout root = (ConstraintLayout) rootView;
    // id is reused for every lookup, so each exception message resolves the name of the id that
    // was just searched.
    int id = ViewIdRes.ivActionPrimary;
    final MetamapIconButton ivActionPrimary = (MetamapIconButton) ViewBindings.findChildViewById(rootView, id);
    if (ivActionPrimary == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = ViewIdRes.ivCancel;
    final ImageView ivCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (ivCancel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = ViewIdRes.llCTALayout;
    final RelativeLayout llCTALayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
    if (llCTALayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = ViewIdRes.overlay;
    final View overlay = ViewBindings.findChildViewById(rootView, id);
    if (overlay == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = ViewIdRes.previewView;
    final PreviewView previewView = (PreviewView) ViewBindings.findChildViewById(rootView, id);
    if (previewView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = ViewIdRes.progressWithTime;
    final View progressWithTime = ViewBindings.findChildViewById(rootView, id);
    if (progressWithTime == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // Runs only after the null check above, so ProgressWithTimeBinding.bind never receives null
    // from here.
    final ProgressWithTimeBinding progressBinding = ProgressWithTimeBinding.bind(progressWithTime);
    id = ViewIdRes.tvConsentText;
    final TextView tvConsentText = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (tvConsentText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = ViewIdRes.tvTitle;
    final TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (tvTitle == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // rootView is passed twice: once as rootLayout, which backs getRoot, and once as the public
    // root field.
    return new ConsentViewBinding((ConstraintLayout) rootView, root, ivActionPrimary, ivCancel,
        llCTALayout, overlay, previewView, progressBinding, tvConsentText, tvTitle);
  }
}
