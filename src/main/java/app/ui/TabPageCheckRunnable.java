/*
 * Applies a checked state captured at construction to a toggle when run. Any exception from
 * setChecked is logged through the owning tab page's application under a fixed tag instead of
 * escaping run.
 */
package app.ui;

import android.widget.ToggleButton;

public final class TabPageCheckRunnable implements Runnable {
    public final TabPageGroup owner;
    public final ToggleButton toggle;
    public final boolean checked;

    public TabPageCheckRunnable(TabPageGroup tabPageGroup, ToggleButton toggleButton, boolean checked) {
        this.owner = tabPageGroup;
        this.toggle = toggleButton;
        this.checked = checked;
    }

    @Override
    public final void run() {
        ToggleButton toggleButton = this.toggle;
        boolean checked = this.checked;
        TabPageGroup tabPageGroup = this.owner;
        try {
            toggleButton.setChecked(checked);
        }
        catch (Exception exception) {
            String logTag = "TabPageGroup.setChecked: ".concat("vroot.post.run: ");
            tabPageGroup.app.logException(logTag, exception);
        }
    }
}
