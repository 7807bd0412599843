package com.lorvevik.whatsapp.application;

import com.lorvevik.whatsapp.models.NotificationWear;

import java.util.HashMap;

// Keeps the newest NotificationWear of each conversation, by its identifier.
public class NotificationsWearManager {

    private static NotificationsWearManager instance;
    private final HashMap<String, NotificationWear> notificationWears = new HashMap<>();

    public static synchronized NotificationsWearManager getInstance() {
        if (instance == null) {
            instance = new NotificationsWearManager();
        }
        return instance;
    }

    public void addNotificationWear(NotificationWear notificationWear) {
        notificationWears.put(notificationWear.getIdentifier(), notificationWear);
    }

    public NotificationWear getNotificationWear(String identifier) {
        return notificationWears.get(identifier);
    }
}
