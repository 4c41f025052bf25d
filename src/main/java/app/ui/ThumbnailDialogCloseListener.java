package app.ui;

import android.content.DialogInterface;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** Buttons of the thumbnail grid: kind 0 (positive) closes the grid, kind 1 (neutral) shows more categories. */
public final class ThumbnailDialogCloseListener implements DialogInterface.OnClickListener {
    public final ThumbnailGridDialog grid;
    public final int kind;

    public ThumbnailDialogCloseListener(ThumbnailGridDialog grid, int kind) {
        this.grid = grid;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (kind == 1) {
            grid.onMoreClick();
            return;
        }
        Lev_ThisApplication app = (Lev_ThisApplication) grid.app;
        try {
            app.logAction("Dialog_SelectThumbnailGrid.CloseClick: ", "action CloseClick", Lev_ThisApplication.LOG_ACTION);
            dialogInterface.dismiss();
            grid.dialog = null;
            Lev_ThisApplication.markActivity();
        } catch (Exception e) {
            app.logError(e, "Dialog_SelectThumbnailGrid.CloseClick: ", null);
        }
    }
}
