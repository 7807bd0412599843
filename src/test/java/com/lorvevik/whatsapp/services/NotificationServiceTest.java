package com.lorvevik.whatsapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvevik.whatsapp.R;
import com.lorvevik.whatsapp.activities.MainActivity;
import com.lorvevik.whatsapp.application.NotificationsWearManager;
import com.lorvevik.whatsapp.models.NotificationWear;
import com.lorvevik.whatsapp.models.realm.RealmConversation;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationService service = Robolectric.setupService(NotificationService.class);
    private final long start = System.currentTimeMillis();

    private Notification.Builder message(String name, String text) {
        return new Notification.Builder(app).setContentTitle(name).setContentText(text);
    }

    private StatusBarNotification sbn(String packageName, Notification notification, long postTime) {
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, postTime);
    }

    private void post(String packageName, Notification notification, long postTime) {
        service.onNotificationPosted(sbn(packageName, notification, postTime));
    }

    private Notification unreadNotification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1256);
    }

    @Test
    public void storesNewMessagesPerConversationAndShowsUnreadNotification() {
        Notification withImage = message("Ana", "hi").build();
        withImage.extras.putParcelable(Notification.EXTRA_LARGE_ICON, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        post("com.whatsapp", withImage, start + 1);
        post("com.whatsapp", message("Ana", "hi").build(), start + 2); // repeats the last text
        post("com.whatsapp", message("Bob", "yo").build(), start + 3);
        post("com.whatsapp", message("Ana", "old").build(), start + 2); // older than the last stored
        post("com.other", message("Ana", "other app").build(), start + 4);
        post("com.whatsapp", message("Ana", "2 new").setGroup("g").setGroupSummary(true).build(), start + 5);
        Notification.Action read = new Notification.Action.Builder(null, "Read", null).build();
        post("com.whatsapp", message("Ana", "again").addAction(read).build(), start + 6);

        try (Realm realm = Realm.getDefaultInstance()) {
            assertEquals(2, realm.where(RealmConversation.class).findAll().size());
            RealmConversation ana = realm.where(RealmConversation.class).equalTo("mConversationName", "Ana").findFirst();
            RealmConversation bob = realm.where(RealmConversation.class).equalTo("mConversationName", "Bob").findFirst();
            assertEquals(0, ana.getId());
            assertEquals(1, bob.getId());
            assertEquals(2, ana.getMessages().size());
            assertEquals("again", ana.getMessages().get(1).getText());
            assertEquals("yo", bob.getMessages().get(0).getText());
            assertEquals(2, ana.getNotReadedMessages());
            assertEquals(1, bob.getNotReadedMessages());
            assertEquals(start + 6, ana.getLastMessageTime());
            assertEquals(start + 3, bob.getLastMessageTime());
            assertNotNull(ana.getConversationImage()); // kept when a later message has none
        }
        assertEquals("Read", NotificationsWearManager.getInstance().getNotificationWear("Ana").getAction().getTitle());

        Notification unread = unreadNotification();
        assertEquals(app.getString(R.string.notification_title_unread), unread.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_content_unread), unread.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_notification_white, unread.getSmallIcon().getResId());
        assertNotNull(unread.getLargeIcon());
        assertEquals(MainActivity.class.getName(),
                shadowOf(unread.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void notificationWearKeepsLastActionAndLastRemoteInputsOnBothApiBranches() {
        Notification.Action reply = new Notification.Action.Builder(null, "Reply", null)
                .addRemoteInput(new RemoteInput.Builder("answer").build()).build();
        Notification.Action read = new Notification.Action.Builder(null, "Read", null).build();
        StatusBarNotification sbn = sbn("com.whatsapp", message("Ana", "hi").addAction(reply).addAction(read)
                .extend(new Notification.WearableExtender().addAction(reply).addAction(read)).build(), start);

        for (int sdk : new int[] {Build.VERSION.SDK_INT, Build.VERSION_CODES.M}) {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            NotificationWear wear = new NotificationWear(sbn);
            assertEquals("Read", wear.getAction().getTitle());
            assertEquals("answer", wear.getRemoteInputs()[0].getResultKey());
        }
    }

    // The README's start command: the chat list opened from the unread notification.
    @Test
    public void chatListOpensFromUnreadNotification() {
        post("com.whatsapp", message("Ana", "hi").build(), start + 1);
        post("com.whatsapp", message("Ana", "how are you?").build(), start + 2);
        post("com.whatsapp", message("Bob", "yo").build(), start + 3);

        Intent open = shadowOf(unreadNotification().contentIntent).getSavedIntent();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(list.getItemAtPosition(i));
        }
        System.out.println("Chat list: " + rows);
        assertEquals(Arrays.asList("Ana (2)", "Bob (1)"), rows);
    }
}
