/*
 * Keeps a timeline of DRM loading stages per session ID, shared app-wide through the single
 * instance. Callers report each stage with a state such as "loading", "OK" or "KO". The first
 * report for an ID creates its session, and any "KO" records the ID as failed.
 */
package com.media.its.mytvnet.gui.player.drm.widevine;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StageTracker {

    public static final Gson MAPPER = new Gson();
    private static final StageTracker instance = new StageTracker();

    public static StageTracker getInstance() {
        return instance;
    }

    private Map<String, StageSession> sessions = new ConcurrentHashMap<String, StageSession>();

    /**
     * Keeps insertion order; a repeated failure of the same session adds no duplicate. Updated
     * only inside the synchronized track.
     */
    private Set<String> failedSessions = new LinkedHashSet<String>();

    /**
     * Synchronized so the lookup and the insert of a new session happen as one step, and two
     * threads reporting a new ID cannot create two sessions.
     */
    public synchronized void track(String sessionId, String stage, String state, String detail) {
        StageSession session = sessions.get(sessionId);
        if (session == null) {
            session = new StageSession(sessionId);
            sessions.put(sessionId, session);
        }
        session.addEvent(stage, state, detail);
        if ("KO".equalsIgnoreCase(state)) {
            failedSessions.add(sessionId);
        }
    }


    public static class StageSession {

        /**
         * Set when the session is created, that is, at its first tracked event.
         */
        private final long startTime = System.currentTimeMillis();
        private final List<Map> events = new ArrayList<Map>();
        private final String stage;
        private boolean failed = false;

        public StageSession(String stage) {
            this.stage = stage;
        }

        public void addEvent(String stage, String state, String detail) {
            Map event = new LinkedHashMap();
            // Milliseconds since the session was created. An event 150 ms after the first report
            // gets ts 150, and the first event gets about 0.
            event.put("ts", System.currentTimeMillis() - startTime);
            event.put("stage", stage);
            event.put("state", state);
            event.put("detail", detail);
            events.add(event);
        }
    }

}
