// Stand-in for the ad service: it only keeps whether ads are shown, visible at first.
package com.plusedroid.ads;

public class PlusedroidAdsManager {

    private static PlusedroidAdsManager instance;
    private boolean visible = true;

    public static synchronized PlusedroidAdsManager getInstance() {
        if (instance == null) {
            instance = new PlusedroidAdsManager();
        }
        return instance;
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
