/*
 * Long-click handler that replays the long-click on the host's expand button and returns that
 * button's result. The source view therefore reports the event as handled only when the button's
 * handlers consumed it; every mode behaves the same.
 */
package app.ui;

import android.view.View;

/// Forwards the long-click to the host's expand button (modes 0 and 1).
public final class LongClickForwarder implements View.OnLongClickListener {
//==============================================================================================

    public final int              mode;
    public final GroupSectionTasksView host;

    public LongClickForwarder(GroupSectionTasksView host, int mode)
    {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public boolean onLongClick(View v)
    {
        switch (mode)
        {
            case 0: return host.expandButton.performLongClick();
            default: return host.expandButton.performLongClick();
        }
    }
}
