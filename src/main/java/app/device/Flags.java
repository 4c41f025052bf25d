package app.device;

/**
 * The switches a server connection (DatabaseCommon.state) runs with: enabled lets it talk to the
 * server through the gateway; name is the switch it passes on when it checks its connection.
 */
public final class Flags {
    public boolean enabled = true;
    public boolean name = false;
    /** The address of the server the connection is checked against (the Start screen's save). */
    public String serverUrl = "";
}
