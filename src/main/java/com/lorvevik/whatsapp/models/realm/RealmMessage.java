package com.lorvevik.whatsapp.models.realm;

import io.realm.RealmObject;

public class RealmMessage extends RealmObject {

    private boolean mReceived;
    private String mText;
    private long mTime;
    private int mType;

    public RealmMessage(boolean received, String text, long time, int type) {
        mReceived = received;
        mText = text;
        mTime = time;
        mType = type;
    }

    public String getText() {
        return mText;
    }
}
