package app.tasks;

import android.view.View;
import android.widget.Button;

import app.ui.MemberDialog;

/** Work posted on a dialog's list: kind 17, the member list of Dialog_SelectMember found no member. */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public IndexedRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 17: {
                // an empty list leaves only the button that adds a member
                MemberDialog dialog = (MemberDialog) owner;
                try {
                    dialog.memberList.removeAllViews();
                    ((Button) dialog.addButton).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    dialog.app.logException(e, "Dialog_SelectMember.PopulateMyMembers_FromLocal: ", null);
                }
                return;
            }
        }
    }
}
