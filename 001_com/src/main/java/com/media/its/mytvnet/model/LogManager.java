/*
 * Keeps a static list of LogEntry records, shared by all callers, that addLog appends to while
 * stamping each record with the current time.
 */
package com.media.its.mytvnet.model;

import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogManager {
    public static List<LogEntry> logs = new ArrayList<>();

    public LogManager() {

    }

    public static void addLog(String url, String request, String body) {
        String date = DateFormat.format("dd-MM-yy hh:mm:ss", new Date()).toString();

        LogEntry item = new LogEntry();
        item.setUrl(url);
        item.setRequest(request);
        item.setBody(body != null && !body.isEmpty() ? body : "Timeout");
        item.setResponse("request");
        item.setDate(date);
        try {
            logs.add(item);
        } catch (Exception e) {

        }

        // Trims after adding: when the list reaches 100 entries, the oldest one at index 0 is
        // dropped, so the list holds at most 99 entries once addLog returns.
        if (logs.size() >= 100) {
            logs.remove(0);
        }
    }
}
