/*
 * Stand-in for Pushwoosh's in-app event API (see com.pushwoosh.Pushwoosh): the events the app
 * posts are written to the log.
 */
package com.pushwoosh.inapp;

import android.util.Log;

import com.pushwoosh.tags.TagsBundle;

public class InAppManager {

    private static final InAppManager INSTANCE = new InAppManager();

    public static InAppManager getInstance() {
        return INSTANCE;
    }

    public void postEvent(String event) {
        postEvent(event, null);
    }

    public void postEvent(String event, TagsBundle tags) {
        Log.i("Pushwoosh", "event " + event + (tags == null ? "" : " " + tags.getMap()));
    }
}
