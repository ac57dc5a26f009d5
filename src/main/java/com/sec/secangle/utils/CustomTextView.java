/*
 * Behaves exactly like TextView; its only constructor passes context and attributes on, so it is
 * made from layout XML.
 */
package com.sec.secangle.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's regular text view. */
public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
