/*
 * Checks that OnClickEvent blocks a click on one instance when a click on another came within the
 * delay of the instance being clicked.
 */
package com.sec.secangle.interfacess;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class OnClickEventTest {
    private int clicks;

    private OnClickEvent counter(long delay) {
        return new OnClickEvent(delay) {
            @Override
            public void singleClick(View v) {
                clicks++;
            }
        };
    }

    @Test
    public void secondClickWithinDelayIsBlockedAcrossInstances() {
        // The second click on first passes because its own delay is 0, though other's 60 s blocked
        // both of its clicks.
        OnClickEvent first = counter(0), other = counter(60_000);
        first.onClick(null);
        assertEquals(1, clicks);
        other.onClick(null);
        other.onClick(null);
        assertEquals(1, clicks);
        first.onClick(null);
        assertEquals(2, clicks);
    }
}
