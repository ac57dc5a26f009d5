package com.sec.secangle.ui.widget.lbview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView with a small red label (e.g. a discount) drawn in its top-right corner. */
public class LabelTextView extends TextView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mTitle;

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFE53935);
        mPaint.setTextSize(getTextSize() * 0.6f);
    }

    /** Sets the label; null or "" shows none. */
    public void setTextTitle(String title) {
        mTitle = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mTitle)) {
            float pad = mPaint.getTextSize() / 4;
            canvas.drawText(mTitle, getWidth() - mPaint.measureText(mTitle) - pad, pad - mPaint.ascent(), mPaint);
        }
    }
}
