package app.device;

/**
 * The identity of this device with the server (app.deviceIdentity): its device id and the token and
 * account of the member that runs on it, copied from that member's row when its detail is shown.
 */
public final class DeviceIdentity {
    public String deviceId;
    public String token;
    public String account;
    // the app's debug mode (app.settings.debugMode): the member detail then shows the vendor flag
    public boolean debugMode;
}
