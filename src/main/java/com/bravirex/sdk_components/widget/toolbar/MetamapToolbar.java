/*
 * Inflates its layout into itself, keeps the four child views it needs, then starts in the LIGHT
 * theme. Every public method acts on one or more children. setTheme recolours the bar and all
 * three buttons together. Each button has a visibility getter and setter plus a click setter, and
 * setLogoShimmeringVisible pairs the shimmer's visibility with starting or stopping its animation.
 */
package com.bravirex.sdk_components.widget.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bravirex.metamap_sdk.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * The verification screen's toolbar: back on the start, choose-language and close at the end, and
 * a shimmering logo placeholder while the verification loads. Each screen sets which buttons show
 * and what back does; the activity sets close and choose-language.
 */
public class MetamapToolbar extends FrameLayout {

    /** LIGHT: a light bar with dark buttons. NONE: no bar, light buttons over a camera preview. */
    public enum Theme { LIGHT, NONE }

    private final TextView back;
    private final TextView close;
    private final TextView chooseLanguage;
    private final ShimmerFrameLayout logoShimmer;

    public MetamapToolbar(Context context) {
        this(context, null);
    }

    public MetamapToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this view; the lookups
        // below depend on that and must come after it.
        LayoutInflater.from(context).inflate(R.layout.metamap_view_toolbar, this, true);
        back = findViewById(R.id.tvToolbarBack);
        close = findViewById(R.id.tvToolbarClose);
        chooseLanguage = findViewById(R.id.tvToolbarLanguage);
        logoShimmer = findViewById(R.id.sflToolbarLogo);
        // A toolbar that is never themed shows the light bar.
        setTheme(Theme.LIGHT);
    }

    public void setTheme(Theme theme) {
        boolean light = theme == Theme.LIGHT;
        // NONE makes the bar transparent and gives the buttons the inverse text colour.
        setBackgroundColor(light ? ContextCompat.getColor(getContext(), R.color.metamap_primary_text_inverse) : Color.TRANSPARENT);
        int buttonColor = ContextCompat.getColor(getContext(),
                light ? R.color.metamap_primary_text : R.color.metamap_primary_text_inverse);
        back.setTextColor(buttonColor);
        close.setTextColor(buttonColor);
        chooseLanguage.setTextColor(buttonColor);
    }

    /**
     * Any state but VISIBLE counts as hidden; the setters only ever use VISIBLE and GONE, so a
     * hidden button takes no space in the layout.
     */
    public boolean isBackImageVisible() {
        return back.getVisibility() == VISIBLE;
    }

    public void setBackImageVisible(boolean visible) {
        back.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isCloseImageVisible() {
        return close.getVisibility() == VISIBLE;
    }

    public void setCloseImageVisible(boolean visible) {
        close.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isChooseLanguageVisible() {
        return chooseLanguage.getVisibility() == VISIBLE;
    }

    public void setChooseLanguageVisible(boolean visible) {
        chooseLanguage.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Each click setter replaces the button's previous listener.
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        close.setOnClickListener(listener);
    }

    public void setOnChooseLanguageClickListener(View.OnClickListener listener) {
        chooseLanguage.setOnClickListener(listener);
    }

    /** Shows the logo placeholder shimmering while the verification loads, or hides it. */
    public void setLogoShimmeringVisible(boolean visible) {
        logoShimmer.setVisibility(visible ? VISIBLE : GONE);
        // The animation is stopped when the placeholder is hidden, so it does not keep running on
        // a view that cannot be seen.
        if (visible) {
            logoShimmer.startShimmer();
        } else {
            logoShimmer.stopShimmer();
        }
    }
}
