/*
 * Holds a list of AccessLogEntry handed in at construction, plus a shared date format.
 */
package com.media.its.mytvnet.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ScheduleModel {

    /**
     * Uses the pattern yyyy-MM-dd with an English locale; the single static instance is shared by
     * every caller.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    private List<AccessLogEntry> items;

    public ScheduleModel(List<AccessLogEntry> items) {
        this.items = items;
    }

    public List<AccessLogEntry> getItems() {
        return items;
    }
}
