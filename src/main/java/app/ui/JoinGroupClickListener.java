package app.ui;

import android.view.View;

public final class JoinGroupClickListener implements View.OnClickListener {
    public final int kind;
    public final JoinGroupDialog owner;

    public JoinGroupClickListener(final JoinGroupDialog owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        switch (this.kind) {
            case 0:

                owner.onJoinClick();
                break;


            case 1:

                owner.onJoinClick();
                break;


            default:

                owner.dialog.dismissDialog(); // close
                break;
        }
    }
}
