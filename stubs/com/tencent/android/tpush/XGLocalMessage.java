/* Stand-in for XG push (Tencent's push service, not served): registrations and tags kept on this device; local notifications posted through NotificationManager. */
package com.tencent.android.tpush;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** A notification this device posts itself at its date (yyyyMMdd), hour and minute. */
public class XGLocalMessage {
    private String title = "";
    private String content = "";
    private String date;
    private String hour = "00";
    private String min = "00";

    public void setType(int type) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }

    /** When to post it, in milliseconds; now when no date is set. */
    long when() throws ParseException {
        if (date == null) {
            return System.currentTimeMillis();
        }
        return new SimpleDateFormat("yyyyMMddHHmm", Locale.US).parse(date + hour + min).getTime();
    }
}
