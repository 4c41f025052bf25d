/*
 * Holds a target object, an int and a Serializable to be used later by run(). In mode 0, these are
 * read as a TabPageGroup, a text colour and a label. The colour and label are then set on the
 * group's header toggle and on the main activity's group header.
 */
package app.ui;

import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.io.Serializable;

public final class HeaderRedrawTask implements Runnable {
    public final int mode;
    public final int value;
    public final Object target;
    public final Object payload;

    /**
     * The mode is the last argument; the int and the Serializable are stored as value and payload
     * for run() to interpret.
     */
    public HeaderRedrawTask(Object obj, int i, Serializable serializable, int i2) {
        this.mode = i2;
        this.target = obj;
        this.value = i;
        this.payload = serializable;
    }

    // mode 0 redraws the group header with a colour and label, any other mode forwards to a callback
    @Override // java.lang.Runnable
    public final void run() {
            switch (this.mode) {
                case 0:
                    int i = this.value;
                    // The payload and target casts sit outside the try, so a payload that is not a
                    // String throws to the caller instead of being logged.
                    String str = (String) this.payload;

                    TabPageGroup tabPageGroup = (TabPageGroup) this.target;
                    ToggleButton toggleButton = tabPageGroup.headerButton;
                    Lev_ThisApplication app = tabPageGroup.app;
                    // With no main activity, nothing changes, not even the group's own toggle.
                    if (app.mainActivity != null) {
                        try {
                            toggleButton.setTextColor(i);
                            // Only the off text is set, so the label shows while the toggle is
                            // unchecked.
                            toggleButton.setTextOff(str);
                            app.mainActivity.groupHeader.setTextColor(i);
                            app.mainActivity.groupHeader.setTextOff(str);
                            return;
                        } catch (Exception exception) {
                            app.logError("TabPageGroup.RedrawGroupHeader: vroot.post.run: ", exception);
                            return;
                        }
                    } else {
                        return;
                    }
                default:
                    return;
            }
    }
}
