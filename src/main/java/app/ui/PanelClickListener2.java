/*
 * Click listener with two behaviours, chosen by the constructor used. The first keeps a fragment
 * and two dialog configs and, on click, sets up a dialog layout from them; the second keeps three
 * buttons and, on click, shows the top layout and buttons and disables the bottom layout. The
 * three Object fields are cast back to the types of the constructor that filled them, so mode and
 * contents must match.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public final class PanelClickListener2 implements View.OnClickListener
{
    public final Object firstView;
    public final LinearLayout topLayout;
    public final LinearLayout bottomLayout;
    public final Object secondView;
    public final Object thirdView;
    /**
     * Set to 0 by the fragment constructor and 1 by the button constructor; onClick treats any
     * non-zero value as the button case.
     */
    public final int mode;

    public PanelClickListener2(TaskDetailFragment f, LinearLayout top,
                               DialogConfig t, LinearLayout bottom, DialogConfig er2)
    {
        mode = 0;
        firstView = f;
        topLayout = top;
        secondView = t;
        bottomLayout = bottom;
        thirdView = er2;
    }

    public PanelClickListener2(LinearLayout top, Button b1, Button b2,
                               Button b3, LinearLayout bottom)
    {
        mode = 1;
        topLayout = top;
        firstView = b1;
        secondView = b2;
        thirdView = b3;
        bottomLayout = bottom;
    }

    @Override
    public final void onClick(View v)
    {
        switch (mode)
        {
            case 0:
            {
                TaskDetailFragment f = (TaskDetailFragment) firstView;
                DialogConfig t = (DialogConfig) secondView;
                // The start time falls back to the formatter's current time when the template has
                // none; the due time is passed on unchanged.
                Long dueTime = t.estCompleteMs;
                Long dtStart = f.templateRecord.startTime;
                Long now = f.timeFormatter.now();
                dtStart = ((dtStart != null) ? dtStart : now);
                DialogConfig er2 = (DialogConfig) thirdView;
                // The callback is built from the same fragment, configs and bottom layout with
                // mode 0, and handed to setupDialogLayout.
                GroupRefreshCallback grc =
                        new GroupRefreshCallback(f, er2, t, bottomLayout, 0);
                f.setupDialogLayout(topLayout, dueTime,
                        bottomLayout, dtStart, grc);
                break;
            }
            default:
                topLayout.setVisibility(View.VISIBLE);
                ((Button) firstView).setVisibility(View.VISIBLE);
                ((Button) secondView).setVisibility(View.VISIBLE);
                ((Button) thirdView).setVisibility(View.VISIBLE);
                bottomLayout.setEnabled(false);
                break;
        }
    }
}
