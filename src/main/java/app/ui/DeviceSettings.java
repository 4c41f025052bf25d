package app.ui;

/** Settings of the device state shown on the main screen (MainScreenHost.deviceState.settings). */
public final class DeviceSettings {
    /** Repeat of the reminder: 0 or null none, more than 0 repeating. */
    public Long repeatValue;
}
