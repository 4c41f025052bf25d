package app.common;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;

import java.util.List;

import app.ui.ActionRunnable;
import app.ui.BeaconScanner;
import app.ui.MapSettingsDialog;
import app.ui.PostedActionRunnable;
import app.ui.PurchaseRecord;

import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;

/**
 * Work that runs off the screen's thread, by kind:
 * 4: looks up the searched place text and posts the found addresses to the search dialog;
 * 5: a purchase (or the free period) came back from billing: it becomes the pending purchase
 *    and its product and order are shown;
 * 6: hands a batch of BLE scan results to the beacon scanner.
 */
public final class ScanResultsTask implements Runnable {
    public final Object owner;
    public final Object payload;
    public final int kind;
    public final boolean repeat;

    public ScanResultsTask(Object owner, Object payload, int kind, boolean repeat) {
        this.owner = owner;
        this.payload = payload;
        this.kind = kind;
        this.repeat = repeat;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                MapSettingsDialog dialog = (MapSettingsDialog) owner;
                try {
                    List<Address> found = new Geocoder(dialog.context).getFromLocationName((String) payload, 10);
                    dialog.toggleIcons = found;
                    dialog.resultsLayout.post(new ActionRunnable(found == null ? 0 : found.size(), dialog, 2));
                } catch (Exception e) {
                    dialog.app.logError("Dialog_SearchPlace.SearchPlaceTask.run: ", e);
                }
                return;
            }
            case 5: {
                LevActivityFrag_Iab activity = (LevActivityFrag_Iab) owner;
                PurchaseRecord purchase = (PurchaseRecord) payload;
                activity.pendingPurchase = purchase;
                activity.contentLayout.post(new PostedActionRunnable(activity, 7, purchase.productId + "\n" + purchase.orderId));
                return;
            }
            default: {
                BeaconScanner scanner = (BeaconScanner) owner;
                List<ScanResult> results = (List<ScanResult>) payload;
                String tag = "Lev_Bluetooth".concat(".BLE_Beacon_processScanResults.run(): ");
                for (int i = 0, n = results.size(); i < n; i++)
                    scanner.processScanResult(tag, i, results.get(i));
                return;
            }
        }
    }
}
