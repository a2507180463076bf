/*
 * A plain holder for one attendance record's fields (id, uid, password, date, coordinates, IMEI,
 * address and flag), with a getter and a setter per field and no other logic. SyncAttendance
 * creates one but stores the row values in its own fields instead.
 */
package com.TorleNex.rss.utils;

public class SyncModel {

    /**
     * All fields are package-private and start as null; the setters store values as given, without
     * checks.
     */
    String gId;
    String gUid;
    String gPass;
    String gDate;
    String gLat;
    String gLng;
    String imeino;
    String gAddress;
    String flag;


    public String getgUid() {
        return gUid;
    }

    public void setgUid(String gUid) {
        this.gUid = gUid;
    }

    public String getgPass() {
        return gPass;
    }

    public void setgPass(String gPass) {
        this.gPass = gPass;
    }

    public String getgDate() {
        return gDate;
    }

    public void setgDate(String gDate) {
        this.gDate = gDate;
    }

    public String getgLat() {
        return gLat;
    }

    public void setgLat(String gLat) {
        this.gLat = gLat;
    }

    public String getgLng() {
        return gLng;
    }

    public void setgLng(String gLng) {
        this.gLng = gLng;
    }

    public String getgAddress() {
        return gAddress;
    }

    public void setgAddress(String gAddress) {
        this.gAddress = gAddress;
    }


    public String getImeino() {
        return imeino;
    }

    public void setImeino(String imeino) {
        this.imeino = imeino;
    }


    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

}
