// Stand-in for the extractor library: reads a message from the notification's standard extras.
package com.plusedroid.whatsextractors;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class WhatsExtractor {

    // null when the notification has no title or no text.
    public ReceivedWhatsAppMessage extractWhatsAppMessage(Notification notification) {
        Bundle extras = notification.extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        if (title == null || text == null) {
            return null;
        }
        ReceivedWhatsAppMessage message = new ReceivedWhatsAppMessage();
        message.converName = title.toString();
        message.text = text.toString();
        message.fromGroup = extras.getBoolean(Notification.EXTRA_IS_GROUP_CONVERSATION);
        message.type = extras.containsKey(Notification.EXTRA_PICTURE) ? 1 : 0;
        message.relevant = (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0;
        Object icon = extras.getParcelable(Notification.EXTRA_LARGE_ICON);
        if (icon instanceof Bitmap) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ((Bitmap) icon).compress(Bitmap.CompressFormat.PNG, 100, png);
            message.profileImage = png.toByteArray();
        }
        return message;
    }
}
