package com.lorvevik.whatsapp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.plusedroid.ads.PlusedroidAdsManager;

// Fired one day after a reward (see HiddenChatApp.premiumChecks): ads show again.
public class ResetAdsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("pref_on_rewarded_time").apply();
        PlusedroidAdsManager.getInstance().setVisibility(true);
    }
}
