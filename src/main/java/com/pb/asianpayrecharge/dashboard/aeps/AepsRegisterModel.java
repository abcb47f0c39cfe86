/*
 * Collects the values for an AEPS registration request through setters only. Nothing in the class
 * reads them back, so they can leave it only through field access such as Gson serialisation,
 * where each field name becomes the JSON key. Renaming a field would therefore change the key that
 * is sent, even if its setter keeps its old name.
 */
package com.pb.asianpayrecharge.dashboard.aeps;

/**
 * AEPS registration request: the account's credentials and the agent's details.
 */
public class AepsRegisterModel {
    /**
     * The same credential values that the balance and beneficiary requests carry: the stored pin,
     * password, phone and device ID, plus a fresh timestamp.
     */
    private String pin;
    private String pwd;
    private String phone;
    private String deviceID;
    private String timestamp;
    /**
     * Agent identity and contact fields, stored exactly as given, with no format checks.
     */
    private String AepsFname;
    private String AepsMname;
    private String AepsLname;
    private String Aepsmobile;
    private String Aepsemail;
    private String Aepspan;
    private String Aepsdob;
    private String Aepsshopname;
    private String Aepsdeviceno;
    private String Aepsmodelname;
    /**
     * Residential address in four parts: line, city, state and PIN code.
     */
    private String Aepsresline;
    private String Aepsrescity;
    private String AepsresState;
    private String AepsresPin;
    /**
     * Office address in the same four parts. Its state field is named AepofficeState, and the
     * setter uses that exact name.
     */
    private String Aepsofficeline;
    private String Aepsofficecity;
    private String AepofficeState;
    private String AepsofficePin;

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setAepsFname(String AepsFname) {
        this.AepsFname = AepsFname;
    }

    public void setAepsMname(String AepsMname) {
        this.AepsMname = AepsMname;
    }

    public void setAepsLname(String AepsLname) {
        this.AepsLname = AepsLname;
    }

    public void setAepsmobile(String Aepsmobile) {
        this.Aepsmobile = Aepsmobile;
    }

    public void setAepsemail(String Aepsemail) {
        this.Aepsemail = Aepsemail;
    }

    public void setAepspan(String Aepspan) {
        this.Aepspan = Aepspan;
    }

    public void setAepsdob(String Aepsdob) {
        this.Aepsdob = Aepsdob;
    }

    public void setAepsshopname(String Aepsshopname) {
        this.Aepsshopname = Aepsshopname;
    }

    public void setAepsdeviceno(String Aepsdeviceno) {
        this.Aepsdeviceno = Aepsdeviceno;
    }

    public void setAepsmodelname(String Aepsmodelname) {
        this.Aepsmodelname = Aepsmodelname;
    }

    public void setAepsresline(String Aepsresline) {
        this.Aepsresline = Aepsresline;
    }

    public void setAepsrescity(String Aepsrescity) {
        this.Aepsrescity = Aepsrescity;
    }

    public void setAepsresState(String AepsresState) {
        this.AepsresState = AepsresState;
    }

    public void setAepsresPin(String AepsresPin) {
        this.AepsresPin = AepsresPin;
    }

    public void setAepsofficeline(String Aepsofficeline) {
        this.Aepsofficeline = Aepsofficeline;
    }

    public void setAepsofficecity(String Aepsofficecity) {
        this.Aepsofficecity = Aepsofficecity;
    }

    public void setAepofficeState(String AepofficeState) {
        this.AepofficeState = AepofficeState;
    }

    public void setAepsofficePin(String AepsofficePin) {
        this.AepsofficePin = AepsofficePin;
    }
}
