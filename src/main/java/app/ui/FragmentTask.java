/*
 * Runnable that acts on a fragment: kind 0 redraws its content and hides its busy indicator, and
 * any other kind opens a dialog built from resource strings and wired to the fragment's reload
 * task and pending id.
 */
package app.ui;

import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;

public final class FragmentTask implements Runnable
{
    public final int kind;
    public final LevActivityFrag_Iab frag;
    
    public FragmentTask(LevActivityFrag_Iab frag, int kind) {
        super();
        this.kind = kind;
        this.frag = frag;
    }
    
    @Override
    public final void run() {
        LevActivityFrag_Iab frag = this.frag;
        switch (kind) {
            case 0:
                frag.renderIab();
                frag.setBusyVisible(false);
                return;
            default:
                // The message joins two resource strings with a newline and ends with a space.
                final String p = frag.res.getString(2131886660) + "\n" + frag.res.getString(2131887902) + " ";

                final String s = frag.res.getString(2131886125);
                final String ok = frag.res.getString(2131886183);
                final String cancel = frag.res.getString(2131886146);
                final LevActivityFrag_Iab actionHandler = frag.app.actionHandler;
                final Long pendingId = frag.pendingId;
                final ActivityTickTask reloadTask = frag.reloadTask;
                // The reload task goes in the slot after the cancel label, and the application's
                // action handler and the pending id close the argument list.
                new YesNoCancelDialog(
                    s,
                    null,
                    p,
                    null,
                    ok,
                    null,
                    cancel,
                    reloadTask,
                    null,
                    null,
                    actionHandler,
                    pendingId
                );
        }
    }
}
