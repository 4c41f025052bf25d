package app.ui;

import android.content.DialogInterface;

public final class PlaceDialogButtonListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SelectedPlaceDialog placeDialog;

    public PlaceDialogButtonListener(SelectedPlaceDialog selectedPlaceDialog, int i) {
        this.action = i;
        this.placeDialog = selectedPlaceDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                this.placeDialog.reset();
                return;
            case 1:
                this.placeDialog.reset();
                return;
            default:
                this.placeDialog.reset();
        }
    }
}
