// Stand-in for the push service's listener of incoming messages.
package com.plusedroid.fcm.model;

public interface OnFcmMessage {

    void onNotificationShown(String collapseKey);

    void onMessageReceive(String collapseKey);
}
