// Stand-in for Fabric Answers' CustomEvent (com.crashlytics.android.answers), which no registry
// serves: holds the event name and its attributes; Answers sends nothing.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {
    private final String eventName;
    private final Map<String, Object> customAttributes = new LinkedHashMap<>();

    public CustomEvent(String eventName) {
        if (eventName == null) {
            throw new NullPointerException("eventName must not be null");
        }
        this.eventName = eventName;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        customAttributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "{eventName:\"" + eventName + "\", customAttributes:" + customAttributes + "}";
    }
}
