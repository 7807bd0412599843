/*
 * Captures a posted notification's actions so that a reply target can be kept in a serializable
 * holder. The constructor scans the action list: the last action overall becomes the stored
 * action, and the last action carrying remote inputs supplies the stored inputs. The identifier is
 * not filled from the notification; callers set it afterwards, and the notification service sets
 * it to the conversation name.
 */
package com.lorvevik.whatsapp.models;

import android.app.Notification;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import java.io.Serializable;
import java.util.List;

public class NotificationWear implements Serializable {

    private RemoteInput[] remoteInputs;
    private NotificationCompat.Action action;
    private String identifier;

    /**
     * Example: for the actions [Reply with input, Mark read], remoteInputs comes from Reply while
     * action ends as Mark read. If there are no actions, both fields stay null.
     */
    public NotificationWear(StatusBarNotification sbn) {
        // Keep the last action of the notification and the last remote inputs found.

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below API 24, actions are read from the wearable extender rather than from the
            // notification's own actions array.
            NotificationCompat.WearableExtender extender =
                    new NotificationCompat.WearableExtender(sbn.getNotification());
            List<NotificationCompat.Action> actions = extender.getActions();
            if (actions != null) {
                for (NotificationCompat.Action act : actions) {
                    if (act != null && act.getRemoteInputs() != null) {
                        remoteInputs = act.getRemoteInputs();
                    }
                    action = act;
                }
            }
        } else {
            Notification.Action[] actions = sbn.getNotification().actions;
            if (actions != null) {
                for (int i = 0; i < actions.length; i++) {
                    Notification.Action act = actions[i];
                    if (act != null && act.getRemoteInputs() != null) {
                        // Fetches the compat action at the same index so the inputs are
                        // support-library RemoteInput objects rather than platform ones.
                        remoteInputs = NotificationCompat.getAction(sbn.getNotification(), i).getRemoteInputs();
                    }
                    action = NotificationCompat.getAction(sbn.getNotification(), i);
                }
            }
        }
    }


    public RemoteInput[] getRemoteInputs() {
        return remoteInputs;
    }

    public NotificationCompat.Action getAction() {
        return action;
    }

    /**
     * Returns null until setIdentifier has been called.
     */
    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

}
