package app.ui;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class ToggleClickListener2 implements View.OnClickListener {
    public final int kind;
    public final LocaleExitDialog owner;

    public ToggleClickListener2(LocaleExitDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                LocaleExitDialog owner = this.owner;
                ToggleButton countryCaoToggle = (ToggleButton) view;
                countryCaoToggle.setChecked(false);
                owner.statusText.setVisibility(View.GONE);
                owner.langFrToggle.setVisibility(View.GONE);
                ((LinearLayout) owner.countryItView).setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT < 33) {
                    return;
                }
                ((LinearLayout) owner.countryPtView).setVisibility(View.VISIBLE);
                owner.langEsToggle.setVisibility(View.VISIBLE);
                owner.langPtToggle.setVisibility(View.GONE);
                return;
            }
            case 1: {
                LocaleExitDialog owner = this.owner;
                ToggleButton closeToggle = (ToggleButton) view;
                closeToggle.setChecked(false);
                Lev_ThisApplication app = owner.app;
                app.askIgnoreBatteryOptimisation = false;
                app.preferences.putBoolean("ask_ignore_battery_optimisation", false);
                app.finishPrompt(owner.ownerActivity);
                return;
            }
            case 2: {
                AlertDialogHelper dialogHolder = this.owner.dialogHolder;
                dialogHolder.dismiss();
                return;
            }
            case 3: {
                LocaleExitDialog owner = this.owner;
                ToggleButton deFlagToggle = owner.langDeToggle;
                if (deFlagToggle.isChecked()) {
                    ((LinearLayout) owner.countryPtBrView).setVisibility(View.GONE);
                    owner.app.styleToggle(deFlagToggle, true);
                    owner.warningText.setVisibility(View.VISIBLE);
                    owner.hintText.setVisibility(View.GONE);
                    ((LinearLayout) owner.countryPtView).setVisibility(View.GONE);
                } else {
                    ((LinearLayout) owner.countryPtBrView).setVisibility(View.VISIBLE);
                    owner.app.styleToggle(deFlagToggle, false);
                    owner.warningText.setVisibility(View.GONE);
                    owner.hintText.setVisibility(View.VISIBLE);
                    ((LinearLayout) owner.countryPtView).setVisibility(Build.VERSION.SDK_INT < 33 ? View.GONE : View.VISIBLE);
                }
                return;
            }
            case 4: {
                LocaleExitDialog owner = this.owner;
                ToggleButton yesFlagToggle = (ToggleButton) view;
                owner.app.handleToggle(yesFlagToggle);
                return;
            }
            // The remaining kinds each apply one preset interval
            case 5: {
                LocaleExitDialog owner = this.owner;
                owner.app.scheduler.setInterval(60L);
                owner.refresh();
                return;
            }
            case 6: {
                LocaleExitDialog owner = this.owner;
                owner.app.scheduler.setInterval(120L);
                owner.refresh();
                return;
            }
            case 7: {
                LocaleExitDialog owner = this.owner;
                owner.app.scheduler.setInterval(300L);
                owner.refresh();
                return;
            }
            case 8: {
                LocaleExitDialog owner = this.owner;
                owner.app.scheduler.setInterval(600L);
                owner.refresh();
                return;
            }
            case 9: {
                LocaleExitDialog owner = this.owner;
                owner.app.scheduler.setInterval(900L);
                owner.refresh();
                return;
            }
            case 10: {
                LocaleExitDialog owner = this.owner;
                owner.app.scheduler.setInterval(1200L);
                owner.refresh();
                return;
            }
            case 11: {
                LocaleExitDialog owner = this.owner;
                owner.app.scheduler.setInterval(1800L);
                owner.refresh();
                return;
            }
            default: {
                LocaleExitDialog owner = this.owner;
                owner.app.scheduler.setInterval(3600L);
                owner.refresh();
                return;
            }
        }
    }
}
