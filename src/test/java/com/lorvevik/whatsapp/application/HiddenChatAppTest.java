package com.lorvevik.whatsapp.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lorvevik.whatsapp.receivers.ResetAdsReceiver;
import com.plusedroid.ads.PlusedroidAdsManager;
import com.plusedroid.fcm.PlusedroidFCMManager;
import com.plusedroid.fcm.model.OnFcmMessage;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class HiddenChatAppTest {

    private final HiddenChatApp app = (HiddenChatApp) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final PlusedroidAdsManager ads = PlusedroidAdsManager.getInstance();

    @Test
    public void startSetsUpLoggingFcmAndRealmAndKeepsAdsWithoutReward() {
        Timber.uprootAll();
        PlusedroidFCMManager.getInstance(app).init(null);
        Realm.setDefaultConfiguration(null);
        ads.setVisibility(true);

        app.onCreate();

        assertTrue(Timber.forest().get(0) instanceof Timber.DebugTree);
        OnFcmMessage onFcmMessage = PlusedroidFCMManager.getInstance(app).getOnFcmMessage();
        onFcmMessage.onNotificationShown("key");
        onFcmMessage.onMessageReceive("key");
        Realm.getDefaultInstance().close();
        assertTrue(ads.isVisible());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void rewardHidesAdsUntilTheAlarmOneDayLaterShowsThem() {
        long rewardedAt = 1_700_000_000_000L;
        prefs.edit().putLong("pref_on_rewarded_time", rewardedAt).commit();
        ads.setVisibility(true);

        app.onCreate();

        assertFalse(ads.isVisible());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(rewardedAt + 86_400_000L, alarm.getTriggerAtMs());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        assertTrue(alarm.isAllowWhileIdle());
        assertEquals(ResetAdsReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ads.isVisible());
        assertFalse(prefs.contains("pref_on_rewarded_time"));
        app.onCreate();
        assertTrue(ads.isVisible());
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
