package app.ui;

/**
 * A group's configuration as the page's sync reports its changes: whoever shows the
 * group (its page) listens and redraws.
 */
public class GroupConfig extends GroupRecord {
    /** Told when the group's configuration changed (local: changed on this device only). */
    public interface Listener {
        void onGroupChanged(GroupConfig config, boolean local);
    }

    public Listener listener;
}
