/*
 * Routes a click from a join-group dialog button to its owner. Modes 0 and 1 both run onJoinClick,
 * and any other mode dismisses the owner's dialog.
 */
package app.ui;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener
{
    public final int mode;

    public final JoinGroupDialog owner;

    public ButtonClickListener(JoinGroupDialog owner, int mode) {
        this.mode = mode;

        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
        case 0:
            this.owner.onJoinClick();
            break;

        case 1:
            this.owner.onJoinClick();
            break;

        default:
            this.owner.dialog.dismissDialog();
            break;
        } // switch
    }
}
