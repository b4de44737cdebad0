/*
 * Text view that uses the bundled fontBtnText.ttf asset font and then applies the
 * privacy_policy_text color resource.
 */
package com.dorrinia.rememberton_template.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.dorrinia.rememberton_template.R;

public class PrivacyPolicyTextView extends androidx.appcompat.widget.AppCompatTextView {

    public PrivacyPolicyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // If the asset is missing, this throws a RuntimeException, which is swallowed so
            // construction goes on.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fontBtnText.ttf");
            setTypeface(typeface);
        } catch (RuntimeException e) {
            // some custom font was not found
        }
        // Placed after the try block, so the color is set even when loading the font fails.
        this.setTextColor(ContextCompat.getColor(context, R.color.privacy_policy_text));
    }
}
