/*
 * Binds the pass code screen's child views from an inflated root into final fields and fails fast
 * when a required view is absent. bind looks up each child by id in a fixed order, casts the root
 * to ConstraintLayout and passes everything to the private constructor. Callers then read the
 * public fields and getRoot.
 */
package caldebex.module.iovation.private_;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravirex.sdk_components.widget.PassCodeView;
import com.bravirex.sdk_components.widget.UnderlineTextView;

/**
 * View binding for the pass code screen.
 */
public final class PassCodeScreenBinding implements ViewBinding {
    /**
     * Holds the same object as contentLayout, because bind passes the cast root for both
     * constructor arguments.
     */
    private final ConstraintLayout rootView;

    public final UnderlineTextView btnActionPrimary;

    public final ConstraintLayout contentLayout;

    public final ProgressBar pbProgress;

    public final PassCodeView pcvPassCode;

    public final TextView tvError;

    public final TextView tvResendTimer;

    public final TextView tvSubtitle;

    public final TextView tvTitle;

    private PassCodeScreenBinding(ConstraintLayout rootView,
            UnderlineTextView btnActionPrimary, ConstraintLayout contentLayout,
            ProgressBar pbProgress, PassCodeView pcvPassCode,
            TextView tvError, TextView tvResendTimer,
            TextView tvSubtitle, TextView tvTitle) {
        this.rootView = rootView;
        this.btnActionPrimary = btnActionPrimary;
        this.contentLayout = contentLayout;
        this.pbProgress = pbProgress;
        this.pcvPassCode = pcvPassCode;
        this.tvError = tvError;
        this.tvResendTimer = tvResendTimer;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Returns a binding only if all seven child lookups succeed. On the first null, control leaves
     * the labeled block and a NullPointerException names that view's resource, so later views are
     * never checked. Once the button is found, a root that is not a ConstraintLayout throws
     * ClassCastException at the cast instead.
     */
    public static PassCodeScreenBinding bind(View rootView) {
        // Each lookup sets id first so the error below can name the missing view.
        int id;
        missingId: {
            id = ViewIdRes.btnActionPrimary;
            UnderlineTextView btnActionPrimary = (UnderlineTextView) ViewBindings.findChildViewById(rootView, id);
            if (btnActionPrimary == null) {
                break missingId;
            }

            // The root itself serves as the content layout. This cast comes after the button
            // lookup, so a missing button is reported before a wrong root type.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = ViewIdRes.pbProgress;
            ProgressBar pbProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (pbProgress == null) {
                break missingId;
            }

            id = ViewIdRes.pcvPassCode;
            PassCodeView pcvPassCode = (PassCodeView) ViewBindings.findChildViewById(rootView, id);
            if (pcvPassCode == null) {
                break missingId;
            }

            id = ViewIdRes.tvError;
            TextView tvError = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            id = ViewIdRes.tvResendTimer;
            TextView tvResendTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvResendTimer == null) {
                break missingId;
            }

            id = ViewIdRes.tvSubtitle;
            TextView tvSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = ViewIdRes.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new PassCodeScreenBinding(contentLayout, btnActionPrimary, contentLayout,
                    pbProgress, pcvPassCode, tvError, tvResendTimer, tvSubtitle, tvTitle);
        }
        // id still holds the last id attempted, which is the missing one. getResourceName turns it
        // into a readable package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
