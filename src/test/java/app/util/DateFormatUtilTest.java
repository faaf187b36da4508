package app.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** The notebook's diary list groups diaries by the day of their "yyyy-MM-dd HH:mm:ss" time and shows HH:mm. */
public class DateFormatUtilTest {
    @Test
    public void serverDatetimeGivesDayAndTimeOfTheDiary() throws Exception {
        Calendar day = DateFormatUtil.parseDate("2024-03-07 21:05:09");
        assertEquals("2024-3-7", day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH));
        Calendar time = DateFormatUtil.parseDatetime("2024-03-07 09:05:09");
        assertEquals("09:05", DateFormatUtil.formatTwoDigits(time.get(Calendar.HOUR_OF_DAY)) + ":" + DateFormatUtil.formatTwoDigits(time.get(Calendar.MINUTE)));
        assertEquals("2024.03.07", DateFormatUtil.formatDate("2024-03-07 21:05:09"));
    }
}
