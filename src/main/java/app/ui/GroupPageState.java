package app.ui;

/** The group shown in the tasks panel of a page. */
public class GroupPageState {
    public final GroupPageState page = this;
    public GroupInfo group;

    public GroupPageState(GroupInfo group) {
        this.group = group;
    }
}
