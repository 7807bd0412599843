package com.lorvevik.whatsapp.models.realm;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmConversation extends RealmObject {

    private long mId;
    private String mConversationName;
    private int mNotReadedMessages;
    private byte[] mConversationImage;
    private boolean mFromGroup;
    private long mLastMessageTime;
    private RealmList<RealmMessage> mMessages = new RealmList<>();

    public RealmConversation(long id, String conversationName, int notReadedMessages,
                             byte[] conversationImage, boolean fromGroup) {
        mId = id;
        mConversationName = conversationName;
        mNotReadedMessages = notReadedMessages;
        mConversationImage = conversationImage;
        mFromGroup = fromGroup;
    }

    public long getId() {
        return mId;
    }

    public String getConversationName() {
        return mConversationName;
    }

    public int getNotReadedMessages() {
        return mNotReadedMessages;
    }

    public byte[] getConversationImage() {
        return mConversationImage;
    }

    public void setConversationImage(byte[] conversationImage) {
        mConversationImage = conversationImage;
    }

    public long getLastMessageTime() {
        return mLastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        mLastMessageTime = lastMessageTime;
    }

    public RealmList<RealmMessage> getMessages() {
        return mMessages;
    }

    public void addMessage(RealmMessage message) {
        mMessages.add(message);
    }

    public void incrementNotReadedMessages() {
        mNotReadedMessages++;
    }
}
