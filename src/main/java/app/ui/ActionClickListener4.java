package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ToggleButton;

public final class ActionClickListener4 implements View.OnClickListener
{
    public final int mode;

    public final MapSettingsDialog panel;

    public ActionClickListener4(MapSettingsDialog panel, int mode)
    {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public final void onClick(View buttonView)
    {
        switch (mode) {
            case 0: {
                panel.submitSearch();
                break;
            }

            case 1: {
                // Close the options dialog
                panel.dialog.dismissDialog();
                break;
            }

            case 2: {
                panel.submitSearch();
                break;
            }

            case 3: {
                panel.submitSearch();
                break;
            }

            case 4: {
                panel.app.nearestButtonClicked((ToggleButton) buttonView);
                break;
            }

            case 5: {
                panel.searchToggle.setChecked(false);
                panel.errorText.setVisibility(View.GONE);
                panel.dialog.positiveButton.performClick();
                break;
            }

            default: {
                // Toggle the on-screen keyboard
                InputMethodManager methodManager = (InputMethodManager) panel.
                        app.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (methodManager.isActive()) {
                    methodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                            InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                panel.errorText.setVisibility(View.GONE);
                break;
            }
        }
    }
}
