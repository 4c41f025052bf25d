package app.ui;

import android.content.DialogInterface;

public final class StoryFilterDialogClickListener implements DialogInterface.OnClickListener {

    public final StoryFilterDialog filterDialog;
    public final int action;

    public StoryFilterDialogClickListener(StoryFilterDialog filterDialog, int action) {
        this.action = action;
        this.filterDialog = filterDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StoryFilterDialog filter = filterDialog;
        switch (action) {

            default: {
                AppCore.AppContext app = filter.app;

                try {
                    app.log("Dialog_StoryFilterMember.CloseClick: ", "action CloseClick", AppCore.AppContext.defaultLogTag);
                    filter.placesList.post(new StoryFilterUpdateRunnable(filter, 1) );
                    filter.dialog.dismiss();
                    filter.dialog = null;
                    AppCore.AppContext.reset();
                } catch (Exception e) {
                    app.logException(e, "Dialog_StoryFilterMember.CloseClick: ", null);
                }

            } break;

            case 0: {
                filter.placesList.post(new StoryFilterUpdateRunnable(filter, 4) );
                dialog.dismiss();
            } break;
        }
    }

}
