/*
 * Looks up the recording controls layout's three views once, in bind, and exposes them as fields,
 * with the given view as root.
 */
package caldebex.module.iovation.private_;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravirex.sdk_components.feature.videokyc.TimerView;

/**
 * Binds the recording controls included in the video KYC camera layout
 * (metamap_layout_progress_with_time): the countdown ring and the stop button.
 */
public final class ProgressWithTimeBinding implements ViewBinding {
  private final View rootView;

  public final View recordingControls;

  public final TimerView progressView;

  public final View stopButton;

  private ProgressWithTimeBinding(View rootView, View recordingControls, TimerView progressView, View stopButton) {
    this.rootView = rootView;
    this.recordingControls = recordingControls;
    this.progressView = progressView;
    this.stopButton = stopButton;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  public static ProgressWithTimeBinding bind(View rootView) {
    // The ids' order matches the views array and the constructor arguments, and index 1 is the one
    // cast to TimerView.
    int[] ids = {R.id.recordingControls, R.id.progressView, R.id.stopButton};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Searches the root's descendants. The first id not found stops binding with a
      // NullPointerException naming that resource, so a partly bound object is never returned.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // A view under progressView's id that is not a TimerView fails here with a ClassCastException.
    return new ProgressWithTimeBinding(rootView, views[0], (TimerView) views[1], views[2]);
  }
}
