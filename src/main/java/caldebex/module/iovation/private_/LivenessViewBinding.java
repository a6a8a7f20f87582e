/*
 * Binds the liveness recording screen's layout. bind finds nine required children by id under the
 * root, and any missing one throws a NullPointerException naming its resource. The views are kept
 * in public final fields. Several constructor parameters are named differently from the fields
 * they fill, so the assignments, not the parameter names, show which field gets which view.
 */
package caldebex.module.iovation.private_;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravirex.sdk_components.widget.RoundVideoView;
import com.bravirex.sdk_components.widget.liveness.RecordButton;
import com.bravirex.sdk_components.widget.liveness.VideoOverlay;

public final class LivenessViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as root, since bind passes the cast rootView for
   * both.
   */
  private final ConstraintLayout rootLayout;

  public final ConstraintLayout root;

  public final ImageView ivActionPrimary;

  public final ImageView ivRecordingIndicator;

  public final ImageView ivRotateCameraCta;

  public final PreviewView pvPreviewView;

  public final RecordButton recordButton;

  public final RoundVideoView rvvLivenessHint;

  public final TextView tvEsign;

  public final TextView tvMakeTwoCirclesWithNoseTxt;

  /**
   * Filled from the child with id ViewIdRes.voLiveness.
   */
  public final VideoOverlay livenessOverlay;

  /**
   * Parameter order must match the argument order in bind, since most parameters share a type;
   * swapping two ImageView or TextView arguments would compile but bind the wrong views.
   */
  private LivenessViewBinding(final ConstraintLayout rootLayout,
      final ConstraintLayout root, final ImageView ivActionPrimary,
      final ImageView ivRecordingIndicator, final ImageView ivRotateCameraCta,
      final PreviewView previewView, final RecordButton recordButton,
      final RoundVideoView livenessHintView, final TextView esignText,
      final TextView noseTextView, final VideoOverlay livenessOverlay) {
    this.rootLayout = rootLayout;
    this.root = root;
    this.ivActionPrimary = ivActionPrimary;
    this.ivRecordingIndicator = ivRecordingIndicator;
    this.ivRotateCameraCta = ivRotateCameraCta;
    this.pvPreviewView = previewView;
    this.recordButton = recordButton;
    this.rvvLivenessHint = livenessHintView;
    this.tvEsign = esignText;
    this.tvMakeTwoCirclesWithNoseTxt = noseTextView;
    this.livenessOverlay = livenessOverlay;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * rootView must be a ConstraintLayout, or the cast throws. Lookups run in a fixed order, so only
   * the first missing id is reported, and a child with the right id but the wrong type throws
   * ClassCastException.
   */
  public static LivenessViewBinding bind(final View rootView) {
    final ConstraintLayout root = (ConstraintLayout) rootView;
    // id is reused for every lookup, so each exception message resolves the name of the id just
    // searched.
    int id = ViewIdRes.ivActionPrimary;
    final ImageView ivActionPrimary = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (ivActionPrimary == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = ViewIdRes.ivRecordingIndicator;
    final ImageView ivRecordingIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (ivRecordingIndicator == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The id is spelled ivRotateCameraCTA, while the field is ivRotateCameraCta.
    id = ViewIdRes.ivRotateCameraCTA;
    final ImageView ivRotateCameraCTA = (ImageView) ViewBindings.findChildViewById(rootView, id);
    if (ivRotateCameraCTA == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = ViewIdRes.pvPreviewView;
    final PreviewView pvPreviewView = (PreviewView) ViewBindings.findChildViewById(rootView, id);
    if (pvPreviewView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = ViewIdRes.recordButton;
    final RecordButton recordButton = (RecordButton) ViewBindings.findChildViewById(rootView, id);
    if (recordButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = ViewIdRes.rvvLivenessHint;
    final RoundVideoView rvvLivenessHint = (RoundVideoView) ViewBindings.findChildViewById(rootView, id);
    if (rvvLivenessHint == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = ViewIdRes.tvEsign;
    final TextView tvEsign = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (tvEsign == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = ViewIdRes.tvMakeTwoCirclesWithNoseTxt;
    final TextView tvMakeTwoCirclesWithNoseTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (tvMakeTwoCirclesWithNoseTxt == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = ViewIdRes.voLiveness;
    final VideoOverlay voLiveness = (VideoOverlay) ViewBindings.findChildViewById(rootView, id);
    if (voLiveness == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // rootView is passed twice: as rootLayout, which backs getRoot, and as the public root field.
    return new LivenessViewBinding((ConstraintLayout) rootView, root, ivActionPrimary,
        ivRecordingIndicator, ivRotateCameraCTA, pvPreviewView, recordButton, rvvLivenessHint,
        tvEsign, tvMakeTwoCirclesWithNoseTxt, voLiveness);
  }
}
