/* Stand-in for TalkingData's game analytics TalkingDataGA: keeps what it is given (ids, events, resumed state); sends nothing. */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {

    // one event as it was given
    public static class Event {
        private final String eventId;
        private final Map<String, Object> data;

        Event(String eventId, Map<String, Object> data) {
            this.eventId = eventId;
            this.data = data;
        }

        public String getEventId() {
            return eventId;
        }

        public Map<String, Object> getData() {
            return data;
        }
    }

    private static volatile String appId = null;
    private static volatile String channelId = null;
    private static volatile String deviceId = null;
    private static volatile Activity resumedActivity = null;
    private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    /**
     * Stores the two ids only, where the real SDK also starts its session and reporting.
     */
    public static void init(Context ctx, String appId, String channelId) {
        TalkingDataGA.appId = appId;
        TalkingDataGA.channelId = channelId;
    }

    // made once: ANDROID_ID when there is one, else a random UUID
    public static synchronized String getDeviceId(Context ctx) {
        if (deviceId == null) {
            String id = null;
            if (ctx != null) {
                id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (id == null || id.length() == 0) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            deviceId = id;
        }
        return deviceId;
    }

    /**
     * Events are kept in memory and never uploaded, unlike the real SDK, which sends them to
     * TalkingData.
     */
    public static void onEvent(String eventId, Map<String, Object> data) {
        events.add(new Event(eventId, data));
    }

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static void onPause(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    // test hooks
    public static String getAppId() {
        return appId;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<Event>(events);
        }
    }

    public static boolean isResumed() {
        return resumedActivity != null;
    }
}
