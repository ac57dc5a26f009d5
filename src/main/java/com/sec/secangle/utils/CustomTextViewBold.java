/*
 * Makes the text bold once, in the constructor, so a later setTypeface call can replace it.
 */
package com.sec.secangle.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text view in a bold typeface. */
public class CustomTextViewBold extends TextView {
    public CustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing the current typeface keeps its family and adds only the bold style.
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
