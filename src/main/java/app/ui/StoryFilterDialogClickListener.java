/*
 * Handles button clicks in a story filter dialog, with the action fixed at construction choosing
 * the response. Each path queues a StoryFilterUpdateRunnable on the places list with a mode
 * number, then dismisses a dialog.
 */
package app.ui;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import android.content.DialogInterface;

public final class StoryFilterDialogClickListener implements DialogInterface.OnClickListener {

    public final StoryFilterMember filterDialog;
    public final int action;

    public StoryFilterDialogClickListener(StoryFilterMember filterDialog, int action) {
        this.action = action;
        this.filterDialog = filterDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StoryFilterMember filter = filterDialog;
        switch (action) {

            default: {
                Lev_ThisApplication app = filter.app;

                try {
                    app.log("Dialog_StoryFilterMember.CloseClick: ", "action CloseClick", Lev_ThisApplication.defaultLogTag);
                    // post queues the update to run after this click returns, so by the time it
                    // runs, filter.dialog has been dismissed and set to null.
                    filter.placesList.post(new StoryFilterUpdateRunnable(filter, 1) );
                    filter.dialog.dismissDialog();
                    filter.dialog = null;
                    // Only this close path calls the static reset. A failure in any step is
                    // logged, and the steps after it are skipped.
                    Lev_ThisApplication.reset();
                } catch (Exception e) {
                    app.logException(e, "Dialog_StoryFilterMember.CloseClick: ", null);
                }

            } break;

            case 0: {
                filter.placesList.post(new StoryFilterUpdateRunnable(filter, 4) );
                // This dismisses the DialogInterface passed in. Unlike the default path, it leaves
                // filter.dialog set and does not call reset.
                dialog.dismiss();
            } break;
        }
    }

}
