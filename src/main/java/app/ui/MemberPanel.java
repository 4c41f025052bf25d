package app.ui;

import android.widget.Button;

/**
 * A group page section with a pending count and an expand button (the tasks section,
 * {@link GroupSectionTasksView}): the page's story counts the overdue tasks into it and
 * a long click opens it alone.
 */
public abstract class MemberPanel extends ViewModelBase {
    public MainController owner;
    public Button expandButton;
    public long pendingCount = 0L;
}
