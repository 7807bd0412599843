// Stand-in for the push service: no messages arrive here; it keeps the listener it is given.
package com.plusedroid.fcm;

import android.content.Context;

import com.plusedroid.fcm.model.OnFcmMessage;

public class PlusedroidFCMManager {

    private static PlusedroidFCMManager instance;
    private OnFcmMessage onFcmMessage;

    public static synchronized PlusedroidFCMManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlusedroidFCMManager();
        }
        return instance;
    }

    public void init(OnFcmMessage onFcmMessage) {
        this.onFcmMessage = onFcmMessage;
    }

    public OnFcmMessage getOnFcmMessage() {
        return onFcmMessage;
    }
}
