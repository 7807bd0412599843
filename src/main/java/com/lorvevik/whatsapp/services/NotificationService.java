/*
 * Listens to posted notifications and handles only those from the package named in the check. For
 * each one, it filters by post time against lastMessageWhen and extracts a message with the
 * SDK-specific extractor. It then wraps the notification's actions in a NotificationWear and hands
 * it to the shared wear manager. Relevant messages whose text differs from the last text saved for
 * that conversation are stored in Realm in a single transaction. After that, one fixed app
 * notification is posted to signal unread chats. All working state lives in fields that onCreate
 * initializes.
 */
package com.lorvevik.whatsapp.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;

import com.lorvevik.whatsapp.R;
import com.lorvevik.whatsapp.activities.MainActivity;
import com.lorvevik.whatsapp.application.NotificationsWearManager;
import com.lorvevik.whatsapp.models.NotificationWear;
import com.lorvevik.whatsapp.models.realm.RealmConversation;
import com.lorvevik.whatsapp.models.realm.RealmMessage;
import com.lorvevik.whatsapp.utils.HiddenChatRealmManager;
import com.plusedroid.whatsextractors.ReceivedWhatsAppMessage;
import com.plusedroid.whatsextractors.WhatsExtractor;
import com.plusedroid.whatsextractors.WhatsExtractorFactory;

import io.realm.Realm;

import java.util.HashMap;

import timber.log.Timber;

/**
 * Notification Service Class.
 */

public class NotificationService extends NotificationListenerService {

    private Bitmap largeIcon;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationsWearManager wearManager;
    private WhatsExtractor whatsExtractor;
    /**
     * Starts at the service's creation time, so notifications posted before the listener started
     * are ignored. It advances only when a new message is saved.
     */
    private long lastMessageWhen;
    /**
     * Maps a conversation name to the last saved text. It is held only in memory and is emptied
     * whenever the service is recreated.
     */
    private HashMap<String, String> lastMessageByConversation;
    private HiddenChatRealmManager realmManager;

    @Override
    public void onCreate() {
        super.onCreate();
        lastMessageWhen = System.currentTimeMillis();
        lastMessageByConversation = new HashMap<>();
        // The extractor is chosen by SDK level, since the layout of notification content differs
        // across platform versions.
        whatsExtractor = new WhatsExtractorFactory().getWhatsExtractor(this, Build.VERSION.SDK_INT);
        realmManager = new HiddenChatRealmManager();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        wearManager = NotificationsWearManager.getInstance();
        largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    }

    /**
     * When New Notification comes in.
     *
     * @param sbn Status Bar Notification.
     */
    @Override
    public void onNotificationPosted(final StatusBarNotification sbn) {
        //If notification is from whats_app we can extract our text and conversation title
        if (sbn.getPackageName().equals("com.whatsapp")) {
            long when;
            // From API 24 the post time is used; on older versions the notification's own when
            // field is used.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                when = sbn.getPostTime();
            } else {
                //noinspection deprecation
                when = sbn.getNotification().when;
            }
            // Example: with lastMessageWhen at 1000, a notification timed 900 is dropped, while
            // one timed exactly 1000 passes.
            if (when < lastMessageWhen) {
                return;
            }
            final ReceivedWhatsAppMessage message = whatsExtractor.extractWhatsAppMessage(sbn.getNotification());

            // The extractor returns null when it cannot read a message from the notification.
            if (message == null) {
                Timber.w("WhatsApp message is null so return");
                return;
            }

            message.setTime(when);

            NotificationWear notification = createNotificationWear(sbn);
            notification.setIdentifier(message.getConverName());

            // The reply target is registered before the relevance check, so even an irrelevant
            // notification replaces the stored wear entry.
            wearManager.addNotificationWear(notification);
            if (!message.isRelevant()) {
                return;
            }

            //If we haven't the conversation or it exists but last message is different we save message
            if (!lastMessageByConversation.containsKey(message.getConverName()) ||
                    (lastMessageByConversation.containsKey(message.getConverName()) &&
                            !lastMessageByConversation.get(message.getConverName()).equals(message.getText()))) {
                // Reached when the conversation has no recorded text or its text changed. For
                // example, a notification re-posted with the same last line "hi" for the same chat
                // is skipped here.
                Timber.i("mLastMessageWhen updated");
                lastMessageWhen = when;
                // Persists the message before updating the map and posting the alert. If the
                // transaction throws, the map keeps the old text and the same message can be saved
                // again later.
                createOrUpdateConversation(message);
                lastMessageByConversation.put(message.getConverName(), message.getText());
                showUnreadNotification();
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {

    }

    /**
     * Show unread notification.
     */
    private void showUnreadNotification() {

        // The builder is created once on first use and reused for the life of the service, so its
        // strings and intent are fixed from then on.
        if (notificationBuilder == null) {
            // Build the notification that will show
            notificationBuilder = new NotificationCompat.Builder(this);

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
            bigStyle.setBigContentTitle(getString(R.string.notification_title_unread));
            bigStyle.bigText(getString(R.string.notification_content_unread));


            // Uses a white icon from Lollipop onwards and the launcher icon before it. The
            // notification has high priority and auto-cancels, and vibration and sound are set to
            // null.
            notificationBuilder
                    .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                            R.drawable.ic_notification_white :
                            R.mipmap.ic_launcher)
                    .setLargeIcon(largeIcon)
                    .setContentTitle(getString(R.string.notification_title_unread))
                    .setContentText(getString(R.string.notification_content_unread))
                    .setAutoCancel(true)
                    .setVibrate(null)
                    .setSound(null)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(bigStyle);

            // Prepare an intent for show chats
            Intent contentIntent = new Intent(this, MainActivity.class);
            // Wrap the intent in a PendingIntent, so it can forward
            // it on to another Intent
            PendingIntent pendingContentIntent = PendingIntent.getActivity(
                    this,
                    0,
                    contentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Tapping the notification opens MainActivity. FLAG_UPDATE_CURRENT refreshes the
            // extras of an existing matching PendingIntent.
            notificationBuilder.setContentIntent(pendingContentIntent);
        }

        // The id is fixed, so each new message replaces the same notification instead of stacking
        // new ones.
        notificationManager.notify(1256, notificationBuilder.build());
    }

    private NotificationWear createNotificationWear(StatusBarNotification sbn) {
        return new NotificationWear(sbn);
    }


    /**
     * Create or Update Conversation.
     *
     * @param message Received Message.
     */
    public void createOrUpdateConversation(final ReceivedWhatsAppMessage message) {
        // Try-with-resources closes this Realm instance after the transaction. executeTransaction
        // commits on success and cancels if execute throws.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The query matches on the stored field name "mConversationName", so renaming
                    // that field in RealmConversation breaks this lookup.
                    RealmConversation conversation = realm.where(RealmConversation.class)
                            .equalTo("mConversationName", message.getConverName())
                            .findFirst();

                    if (conversation == null) {
                        // Creating new conversation.
                        long nextId = realmManager.getNextConversationPrimaryKey();

                        // A new conversation starts with 0 unread messages; the increment below
                        // raises it to 1 for this first message.
                        conversation = realm.copyToRealm(new RealmConversation(
                                nextId,
                                message.getConverName(),
                                0,
                                message.getProfileImage(),
                                message.isfromGroup()));
                    }
                    // A null image leaves the previous picture in place, so a conversation only
                    // loses its picture if a later notification supplies a different one.
                    if (message.getProfileImage() != null) {
                        conversation.setConversationImage(message.getProfileImage());
                    }
                    // Insert a message received.

                    conversation.addMessage(new RealmMessage(
                            true,
                            message.getText(),
                            message.getTime(), message.getType()));

                    // Example: an existing chat with 3 unread messages goes to 4, and its last
                    // message time becomes this message's time.
                    conversation.incrementNotReadedMessages();
                    conversation.setLastMessageTime(message.getTime());
                }
            });
        }
    }

    /**
     * Handle start command.
     *
     * @param intent  {@link android.content.Intent}.
     * @param flags   Flags.
     * @param startId Start Id.
     * @return Super.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Adds no behaviour and returns the parent's start mode unchanged.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
