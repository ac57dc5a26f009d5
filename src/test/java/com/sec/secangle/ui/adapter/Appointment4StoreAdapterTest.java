/*
 * getCountTimeByLong turns milliseconds into HH:MM:SS, dropping any part of a second. Every
 * negative input gives 00:00:00.
 */
package com.sec.secangle.ui.adapter;

import static com.sec.secangle.ui.adapter.Appointment4StoreAdapter.getCountTimeByLong;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Appointment4StoreAdapterTest {

    @Test
    public void countdownFormatsHoursMinutesSeconds() {
        assertEquals("00:00:00", getCountTimeByLong(999));
        assertEquals("00:00:59", getCountTimeByLong(59_999));
        assertEquals("00:01:00", getCountTimeByLong(60_000));
        // 3,723,000 ms is 3,723 s, which is 1 h, 2 min and 3 s.
        assertEquals("01:02:03", getCountTimeByLong(3_723_000));
        assertEquals("12:34:56", getCountTimeByLong(45_296_000));
        assertEquals("00:00:00", getCountTimeByLong(-5_000));
        assertEquals("00:00:00", getCountTimeByLong(-3_723_000));
    }
}
