/*
 * Reports a named custom event to Crashlytics Answers, with the entries of a string map attached
 * as custom attributes. Callers build the map, and logEvent sends the event at once through the
 * shared Answers instance.
 */
package com.media.its.mytvnet.api;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AnalyticsLogger {
    // Sends a custom Answers event carrying every entry of attrs as a string attribute
    public static void logEvent(String event, HashMap<String, String> attrs) {
        CustomEvent customEvent = new CustomEvent(event);
        // attrs must not be null. An empty map skips the loop, so the event is still logged but
        // carries no attributes.
        if(!attrs.isEmpty()) {
            Set<Map.Entry<String, String>> entries = attrs.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                customEvent.putCustomAttribute(entry.getKey(), entry.getValue());
            }
        }
        Answers.getInstance().logCustom(customEvent);
    }
}
