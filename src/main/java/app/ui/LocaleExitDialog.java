package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.device.Util;
import app.device.SqlUtils;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.util.Locale;

/**
 * Backs both the exit prompt and the locale picker; the view and untyped fields
 * hold different objects depending on which dialog was built.
 */
public final class LocaleExitDialog
{
    public TextView statusText;
    public TextView warningText;
    public TextView hintText;
    public TextView batteryTitle;
    public ToggleButton langEnToggle;
    public ToggleButton langFrToggle;
    public ToggleButton langDeToggle;
    public ToggleButton langItToggle;
    public ToggleButton langPtToggle;
    public ToggleButton langEsToggle;
    public ToggleButton langRuToggle;
    public ToggleButton langJaToggle;
    public ToggleButton langZhToggle;
    public ToggleButton countryDeToggle;
    public ToggleButton countryFrToggle;
    public ToggleButton countryEsToggle;
    public ToggleButton countryRuToggle;
    public ToggleButton countryEnGbToggle;
    public AlertDialogHelper dialogHelper;
    // the same dialog, as its listeners name it
    public AlertDialogHelper dialogHolder;
    public View countryEnUsView;
    public View countryItView;
    public View countryPtView;
    public View countryPtBrView;
    public Context context;
    public Resources resources;
    public final Lev_ThisApplication app;
    public final Util dateFormatter;
    public final LocaleBaseActivity ownerActivity;
    public Object languageListener;
    public Object countryListener;
    public boolean showCountries;
    public boolean showLanguages;
    public Object titleText;
    public Object headerText;
    public Object contentView;
    public Object primaryAction;
    public Object secondaryAction;
    public Util formatter;

    public LocaleExitDialog(Runnable specModel, LocaleBaseActivity familyModel)
    {
        String tag = "Dialog_ExitAsk".concat(".NEW: ");
        this.resources = (this.context = LocaleHelper.appContext).getResources();
        this.app = (Lev_ThisApplication) this.context.getApplicationContext();
        this.dateFormatter = this.app.dateFormatter;
        this.ownerActivity = familyModel;
        LevActivity_Main activity = this.app.activity;
        if (activity != null) {
            activity.hideLoading();
        }

        try {
            this.showExitDialog(this.resources.getString(2131886158) + " " + this.resources.getString(2131886125), specModel);
        }
        catch (Exception ex) {
            this.app.logError(ex, tag, null);
        }
    }

    public void renderCountryToggle(ToggleButton tb)
    {
        Locale tag = (Locale) tb.getTag();

        boolean languages = this.showLanguages;
        boolean countries = this.showCountries;
        String display;
        String detail;
        if (countries && !languages) {
            display = tag.getDisplayCountry(tag);
            detail = tag.getCountry();
        } else if (!countries && languages) {
            display = tag.getDisplayLanguage(tag);
            detail = tag.getLanguage();
        } else {
            display = tag.getDisplayLanguage(tag);
            detail = tag.getDisplayCountry(tag);
        }

        String text = SqlUtils.concat(display, "\n", detail);
        if (tb.getHint() != null) {
            LocaleHelper.setTempLocale(tag);
            text = text + "\n(" + this.resources.getString(2131887773) + ")";
            LocaleHelper.setPrefLocale("Dialog_SelectLocale.renderFlagToggleButton: ");
        }
        Lev_ThisApplication.setToggleText(tb, text);
        tb.setChecked(this.app.locale.equals(tb.getTag()));
    }

    public void renderLanguageToggle(ToggleButton toggleButton)
    {
        Locale locale = (Locale) toggleButton.getTag();
        String info = SqlUtils.concat(locale.getLanguage(), " : ", locale.getDisplayLanguage(locale));
        if (toggleButton.getHint() != null) {
            LocaleHelper.setTempLocale(locale);
            info = info + "\n(" + this.resources.getString(2131887773) + ")";
            LocaleHelper.setPrefLocale("Dialog_SelectLocale.renderLanguageToggleButton: ");
        }
        Lev_ThisApplication.setToggleText(toggleButton, info);
        String locCode = this.app.locale.getLanguage();
        String tbTag = ((Locale) toggleButton.getTag()).getLanguage();
        toggleButton.setChecked(locCode.equals(tbTag));
        this.app.refreshToggle(toggleButton);
    }

    // the heartbeat interval buttons (ToggleClickListener2 kinds 5-12) show the new interval
    public void refresh()
    {
        updateTimeoutButtons();
    }

    public void updateTimeoutButtons()
    {
        Lev_ThisApplication lev = this.app;
        int minutes = (int) (lev.settings.heartbeatSeconds / 60L);

        this.langRuToggle.setChecked(false);
        this.langJaToggle.setChecked(false);
        this.langZhToggle.setChecked(false);
        this.countryDeToggle.setChecked(false);
        this.countryFrToggle.setChecked(false);
        this.countryEsToggle.setChecked(false);
        this.countryRuToggle.setChecked(false);
        this.countryEnGbToggle.setChecked(false);

        ToggleButton target;
        if (minutes == 1) {
            target = this.langRuToggle;
        } else if (minutes == 2) {
            target = this.langJaToggle;
        } else if (minutes == 5) {
            target = this.langZhToggle;
        } else if (minutes == 10) {
            target = this.countryDeToggle;
        } else if (minutes == 15) {
            target = this.countryFrToggle;
        } else if (minutes == 20) {
            target = this.countryEsToggle;
        } else if (minutes == 30) {
            target = this.countryRuToggle;
        } else if (minutes == 60) {
            target = this.countryEnGbToggle;
        } else {
            lev.settings.setHeartbeatInterval(60 * 5L);
            target = this.langZhToggle;
        }

        target.setChecked(true);
        lev.refreshToggle(this.langRuToggle);
        lev.refreshToggle(this.langJaToggle);
        lev.refreshToggle(this.langZhToggle);
        lev.refreshToggle(this.countryDeToggle);
        lev.refreshToggle(this.countryFrToggle);
        lev.refreshToggle(this.countryEsToggle);
        lev.refreshToggle(this.countryRuToggle);
        lev.refreshToggle(this.countryEnGbToggle);
    }

    public void buildLocaleDialog()
    {
        this.resources = (this.context = LocaleHelper.appContext).getResources();
        AlertDialogHelper helper = new AlertDialogHelper(this.ownerActivity, 2131492952, false);
        this.dialogHelper = helper;
        this.dialogHolder = helper;
        View dialogView = helper.contentView;
        AlertDialog.Builder builder = helper.builder;
        builder.setTitle(null);
        builder.setView(dialogView);
        builder.setPositiveButton(null, new DialogDismissListener(this, 0));
        builder.setNegativeButton(null, new DialogDismissListener(this, 1));
        builder.setNeutralButton(null, new DialogDismissListener(this, 2));
        helper.dialog = builder.create();
        this.dialogHelper.showDialog();

        LinearLayout layout = (LinearLayout) dialogView.findViewById(2131297284);
        this.dialogHelper.applyStyle(((Long) this.headerText).intValue());
        ((TextView) dialogView.findViewById(2131298943)).setVisibility(View.GONE);
        ((TextView) dialogView.findViewById(2131299306)).setVisibility(View.GONE);
        ((ProgressBar) dialogView.findViewById(2131297606)).setVisibility(View.GONE);
        ((TextView) dialogView.findViewById(2131298771)).setText((String) this.titleText);
        ((Button) dialogView.findViewById(2131297424)).setOnClickListener(new MultiClickListener(3, this));
        LocaleClickListener languageClick = (LocaleClickListener) this.languageListener;
        LocaleClickListener countryClick = (LocaleClickListener) this.countryListener;
        try {
            LinearLayout languageLayout = (LinearLayout) dialogView.findViewById(2131297060);
            ((LinearLayout) dialogView.findViewById(2131297167)).setVisibility(this.showLanguages ? View.VISIBLE : View.GONE);
            ((TextView) dialogView.findViewById(2131299144)).setVisibility(View.GONE);
            this.langEnToggle = (ToggleButton) dialogView.findViewById(2131298312);
            this.langFrToggle = (ToggleButton) dialogView.findViewById(2131298314);
            this.langDeToggle = (ToggleButton) dialogView.findViewById(2131298315);
            this.langItToggle = (ToggleButton) dialogView.findViewById(2131298343);
            this.langPtToggle = (ToggleButton) dialogView.findViewById(2131298353);
            this.langEsToggle = (ToggleButton) dialogView.findViewById(2131298358);
            this.langRuToggle = (ToggleButton) dialogView.findViewById(2131298356);
            this.langJaToggle = (ToggleButton) dialogView.findViewById(2131298346);
            this.langZhToggle = (ToggleButton) dialogView.findViewById(2131298310);
            this.langEnToggle.setTag(new Locale("en", this.app.countryCode));
            this.langFrToggle.setTag(new Locale("fr", this.app.countryCode));
            this.langDeToggle.setTag(new Locale("de", this.app.countryCode));
            this.langItToggle.setTag(new Locale("it", this.app.countryCode));
            this.langPtToggle.setTag(new Locale("pt", this.app.countryCode));
            this.langEsToggle.setTag(new Locale("es", this.app.countryCode));
            this.langRuToggle.setTag(new Locale("ru", this.app.countryCode));
            this.langJaToggle.setTag(new Locale("ja", this.app.countryCode));
            this.langZhToggle.setTag(new Locale("zh", "CN"));
            this.app.countryCode.equals("CN");
            this.renderLanguageToggle(this.langEnToggle);
            this.renderLanguageToggle(this.langFrToggle);
            this.renderLanguageToggle(this.langDeToggle);
            this.renderLanguageToggle(this.langItToggle);
            this.renderLanguageToggle(this.langPtToggle);
            this.renderLanguageToggle(this.langEsToggle);
            this.renderLanguageToggle(this.langRuToggle);
            this.renderLanguageToggle(this.langJaToggle);
            this.renderLanguageToggle(this.langZhToggle);
            this.langEnToggle.setOnClickListener(languageClick);
            this.langFrToggle.setOnClickListener(languageClick);
            this.langDeToggle.setOnClickListener(languageClick);
            this.langItToggle.setOnClickListener(languageClick);
            this.langPtToggle.setOnClickListener(languageClick);
            this.langEsToggle.setOnClickListener(languageClick);
            this.langRuToggle.setOnClickListener(languageClick);
            this.langJaToggle.setOnClickListener(languageClick);
            this.langZhToggle.setOnClickListener(languageClick);

            ((LinearLayout) dialogView.findViewById(2131297061)).setVisibility(this.showCountries ? View.VISIBLE : View.GONE);
            ((TextView) dialogView.findViewById(2131298977)).setVisibility(View.VISIBLE);
            this.countryDeToggle = (ToggleButton) dialogView.findViewById(2131298316);
            this.countryFrToggle = (ToggleButton) dialogView.findViewById(2131298313);
            this.countryEsToggle = (ToggleButton) dialogView.findViewById(2131298357);
            this.countryRuToggle = (ToggleButton) dialogView.findViewById(2131298355);
            this.countryEnGbToggle = (ToggleButton) dialogView.findViewById(2131298359);
            this.countryEnUsView = (ToggleButton) dialogView.findViewById(2131298360);
            this.countryItView = (ToggleButton) dialogView.findViewById(2131298344);
            this.countryPtView = (ToggleButton) dialogView.findViewById(2131298352);
            this.countryPtBrView = (ToggleButton) dialogView.findViewById(2131298307);
            this.statusText = (ToggleButton) dialogView.findViewById(2131298349);
            this.warningText = (ToggleButton) dialogView.findViewById(2131298309);
            this.hintText = (ToggleButton) dialogView.findViewById(2131298342);
            this.batteryTitle = (ToggleButton) dialogView.findViewById(2131298345);

            this.countryDeToggle.setTag(new Locale("de", "DE"));
            this.countryFrToggle.setTag(new Locale("fr", "FR"));
            this.countryEsToggle.setTag(new Locale("es", "ES"));
            this.countryRuToggle.setTag(new Locale("ru", "RU"));
            this.countryEnGbToggle.setTag(new Locale("en", "GB"));
            ((ToggleButton) this.countryEnUsView).setTag(new Locale("en", "US"));
            ((ToggleButton) this.countryItView).setTag(new Locale("it", "IT"));
            ((ToggleButton) this.countryPtView).setTag(new Locale("pt", "PT"));
            ((ToggleButton) this.countryPtBrView).setTag(new Locale("pt", "BR"));
            ((ToggleButton) this.statusText).setTag(new Locale("es", "MX"));
            ((ToggleButton) this.warningText).setTag(new Locale("zh", "CN"));
            ((ToggleButton) this.hintText).setTag(new Locale("en", "IN"));
            ((ToggleButton) this.batteryTitle).setTag(new Locale("ja", "JP"));

            this.renderCountryToggle(this.countryDeToggle);
            this.renderCountryToggle(this.countryFrToggle);
            this.renderCountryToggle(this.countryEsToggle);
            this.renderCountryToggle(this.countryRuToggle);
            this.renderCountryToggle(this.countryEnGbToggle);
            this.renderCountryToggle((ToggleButton) this.countryEnUsView);
            this.renderCountryToggle((ToggleButton) this.countryItView);
            this.renderCountryToggle((ToggleButton) this.countryPtView);
            this.renderCountryToggle((ToggleButton) this.countryPtBrView);
            this.renderCountryToggle((ToggleButton) this.statusText);
            this.renderCountryToggle((ToggleButton) this.warningText);
            this.renderCountryToggle((ToggleButton) this.hintText);
            this.renderCountryToggle((ToggleButton) this.batteryTitle);

            this.countryDeToggle.setOnClickListener(countryClick);
            this.countryFrToggle.setOnClickListener(countryClick);
            this.countryEsToggle.setOnClickListener(countryClick);
            this.countryRuToggle.setOnClickListener(countryClick);
            this.countryEnGbToggle.setOnClickListener(countryClick);
            ((ToggleButton) this.countryEnUsView).setOnClickListener(countryClick);
            ((ToggleButton) this.countryItView).setOnClickListener(countryClick);
            ((ToggleButton) this.countryPtView).setOnClickListener(countryClick);
            ((ToggleButton) this.countryPtBrView).setOnClickListener(countryClick);
            ((ToggleButton) this.statusText).setOnClickListener(countryClick);
            ((ToggleButton) this.warningText).setOnClickListener(countryClick);
            ((ToggleButton) this.hintText).setOnClickListener(countryClick);
            ((ToggleButton) this.batteryTitle).setOnClickListener(countryClick);
        }
        catch (Exception ignored) {
            this.app.logError(ignored, "Dialog_SelectLocale.renderCountryButtons: ", null);
        }
    }

    public void showExitDialog(String message, Runnable exitAction)
    {
        String className = "Dialog_ExitAsk".concat(".showDialog: ");
        this.resources = (this.context = LocaleHelper.appContext).getResources();
        Lev_ThisApplication lev = this.app;
        lev.askBatteryOptimisation = true;
        if (lev.batteryOptimisationDisabled || Build.VERSION.SDK_INT < 23
                || lev.powerManager.isIgnoringBatteryOptimizations(lev.packageName)) {
            lev.askBatteryOptimisation = false;
        }

        lev.prefs.putBoolean("ask_ignore_battery_optimisation", lev.askBatteryOptimisation);
        LocaleBaseActivity owner = this.ownerActivity;
        AlertDialogHelper helper = new AlertDialogHelper(owner, 2131492932, false);
        this.dialogHelper = helper;
        this.dialogHolder = helper;
        View v1 = helper.contentView;
        AlertDialog.Builder builder = helper.builder;
        builder.setTitle(null);
        builder.setIcon(null);
        builder.setView(v1);
        builder.setPositiveButton(null, new DialogClickListener6(3, this));
        builder.setNegativeButton(null, new RunnableDialogListener(0));
        builder.setNeutralButton(null, new RunnableDialogListener(1));
        helper.dialog = builder.create();
        this.dialogHelper.showDialog();
        this.countryEnUsView = (LinearLayout) v1.findViewById(2131297051);
        this.dialogHelper.applyStyle(null);
        (this.countryItView = (LinearLayout) v1.findViewById(2131297052)).setVisibility(View.GONE);
        this.statusText = (TextView) v1.findViewById(2131299306);

        int heartbeatMinutes = (int) (lev.settings.heartbeatSeconds / 60L);
        Locale locale = lev.locale;
        String label = this.resources.getString(2131887128);
        Integer mins = heartbeatMinutes;
        String unit;
        if (heartbeatMinutes == 1) {
            unit = this.resources.getString(2131887120);
        } else {
            unit = this.resources.getString(2131887121);
        }
        String heartbeatText = String.format(locale, "%s: %d %s", label, mins, unit);

        String fullText;
        if (lev.settings.usePinCode) {
            String pinText;
            if (lev.settings.needsPinCheck()) {
                pinText = "" + this.resources.getString(2131886700);
            } else {
                String prefix = this.resources.getString(2131887129);
                long t = lev.settings.pinCodeEnteredTime + lev.settings.pinCodeValidDuration;
                pinText = SqlUtils.concat(prefix, " ", this.dateFormatter.formatEpochMillisWith("HH:mm", t));
            }

            fullText = "\n\n" + heartbeatText + "\n" + pinText + "\n\n";
        } else {
            fullText = SqlUtils.concat("\n\n", heartbeatText, "\n\n");
        }
        this.statusText.setText(fullText);
        this.statusText.setVisibility(View.VISIBLE);

        this.warningText = (TextView) v1.findViewById(2131298789);
        String warning = this.resources.getString(2131887838) + "\n" + this.resources.getString(2131887839) + "\n"
                + this.resources.getString(2131887840);
        this.warningText.setText(warning);

        this.hintText = (TextView) v1.findViewById(2131298786);
        String hint = this.resources.getString(2131887833) + "\n" + this.resources.getString(2131887834) + "\n"
                + this.resources.getString(2131887835);
        this.hintText.setText(hint);
        this.warningText.setVisibility(View.GONE);
        this.hintText.setVisibility(View.VISIBLE);

        this.batteryTitle = (TextView) v1.findViewById(2131298865);
        this.contentView = (TextView) v1.findViewById(2131298866);
        this.langFrToggle = (ToggleButton) v1.findViewById(2131297927);
        this.statusText.setVisibility(View.VISIBLE);
        this.langFrToggle.setOnClickListener(new ToggleClickListener2(this, 0));
        (this.langEnToggle = (ToggleButton) v1.findViewById(2131298012)).setOnClickListener(new ToggleClickListener2(this, 1));

        if (lev.askBatteryOptimisation) {
            this.batteryTitle.setVisibility(View.VISIBLE);
            ((TextView) this.contentView).setVisibility(View.VISIBLE);
            this.langEnToggle.setVisibility(View.VISIBLE);
            this.statusText.setVisibility(View.GONE);
            this.langFrToggle.setVisibility(View.GONE);
            ((LinearLayout) this.countryItView).setVisibility(View.VISIBLE);
            String batteryTitle = "" + this.resources.getString(2131887882);
            String batteryIntro = this.resources.getString(2131886110);
            String batteryPrompt2 = this.resources.getString(2131887877);
            String batteryPrompt3 = this.resources.getString(2131887879);
            String batteryVersion = lev.versionName;
            String batteryConnectionText = this.resources.getString(2131887880);
            String connVersion = lev.versionName;
            String dialogText = SqlUtils.build(new StringBuilder()
                .append(batteryIntro)
                .append("\n")
                .append(batteryPrompt2)
                .append("\n")
                .append(batteryPrompt3)
                .append(" ")
                .append(batteryVersion)
                .append("\n")
                .append(batteryConnectionText), " ", connVersion);

            this.batteryTitle.setText(batteryTitle);
            ((TextView) this.contentView).setText(dialogText);
        } else {
            this.batteryTitle.setVisibility(View.GONE);
            ((TextView) this.contentView).setVisibility(View.GONE);
            this.langEnToggle.setVisibility(View.GONE);
        }

        ((TextView) v1.findViewById(2131298882)).setVisibility(View.GONE);
        ((TextView) v1.findViewById(2131298943)).setVisibility(View.GONE);

        View progress = (ProgressBar) v1.findViewById(2131297606);
        this.languageListener = progress;
        progress.setVisibility(View.GONE);
        ((TextView) v1.findViewById(2131298771)).setText(message);
        ((Button) v1.findViewById(2131297424)).setOnClickListener(new ToggleClickListener2(this, 2));

        View exitButton = (Button) v1.findViewById(2131298587);
        this.countryListener = exitButton;
        // the exit button and the progress bar as the exit listener (DialogClickListener kind 1) names them
        this.secondaryAction = exitButton;
        this.primaryAction = progress;
        this.formatter = this.dateFormatter;
        exitButton.setOnClickListener(new DialogClickListener(this, exitAction, className));
        ((Button) this.countryListener).setVisibility(View.VISIBLE);
        Lev_ThisApplication.setToggleText(this.langDeToggle = (ToggleButton) v1.findViewById(2131297974), this.resources.getString(2131887909));
        this.langDeToggle.setOnClickListener(new ToggleClickListener2(this, 3));
        (this.langItToggle = (ToggleButton) v1.findViewById(2131298077)).setOnClickListener(new ToggleClickListener2(this, 4));
        this.langItToggle.setChecked(false);

        int pinVisibility = lev.settings.usePinCode ? View.VISIBLE : View.GONE;
        this.langItToggle.setVisibility(pinVisibility);

        this.titleText = (TextView) v1.findViewById(2131298787);
        this.headerText = (TextView) v1.findViewById(2131298788);
        (this.langPtToggle = (ToggleButton) v1.findViewById(2131297955)).setOnClickListener(new NotificationClickListener(this, 0));
        (this.langEsToggle = (ToggleButton) v1.findViewById(2131297949)).setOnClickListener(new NotificationClickListener(this, 1));
        this.countryPtView = (LinearLayout) v1.findViewById(2131297226);
        this.showCountries = true;
        this.showLanguages = true;
        int sdk = Build.VERSION.SDK_INT;
        int notificationVisibility;
        if (sdk >= 33) {
            this.showCountries = lev.hasPermission("android.permission.POST_NOTIFICATIONS");
            this.showLanguages = !ActivityCompat.shouldShowRequestPermissionRationale(owner, "android.permission.POST_NOTIFICATIONS");
            if (this.showCountries) {
                this.langPtToggle.setVisibility(View.GONE);
                this.langEsToggle.setVisibility(View.GONE);
                ((TextView) this.titleText).setVisibility(View.GONE);
                ((TextView) this.headerText).setVisibility(View.VISIBLE);
            } else {
                this.langEsToggle.setVisibility(View.VISIBLE);
                this.langPtToggle.setVisibility(View.GONE);
                ((TextView) this.titleText).setVisibility(View.VISIBLE);
                ((TextView) this.headerText).setVisibility(View.GONE);
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(owner, "android.permission.POST_NOTIFICATIONS") && !this.showCountries) {
                this.langEsToggle.setVisibility(View.GONE);
                this.langPtToggle.setVisibility(View.VISIBLE);
            } else {
                this.langEsToggle.setVisibility(View.VISIBLE);
                this.langPtToggle.setVisibility(View.GONE);
            }

            Lev_ThisApplication.setToggleText(this.langPtToggle, this.resources.getString(2131887872));
            Lev_ThisApplication.setToggleText(this.langEsToggle, this.resources.getString(2131887868));
            notificationVisibility = View.VISIBLE;
        } else {
            notificationVisibility = View.GONE;
        }
        ((LinearLayout) this.countryPtView).setVisibility(notificationVisibility);

        (this.countryPtBrView = (LinearLayout) v1.findViewById(2131297343)).setVisibility(View.VISIBLE);
        (this.langRuToggle = (ToggleButton) v1.findViewById(2131297814)).setOnClickListener(new ToggleClickListener2(this, 5));
        (this.langJaToggle = (ToggleButton) v1.findViewById(2131297817)).setOnClickListener(new ToggleClickListener2(this, 6));
        (this.langZhToggle = (ToggleButton) v1.findViewById(2131297821)).setOnClickListener(new ToggleClickListener2(this, 7));
        (this.countryDeToggle = (ToggleButton) v1.findViewById(2131297812)).setOnClickListener(new ToggleClickListener2(this, 8));
        (this.countryFrToggle = (ToggleButton) v1.findViewById(2131297813)).setOnClickListener(new ToggleClickListener2(this, 9));
        (this.countryEsToggle = (ToggleButton) v1.findViewById(2131297816)).setOnClickListener(new ToggleClickListener2(this, 10));
        (this.countryRuToggle = (ToggleButton) v1.findViewById(2131297819)).setOnClickListener(new ToggleClickListener2(this, 11));
        (this.countryEnGbToggle = (ToggleButton) v1.findViewById(2131297822)).setOnClickListener(new ToggleClickListener2(this, 12));

        this.updateTimeoutButtons();
        if (lev.settings.registered) {
            this.langDeToggle.setEnabled(true);
            lev.setDimmed(this.langDeToggle, false);
            this.warningText.setVisibility(View.GONE);
            this.hintText.setVisibility(View.VISIBLE);
            int linkVisibility = sdk >= 33 ? View.VISIBLE : View.GONE;
            ((LinearLayout) this.countryPtView).setVisibility(linkVisibility);
        } else {
            this.langDeToggle.setEnabled(false);
            lev.setDimmed(this.langDeToggle, true);
            this.warningText.setVisibility(View.VISIBLE);
            this.hintText.setVisibility(View.GONE);
            ((LinearLayout) this.countryPtView).setVisibility(View.GONE);
        }
    }

    public LocaleExitDialog(String title, LocaleBaseActivity familyModel)
    {
        this.languageListener = new LocaleClickListener(this, 0);
        this.countryListener = new LocaleClickListener(this, 1);
        String tag = "Dialog_SelectLocale".concat(".NEW: ");
        this.resources = (this.context = LocaleHelper.appContext).getResources();
        this.app = (Lev_ThisApplication) this.context.getApplicationContext();
        this.dateFormatter = this.app.dateFormatter;
        this.ownerActivity = familyModel;
        this.showCountries = false;
        this.showLanguages = true;
        LevActivity_Main activity = this.app.activity;
        if (activity != null) {
            activity.hideLoading();
        }

        this.titleText = title == null ? this.resources.getString(2131886249) : title;
        this.headerText = (long) ContextCompat.getColor(this.context, 2131100831);
        try {
            this.contentView = new ColourList(this.app.alarms, this.app);
            this.buildLocaleDialog();
        }
        catch (Exception ignored) {
            this.app.logError(ignored, tag, null);
        }
    }

    public LocaleExitDialog(String title, LocaleBaseActivity familyModel, boolean showCountries, boolean showLanguages)
    {
        this(title, familyModel);
        // the picker is built for languages only; other choices build it again
        if (showCountries != this.showCountries || showLanguages != this.showLanguages) {
            this.dialogHelper.dismissDialog();
            this.showCountries = showCountries;
            this.showLanguages = showLanguages;
            this.buildLocaleDialog();
        }
    }
}
