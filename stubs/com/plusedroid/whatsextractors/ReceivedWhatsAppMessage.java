// Stand-in for the extractor library's message: what one messenger notification says.
package com.plusedroid.whatsextractors;

public class ReceivedWhatsAppMessage {

    String converName;
    String text;
    byte[] profileImage;
    boolean fromGroup;
    int type;
    boolean relevant;
    private long time;

    public String getConverName() {
        return converName;
    }

    public String getText() {
        return text;
    }

    public byte[] getProfileImage() {
        return profileImage;
    }

    public boolean isfromGroup() {
        return fromGroup;
    }

    public int getType() {
        return type;
    }

    public boolean isRelevant() {
        return relevant;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
