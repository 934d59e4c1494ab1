package com.google.firebase.messaging;

import java.util.Map;

/**
 * Stand-in for Firebase Messaging's message (Google's service can't be had here), made from the
 * message's data: its "title" and "body" entries make the notification; without both there is none.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        if (data.containsKey("title") && data.containsKey("body")) {
            return new Notification(data.get("title"), data.get("body"));
        }
        return null;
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
