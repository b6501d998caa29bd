/*
 * Plain holder for one cached response row: the request key, when it was stored, the app version
 * that stored it, the response text and the encrypted flag. Each field is package-visible and set
 * through its setter; nothing is checked or derived.
 */
package com.raltaza.ikolcore.data.model;

import java.util.Date;

/**
 * One cached response of a data request, as IKOLDataRequestDatabaseHelper stores it.
 */
public class IKOLDataCache {

    String key;
    /**
     * Held by reference: the setter keeps the caller's Date and the getter returns that same
     * object, so changing it afterwards changes the cached value too.
     */
    Date dateUpdated;
    String appVersion;
    String response;
    boolean encrypted;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Date getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(Date dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }
}
