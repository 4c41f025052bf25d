/*
 * Keeps the story event menu's edit and send toggles from both being on. Kind 0 unchecks send when
 * edit is checked, and any other kind unchecks edit when send is checked.
 */
package app.ui;

import android.view.View;

public final class ExclusiveCheckClickListener
        implements View.OnClickListener {
    public final int kind;
    public final StoryEventMenuDialog owner;

    public ExclusiveCheckClickListener(StoryEventMenuDialog storyEventMenuDialog, int kind) {
        this.kind = kind;
        this.owner = storyEventMenuDialog;
    }

    @Override
    public final void onClick(View view) {
        StoryEventMenuDialog dialog;
        switch (this.kind) {
            case 0:
            
                dialog = this.owner;
                if (dialog.editToggle.isChecked())
                    dialog.sendToggle.setChecked(false);
				break;
            
            default:
                                
                dialog = this.owner;
                // Only a checked toggle clears the other; unchecking one leaves both off.
                if (dialog.sendToggle.isChecked())
                    dialog.editToggle.setChecked(false);
        }
    }
}
