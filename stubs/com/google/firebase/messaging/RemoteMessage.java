// Stand-in for the push service's client (com.google.firebase.messaging): one push message, made
// from a Bundle. The notification's title and body lie under TITLE and BODY; every other string
// is the message's data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static final String TITLE = "gcm.notification.title";
    public static final String BODY = "gcm.notification.body";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            // Only the title and body keys are left out here; the real getData also drops keys
            // starting with google. or gcm., and from, message_type and collapse_key.
            if (!key.equals(TITLE) && !key.equals(BODY) && bundle.get(key) instanceof String) {
                data.put(key, bundle.getString(key));
            }
        }
        return data;
    }

    /**
     * Null for a data-only message.
     */
    public Notification getNotification() {
        if (!bundle.containsKey(TITLE) && !bundle.containsKey(BODY)) {
            return null;
        }
        return new Notification(bundle.getString(TITLE), bundle.getString(BODY));
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
