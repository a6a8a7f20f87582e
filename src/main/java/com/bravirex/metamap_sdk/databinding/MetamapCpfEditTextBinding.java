/*
 * Looks up the four text fields and the error icon of the CPF input by id under a given root and
 * holds them for direct use. bind is the only way to get an instance: it resolves every id first
 * and fails on the first one that is absent, so a returned binding always has all five views.
 */
package com.bravirex.metamap_sdk.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravirex.metamap_sdk.R;

/**
 * View binding for metamap_cpf_edit_text, a merge layout: the root is the view it was inflated into.
 */
public final class MetamapCpfEditTextBinding implements ViewBinding {
    private final View rootView;

    public final EditText et1;

    public final EditText et2;

    public final EditText et3;

    public final EditText et4;

    public final ImageView ivError;

    private MetamapCpfEditTextBinding(View rootView, EditText et1, EditText et2, EditText et3,
            EditText et4, ImageView ivError) {
        this.rootView = rootView;
        this.et1 = et1;
        this.et2 = et2;
        this.et3 = et3;
        this.et4 = et4;
        this.ivError = ivError;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static MetamapCpfEditTextBinding bind(View rootView) {
        // This order must match the casts below: indexes 0–3 become et1 to et4, and 4 becomes
        // ivError.
        int[] ids = {R.id.et1, R.id.et2, R.id.et3, R.id.et4, R.id.ivError};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // findChildViewById searches only the root's children, not the root itself, which fits
            // a merge layout.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                // The message names the missing id by its resource name, such as pkg:id/et3.
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        return new MetamapCpfEditTextBinding(rootView, (EditText) views[0], (EditText) views[1],
                (EditText) views[2], (EditText) views[3], (ImageView) views[4]);
    }
}
