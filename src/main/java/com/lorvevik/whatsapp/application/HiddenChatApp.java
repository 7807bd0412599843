/*
 * Sets up the application process. After the parent setup it initializes Realm with a default
 * configuration at schema version 0, then runs premiumChecks. premiumChecks looks for a stored
 * reward timestamp in the default shared preferences. When one is present, it hides ads through
 * PlusedroidAdsManager and schedules an exact wake-up alarm that broadcasts to ResetAdsReceiver
 * one day after that timestamp. FCM setup is overridden so that shown notifications and received
 * messages both go through one local callback that reads the system language.
 */
package com.lorvevik.whatsapp.application;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import com.lorvevik.whatsapp.receivers.ResetAdsReceiver;
import com.plusedroid.ads.PlusedroidAdsManager;
import com.plusedroid.fcm.PlusedroidFCMManager;
import com.plusedroid.fcm.model.OnFcmMessage;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class HiddenChatApp extends PlusedroidApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Realm.init must run before the default configuration is set, and before any
        // Realm.getDefaultInstance call such as the one in the notification service.
        Realm.init(this);
        RealmConfiguration configuration = new RealmConfiguration.Builder().schemaVersion(0L).build();
        Realm.setDefaultConfiguration(configuration);

        // Runs on every process start, so the alarm is registered again each time the app
        // launches.
        premiumChecks();
    }

    public void premiumChecks() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Only the presence of the key matters here; when it is absent, ad visibility is left
        // alone and no alarm is set.
        if (sharedPref.contains("pref_on_rewarded_time")) {
            PlusedroidAdsManager.getInstance().setVisibility(false);
            long rewardedOnTimestamp = sharedPref.getLong("pref_on_rewarded_time", 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent alarmIntent = new Intent(this, ResetAdsReceiver.class);
            // Uses request code 0 and the same explicit intent each time, so a later call matches
            // this PendingIntent and replaces the pending alarm rather than adding a second one.
            PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
            // Example: a reward at time T gives an alarm at T + 86,400,000 ms. From API 23,
            // setExactAndAllowWhileIdle lets the alarm fire during Doze.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, rewardedOnTimestamp + TimeUnit.DAYS.toMillis(1), alarmPendingIntent);
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, rewardedOnTimestamp + TimeUnit.DAYS.toMillis(1), alarmPendingIntent);
            }
        }
    }

    /**
     * Initialize FCM.
     */
    @Override
    protected void initializePlusedroidFCM() {
        Timber.i("Override initialization : FCM");
        // Both callbacks funnel into logLanguage, passing an event label and the collapse key.
        PlusedroidFCMManager.getInstance(this).init(new OnFcmMessage() {
            @Override
            public void onNotificationShown(String collapseKey) {
                logLanguage("FCM Notification Shown", collapseKey);
            }

            @Override
            public void onMessageReceive(String collapseKey) {
                logLanguage("FCM Message Received", collapseKey);
            }

            private void logLanguage(String event, String collapseKey) {
                String currentLanguage;
                // From API 24 the first entry of the locale list is used; older versions read the
                // single deprecated locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    currentLanguage = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
                } else {
                    //noinspection deprecation
                    currentLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
                }
            }
        });
    }
}
