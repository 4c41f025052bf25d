/*
 * Builds and drives a dialog in which the user picks a destination place, sets an expected arrival
 * time and chooses which arrival, delay, finish and distance messages go to a contact. showDialog
 * copies the active config's task settings into fields, binds each view to listener objects that
 * call back into this instance, and renders the state through applyFieldChanges, updateEtaDisplay
 * and updateVisibility. While the dialog is open, the current arrival time lives in the eta
 * toggle's tag and is read back from there. saveClick and clearClick write the fields back into
 * the settings row, persist it and may queue one formatted message.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.device.Util;
import app.device.SqlUtils;
import app.handlers.GotoPlaceRunnable;
import androidx.appcompat.app.AlertDialog;
import app.tasks.SyncRunnable;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Every view field stays null until showDialog has bound it, so the update methods can only run
 * after that. The constructor calls showDialog itself, but showDialog returns before building
 * views when there is neither a stored nor an offered place.
 */
public final class EventEditorFragment {
   public Button minus5MinButton;
   public Button plus5MinButton;
   /**
    * Holds the AlertDialog, its content view and its buttons; showDialog creates a new one on each
    * call, and closeClick uses it to dismiss.
    */
   public AlertDialogHelper dialogHolder;
   public Button minus1HourButton;
   public Button plus1HourButton;
   public Button minus1DayButton;
   public Button plus1DayButton;
   public Button minus30DaysButton;
   public Button plus30DaysButton;
   public Button minus1YearButton;
   public Button plus1YearButton;
   /**
    * The place fields mirror the task settings row. applyFieldChanges overwrites name, address,
    * city and state from gotoPlaceSource, while placeZip only ever comes from settings. formatSms
    * expands $p, $P and $F from placeName, placeAddress and placeZip.
    */
   public String placeName;
   public Button resetButton;
   public String placeAddress;
   public TextView etaTextView;
   public String placeCity;
   public Button adjustMinusButton;
   public String placeState;
   public Button adjustPlusButton;
   public String placeZip;
   public SeekBar progressSeekBar;
   /**
    * Arrival time on the same clock as timeSource.getServerTime(), or null for none.
    * updateEtaDisplay reloads it from the eta toggle's tag, so the tag holds the value that counts
    * while the dialog is open.
    */
   public Long arrivalTime;
   public LinearLayout notifyLayout;
   public ToggleButton notifyToggle;
   public LinearLayout notifyDetailsLayout;
   public EditText smsEdit;
   public RadioButton interval30Radio;
   public RadioButton interval60Radio;
   public RadioButton interval120Radio;
   public RadioButton interval300Radio;
   public ToggleButton distanceToggle;
   public TextView distanceInfoText;
   public ToggleButton sharingToggle;
   public LinearLayout sharingDetailsLayout;
   // the sharing details, as the sharing toggle's listener (GotoPlaceSaveClickListener kind 27) names them
   public LinearLayout warningPanel;
   public TextView contactLabel;
   public EditText contactEdit;
   public LinearLayout smsLayout;
   public Button smsSendButton;
   public Button smsCancelButton;
   public LinearLayout mainLayout;
   public ToggleButton destinationEnabledToggle;
   public TextView resultView;
   public EditText etaSmsEdit;
   public TextView subtitleView;
   public LinearLayout lateLayout;
   public ProgressBar progressBar;
   public LinearLayout arrivedLayout;
   public TextView titleText;
   public LinearLayout finishedLayout;
   public LinearLayout buttonsLayout;
   public ToggleButton etaEnabledToggle;
   public Button primaryButton;
   public LinearLayout lateSmsLayout;
   public Button secondaryButton;
   public EditText lateSmsEdit;
   public TextView statusText;
   public ToggleButton distance500Toggle;
   public LinearLayout optionsLayout;
   public ToggleButton distance1000Toggle;
   public ToggleButton reportToggle;
   public ToggleButton distance2000Toggle;
   public LinearLayout arrivalSection;
   public ToggleButton distance5000Toggle;
   public LinearLayout contentSection;
   public ToggleButton distanceEnabledToggle;
   public LinearLayout clearLayout;
   public EditText distanceEdit;
   public LinearLayout etaLayout;
   public ToggleButton etaCheckToggle;
   public String dialogTitle;
   public TextView adjustTimeText;
   public TextView destinationLabel;
   public ToggleButton destinationToggle;
   public ToggleButton etaToggle;
   /**
    * Server time captured once by each showDialog call. Progress and the elapsed text measure from
    * it, so they stay fixed while the dialog is open, whereas adjustEta checks against the live
    * clock.
    */
   public long nowMillis;
   public GotoPlaceHelper gotoPlaceHelper = null;
   public TabPageGroup gotoPlaceRecord;   // the page of the group the goto place is set for (refreshed after a save)
   /**
    * Reset to false by showDialog. When closeClick finds it true, it selects the place and calls
    * openSatNav before clearing the selection.
    */
   public boolean dialogClosing = false;
   public final PermissionRunnable permissionCallback = new PermissionRunnable(this, 0);
   public final PermissionRunnable refreshCallback;
   /**
    * These shared listeners serve the adjust buttons and every time-step button. The buttons
    * differ only by the Long millisecond tag that showDialog gives each one.
    */
   public final MultiSeekBarListener seekBarListener;
   public final GotoPlaceSaveClickListener buttonClickListener;
   public final LongClickHandler2 buttonLongClickListener;
   /**
    * Identifier of the chosen place, where 0 means none: the clear row and the arrival section are
    * then hidden. The value 1 selects the alternate message templates in saveClick and clearClick.
    */
   public Long placeId;
   public boolean notifyEnabled;
   public String arrivingSmsTemplate;
   public String smsText;
   /**
    * Repeat interval in seconds. updateEtaDisplay checks the radio whose Integer tag (30, 60, 120
    * or 300) equals it, so any other value, such as 90, leaves the radios as they were.
    */
   public long notifyIntervalSeconds;
   public boolean sharingEnabled;
   public String contactName;
   public String destinationName;
   public boolean destinationEnabled;
   public String lateSmsTemplate;
   public String etaSmsTemplate;
   public String etaText;
   public boolean etaEnabled;
   public String finishedSmsTemplate;
   public String arrivedText;
   /**
    * Threshold in metres. It checks the distance toggle with the equal tag (500, 1000, 2000 or
    * 5000) and feeds the $D code of formatSms; for example, 1000 gives "1km".
    */
   public long distanceThresholdMeters;
   public boolean distanceEnabled;
   public String lessThanDistanceText;
   public String willArriveText;
   public String distanceText;
   /**
    * Built-in templates that showDialog replaces with string resources. formatSms expands their $
    * codes, for example $G to the app name and $m to the user's short name.
    */
   public String lateArrivingTemplate;
   public String untilTemplate;
   public String arrivingTemplate;
   public String finishedTemplate;
   public String lessThanTemplate;
   public String arrivedTemplate;
   public boolean updatingGotoPlace;
   public boolean updatingSms;
   public Context context;
   public Resources resources;
   public final Lev_ThisApplication app;
   public final Util timeSource;
   public final LocaleBaseActivity activity;
   public PlaceRecord2 gotoPlaceSource;
   public final ActiveConfig mainMenu;
   public TabsView tabs;
   public Long gotoPlaceId;

   /**
    * The defaults set here are the fallbacks that showDialog keeps when the matching stored
    * setting is null: a 60-second interval, a 1000-metre threshold, and empty destination and ETA
    * texts. The place id starts at 0, which showDialog uses when no id is stored.
    */
   public EventEditorFragment(PlaceRecord2 gotoPlaceSource, ActiveConfig mainMenu, LevActivity_Main mainActivity) {
      new PermissionRunnable(this, 1);
      this.refreshCallback = new PermissionRunnable(this, 2);
      this.seekBarListener = new MultiSeekBarListener(0, this);
      this.buttonClickListener = new GotoPlaceSaveClickListener(this, 0);
      this.buttonLongClickListener = new LongClickHandler2(0, this);
      this.placeId = 0L;
      this.notifyEnabled = true;
      this.arrivingSmsTemplate = "";
      this.smsText = "";
      this.notifyIntervalSeconds = 60L;
      this.sharingEnabled = false;
      this.contactName = "";
      this.destinationName = "";
      this.destinationEnabled = true;
      this.lateSmsTemplate = "";
      this.etaSmsTemplate = "";
      this.etaText = "";
      this.etaEnabled = true;
      this.finishedSmsTemplate = "";
      this.arrivedText = "";
      this.distanceThresholdMeters = 1000L;
      this.distanceEnabled = false;
      this.lessThanDistanceText = "";
      this.willArriveText = "";
      this.distanceText = "";
      this.lateArrivingTemplate = "$G : $m : late arriving $P";
      this.untilTemplate = "$G : $m : $F until $E";
      this.arrivingTemplate = "$G : $m : will arrive $P at $E";
      this.finishedTemplate = "$G : $m : Less than $D from $P";
      this.lessThanTemplate = "$G : $m : $F finished at $A";
      this.arrivedTemplate = "$G : $m : arrived $P at $A";
      this.updatingGotoPlace = false;
      this.updatingSms = false;
      String tag = "Dialog_GotoPlace" + ".NEW: ";
      // Resources come from LocaleHelper.appContext, and showDialog repeats this lookup on every
      // display so that it uses the current context.
      this.resources = (this.context = LocaleHelper.appContext).getResources();
      this.app = (Lev_ThisApplication)this.context.getApplicationContext();
      this.timeSource = this.app.timeSource;
      this.activity = mainActivity;
      this.gotoPlaceSource = gotoPlaceSource;
      this.mainMenu = mainMenu;
      this.gotoPlaceRecord = mainMenu.pageGroup;
      // The tabs and the style id are only taken when the application has a main activity. The
      // style id comes from the current tabs, or else from the app settings, and showDialog later
      // passes it to applyStyle.
      LevActivity_Main currentMain = this.app.mainActivity;
      if(currentMain != null) {
         currentMain.ensureReady();
         this.tabs = mainMenu.tabs;
         this.gotoPlaceId = this.tabs != null ? this.tabs.styleId : Long.valueOf(this.app.settings.styleId);
      }

      // Any exception while building or showing the dialog is logged under the dialog tag and
      // swallowed, so no error leaves this part of the constructor.
      try {
         this.gotoPlaceHelper = new GotoPlaceHelper(this.app.dataSource, this.app);
         if(this.app.useAltLessThanText) {
            this.finishedTemplate = this.resources.getString(2131886523);
         }

         this.showDialog();
      } catch (Exception ex) {
         this.app.logException(ex, tag, null);
      }
   }

   /**
    * Moves the ETA held in the eta toggle's tag by offsetMillis, then redraws progress, text and
    * visibility. Example: with a tag of 12:00, an offset of +3600000 gives 13:00. With a live
    * clock of 12:30, an offset of -3600000 would give 11:00, which is in the past, so the ETA
    * stays at 12:00. A null offset or a missing ETA clears the value, and a null offset also hides
    * the ETA row and unchecks the report toggle.
    */
   public final void adjustEta(Long offsetMillis) {
      String tag = "Dialog_GotoPlace" + "AdjustETA: ";
      Long originalEta = (Long)this.etaToggle.getTag();
      Long eta;
      if(offsetMillis != null && originalEta != null) {
         long tempEta = offsetMillis + originalEta;
         eta = tempEta;
         // An offset that would move the ETA into the past is not applied.
         if(tempEta < this.timeSource.getServerTime()) {
            // Subtracting the offset again restores the original value.
            eta = tempEta - offsetMillis;
         }
      } else {
         eta = null;
      }

      // updateEtaDisplay stores the resulting value back into the toggle tags, and the next
      // adjustment reads it from there.
      this.updateProgress(eta);
      this.updateEtaDisplay(eta);
      this.updateVisibility();
      if(offsetMillis == null) {
         this.etaLayout.setVisibility(View.GONE);
         this.etaCheckToggle.setChecked(false);
      }

   }

   /**
    * Drops the selected place and the ETA, persists the emptied settings and redraws the place
    * buttons. Before the place is forgotten, one final distance message is formatted and queued
    * through runSync, but only when tracking, sharing and distance messages are all on and both a
    * destination and a distance text are present.
    */
   public final void clearClick() {
      Lev_ThisApplication app = this.app;
      ActiveConfig config = this.mainMenu;

      try {
         app.logAction("Dialog_GotoPlace.ClearClick: ", "action ClearClick", Lev_ThisApplication.ACTION);

         // Field changes are applied first, and a failure there is logged without stopping the
         // clear.
         try {
            this.applyFieldChanges();
         } catch (Exception ex) {
            app.logError("Dialog_GotoPlace.ApplyFieldChanges: ", ex);
         }

         // With a null value, updateEtaDisplay also clears the eta toggle's tag, which the later
         // applyFieldChanges reads back, so the ETA stays cleared.
         this.arrivalTime = null;
         this.updateEtaDisplay(null);
         if(app.trackingEnabled && this.placeId > 0L && !this.destinationName.isEmpty() && !this.distanceText.isEmpty() && this.sharingEnabled && this.distanceEnabled) {
            String distanceText;
            // Place id 1 takes the lessThanDistanceText template; any other id takes
            // willArriveText.
            if(this.placeId == 1L) {
               distanceText = this.formatSms(this.lessThanDistanceText);
            } else {
               distanceText = this.formatSms(this.willArriveText);
            }

            // The message is stored in the field so that the queued text and the saved settings
            // row carry the same formatted string.
            this.distanceText = distanceText;
            String destinationName = this.destinationName;
            distanceText = this.distanceText;
            Lev_ThisApplication.runSync(new SyncRunnable(app, destinationName, distanceText, 2));
            config.taskSettings.distanceSentTime = this.timeSource.getServerTime();
         }

         // gotoPlaceSource is cleared first so that the next applyFieldChanges does not copy the
         // old place back; placeId then stays 0 and the clear row is hidden.
         this.gotoPlaceSource = null;
         this.placeId = 0L;
         this.placeName = this.resources.getString(2131886542);
         this.applyFieldChanges();
         // Every edited field is copied into the settings row. Booleans are stored as 1L or 0L,
         // and each sent-time stamp is reset to null.
         GroupRegisterRow settings = config.taskSettings;
         settings.placeId = this.placeId;
         settings.placeName = this.placeName;
         settings.placeAddress = this.placeAddress;
         settings.placeCity = this.placeCity;
         settings.placeState = this.placeState;
         settings.placeZip = this.placeZip;
         settings.arrivalTime = this.arrivalTime;
         settings.notifyEnabled = this.notifyEnabled ? 1L : 0L;
         settings.notifySentTime = null;
         settings.arrivingSmsTemplate = this.arrivingSmsTemplate;
         settings.smsText = this.smsText;
         settings.notifyIntervalSeconds = this.notifyIntervalSeconds;
         settings.sharingEnabled = this.sharingEnabled ? 1L : 0L;
         settings.contactName = this.contactName;
         settings.destinationName = this.destinationName;
         settings.destinationEnabled = this.destinationEnabled ? 1L : 0L;
         settings.destinationSentTime = null;
         settings.etaSmsTemplate = this.etaSmsTemplate;
         settings.lateSmsTemplate = this.lateSmsTemplate;
         settings.etaText = this.etaText;
         settings.etaEnabled = this.etaEnabled ? 1L : 0L;
         settings.etaSentTime = null;
         settings.finishedSmsTemplate = this.finishedSmsTemplate;
         settings.arrivedText = this.arrivedText;
         settings.distanceThresholdMeters = this.distanceThresholdMeters;
         settings.distanceEnabled = this.distanceEnabled ? 1L : 0L;
         settings.distanceSentTime = null;
         settings.willArriveText = this.willArriveText;
         settings.lessThanDistanceText = this.lessThanDistanceText;
         settings.distanceText = this.distanceText;
         // The row is saved before BackgroundTask kind 2 starts and before the current page's
         // place buttons are redrawn. Any exception up to here is logged and swallowed.
         app.taskStore.repository.save(settings);
         (new BackgroundTask(this, 2)).execute(new String[]{""});
         config.tabs.currentPage.placesView.refreshButtons();
      } catch (Exception ex) {
         app.logException(ex, "Dialog_GotoPlace.ClearClick: ", null);
      }

   }

   /**
    * Dismisses the dialog. When dialogClosing is set, it first selects the chosen place and calls
    * openSatNav. In every case the group selection is then reset to 0 and the selected place
    * cleared, so the buttons redraw with nothing selected.
    */
   public final void closeClick() {
      Lev_ThisApplication app = this.app;

      try {
         app.logAction("Dialog_GotoPlace.CloseClick: ", "action CloseClick", Lev_ThisApplication.ACTION);
         this.dialogHolder.dismissDialog();
         if(this.dialogClosing) {
            this.mainMenu.tabs.currentPage.placesView.selectGroup(this.placeId, false);
            this.mainMenu.tabs.currentPage.placesView.openSatNav();
         }

         this.mainMenu.tabs.currentPage.placesView.selectGroup(0L, false);
         GroupPlacesSection placesView = this.mainMenu.tabs.currentPage.placesView;
         placesView.selectedPlace = null;
         placesView.refreshButtons();
      } catch (Exception ex) {
         app.logError("Dialog_GotoPlace.CloseClick: ", ex);
      }

   }

   // Expands the $-codes of a message template; "$$" gives a literal '$' and unknown codes are kept as written.
   public final String formatSms(String template) {
      Lev_ThisApplication app = this.app;
      String output = "";

      try {
         StringBuilder builder = new StringBuilder();
         // Example: "at $E $$5 $Z" with a formatted time of "14:05" becomes "at 14:05 $5 $Z". The
         // loop reads the character right after each '$'. A template ending in a lone '$' makes
         // that read throw, as does a null template, and the catch then returns an empty string.
         int length = template.length();

         for(int index = 0; index < length; ++index) {
            char character = template.charAt(index);
            if(character != '$') {
               builder.append(character);
               continue;
            }

            ++index;
            character = template.charAt(index);
            if(character == '$') {
               builder.append(character);
               continue;
            }

            Util formatter = this.timeSource;
            String replacement;
            switch(character) {
            case 'A':
               // $A is the current server time, formatted by formatTimeOrMonthDay with an empty
               // second argument.
               replacement = formatter.formatTimeOrMonthDay(formatter.getServerTime(), "");
               break;
            case 'D':
               // For $D, values of 1000 metres or more give whole kilometres by integer division
               // (2500 gives "2km"), and smaller values give one decimal (500 gives "0.5km"),
               // formatted in the app locale.
               long threshold = this.distanceThresholdMeters;
               replacement = threshold >= 1000L
                       ? String.format(app.locale, "%dkm", Long.valueOf(threshold / 1000L))
                       : String.format(app.locale, "%.1fkm", Float.valueOf(threshold / 1000.0F));
               break;
            case 'E':
               replacement = formatter.formatTimeOrMonthDay(this.arrivalTime, this.resources.getString(2131886547));
               break;
            case 'F':
               replacement = this.placeZip;
               break;
            case 'G':
               replacement = this.mainMenu.appName;
               break;
            case 'M':
               // $M and $m reach the user through the current page's device, so they need the tabs
               // and that page to be set. A null on that path ends in the catch and yields an
               // empty result.
               replacement = this.mainMenu.tabs.currentPage.device.user.fullName;
               break;
            case 'P':
               replacement = this.placeAddress;
               break;
            case 'g':
               replacement = this.mainMenu.groupName;
               break;
            case 'm':
               replacement = this.mainMenu.tabs.currentPage.device.user.shortName;
               break;
            case 'p':
               replacement = this.placeName;
               break;
            default:
               builder.append('$');
               builder.append(character);
               continue;
            }

            // StringBuilder appends a null replacement, such as an unset placeZip, as the text
            // "null".
            builder.append(replacement);
         }

         output = builder.toString();
      } catch (Exception ex) {
         app.logError("Dialog_GotoPlace.FormatSMS: ", ex);
      }

      return output;
   }

   /**
    * Copies every field into the task settings row with each sent-time stamp cleared, optionally
    * queues one ETA message, saves the row, runs BackgroundTask kind 2 and redraws the place
    * buttons. The message is sent only when tracking and sharing are on, a place is set, the
    * destination and ETA texts are non-empty and destination messages are enabled. Its send time
    * is stamped after the stamps were cleared, so that stamp is the one saved.
    */
   public final void saveClick() {
      Lev_ThisApplication app = this.app;
      ActiveConfig config = this.mainMenu;

      try {
         app.logAction("Dialog_GotoPlace.SaveClick: ", "action SaveClick", Lev_ThisApplication.ACTION);

         try {
            this.applyFieldChanges();
         } catch (Exception ex) {
            app.logError("Dialog_GotoPlace.ApplyFieldChanges: ", ex);
         }

         // The ETA is read from the tag because adjustEta and updateEtaDisplay keep the current
         // value there.
         Long eta = this.arrivalTime = (Long)this.etaToggle.getTag();
         GroupRegisterRow settings = config.taskSettings;
         settings.placeId = this.placeId;
         settings.placeName = this.placeName;
         settings.placeAddress = this.placeAddress;
         settings.placeCity = this.placeCity;
         settings.placeState = this.placeState;
         settings.placeZip = this.placeZip;
         settings.arrivalTime = eta;
         settings.notifyEnabled = this.notifyEnabled ? 1L : 0L;
         settings.notifySentTime = null;
         settings.arrivingSmsTemplate = this.arrivingSmsTemplate;
         settings.smsText = this.smsText;
         settings.notifyIntervalSeconds = this.notifyIntervalSeconds;
         settings.sharingEnabled = this.sharingEnabled ? 1L : 0L;
         settings.contactName = this.contactName;
         settings.destinationName = this.destinationName;
         settings.destinationEnabled = this.destinationEnabled ? 1L : 0L;
         settings.destinationSentTime = null;
         settings.etaSmsTemplate = this.etaSmsTemplate;
         settings.lateSmsTemplate = this.lateSmsTemplate;
         settings.etaText = this.etaText;
         settings.etaEnabled = this.etaEnabled ? 1L : 0L;
         settings.etaSentTime = null;
         settings.finishedSmsTemplate = this.finishedSmsTemplate;
         settings.arrivedText = this.arrivedText;
         settings.distanceThresholdMeters = this.distanceThresholdMeters;
         settings.distanceEnabled = this.distanceEnabled ? 1L : 0L;
         settings.distanceSentTime = null;
         settings.willArriveText = this.willArriveText;
         settings.lessThanDistanceText = this.lessThanDistanceText;
         settings.distanceText = this.distanceText;
         if(app.trackingEnabled && this.placeId > 0L && !this.destinationName.isEmpty() && !this.etaText.isEmpty() && this.sharingEnabled && this.destinationEnabled) {
            String eta2;
            // Place id 1 takes lateSmsTemplate; any other id takes etaSmsTemplate.
            if(this.placeId == 1L) {
               eta2 = this.formatSms(this.lateSmsTemplate);
            } else {
               eta2 = this.formatSms(this.etaSmsTemplate);
            }

            this.etaText = eta2;
            String destinationName = this.destinationName;
            eta2 = this.etaText;
            Lev_ThisApplication.runSync(new SyncRunnable(app, destinationName, eta2, 2));
            config.taskSettings.destinationSentTime = this.timeSource.getServerTime();
         }

         app.taskStore.repository.save(config.taskSettings);
         (new BackgroundTask(this, 2)).execute(new String[]{""});
         config.tabs.currentPage.placesView.refreshButtons();
      } catch (Exception ex) {
         app.logException(ex, "Dialog_GotoPlace.SaveClick: ", null);
      }

   }

   /**
    * Renders one ETA value across the dialog, stores it as the tag of adjustTimeText, etaToggle
    * and etaCheckToggle, and then reloads arrivalTime from that tag. A value shows the formatted
    * time and the ETA row; null shows a resource text, hides the row and unchecks the toggle. It
    * also re-syncs the interval radios, the notify toggle and the SMS box from the fields, so
    * those views and the radios' Integer tags have to exist before it runs.
    */
   public final void updateEtaDisplay(Long etaMillis) {
      StringBuilder builder = new StringBuilder();
      Util formatter = this.timeSource;
      Lev_ThisApplication app = this.app;
      if(etaMillis != null) {
         // The span is measured from nowMillis, not the live clock. In the null branch, the same
         // call receives nowMillis twice and so shows a zero span.
         String combined = SqlUtils.concat(this.resources.getString(2131886544), " + ", formatter.formatElapsedCompact(this.nowMillis, etaMillis));
         this.etaTextView.setText(combined);
         builder.append(app.formatEta(this.resources, etaMillis, " "));
         this.etaToggle.setChecked(true);
         app.refreshToggle(this.etaToggle);
         this.etaLayout.setVisibility(View.VISIBLE);
      } else {
         builder.append(this.resources.getString(2131886543));
         this.etaLayout.setVisibility(View.GONE);
         this.etaToggle.setChecked(false);
         app.refreshToggle(this.etaToggle);
         String combined = SqlUtils.concat(this.resources.getString(2131886544), " + ", formatter.formatElapsedCompact(this.nowMillis, this.nowMillis));
         this.etaTextView.setText(combined);
      }

      String etaText = builder.toString();
      this.adjustTimeText.setTag(etaMillis);
      this.adjustTimeText.setText(etaText);
      this.etaToggle.setTag(etaMillis);
      // Both toggles get the same two-line text, label above time, with the label alone passed as
      // the second argument.
      String reportLabel = this.resources.getString(2131886530) + " (" + this.resources.getString(2131886529) + ")";
      String reportText = SqlUtils.concat(reportLabel, "\n", etaText);
      this.etaCheckToggle.setTag(etaMillis);
      Lev_ThisApplication.applyToggleText(this.etaCheckToggle, reportText, reportLabel);
      Lev_ThisApplication.applyToggleText(this.etaToggle, reportText, reportLabel);
      this.arrivalTime = (Long)this.etaToggle.getTag();
      // Matching is by tag value: with 60 only interval60Radio is checked here, and a value such
      // as 90 checks none.
      if(this.notifyIntervalSeconds == (long)((Integer)this.interval30Radio.getTag()).intValue()) {
         this.interval30Radio.setChecked(true);
      }

      if(this.notifyIntervalSeconds == (long)((Integer)this.interval60Radio.getTag()).intValue()) {
         this.interval60Radio.setChecked(true);
      }

      if(this.notifyIntervalSeconds == (long)((Integer)this.interval120Radio.getTag()).intValue()) {
         this.interval120Radio.setChecked(true);
      }

      if(this.notifyIntervalSeconds == (long)((Integer)this.interval300Radio.getTag()).intValue()) {
         this.interval300Radio.setChecked(true);
      }

      this.notifyToggle.setChecked(this.notifyEnabled);
      app.refreshToggle(this.notifyToggle);
      this.smsEdit.setText(this.smsText);
      byte var5;
      // The values 0 and 8 are View.VISIBLE and View.GONE, as in the other visibility choices of
      // this class.
      if(this.notifyEnabled) {
         var5 = 0;
      } else {
         var5 = 8;
      }

      this.smsEdit.setVisibility(var5);
      byte var6;
      if(!this.notifyToggle.isChecked()) {
         var6 = 8;
      } else {
         var6 = 0;
      }

      this.notifyDetailsLayout.setVisibility(var6);
      this.notifyLayout.setVisibility(View.GONE);
      // smsText is re-formatted after the box was filled, so the new text reaches smsEdit on the
      // next call of this method, which fills the box from the field.
      this.smsText = this.formatSms(this.arrivingSmsTemplate);
   }

   /**
    * Takes the place fields from gotoPlaceSource when one is set, then redraws the whole dialog:
    * clear row, title, enabled buttons, ETA and section visibility. Because it redraws the ETA
    * from the eta toggle's tag, calling it keeps whatever ETA the user has set in the dialog.
    */
   public final void applyFieldChanges() {
      PlaceRecord2 source = this.gotoPlaceSource;
      // placeZip is not among the copied fields, so it keeps the value loaded from settings.
      if(source != null) {
         this.placeId = source.rowId;
         this.placeName = source.label;
         this.placeAddress = source.description;
         this.placeCity = source.notes;
         this.placeState = source.status;
      }

      if(this.placeId.longValue() > 0L) {
         this.clearLayout.setVisibility(View.VISIBLE);
      } else {
         this.clearLayout.setVisibility(View.GONE);
      }

      // The row is hidden here and shown again by updateEtaDisplay when the tag holds a time.
      this.etaLayout.setVisibility(View.GONE);
      this.statusText.setText(this.dialogTitle);
      this.dialogHolder.setDialogTitle(this.dialogTitle);
      this.dialogHolder.positiveButton.setEnabled(true);
      this.dialogHolder.negativeButton.setEnabled(true);
      this.updateEtaDisplay((Long)this.etaToggle.getTag());
      this.updateVisibility();
   }

   /**
    * Shows or hides the arrival, sharing and message sections based on placeId, tracking, sharing
    * and whether a destination name is set, and writes the current field values into the toggles
    * and text boxes. With a place and tracking on, the ETA, arrived and distance texts are first
    * re-formatted from their templates, so the boxes show text expanded for the current place and
    * ETA.
    */
   public final void updateVisibility() {
      if(this.placeId.longValue() == 0L) {
         this.arrivalSection.setVisibility(View.GONE);
      }

      // True when a destination is set. Together with sharingEnabled, it gates the late, arrived
      // and finished rows and the distance toggle.
      boolean var2 = !this.destinationName.isEmpty();
      Lev_ThisApplication app = this.app;
      if(this.placeId.longValue() > 0L) {
         if(app.trackingEnabled) {
            this.arrivalSection.setVisibility(View.VISIBLE);
            byte var1;
            if(this.sharingEnabled) {
               var1 = 0;
            } else {
               var1 = 8;
            }

            this.sharingDetailsLayout.setVisibility(var1);
            if(this.sharingEnabled && var2) {
               this.lateLayout.setVisibility(View.VISIBLE);
               this.arrivedLayout.setVisibility(View.VISIBLE);
               this.finishedLayout.setVisibility(View.VISIBLE);
            } else {
               this.lateLayout.setVisibility(View.GONE);
               this.arrivedLayout.setVisibility(View.GONE);
               this.finishedLayout.setVisibility(View.GONE);
            }

            this.smsSendButton.setVisibility(View.VISIBLE);
            this.smsCancelButton.setVisibility(View.VISIBLE);
            this.etaText = this.formatSms(this.etaSmsTemplate);
            this.arrivedText = this.formatSms(this.finishedSmsTemplate);
            this.distanceText = this.formatSms(this.willArriveText);
         } else {
            this.arrivalSection.setVisibility(View.GONE);
         }
      }

      this.sharingToggle.setChecked(this.sharingEnabled);
      app.refreshToggle(this.sharingToggle);
      byte var6;
      if(this.sharingEnabled) {
         var6 = 0;
      } else {
         var6 = 8;
      }

      this.sharingDetailsLayout.setVisibility(var6);
      // contactName can be null after loading from settings, so it is normalised to an empty
      // string before isEmpty is called on it.
      if(this.contactName == null) {
         this.contactName = "";
      }

      String var4;
      if(!this.contactName.isEmpty()) {
         var4 = SqlUtils.concat(this.resources.getString(2131886546), ": ", this.contactName);
      } else {
         var4 = SqlUtils.concat(this.resources.getString(2131886546), ":");
      }

      this.contactLabel.setText(var4);
      this.contactEdit.setText(this.destinationName);
      this.contactEdit.setEnabled(true);
      byte var7;
      if(this.sharingEnabled && var2) {
         var7 = 0;
      } else {
         var7 = 8;
      }

      this.distanceToggle.setVisibility(var7);
      // All four toggles are unchecked first, so only the one whose tag equals
      // distanceThresholdMeters ends up checked. For example, 2000 checks only the 2000 toggle,
      // and 1500 leaves all four unchecked.
      this.distance500Toggle.setChecked(false);
      this.distance1000Toggle.setChecked(false);
      this.distance2000Toggle.setChecked(false);
      this.distance5000Toggle.setChecked(false);
      if(this.distanceThresholdMeters == ((Integer)this.distance500Toggle.getTag()).intValue()) {
         this.distance500Toggle.setChecked(true);
      }

      if(this.distanceThresholdMeters == ((Integer)this.distance1000Toggle.getTag()).intValue()) {
         this.distance1000Toggle.setChecked(true);
      }

      if(this.distanceThresholdMeters == ((Integer)this.distance2000Toggle.getTag()).intValue()) {
         this.distance2000Toggle.setChecked(true);
      }

      if(this.distanceThresholdMeters == ((Integer)this.distance5000Toggle.getTag()).intValue()) {
         this.distance5000Toggle.setChecked(true);
      }

      app.refreshToggleGroup(this.distance500Toggle);
      app.refreshToggleGroup(this.distance1000Toggle);
      app.refreshToggleGroup(this.distance2000Toggle);
      app.refreshToggleGroup(this.distance5000Toggle);
      this.destinationEnabledToggle.setChecked(this.destinationEnabled);
      app.refreshToggle(this.destinationEnabledToggle);
      this.etaSmsEdit.setText(this.etaText);
      byte var5;
      // Each message box shows only when its own enable flag is on and the distance toggle is
      // checked.
      if(this.destinationEnabled && this.distanceToggle.isChecked()) {
         var5 = 0;
      } else {
         var5 = 8;
      }

      this.etaSmsEdit.setVisibility(var5);
      this.etaEnabledToggle.setChecked(this.etaEnabled);
      app.refreshToggle(this.etaEnabledToggle);
      this.lateSmsEdit.setText(this.arrivedText);
      byte var3;
      if(this.etaEnabled && this.distanceToggle.isChecked()) {
         var3 = 0;
      } else {
         var3 = 8;
      }

      this.lateSmsEdit.setVisibility(var3);
      byte var10;
      // lateSmsLayout follows the toggle's checked state, which was set from etaEnabled just
      // above.
      if(this.etaEnabledToggle.isChecked()) {
         var10 = 0;
      } else {
         var10 = 8;
      }

      this.lateSmsLayout.setVisibility(var10);
      this.distanceEnabledToggle.setChecked(this.distanceEnabled);
      app.refreshToggle(this.distanceEnabledToggle);
      this.distanceEdit.setText(this.distanceText);
      byte var8;
      if(this.distanceEnabled && this.distanceToggle.isChecked()) {
         var8 = 0;
      } else {
         var8 = 8;
      }

      this.distanceEdit.setVisibility(var8);
   }

   /**
    * Sets the seek bar to the number of whole 5-minute steps from nowMillis to the ETA, capped at
    * the bar's maximum; a null or past ETA gives 0. Example: an ETA 47 minutes ahead is 2,820,000
    * ms, and 2,820,000 / 300,000 = 9 by integer division.
    */
   public final void updateProgress(Long etaMillis) {
      int var2;
      if(etaMillis != null && this.nowMillis < etaMillis) {
         long var3 = etaMillis - this.nowMillis;
         var2 = (int)(var3 / 300000L);
         int var6 = this.progressSeekBar.getMax();
         if(var2 > var6) {
            var2 = var6;
         }
      } else {
         var2 = 0;
      }

      this.progressSeekBar.setProgress(var2);
   }

   /**
    * Loads the message templates from resources and the stored task settings into the fields, then
    * decides whether the dialog edits the stored place, starts a new one, or replaces the stored
    * one with gotoPlaceSource. It then builds the dialog, binds each view and listener, and
    * renders the state. Every other method that touches views depends on this having run.
    */
   public final void showDialog() {
      String tag = "Dialog_GotoPlace" + ".showDialog: ";
      this.resources = (this.context = LocaleHelper.appContext).getResources();
      ActiveConfig config = this.mainMenu;
      config.reset();
      this.nowMillis = this.timeSource.getServerTime();
      this.dialogClosing = false;
      this.lateArrivingTemplate = this.resources.getString(2131886521);
      this.untilTemplate = this.resources.getString(2131886525);
      this.resources.getString(2131886526);
      this.arrivingTemplate = this.resources.getString(2131886524);
      this.resources.getString(2131886527);
      this.finishedTemplate = this.resources.getString(2131886522);
      this.lessThanTemplate = this.resources.getString(2131886520);
      this.arrivedTemplate = this.resources.getString(2131886519);
      // A null stored id falls back to the current field, which the constructor sets to 0.
      Long storedPlaceId = config.taskSettings.placeId;
      Lev_ThisApplication app = this.app;
      if(storedPlaceId == null) {
         storedPlaceId = this.placeId;
      }

      this.placeId = storedPlaceId;
      GroupRegisterRow settings = config.taskSettings;
      this.placeName = settings.placeName;
      this.placeAddress = settings.placeAddress;
      this.placeCity = settings.placeCity;
      this.placeState = settings.placeState;
      this.placeZip = settings.placeZip;
      this.arrivalTime = settings.arrivalTime;
      boolean editingExisting = true;
      // Flags are stored as 1L or 0L, and any non-zero value reads as true. The sharing,
      // destination, ETA and distance flags below are unboxed with longValue, so they need stored
      // values. The id, interval, destination, ETA text and threshold fall back to the field
      // values instead.
      this.notifyEnabled = settings.notifyEnabled != 0L;
      // The editable templates are always reset to the resource templates here rather than read
      // from settings.
      this.arrivingSmsTemplate = this.lateArrivingTemplate;
      settings = config.taskSettings;
      this.smsText = settings.smsText;
      Long interval = settings.notifyIntervalSeconds;
      this.notifyIntervalSeconds = interval == null ? this.notifyIntervalSeconds : interval;
      this.sharingEnabled = config.taskSettings.sharingEnabled.longValue() != 0L;
      settings = config.taskSettings;
      this.contactName = settings.contactName;
      String storedDestination = settings.destinationName;
      this.destinationName = storedDestination == null ? this.destinationName : storedDestination;
      this.destinationEnabled = settings.destinationEnabled.longValue() != 0L;
      this.lateSmsTemplate = this.untilTemplate;
      this.etaSmsTemplate = this.arrivingTemplate;
      settings = config.taskSettings;
      String storedEtaText = settings.etaText;
      this.etaText = storedEtaText == null ? this.etaText : storedEtaText;
      this.etaEnabled = settings.etaEnabled.longValue() != 0L;
      this.finishedSmsTemplate = this.finishedTemplate;
      settings = config.taskSettings;
      this.arrivedText = settings.arrivedText;
      Long storedThreshold = settings.distanceThresholdMeters;
      this.distanceThresholdMeters = storedThreshold == null ? this.distanceThresholdMeters : storedThreshold;
      this.distanceEnabled = config.taskSettings.distanceEnabled.longValue() != 0L;
      this.lessThanDistanceText = this.lessThanTemplate;
      this.willArriveText = this.arrivedTemplate;
      this.distanceText = config.taskSettings.distanceText;
      PlaceRecord2 record = this.gotoPlaceSource;
      // There are three cases. With no stored place, gotoPlaceSource becomes a new place with no
      // arrival time. A stored place that matches the offered one, or has no offer, is edited as
      // it is. A different offered place replaces the stored one and drops its arrival time. Only
      // the middle case keeps editingExisting true.
      if(this.placeId == 0L) {
         if(record == null) {
            // With nothing to show, it returns before any dialog or view is created, so the view
            // fields stay null.
            return;
         }

         this.placeId = record.rowId;
         this.placeName = record.label;
         this.placeAddress = record.description;
         this.arrivalTime = null;
         this.dialogTitle = SqlUtils.concat(this.resources.getString(2131887166), " : ", this.placeName);
         editingExisting = false;
      } else if(record == null || this.placeId.longValue() == this.gotoPlaceSource.rowId.longValue()) {
         this.dialogTitle = SqlUtils.concat(this.resources.getString(2131887165), " : ", this.placeName);
      } else {
         record = this.gotoPlaceSource;
         this.placeId = record.rowId;
         this.placeName = record.label;
         this.placeAddress = record.description;
         this.arrivalTime = null;
         this.dialogTitle = SqlUtils.concat(this.resources.getString(2131887170), " : ", this.placeName);
         editingExisting = false;
      }

      AlertDialogHelper helper = new AlertDialogHelper(this.activity, 2131492933, false);
      this.dialogHolder = helper;
      View localView = helper.contentView;
      AlertDialog.Builder builder = helper.builder;
      // Title and button texts are null, and the layout carries its own title view. The negative
      // and neutral buttons get DialogClickListener9 kinds 1 and 0.
      builder.setTitle(null);
      builder.setView(localView);
      builder.setPositiveButton(null, null);
      builder.setNegativeButton(null, new DialogClickListener9(this, 1));
      builder.setNeutralButton(null, new DialogClickListener9(this, 0));
      helper.dialog = builder.create();
      // The dialog is shown before the views are bound because the positive button and applyStyle
      // are used right after, and AlertDialog creates its buttons when first shown.
      this.dialogHolder.showDialog();
      this.mainLayout = (LinearLayout)localView.findViewById(2131297295);
      // gotoPlaceId is set by the constructor only when the app had a main activity, and this call
      // needs it to be non-null.
      this.dialogHolder.applyStyle(this.gotoPlaceId.intValue());
      // Most views get their own GotoPlaceSaveClickListener with a distinct kind number; the
      // time-step and adjust buttons further down share buttonClickListener instead.
      this.dialogHolder.positiveButton.setOnClickListener(new GotoPlaceSaveClickListener(this, 11));
      this.statusText = (TextView)localView.findViewById(2131299339);
      this.statusText.setVisibility(View.GONE);
      this.resultView = (TextView)localView.findViewById(2131298943);
      this.resultView.setVisibility(View.GONE);
      this.subtitleView = (TextView)localView.findViewById(2131299306);
      this.subtitleView.setVisibility(View.GONE);
      this.progressBar = (ProgressBar)localView.findViewById(2131297606);
      this.progressBar.setVisibility(View.GONE);
      this.titleText = (TextView)localView.findViewById(2131298771);
      this.titleText.setText(this.dialogTitle);
      Button closeButton = (Button)localView.findViewById(2131297424);
      closeButton.setOnClickListener(new GotoPlaceSaveClickListener(this, 13));
      this.buttonsLayout = (LinearLayout)localView.findViewById(2131296991);
      this.buttonsLayout.setVisibility(View.VISIBLE);
      this.secondaryButton = (Button)localView.findViewById(2131298585);
      this.secondaryButton.setOnClickListener(new GotoPlaceSaveClickListener(this, 14));
      this.secondaryButton.setVisibility(View.GONE);
      this.primaryButton = (Button)localView.findViewById(2131298587);
      this.primaryButton.setOnClickListener(new GotoPlaceSaveClickListener(this, 15));
      this.primaryButton.setVisibility(View.VISIBLE);
      this.optionsLayout = (LinearLayout)localView.findViewById(2131297242);
      this.optionsLayout.setVisibility(View.GONE);
      this.reportToggle = (ToggleButton)localView.findViewById(2131298115);
      this.arrivalSection = (LinearLayout)localView.findViewById(2131296994);
      this.arrivalSection.setVisibility(View.GONE);
      this.contentSection = (LinearLayout)localView.findViewById(2131297348);
      this.contentSection.setVisibility(View.VISIBLE);
      this.clearLayout = (LinearLayout)localView.findViewById(2131297032);
      this.clearLayout.setVisibility(View.GONE);
      this.etaLayout = (LinearLayout)localView.findViewById(2131296998);
      this.etaLayout.setVisibility(View.GONE);
      // View.post queues GotoPlaceRunnable kind 11 to run later on the UI thread. It is queued
      // only when a place was offered, and a failure to queue is logged.
      if(this.gotoPlaceSource != null) {
         try {
            View target = this.mainLayout;
            if(target != null) {
               target.post(new GotoPlaceRunnable(11, this));
            }
         } catch (Exception e) {
            app.logException(e, "Dialog_GotoPlace.GetMyGroupPlace_FromLocal: ", null);
         }
      }

      this.destinationLabel = (TextView)localView.findViewById(2131298986);
      this.destinationToggle = (ToggleButton)localView.findViewById(2131298222);
      this.destinationToggle.setOnClickListener(new GotoPlaceSaveClickListener(this, 16));
      app.applyToggle(this.destinationToggle, false);
      int destinationVisibility;
      if(this.destinationToggle.isChecked()) {
         destinationVisibility = 0;
      } else {
         destinationVisibility = 8;
      }

      this.destinationLabel.setVisibility(destinationVisibility);
      this.etaToggle = (ToggleButton)localView.findViewById(2131297905);
      this.etaToggle.setOnClickListener(new GotoPlaceSaveClickListener(this, tag, 17));
      // The eta toggle starts unchecked; updateEtaDisplay below checks it when arrivalTime holds a
      // time.
      this.etaToggle.setChecked(false);
      app.refreshToggle(this.etaToggle);
      Button autoEtaButton = (Button)localView.findViewById(2131298852);
      autoEtaButton.setOnClickListener(new GotoPlaceSaveClickListener(this, tag, 18));
      this.etaCheckToggle = (ToggleButton)localView.findViewById(2131297945);
      this.etaCheckToggle.setVisibility(View.GONE);
      this.etaCheckToggle.setOnClickListener(new GotoPlaceSaveClickListener(this, tag, 20));
      Button manageCommitButton = (Button)localView.findViewById(2131298923);
      manageCommitButton.setOnClickListener(new GotoPlaceSaveClickListener(this, tag, 19));
      this.adjustTimeText = (TextView)localView.findViewById(2131298921);
      this.notifyLayout = (LinearLayout)localView.findViewById(2131297169);
      this.notifyLayout.setVisibility(View.GONE);
      this.notifyToggle = (ToggleButton)localView.findViewById(2131298176);
      this.notifyToggle.setOnClickListener(new GotoPlaceSaveClickListener(this, 21));
      app.refreshToggle(this.notifyToggle);
      this.notifyDetailsLayout = (LinearLayout)localView.findViewById(2131297170);
      int notifyVisibility;
      if(this.notifyToggle.isChecked()) {
         notifyVisibility = 0;
      } else {
         notifyVisibility = 8;
      }

      this.notifyDetailsLayout.setVisibility(notifyVisibility);
      this.smsEdit = (EditText)localView.findViewById(2131296620);
      this.interval30Radio = (RadioButton)localView.findViewById(2131297627);
      this.interval60Radio = (RadioButton)localView.findViewById(2131297628);
      this.interval120Radio = (RadioButton)localView.findViewById(2131297629);
      this.interval300Radio = (RadioButton)localView.findViewById(2131297630);
      // The tags are seconds. updateEtaDisplay compares them with notifyIntervalSeconds, so they
      // are set before its first call below.
      this.interval30Radio.setTag(Integer.valueOf(30));
      this.interval60Radio.setTag(Integer.valueOf(60));
      this.interval120Radio.setTag(Integer.valueOf(120));
      this.interval300Radio.setTag(Integer.valueOf(300));
      this.interval30Radio.setOnClickListener(new GotoPlaceSaveClickListener(this, 22));
      this.interval60Radio.setOnClickListener(new GotoPlaceSaveClickListener(this, 23));
      this.interval120Radio.setOnClickListener(new GotoPlaceSaveClickListener(this, 24));
      this.interval300Radio.setOnClickListener(new GotoPlaceSaveClickListener(this, 25));
      this.etaTextView = (TextView)localView.findViewById(2131298890);
      this.etaTextView.setVisibility(View.GONE);
      this.adjustMinusButton = (Button)localView.findViewById(2131296422);
      this.adjustPlusButton = (Button)localView.findViewById(2131296447);
      // The tags are millisecond offsets: 300000 ms is 5 minutes, earlier or later.
      this.adjustMinusButton.setTag(Long.valueOf(-300000L));
      this.adjustPlusButton.setTag(Long.valueOf(300000L));
      Button var31 = this.adjustMinusButton;
      GotoPlaceSaveClickListener var22 = this.buttonClickListener;
      var31.setOnClickListener(var22);
      this.adjustPlusButton.setOnClickListener(var22);
      var31 = this.adjustMinusButton;
      LongClickHandler2 var23 = this.buttonLongClickListener;
      var31.setOnLongClickListener(var23);
      this.adjustPlusButton.setOnLongClickListener(var23);
      this.progressSeekBar = (SeekBar)localView.findViewById(2131297726);
      // Seek bar changes go to seekBarListener, and ConsumeClickListener kind 0 takes its clicks.
      this.progressSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
      this.progressSeekBar.setOnClickListener(new ConsumeClickListener(0));
      // Progress and text are drawn from the stored arrivalTime. In both new-place cases it was
      // set to null, giving progress 0 and the no-ETA text.
      this.updateProgress(this.arrivalTime);
      this.updateEtaDisplay(this.arrivalTime);
      this.minus5MinButton = (Button)localView.findViewById(2131296425);
      this.plus5MinButton = (Button)localView.findViewById(2131296450);
      this.minus1HourButton = (Button)localView.findViewById(2131296424);
      this.plus1HourButton = (Button)localView.findViewById(2131296449);
      this.minus1DayButton = (Button)localView.findViewById(2131296423);
      this.plus1DayButton = (Button)localView.findViewById(2131296448);
      this.minus30DaysButton = (Button)localView.findViewById(2131296426);
      this.plus30DaysButton = (Button)localView.findViewById(2131296451);
      this.minus1YearButton = (Button)localView.findViewById(2131296432);
      this.plus1YearButton = (Button)localView.findViewById(2131296457);
      this.resetButton = (Button)localView.findViewById(2131296397);
      ((TableRow)localView.findViewById(2131298464)).setVisibility(View.GONE);
      ((TableRow)localView.findViewById(2131298492)).setVisibility(View.GONE);
      // Offsets: 3600000 ms is 1 hour, 86400000 ms is 1 day, 2592000000 ms is 30 days and
      // 31536000000 ms is 365 days. The reset button carries a null tag instead.
      this.minus5MinButton.setTag(Long.valueOf(-300000L));
      this.plus5MinButton.setTag(Long.valueOf(300000L));
      this.minus1HourButton.setTag(Long.valueOf(-3600000L));
      this.plus1HourButton.setTag(Long.valueOf(3600000L));
      this.minus1DayButton.setTag(Long.valueOf(-86400000L));
      this.plus1DayButton.setTag(Long.valueOf(86400000L));
      this.minus30DaysButton.setTag(Long.valueOf(-2592000000L));
      this.plus30DaysButton.setTag(Long.valueOf(2592000000L));
      this.minus1YearButton.setTag(Long.valueOf(-31536000000L));
      this.plus1YearButton.setTag(Long.valueOf(31536000000L));
      this.resetButton.setTag((Object)null);
      this.minus5MinButton.setOnClickListener(var22);
      this.plus5MinButton.setOnClickListener(var22);
      this.minus1HourButton.setOnClickListener(var22);
      this.plus1HourButton.setOnClickListener(var22);
      this.minus1DayButton.setOnClickListener(var22);
      this.plus1DayButton.setOnClickListener(var22);
      this.minus30DaysButton.setOnClickListener(var22);
      this.plus30DaysButton.setOnClickListener(var22);
      this.minus1YearButton.setOnClickListener(var22);
      this.plus1YearButton.setOnClickListener(var22);
      this.resetButton.setOnClickListener(var22);
      this.distanceToggle = (ToggleButton)localView.findViewById(2131297948);
      this.distanceToggle.setOnClickListener(new GotoPlaceSaveClickListener(this, 26));
      this.distanceInfoText = (TextView)localView.findViewById(2131298987);
      this.distanceInfoText.setVisibility(View.GONE);
      this.sharingToggle = (ToggleButton)localView.findViewById(2131297956);
      this.sharingToggle.setOnClickListener(new GotoPlaceSaveClickListener(this, tag, 27));
      app.refreshToggle(this.sharingToggle);
      this.sharingDetailsLayout = (LinearLayout)localView.findViewById(2131297030);
      this.warningPanel = this.sharingDetailsLayout;
      this.contactLabel = (TextView)localView.findViewById(2131299210);
      this.contactEdit = (EditText)localView.findViewById(2131296639);
      this.contactEdit.setOnEditorActionListener(new EditorActionHandler2(9, this));
      Button importContactsButton = (Button)localView.findViewById(2131299334);
      importContactsButton.setOnClickListener(new GotoPlaceSaveClickListener(this, 1));
      this.smsLayout = (LinearLayout)localView.findViewById(2131297281);
      this.smsSendButton = (Button)localView.findViewById(2131299459);
      this.smsSendButton.setOnClickListener(new GotoPlaceSaveClickListener(this, 2));
      this.smsCancelButton = (Button)localView.findViewById(2131298982);
      this.smsCancelButton.setOnClickListener(new GotoPlaceSaveClickListener(this, 3));
      Button manageEtaButton = (Button)localView.findViewById(2131298979);
      manageEtaButton.setOnClickListener(new GotoPlaceSaveClickListener(this, tag, 4));
      this.destinationEnabledToggle = (ToggleButton)localView.findViewById(2131298178);
      this.destinationEnabledToggle.setOnClickListener(new GotoPlaceSaveClickListener(this, 5));
      app.refreshToggle(this.destinationEnabledToggle);
      this.etaSmsEdit = (EditText)localView.findViewById(2131296649);
      this.lateLayout = (LinearLayout)localView.findViewById(2131297354);
      this.arrivedLayout = (LinearLayout)localView.findViewById(2131297217);
      this.finishedLayout = (LinearLayout)localView.findViewById(2131297031);
      this.etaEnabledToggle = (ToggleButton)localView.findViewById(2131298177);
      this.etaEnabledToggle.setOnClickListener(new GotoPlaceSaveClickListener(this, 6));
      app.refreshToggle(this.etaEnabledToggle);
      this.lateSmsLayout = (LinearLayout)localView.findViewById(2131297218);
      byte var12;
      if(this.etaEnabledToggle.isChecked()) {
         var12 = 0;
      } else {
         var12 = 8;
      }

      this.lateSmsLayout.setVisibility(var12);
      this.lateSmsEdit = (EditText)localView.findViewById(2131296635);
      this.distance500Toggle = (ToggleButton)localView.findViewById(2131297811);
      this.distance1000Toggle = (ToggleButton)localView.findViewById(2131297815);
      this.distance2000Toggle = (ToggleButton)localView.findViewById(2131297818);
      this.distance5000Toggle = (ToggleButton)localView.findViewById(2131297820);
      // The tags are metres, which updateVisibility matches against distanceThresholdMeters.
      this.distance500Toggle.setTag(Integer.valueOf(500));
      this.distance1000Toggle.setTag(Integer.valueOf(1000));
      this.distance2000Toggle.setTag(Integer.valueOf(2000));
      this.distance5000Toggle.setTag(Integer.valueOf(5000));
      this.distance500Toggle.setOnClickListener(new GotoPlaceSaveClickListener(this, 7));
      this.distance1000Toggle.setOnClickListener(new GotoPlaceSaveClickListener(this, 8));
      this.distance2000Toggle.setOnClickListener(new GotoPlaceSaveClickListener(this, 9));
      this.distance5000Toggle.setOnClickListener(new GotoPlaceSaveClickListener(this, 10));
      this.distanceEnabledToggle = (ToggleButton)localView.findViewById(2131298175);
      this.distanceEnabledToggle.setOnClickListener(new GotoPlaceSaveClickListener(this, 12));
      app.refreshToggle(this.distanceEnabledToggle);
      this.distanceEdit = (EditText)localView.findViewById(2131296609);
      this.dialogHolder.showDialog();
      // Without a place, sharing is forced off before the final redraw.
      if(this.placeId.longValue() == 0L) {
         this.sharingEnabled = false;
      }

      int var17;
      // The negative and secondary buttons are visible only when an existing stored place is being
      // edited.
      if(editingExisting) {
         var17 = 0;
      } else {
         var17 = 8;
      }

      this.dialogHolder.negativeButton.setVisibility(var17);
      int var18;
      if(editingExisting) {
         var18 = 0;
      } else {
         var18 = 8;
      }

      this.secondaryButton.setVisibility(var18);
      // Final render: applyFieldChanges redraws the ETA and the sections, and updateVisibility
      // then runs once more on the same state.
      this.applyFieldChanges();
      this.updateVisibility();
   }
}
