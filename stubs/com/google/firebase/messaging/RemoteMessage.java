/*
 * Stand-in for Firebase Cloud Messaging's push message, with its notification's title and body,
 * or with no notification part (a data-only message).
 */
package com.google.firebase.messaging;

public class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(String title, String body) {
        this.notification = new Notification(title, body);
    }

    /** A data-only message: getNotification answers null. */
    public RemoteMessage() {
        this.notification = null;
    }

    public Notification getNotification() {
        return notification;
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
