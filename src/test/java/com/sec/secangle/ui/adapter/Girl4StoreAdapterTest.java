/*
 * Checks that Girl4StoreAdapter.getCountTimeByLong pads milliseconds into HH:MM:SS and drops
 * partial seconds.
 */
package com.sec.secangle.ui.adapter;

import static com.sec.secangle.ui.adapter.Girl4StoreAdapter.getCountTimeByLong;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Girl4StoreAdapterTest {

    @Test
    public void countTimePadsHoursMinutesAndSeconds() {
        assertEquals("01:01:01", getCountTimeByLong(3661000));
        assertEquals("00:00:00", getCountTimeByLong(0));
        assertEquals("00:00:00", getCountTimeByLong(999));
        assertEquals("00:01:00", getCountTimeByLong(60000));
        assertEquals("10:59:59", getCountTimeByLong(39599000));
        // 360,000,000 ms is 100 h. Hours are not capped at two digits, so the field widens.
        assertEquals("100:00:00", getCountTimeByLong(360000000));
    }
}
