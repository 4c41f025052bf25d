/*
 * Switches a member dialog between two toggle buttons and resizes an expand button to match. Mode
 * 0 unchecks and hides the first toggle, shows the second, and sets the button to 48 dp. Any other
 * mode flips the visible toggle: the button wraps its content while the second toggle shows and is
 * 48 dp while the first shows.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

public final class ExpandCollapseClickListener implements View.OnClickListener {
    public final MemberDialog owner;
    public final ToggleButton firstToggle;
    public final Button expandButton;
    public final int mode;
    public final ToggleButton secondToggle;

    public ExpandCollapseClickListener(MemberDialog owner, ToggleButton tbFirst, ToggleButton tbSecond, Button btnExpand, int i) {
        mode = i;
        this.owner = owner;
        firstToggle = tbFirst;
        secondToggle = tbSecond;
        expandButton = btnExpand;
    }
        @Override
        public final void onClick(View v) {
            switch(mode) {
                case 0:
                {
                    MemberDialog h = owner;
                    firstToggle.setChecked(false);
                    secondToggle.setVisibility(View.VISIBLE);
                    firstToggle.setVisibility(View.GONE);

                    // 48 dp is converted to pixels with the screen density, e.g. 144 px at density
                    // 3.0; the int cast truncates any fraction.
                    expandButton.getLayoutParams().height = (int) (h.app.displayMetrics.density * 48.0F);

                    // The layout params are changed in place, so requestLayout is needed for the
                    // new height to take effect.
                    expandButton.requestLayout();
                } break;
                default:
            {
                MemberDialog h = owner;
                if (firstToggle.getVisibility() == View.VISIBLE) {
                    firstToggle.setVisibility(View.GONE);
                    secondToggle.setVisibility(View.VISIBLE);
                    expandButton.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                } else {
                    firstToggle.setVisibility(View.VISIBLE);
                    secondToggle.setVisibility(View.GONE);

                    expandButton.getLayoutParams().height = (int) (h.app.displayMetrics.density * 48.0F);
                }
                expandButton.requestLayout();
            }
            }

        }

    }
