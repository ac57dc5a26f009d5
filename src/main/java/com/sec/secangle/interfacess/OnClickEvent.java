/*
 * Ignores rapid repeat clicks: singleClick runs only when the delay, 800 ms unless given, has
 * passed since the previous click.
 */
package com.sec.secangle.interfacess;

import android.view.View;

public abstract class OnClickEvent implements View.OnClickListener {

    /**
     * Static, so all instances share one last-click time, which is updated even for ignored
     * clicks.
     */
    private static long lastTime;
    private long delay = 800L;

    public OnClickEvent() {
    }

    public OnClickEvent(long delay_time) {
        this.delay = delay_time;
    }

    @Override
    public void onClick(View v) {
        if (!onMoreClick()) {
            singleClick(v);
        }
    }

    private boolean onMoreClick() {
        boolean moreClick;
        long delayMilis = System.currentTimeMillis() - lastTime;
        if (delayMilis < delay) {
            moreClick = true;
        } else {
            moreClick = false;
        }
        lastTime = System.currentTimeMillis();
        return moreClick;
    }

    public abstract void singleClick(View v);
}
