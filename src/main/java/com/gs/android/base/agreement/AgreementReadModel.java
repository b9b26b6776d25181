/*
 * Plain holder that pairs a uid with an agreement version and a read flag; it is filled through
 * setters, and until then the fields are null or false.
 */
package com.gs.android.base.agreement;

/**
 * Which agreement version a user has accepted on this device.
 */
public class AgreementReadModel {

    private String uid;
    private String agreementVersion;
    private boolean read;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAgreementVersion() {
        return agreementVersion;
    }

    public void setAgreementVersion(String agreementVersion) {
        this.agreementVersion = agreementVersion;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
