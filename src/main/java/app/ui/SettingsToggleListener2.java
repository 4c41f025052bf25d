/*
 * Click handler for toggles and the help link in MultiModeDialog. Kinds 0 and 1 restyle the
 * pressed ToggleButton and pass its new checked state, keyed by tag, to the application. Any other
 * kind opens the help FAQs from the main activity.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

public final class SettingsToggleListener2 implements View.OnClickListener {

        public final int kind;
        public final MultiModeDialog owner;
        /**
         * Key under which the toggle's state is applied.
         */
        public final String tag;

        public SettingsToggleListener2(MultiModeDialog multimode, String tag, int kind) {
            this.kind = kind;
            this.owner = multimode;
            this.tag = tag;
        }

    @Override
    public final void onClick(View view) {
            switch (kind) {
                case 0: {
                    MultiModeDialog m = owner;
                    m.getClass();
                    // For kinds 0 and 1 the clicked view must be a ToggleButton; another view type
                    // throws ClassCastException.
                    ToggleButton btn = (ToggleButton) view;
                    m.app.updateToggleStyle(btn);
                    boolean isChecked = btn.isChecked();
                    // Kind 0 sends the state to applyToggleSetting; kind 1 sends the same tag and
                    // state to applyToggleOption.
                    m.app.applyToggleSetting(tag, isChecked);
                    return;
                }
                case 1: {
                    MultiModeDialog m = owner;
                    m.getClass();
                    ToggleButton btn = (ToggleButton) view;
                    m.app.updateToggleStyle(btn);
                    boolean isChecked = btn.isChecked();
                    m.app.applyToggleOption(tag, isChecked);
                    return;
                }
                default: {
                    MultiModeDialog m = owner;
                    m.getClass();
                    tag.concat(".txtHelpFAQs.onClick: ");
                    m.app.mainActivity.showHelpFaqs();
                    return;
                }
            }
        }
    }
