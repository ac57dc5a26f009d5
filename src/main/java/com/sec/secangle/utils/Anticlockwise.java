package com.sec.secangle.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown shown as HH:mm:ss (mm:ss under an hour), ticking each second. The listener fires
 * once when it reaches 0; a start value of 0 or less shows 00:00 and completes on the next
 * main-loop turn, so a listener set right after reStart still hears it.
 */
public class Anticlockwise extends TextView {
    public interface OnTimeCompleteListener {
        void onTimeComplete();
    }

    private long mSeconds;
    private OnTimeCompleteListener mListener;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mSeconds > 0) {
                mSeconds--;
                showTime();
            }
            if (mSeconds > 0) {
                postDelayed(this, 1000);
            } else if (mListener != null) {
                mListener.onTimeComplete();
            }
        }
    };

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Restarts the countdown from seconds, dropping any running one. */
    public void reStart(long seconds) {
        removeCallbacks(mTick);
        mSeconds = Math.max(0, seconds);
        showTime();
        postDelayed(mTick, mSeconds > 0 ? 1000 : 0);
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        mListener = listener;
    }

    private void showTime() {
        long h = mSeconds / 3600, m = mSeconds / 60 % 60, s = mSeconds % 60;
        setText(h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s));
    }
}
