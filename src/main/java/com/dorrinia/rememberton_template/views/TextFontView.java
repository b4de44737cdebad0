/*
 * Text view that switches to the bundled asset font fontBtnText.ttf when layout inflation builds
 * it.
 */
package com.dorrinia.rememberton_template.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class TextFontView extends androidx.appcompat.widget.AppCompatTextView {

    public TextFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // A failed asset load throws a RuntimeException here, and the view then keeps its
            // default typeface.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fontBtnText.ttf");
            setTypeface(typeface);
        } catch (RuntimeException e) {
            // some custom font was not found
        }
    }
}
