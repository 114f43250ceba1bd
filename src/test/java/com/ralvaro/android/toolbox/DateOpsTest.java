/*
 * Checks the date helpers. The three server formats parse as GMT, and the server format survives a
 * round trip under a non-GMT device zone. A string that cannot be parsed gives the current time,
 * and relative time text falls into the expected bands. The parse instants count from
 * 2015-01-01T00:00:00Z, which is 1420070400000 ms.
 */
package com.ralvaro.android.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ralvaro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateOpsTest {

    private static final long MINUTE = 60 * 1000L;

    @Test
    public void parsesServerDatesAsGmt() {
        // This is 45 minutes and 500 ms past that midnight, so the milliseconds after the dot must
        // survive parsing.
        assertEquals(1420070400000L + 45 * MINUTE + 500, DateOps.parseTZDate("2015-01-01T00:45:00.500Z").getTime());
        assertEquals(1420070400000L, DateOps.parseServerDate("2015-01-01 00:00:00").getTime());
        // 12:00 PM is noon, 12 hours (43200000 ms) after midnight, so the AM/PM field must be
        // read.
        assertEquals(1420113600000L, DateOps.parseRalvaRoDate("01/01/2015 12:00:00 PM").getTime());
    }

    @Test
    public void serverDateRoundTripsOnATurkishDevice() {
        TimeZone zone = TimeZone.getDefault();
        // Changing the default zone affects the whole process, so the finally block restores it
        // for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Istanbul"));
        try {
            Date date = new Date(1420070400000L);
            assertEquals("2015-01-01 00:00:00", DateOps.getServerDate(date));
            assertEquals(date, DateOps.parseServerDate(DateOps.getServerDate(date)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void unparsableDateGivesNow() {
        long before = System.currentTimeMillis();
        // A failed parse yields a date no earlier than the test's start, rather than null or an
        // exception.
        assertEquals(true, DateOps.parseTZDate("dün").getTime() >= before);
    }

    @Test
    public void timeAgoBands() {
        Context ctx = RuntimeEnvironment.getApplication();
        long now = new Date().getTime();
        assertEquals(ctx.getString(R.string.just_now), DateOps.getTimeAgo(ctx, now - 10 * 1000));
        // 49 minutes 59 seconds still reads as 49 minutes, so the count is rounded down.
        assertEquals("49 " + ctx.getString(R.string.minutes) + " " + ctx.getString(R.string.ago),
                DateOps.getTimeAgo(ctx, now - 49 * MINUTE - 59 * 1000));
        assertEquals(ctx.getString(R.string.hour_ago), DateOps.getTimeAgo(ctx, now - 60 * MINUTE));
        // 100 minutes reads as 1 hour because only whole hours are counted.
        assertEquals("1 " + ctx.getString(R.string.hours) + " " + ctx.getString(R.string.ago),
                DateOps.getTimeAgo(ctx, now - 100 * MINUTE));
        assertEquals(ctx.getString(R.string.yesterday), DateOps.getTimeAgo(ctx, (now - 30 * 60 * MINUTE) / 1000));
        assertEquals("3 " + ctx.getString(R.string.months) + " " + ctx.getString(R.string.ago),
                DateOps.getTimeAgo(ctx, now - 95L * 24 * 60 * MINUTE));
        // A time in the future gives null, and a null context gives an empty string.
        assertNull(DateOps.getTimeAgo(ctx, now + 60 * MINUTE));
        assertEquals("", DateOps.getTimeAgo(null, now));
    }
}
