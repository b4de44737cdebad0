/*
 * Editable text field that switches to the bundled asset font fontBtnText.ttf when layout
 * inflation builds it.
 */
package com.dorrinia.rememberton_template.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class MyEditTextView extends androidx.appcompat.widget.AppCompatEditText {

    public MyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // If the asset cannot be loaded, this throws a RuntimeException and the field keeps
            // its default typeface.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fontBtnText.ttf");
            setTypeface(typeface);
        } catch (RuntimeException e) {
            // some custom font was not found
        }
    }
}
