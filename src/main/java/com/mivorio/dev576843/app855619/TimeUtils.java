/*
 * Produces the last_update strings that the feed store writes and YouTubeService compares in SQL,
 * and reads them back.
 */
package com.mivorio.dev576843.app855619;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Timestamps as text that sorts like the time it tells, to the millisecond, in UTC.
 */
public final class TimeUtils {
    /**
     * Builds a new formatter on every call, because SimpleDateFormat instances are not thread-safe
     * and callers include the service's worker thread.
     */
    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Non-lenient, so out-of-range fields such as month 13 fail instead of rolling over.
        format.setLenient(false);
        return format;
    }

    public static String now() {
        return format().format(new Date());
    }

    /**
     * Null for anything that is not a whole timestamp of now()'s form.
     */
    public static Date parse(String text) {
        ParsePosition position = new ParsePosition(0);
        Date date = format().parse(text, position);
        // The ParsePosition form of parse returns null rather than throwing. Comparing the index
        // with the length also rejects trailing text, and empty text gives null.
        return position.getIndex() == text.length() ? date : null;
    }
}
