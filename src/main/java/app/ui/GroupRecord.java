package app.ui;

/**
 * The part of a group's configuration that the member dialogs read: the group id,
 * whether the user manages it and the page that shows it.
 */
public class GroupRecord {
    public Long id;
    public boolean canManage;
    public TabPageGroup session;
}
