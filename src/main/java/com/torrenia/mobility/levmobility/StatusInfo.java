package com.torrenia.mobility.levmobility;

/**
 * The 'Status Info' portion of a device database record (LocatedDevice.statusInfo,
 * DeviceBase.placeInfo): the status text as the server sent it.
 */
public final class StatusInfo {
    public String text = "";
    public boolean valid = false;

    // Keeps the status text of the record; null or empty data leaves the info invalid
    public boolean fromStringDataOnly(String data) {
        this.valid = data != null && data.length() > 0;
        this.text = this.valid ? data : "";
        return this.valid;
    }
}
