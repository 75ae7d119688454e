package com.star.union.network.entity.response;

/**
 * Values the SDK gathered about this device at init.
 */
public class SdkParams {
    private volatile String adID = "";

    /** The advertising id; empty where Google Play services is absent, never null. */
    public String getAdID() {
        return adID;
    }

    public void setAdID(String adID) {
        this.adID = adID == null ? "" : adID;
    }
}
