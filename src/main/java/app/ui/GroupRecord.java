package app.ui;

/**
 * The part of a group's configuration that the member dialogs read: the group id,
 * whether the user manages it and the page that shows it.
 */
public class GroupRecord {
    public Long id;
    public boolean canManage;
    public TabPageGroup session;
    // the user's own location is tracked in the group (set from the user's member row)
    public boolean tracking;

    public void setTracking(boolean on) {
        tracking = on;
    }
}
