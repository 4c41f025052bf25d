package app.ui;

import android.content.DialogInterface;

import com.torrenia.mobility.levmobility.LevActivityFrag_Map;

public final class MapSettingsButtonListener implements DialogInterface.OnClickListener {

    public final int caseId;
    public final MapSettingsDialog host;
    public MapSettingsButtonListener(final MapSettingsDialog host, final int caseId) {
        this.caseId = caseId; this.host = host;
    }
    @Override public final void onClick(final DialogInterface dialog, final int whichButton) {
        switch(caseId) {
        case 0: {
            host.dialog.dismissDialog();
        }   break;
        case 1: {
            final LevActivityFrag_Map fm = host.app.mapActivity;
            if (fm != null) {
                final LevActivityFrag_Map mapFrag = fm.app.mapActivity;
                mapFrag.selectedItem = null;
                mapFrag.updateMap();
            }
            host.dialog.dismissDialog();
        }   break;
        default: {
            host.dialog.dismissDialog();
        }   break;
        }
    }
}
