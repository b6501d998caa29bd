package com.raltaza.ikolcore.util;

import static org.junit.Assert.assertTrue;

import org.joda.time.format.DateTimeFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IKOLDateUtilsTest {

    @Test
    public void smartFormatShowsTheDayOfOlderMessages() {
        long now = System.currentTimeMillis();
        // Days ago and the form for this year; early in January the first two fall in the last year.
        String[][] cases = {{"3", "EEEE, HH:mm"}, {"20", "dd MMM, HH:mm"}, {"400", "yyyy/MM/dd"}};
        for (String[] c : cases) {
            long timestamp = now - Long.parseLong(c[0]) * 86400000L;
            String shown = IKOLDateUtils.getDateWithSmartFormat(timestamp);
            assertTrue(shown, shown.equals(DateTimeFormat.forPattern(c[1]).print(timestamp))
                    || shown.equals(DateTimeFormat.forPattern("yyyy/MM/dd").print(timestamp)));
        }
    }
}
