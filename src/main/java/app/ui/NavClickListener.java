/*
 * Button handler for MultiModeDialog: kind 2 closes the dialog, and every other kind, including
 * values outside 0 to 8, saves the categories.
 */
package app.ui;

import android.view.View;

public final class NavClickListener implements View.OnClickListener {

    public final int kind;
    public final MultiModeDialog owner;

    /**
     * kind is fixed at construction, so each listener instance always performs the same action.
     */
    public NavClickListener(MultiModeDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

        @Override
        public final void onClick(View v) {
            switch (kind) {
                case 0: owner.saveCategories(); break;
                case 1: owner.saveCategories(); break;
                case 2: owner.onCloseClick(); break;
                case 3: owner.saveCategories(); break;
                case 4: owner.saveCategories(); break;
                case 5: owner.saveCategories(); break;
                case 6: owner.saveCategories(); break;
                case 7: owner.saveCategories(); break;
                default: owner.saveCategories(); break;
            }
        }
    }
