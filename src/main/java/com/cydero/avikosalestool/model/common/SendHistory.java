/*
 * A serializable record of one send: an id, a Calendar timestamp, sender, recipient address,
 * language code, inspiration code and name, a PDF flag and a Wi-Fi MAC string. It has only plain
 * getters and setters, with no validation, defaults or logic beyond Java's own field defaults.
 */
package com.cydero.avikosalestool.model.common;

import java.io.Serializable;
import java.util.Calendar;

public class SendHistory implements Serializable {

    private Long id;
    /**
     * Despite its name, this holds a Calendar, not payload data. The getter returns the stored
     * mutable instance itself, so callers who change it change this record.
     */
    private Calendar data;
    private String inspName;
    private String langCode;
    private String sender;
    private String emailTo;
    private String inspirationCode;
    /**
     * A primitive field, so it is false until setSendPdf(true) is called.
     */
    private boolean sendPdf;
    private String wifiMac;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Calendar getData() {
        return data;
    }

    public void setData(Calendar data) {
        this.data = data;
    }

    public String getInspName() {
        return inspName;
    }

    public void setInspName(String inspName) {
        this.inspName = inspName;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getEmailTo() {
        return emailTo;
    }

    public void setEmailTo(String emailTo) {
        this.emailTo = emailTo;
    }

    public String getInspirationCode() {
        return inspirationCode;
    }

    public void setInspirationCode(String inspirationCode) {
        this.inspirationCode = inspirationCode;
    }

    public boolean isSendPdf() {
        return sendPdf;
    }

    public void setSendPdf(boolean sendPdf) {
        this.sendPdf = sendPdf;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

}
