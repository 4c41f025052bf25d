/*
 * Dispatches clicks on the in-app purchase screen by kind: 0 closes the screen, 1 starts the free
 * purchase, 2 opens the group cost editor, and any other kind toggles the extra items. Kinds 1 and
 * 2 work through the application object's main activity and finish the app's iabActivity in a
 * finally block, so that screen closes whether or not the action throws. Their errors are logged
 * with the button name, not rethrown.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class IapClickListener implements View.OnClickListener {

    public final int kind;
    public final LevActivityFrag_Iab owner;

    public IapClickListener(LevActivityFrag_Iab owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        LevActivityFrag_Iab iab = owner;
        switch (kind) {
            case 0: {
                int i = LevActivityFrag_Iab.defaultMode;
                iab.finish();
                return;
            }
            case 1: {
                iab.toggleView.setChecked(false);
                try {
                    Lev_ThisApplication lev = iab.app;
                    // The free purchase is started through the main activity's ActiveConfig, with
                    // the app's iab activity passed in.
                    lev.mainActivity.activeConfig.startFreePurchase(lev.iabActivity);
                } catch (Exception e) {
                    iab.app.logError(e, "LevActivityFrag_Iab.onCreate: ".concat("btnBuyFree.onClick: "), null);
                } finally {
                    iab.app.iabActivity.finish();
                }
                return;
            }
            case 2: {
                int i = LevActivityFrag_Iab.defaultMode;
                iab.getClass();
                try {
                    ActiveConfig cfg = iab.app.mainActivity.activeConfig;
                    // The screen takes the same config object the main activity holds.
                    iab.activeConfig = cfg;
                    // editedCosts is refilled from groupCosts on every click, so each edit session
                    // starts from the current group costs.
                    cfg.editedCosts = ActiveConfig.copyOf(cfg.groupCosts);
                    Lev_ThisApplication lev = iab.app;
                    // The dialog is created once and cached on the application object; later
                    // clicks reuse that instance instead of building one with the current config.
                    if (lev.groupCostDialog == null) {
                        lev.groupCostDialog = new GroupCostDialog(iab.activeConfig);
                    }
                    Lev_ThisApplication lev2 = iab.app;
                    lev2.groupCostDialog.show(lev2.mainActivity);
                } catch (Exception e2) {
                    iab.app.logError(e2, "LevActivityFrag_Iab.onCreate: ".concat("btnGroupCostEdit.onClick: "), null);
                } finally {
                    iab.app.iabActivity.finish();
                }
                return;
            }
            default: {
                // Flips the extras flag and redraws the items, so a second click restores the
                // previous view.
                iab.showExtras = !iab.showExtras;
                iab.refreshItemViews();
                return;
            }
        }
    }
}
