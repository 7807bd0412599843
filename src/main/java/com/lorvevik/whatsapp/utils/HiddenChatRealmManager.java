package com.lorvevik.whatsapp.utils;

import com.lorvevik.whatsapp.models.realm.RealmConversation;

import io.realm.Realm;

public class HiddenChatRealmManager {

    // Highest conversation id + 1, or 0 when there is no conversation yet.
    public long getNextConversationPrimaryKey() {
        try (Realm realm = Realm.getDefaultInstance()) {
            Number maxId = realm.where(RealmConversation.class).max("mId");
            return maxId == null ? 0 : maxId.longValue() + 1;
        }
    }
}
