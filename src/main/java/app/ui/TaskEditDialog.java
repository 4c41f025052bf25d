/*
 * Runs the editor dialog for one task record. The constructor takes a copy of the given record,
 * normalises its icon name and flag word, looks up its start and end places, and then calls
 * showDialog, which inflates the layout, binds every view into a public field and attaches
 * listener objects that choose their behaviour from an index. refreshUi turns the record's three
 * flag words, texts, places and times into toggle states, visibility and labels. applyFieldChanges
 * and collectFlags rebuild the record from the views before saveClick or deleteClick act on it.
 * Start time and duration travel in view tags: setTimeRange writes them to dateTimeLabel and
 * durationLabel together with the record, applyFieldChanges reads them back, and validateImageCode
 * expands $-codes in message templates from values showDialog loads out of the activity settings.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.device.SqlUtils;
import app.device.Util;
import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

/**
 * Keeps every view and working value in public fields so the indexed listener classes created in
 * showDialog can read and change them directly. Android views may only be touched on the main
 * thread, so every method here that reads or writes a view must run there.
 */
public final class TaskEditDialog {

    /**
     * Fixed at construction. It picks the dialog title resource, decides whether createTimestampMs
     * is stamped on the copy, and makes showDialog select footModeToggle for a new task
     * (carModeToggle for presets 219 and 220) and taxiModeToggle for an existing one.
     */
    public final boolean isNewTask;
    /**
     * The application's timeFormatter. Every use in this class either reads the clock through
     * now() or formats dates, times and durations.
     */
    public final Util dataStore;
    /**
     * State of the TabPageGroup passed to the constructor. Its id scopes both place lookups, its
     * settings fill the message values in showDialog, and its selectedEntry supplies the user
     * names that validateImageCode puts in for $M and $m.
     */
    public final ActivityState activityState;
    /**
     * The application object, cast from the context's application context. It supplies the display
     * flags, the image store, the toggle helpers and the logging calls used throughout.
     */
    public final Lev_ThisApplication app;
    /**
     * Chosen once from isNewTask. setDialogTitle prefixes it to whatever it shows, in both the
     * dialog title and headerLabel.
     */
    public final String dialogTitle;
    /**
     * The working record. The constructor stores taskRecord.copy() rather than the argument, and
     * every method here reads and writes this field.
     */
    public DialogConfig taskRecord;
    /**
     * Starts as the TabPageGroup argument. When the main activity exists, the constructor replaces
     * it with the state's selectedEntry, which may be null. deleteClick reads its state name for
     * the confirmation text.
     */
    public TabPageGroup scheduleEntry;
    // colour handed to the dialog wrapper
    public Long defaultDateMillis;
    /**
     * Taken from LocaleHelper.appContext in the constructor and again at the start of showDialog,
     * so the strings of the built views come from the context current at that moment.
     */
    public Resources resources;
    public Context appContext;
    public ColourList database = null;
    /**
     * Place row for fromPlaceId, looked up only when that id is greater than 1. While it is null,
     * refreshUi shows the generic geofence icon and text on startPlaceToggle, leaves it unchecked
     * and uses colour index 0.
     */
    public PlaceRecord2 startAlarm = null;
    /**
     * Place row for placeId, found under the same rule as startAlarm. refreshUi drives
     * endPlaceToggle, its text and endPlaceColorLabel from it.
     */
    public PlaceRecord2 endAlarm = null;
    public PlaceRecord2 extraAlarm = null;
    /**
     * Set to true only as the last step of a successful applyFieldChanges, and reset to false by
     * showDialog. closeClickAsk asks before closing only when it is true, and saveClick's early
     * close path runs only when it is false.
     */
    public boolean dataChanged = false;
    /**
     * Start of the current day, found in showDialog by formatting now as yyyy-MM-dd and parsing
     * the text back. It is the origin of the date seek bar, the fallback start in setTimeRange and
     * the base of the elapsed-time text in setReminderTime.
     */
    public long baseTime;
    /**
     * Given the same start-of-day value as baseTime in showDialog. No method in this class writes
     * it afterwards.
     */
    public long baseDateSnapshot;

    /**
     * Wraps the AlertDialog. showDialog builds it with the layout and no stock buttons, then gives
     * its positive, negative and neutral buttons this dialog's own click listeners. refreshUi
     * shows the negative button only for a task that has an id and is not marked free.
     */
    public AlertDialogHelper dialogWrapper;

    // dialog frame
    public LinearLayout rootLayout;
    /**
     * Found by id in showDialog and capped at 98 percent of the screen height. rootLayout and
     * contentPanel point to this same view, so saveClick's test of rootLayout's visibility is a
     * test of this layout.
     */
    public LinearLayout scrollLayout;
    // what the save and delete tasks (BackgroundTask, DialogEditTask) hide while they run: the content, and its
    // time, photo and button sections
    public View contentPanel, upperPanel, middlePanel, lowerPanel;
    /**
     * Hidden when the dialog opens. validateFields fills it and shows it when validation fails,
     * and processTaskImageFile hides it in its finally block, whatever path that method took.
     */
    public TextView errorLabel;
    public TextView warningLabel;
    public ProgressBar loadingBar;
    /**
     * Mirrors the dialog title: setDialogTitle writes the same joined text here and to the
     * wrapper's title.
     */
    public TextView headerLabel;
    public LinearLayout tagsLayout;
    /**
     * Hidden in showDialog. refreshUi later shows it together with the negative button only when
     * the record has an id and freeToggle is off.
     */
    public Button cancelButton;
    /**
     * Shown when the dialog opens; its click goes to SettingsClickListener with index 28.
     */
    public Button okButton;
    /**
     * requirementsToggle and timingToggle start hidden and unchecked. saveClick hides them again
     * just before it starts the background save.
     */
    public ToggleButton requirementsToggle;
    public ToggleButton timingToggle;
    /**
     * Also held as upperPanel and shown when the dialog opens. The mode panels below are found
     * inside the same dialog view.
     */
    public LinearLayout inputTimeLayout;

    // mode panels and their toggles
    public LinearLayout footModeLayout;
    /**
     * One panel per mode toggle. selectMode shows only the panel whose toggle it has just checked
     * and hides the other five. smsPanel plays the same role for smsModeToggle.
     */
    public LinearLayout busModeLayout;
    public LinearLayout trainModeLayout;
    public LinearLayout taxiModeLayout;
    public LinearLayout carModeLayout;
    public LinearLayout bikeModeLayout;
    /**
     * The seven mode toggles form a one-of-many group kept by hand: selectMode unchecks all of
     * them, then checks only the button it is given.
     */
    public ToggleButton footModeToggle;
    public ToggleButton busModeToggle;
    public ToggleButton trainModeToggle;
    public ToggleButton taxiModeToggle;
    public ToggleButton carModeToggle;
    public ToggleButton bikeModeToggle;
    /**
     * Visible only in advanced mode. When it is the selected mode, selectMode shows smsPanel
     * instead of one of the six mode layouts.
     */
    public ToggleButton smsModeToggle;

    // title, description and images
    public TextView noteLabel;
    /**
     * Its tag holds a remembered copy of the description, written by initFields and
     * applyFieldChanges and put back by restoreFields. applyFieldChanges also copies the live text
     * into taskRecord.description.
     */
    public EditText descriptionEdit;
    /**
     * Visible only while the main image code is non-null and is not the literal "DELETE".
     * initFields, processTaskImageFile and restoreFields each apply that rule.
     */
    public LinearLayout photoPanel;
    public Button addPhotoButton;
    public Button removePhotoButton;
    public Button rotatePhotoButton;
    public Button cropPhotoButton;
    /**
     * initFields shows this button and removeImageButton only when there is no usable main image.
     * processTaskImageFile and restoreFields show both whatever the image state.
     */
    public Button clearPhotoButton;
    public Button removeImageButton;
    /**
     * Its tag is the image code that applyFieldChanges stores in taskRecord.taskInfoImage. It
     * holds the stored code after initFields, or the name returned by saveImage after
     * processTaskImageFile or showTaskImage.
     */
    public ImageView photoImage;
    /**
     * Follows the same scheme for the second image, whose tag goes to taskRecord.taskInfoPaint. No
     * default bitmap is given for it, so a null code leaves the view empty.
     */
    public ImageView secondPhotoImage;
    /**
     * The bitmap last put into photoImage. processTaskImageFile first resets it to null, and it
     * ends as the default task image when there is no input or decoding fails.
     */
    public Bitmap photoBitmap = null;
    /**
     * Set by initFields from the stored second image code, and by showTaskImage when the second
     * image is replaced.
     */
    public Bitmap secondPhotoBitmap = null;
    // where the camera puts the task's picture (request 106)
    public String photoPath;
    public Uri photoUri;
    /**
     * refreshUi writes the new-task string here when the record has no id, otherwise the edit
     * string followed by the id.
     */
    public TextView typeLabel;
    /**
     * validateFields rejects the dialog when this is empty. refreshUi replaces its text with
     * taskRecord.taskName on every call, and applyFieldChanges copies the text back into that
     * field.
     */
    public EditText titleEdit;
    /**
     * Drawn from taskRecord.taskIconName, the name the constructor may rewrite before the first
     * refresh.
     */
    public ImageView categoryIcon;
    public ImageView photoStatusIcon;
    /**
     * Shows the status drawable built from the whole record. refreshUi pads it by 6 display units
     * when the record has no actor member photo and by 1 when it has one.
     */
    public ImageView statusIcon;
    /**
     * Set by updatePriorityChoice to a fixed string each time the preset is shown.
     */
    public TextView priorityLabel;
    /**
     * Shows actorMemberLabel. When that is null it shows one of two fixed strings, chosen by the
     * application's showUnknownState flag.
     */
    public TextView nameLabel;
    /**
     * Lists the current values behind the $m and $M codes, one per line; a null value shows as
     * empty.
     */
    public TextView templateLabel;
    /**
     * Drawn from the record's object member. It is padded like statusIcon, but keyed on
     * objectMemberPhoto.
     */
    public ImageView locationIcon;
    public TextView typeTitle;
    public TextView locationLabel;
    /**
     * Lists the current values behind $o and $O, with a null value shown as empty.
     */
    public TextView templateLabel2;
    /**
     * updatePriorityChoice joins a fixed prefix string and the preset's caption here with " - ".
     */
    public TextView categoryLabel;

    // task type choice
    public ToggleButton type0Toggle;
    /**
     * Besides preset 201, updatePriorityChoice also checks this toggle for preset 224 and for any
     * preset without a case of its own.
     */
    public ToggleButton type201Toggle;
    public ToggleButton type2Toggle;
    public ToggleButton type1Toggle;
    public ToggleButton type3Toggle;
    public ToggleButton type101Toggle;
    public ToggleButton type102Toggle;
    public ToggleButton type111Toggle;
    public ToggleButton type112Toggle;
    public ToggleButton type113Toggle;

    // shows every condition row regardless of its own toggle
    public ToggleButton showAllToggle;

    // condition sections, named after the flag bit they set
    public LinearLayout bit11Row;
    /**
     * Each condition section has a row, a panel, a main toggle, an Alt and an Extra toggle, a
     * label and two edits. The main toggle maps to the named bit in taskRecord.flags, Alt to the
     * same bit in taskEventFlags, and Extra to the same bit in taskEnableFlagsSms. For bit 11 that
     * bit is 2048, the main edit holds label2 and the extra edit holds cancelledSmsFormat.
     */
    public LinearLayout bit11Panel;
    public ToggleButton bit11Toggle;
    public ToggleButton bit11AltToggle;
    public ToggleButton bit11ExtraToggle;
    public TextView bit11Label;
    public EditText bit11Edit;
    public EditText bit11ExtraEdit;

    /**
     * Bit 12, value 4096. The main edit holds label1 and the extra edit holds startedSmsFormat.
     */
    public LinearLayout bit12Row;
    public LinearLayout bit12Panel;
    public ToggleButton bit12Toggle;
    public ToggleButton bit12AltToggle;
    public ToggleButton bit12ExtraToggle;
    public TextView bit12Label;
    public EditText bit12Edit;
    public EditText bit12ExtraEdit;

    /**
     * Bit 15, value 32768. The main edit holds text6 and the extra edit holds progress1SmsFormat.
     */
    public LinearLayout bit15Row;
    public LinearLayout bit15Panel;
    public ToggleButton bit15Toggle;
    public ToggleButton bit15AltToggle;
    public ToggleButton bit15ExtraToggle;
    public TextView bit15Label;
    public EditText bit15Edit;
    public EditText bit15ExtraEdit;

    /**
     * Bit 16, value 65536. The main edit holds text7 and the extra edit holds progress2SmsFormat.
     */
    public LinearLayout bit16Row;
    public LinearLayout bit16Panel;
    public ToggleButton bit16Toggle;
    public ToggleButton bit16AltToggle;
    public ToggleButton bit16ExtraToggle;
    public TextView bit16Label;
    public EditText bit16Edit;
    public EditText bit16ExtraEdit;

    /**
     * Bit 17, value 131072. The main edit holds text8 and the extra edit holds progress3SmsFormat.
     */
    public LinearLayout bit17Row;
    public LinearLayout bit17Panel;
    public ToggleButton bit17Toggle;
    public ToggleButton bit17AltToggle;
    public ToggleButton bit17ExtraToggle;
    public TextView bit17Label;
    public EditText bit17Edit;
    public EditText bit17ExtraEdit;

    /**
     * Bit 27, value 134217728. The main edit holds label9. Its extra edit starts empty in
     * showDialog, and applyFieldChanges does not copy it into the record; the same holds for the
     * extra edits of bits 29, 31, 30 and 51 to 56.
     */
    public LinearLayout bit27Row;
    public LinearLayout bit27Panel;
    public ToggleButton bit27Toggle;
    public ToggleButton bit27AltToggle;
    public ToggleButton bit27ExtraToggle;
    public TextView bit27Label;
    public EditText bit27Edit;
    public EditText bit27ExtraEdit;

    /**
     * Bit 29, value 536870912. The main edit holds label11.
     */
    public LinearLayout bit29Row;
    public LinearLayout bit29Panel;
    public ToggleButton bit29Toggle;
    public ToggleButton bit29AltToggle;
    public ToggleButton bit29ExtraToggle;
    public TextView bit29Label;
    public EditText bit29Edit;
    public EditText bit29ExtraEdit;

    /**
     * Bit 31, value 2147483648. This bit only fits because the flag words are long; as an int it
     * would be the sign bit. The main edit holds text15.
     */
    public LinearLayout bit31Row;
    public LinearLayout bit31Panel;
    public ToggleButton bit31Toggle;
    public ToggleButton bit31AltToggle;
    public ToggleButton bit31ExtraToggle;
    public TextView bit31Label;
    public EditText bit31Edit;
    public EditText bit31ExtraEdit;

    /**
     * Bit 30, value 1073741824. The main edit holds text14.
     */
    public LinearLayout bit30Row;
    public LinearLayout bit30Panel;
    public ToggleButton bit30Toggle;
    public ToggleButton bit30AltToggle;
    public ToggleButton bit30ExtraToggle;
    public TextView bit30Label;
    public EditText bit30Edit;
    public EditText bit30ExtraEdit;

    /**
     * Bit 51, value 2251799813685248. The main edit holds text16.
     */
    public LinearLayout bit51Row;
    public LinearLayout bit51Panel;
    public ToggleButton bit51Toggle;
    public ToggleButton bit51AltToggle;
    public ToggleButton bit51ExtraToggle;
    public TextView bit51Label;
    public EditText bit51Edit;
    public EditText bit51ExtraEdit;

    /**
     * Bit 53, value 9007199254740992. The main edit holds text18.
     */
    public LinearLayout bit53Row;
    public LinearLayout bit53Panel;
    public ToggleButton bit53Toggle;
    public ToggleButton bit53AltToggle;
    public ToggleButton bit53ExtraToggle;
    public TextView bit53Label;
    public EditText bit53Edit;
    public EditText bit53ExtraEdit;

    /**
     * Bit 52, value 4503599627370496. The main edit holds text17.
     */
    public LinearLayout bit52Row;
    public LinearLayout bit52Panel;
    public ToggleButton bit52Toggle;
    public ToggleButton bit52AltToggle;
    public ToggleButton bit52ExtraToggle;
    public TextView bit52Label;
    public EditText bit52Edit;
    public EditText bit52ExtraEdit;

    /**
     * Bit 54, value 18014398509481984. The main edit holds text19; its edits use
     * EditorActionHandler2 rather than EditorActionHandler.
     */
    public LinearLayout bit54Row;
    public LinearLayout bit54Panel;
    public ToggleButton bit54Toggle;
    public ToggleButton bit54AltToggle;
    public ToggleButton bit54ExtraToggle;
    public TextView bit54Label;
    public EditText bit54Edit;
    public EditText bit54ExtraEdit;

    /**
     * Bit 56, value 72057594037927936. The main edit holds text21.
     */
    public LinearLayout bit56Row;
    public LinearLayout bit56Panel;
    public ToggleButton bit56Toggle;
    public ToggleButton bit56AltToggle;
    public ToggleButton bit56ExtraToggle;
    public TextView bit56Label;
    public EditText bit56Edit;
    public EditText bit56ExtraEdit;

    /**
     * Bit 55, value 36028797018963968. The main edit holds text20.
     */
    public LinearLayout bit55Row;
    public LinearLayout bit55Panel;
    public ToggleButton bit55Toggle;
    public ToggleButton bit55AltToggle;
    public ToggleButton bit55ExtraToggle;
    public TextView bit55Label;
    public EditText bit55Edit;
    public EditText bit55ExtraEdit;

    /**
     * This section has no flag bit: collectFlags and refreshUi never read fToggle or fExtraToggle.
     * fEdit is filled from fromPlaceLabel and fExtraEdit from nearPlaceSmsFormat, and refreshUi
     * keeps fRow hidden.
     */
    public LinearLayout fRow;
    public LinearLayout fPanel;
    public ToggleButton fToggle;
    public ToggleButton fExtraToggle;
    public TextView fLabel;
    public EditText fEdit;
    public EditText fExtraEdit;

    /**
     * Like the f section, this one has no flag bit. pEdit is filled from placeLabel and pExtraEdit
     * from nearPlaceSmsFormat, and refreshUi keeps pRow hidden.
     */
    public LinearLayout pRow;
    public LinearLayout pPanel;
    public ToggleButton pToggle;
    public ToggleButton pExtraToggle;
    public TextView pLabel;
    public EditText pEdit;
    public EditText pExtraEdit;

    /**
     * Bit 19, value 524288. The main edit holds text10 and the extra edit holds
     * estCompleteSmsFormat. refreshUi keeps the row hidden, while collectFlags still writes the
     * bit.
     */
    public LinearLayout bit19Row;
    public LinearLayout bit19Panel;
    public ToggleButton bit19Toggle;
    public ToggleButton bit19AltToggle;
    public ToggleButton bit19ExtraToggle;
    public TextView bit19Label;
    public EditText bit19Edit;
    public EditText bit19ExtraEdit;

    /**
     * Bit 18, value 262144. The main edit holds label7 and the extra edit holds
     * completedSmsFormat. Its row is the only one refreshUi always shows.
     */
    public LinearLayout bit18Row;
    public LinearLayout bit18Panel;
    public ToggleButton bit18Toggle;
    public ToggleButton bit18AltToggle;
    public ToggleButton bit18ExtraToggle;
    public TextView bit18Label;
    public EditText bit18Edit;
    public EditText bit18ExtraEdit;

    // alarm settings
    public LinearLayout alarmPanel;
    /**
     * alarmPanel and this panel are shown together only while startRemindToggle or
     * rescheduleToggle is checked.
     */
    public LinearLayout alarmDetailPanel;
    /**
     * Maps to bit 62 (4611686018427387904) of the main flags. While it is checked, deleteClick
     * returns at once, and refreshUi hides the negative and cancel buttons.
     */
    public ToggleButton freeToggle;
    /**
     * Works inverted on bit 2: refreshUi checks it when bit 2 is clear, and collectFlags sets bit
     * 2 only when it is unchecked.
     */
    public ToggleButton timeZoneToggle;
    /**
     * Maps to bit value 32 (0x20) of the main flags. Its text is one of two strings, chosen by
     * altReminderLabels.
     */
    public ToggleButton lateAlarmToggle;
    /**
     * Maps to bit value 64. The constructor clicks it after showDialog when showStartAlarm is
     * true.
     */
    public ToggleButton startRemindToggle;
    /**
     * Read back from bit value 128. collectFlags writes 384 (256 + 128) for it when useMetricFlag
     * is set and 128 otherwise. The constructor clicks it when showEndAlarm is true.
     */
    public ToggleButton rescheduleToggle;
    /**
     * refreshUi always shows it and stores startPlaceToggle in its tag, so a handler holding only
     * the panel can reach the toggle.
     */
    public LinearLayout startPlacePanel;
    public LinearLayout endPlacePanel;
    /**
     * Its text colour is the colorResources entry at startAlarm's sequence. The index falls back
     * to 0 when there is no place, no sequence, a negative value, or one past the array end.
     */
    public TextView startPlaceColorLabel;
    public TextView endPlaceColorLabel;
    /**
     * Its tag holds startAlarm, or null. Its clicks go to ClickHandler2 with index 0, and
     * endPlaceToggle's to index 1.
     */
    public ToggleButton startPlaceToggle;
    public ToggleButton endPlaceToggle;
    /**
     * Lists the values behind $f and $F, taken from fromPlaceLabel and fromPlaceName.
     */
    public TextView fTemplateLabel;
    /**
     * Lists the values behind $p and $P, taken from placeLabel and placeName.
     */
    public TextView pTemplateLabel;

    // messaging
    public LinearLayout smsPanel;
    public LinearLayout smsExtraPanel;
    public LinearLayout smsOptionsPanel;
    /**
     * Starts checked, and its clicks go to ToggleListener index 22.
     */
    public ToggleButton smsSectionToggle;
    /**
     * Its tag holds the total that setReminderTime was given, which may be null. setReminderTime
     * then reads reminderTime back from that tag.
     */
    public ToggleButton arrivalTimeToggle;

    // time step buttons
    public Button minus5MinButton;
    /**
     * Each step button's tag is a two-element long array of millisecond offsets, read by the
     * shared listener; plus5MinButton holds 300000 and 60000.
     */
    public Button plus5MinButton;
    public Button minusHourButton;
    public Button plusHourButton;
    public Button minusDayButton;
    public Button plusDayButton;
    /**
     * Both elements are 30 days, 2592000000 ms, negative here and positive on plus30DaysButton.
     */
    public Button minus30DaysButton;
    public Button plus30DaysButton;
    /**
     * A year step is a fixed 365 days, 31536000000 ms, so calendar years with a leap day are not
     * counted exactly.
     */
    public Button minusYearButton;
    public Button plusYearButton;
    /**
     * Its tag is null, and it shares timeStepListenerB with the step buttons.
     */
    public Button resetTimeButton;
    /**
     * The hour toggles hold 0 and a signed hour offset; minus2HoursToggle holds 0 and -7200000.
     * All four share longClickListener for long presses.
     */
    public ToggleButton minus2HoursToggle;
    public ToggleButton minus1HourToggle;
    public ToggleButton plus1HourToggle;
    public ToggleButton plus2HoursToggle;
    /**
     * Hidden when the dialog opens; its clicks go to ActionClickListener index 4.
     */
    public ToggleButton timeExtraToggle;
    /**
     * Its tag holds the start time in ms, written only by setTimeRange. setReminderTime rewrites
     * the text but not the tag.
     */
    public TextView dateTimeLabel;
    /**
     * The start buttons hold minus or plus 5 minutes and 1 minute. They share timeStepListenerB
     * and longClickListener.
     */
    public Button startMinusButton;
    public Button startPlusButton;
    /**
     * Its progress counts 5-minute steps from baseTime, and its tag keeps the remainder below one
     * step; setDateAdjustProgress sets both.
     */
    public SeekBar dateSeekBar;
    /**
     * Its tag holds the duration in ms. Its text, written by setTimeRange, shows the duration and,
     * on a second line, the end time as HH:mm.
     */
    public TextView durationLabel;
    /**
     * The duration buttons carry the same offsets as the start buttons but use timeStepListenerC
     * and longClickListenerB, so they change the duration rather than the start.
     */
    public Button durationMinusButton;
    public Button durationPlusButton;
    /**
     * Its progress counts 5-minute steps of the duration, set by setDurationAdjustProgress.
     */
    public SeekBar durationSeekBar;

    // late message
    public LinearLayout lateEditPanel;
    /**
     * setReminderTime sets it from reminderEnabled, and lateMessagePanel is shown exactly while it
     * is checked.
     */
    public ToggleButton lateMessageToggle;
    public LinearLayout lateMessagePanel;
    /**
     * Shows reminderNote, and is visible only while reminderEnabled is true.
     */
    public EditText lateMessageEdit;
    /**
     * The four radios carry 30, 60, 120 and 300 as Integer tags. setReminderTime checks the one
     * whose tag equals reminderLeadSeconds.
     */
    public RadioButton interval30Radio;
    public RadioButton interval60Radio;
    public RadioButton interval120Radio;
    public RadioButton interval300Radio;

    // weekdays
    public LinearLayout weekdaysPanel;
    /**
     * The day toggles map to bits 33 (Monday, 8589934592) through 39 (Sunday, 549755813888).
     * showDialog gives each a tag with its Calendar DAY_OF_WEEK constant and a short day name.
     */
    public ToggleButton sundayToggle;
    public ToggleButton mondayToggle;
    public ToggleButton tuesdayToggle;
    public ToggleButton wednesdayToggle;
    public ToggleButton thursdayToggle;
    public ToggleButton fridayToggle;
    public ToggleButton saturdayToggle;

    // message options
    public ToggleButton smsOptionsToggle;
    /**
     * refreshOptions sets it from repeatEnabled and shows messagingPanel on the same condition.
     */
    public ToggleButton messagingToggle;
    public LinearLayout messagingPanel;
    /**
     * refreshOptions writes a fixed label with ": " and repeatText after it, or the label and a
     * bare colon when repeatText is empty.
     */
    public TextView recipientLabel;
    /**
     * Shows repeatNote and is enabled by refreshOptions.
     */
    public EditText recipientEdit;
    public LinearLayout calendarPanel;
    /**
     * refreshOptions shows this button and smsBaseTimeButton only in advanced mode with a positive
     * reminderMillis.
     */
    public Button smsBaseDateButton;
    public Button smsBaseTimeButton;
    /**
     * Set from repeatAllowed. arriveMessageEdit shows repeatSummary, and is visible only while
     * repeatAllowed holds and smsOptionsToggle is checked.
     */
    public ToggleButton arriveToggle;
    public EditText arriveMessageEdit;
    /**
     * The three contact panels are shown only in advanced mode with a positive reminderMillis,
     * repeatEnabled true and a non-empty repeatNote.
     */
    public LinearLayout contactPanel;
    public LinearLayout contactDetailPanel;
    public LinearLayout contactExtraPanel;
    /**
     * Set from alarmEnabled, and nearPanel is shown exactly while this toggle is checked.
     */
    public ToggleButton nearToggle;
    public LinearLayout nearPanel;
    public EditText nearMessageEdit;
    /**
     * The tags carry 500, 1000, 2000 and 5000. refreshOptions checks only the toggle equal to
     * distanceMeters, so a distance of 1500 leaves all four unchecked.
     */
    public ToggleButton distance500Toggle;
    public ToggleButton distance1000Toggle;
    public ToggleButton distance2000Toggle;
    public ToggleButton distance5000Toggle;
    /**
     * Set from distanceEnabled. arrivedMessageEdit shows distanceSummary when smsOptionsToggle is
     * checked as well.
     */
    public ToggleButton arrivedToggle;
    public EditText arrivedMessageEdit;

    // message values
    public Long reminderMillis;
    /**
     * The value validateImageCode puts in for $p, loaded from settings.placeShortName in
     * showDialog.
     */
    public String placeShortName;
    /**
     * The value validateImageCode puts in for $P.
     */
    public String placeName;
    public String placeDetail;
    public String placeNote;
    /**
     * The value validateImageCode puts in for $F.
     */
    public String senderName;
    /**
     * Formatted for $E. showDialog loads it from settings.arrivalTime, and setReminderTime
     * replaces it with the arrivalTimeToggle tag.
     */
    public Long reminderTime;
    /**
     * Defaults to true. showDialog sets it from a settings number, where any non-zero value means
     * true.
     */
    public boolean reminderEnabled;
    /**
     * Template for the late message. showDialog points it at lateMessageFormat, and
     * setReminderTime expands it into reminderNote.
     */
    public String reminderText;
    /**
     * Text shown in lateMessageEdit. setReminderTime shows the old value first and then replaces
     * it with the expansion of reminderText.
     */
    public String reminderNote;
    /**
     * Defaults to 60, is loaded from settings when present, and is matched against the radio tags
     * in setReminderTime.
     */
    public long reminderLeadSeconds;
    /**
     * showDialog forces it to false when reminderMillis is 0. It gates messagingPanel,
     * smsOptionsToggle and the contact panels.
     */
    public boolean repeatEnabled;
    public String repeatText;
    /**
     * A non-empty value is what makes refreshOptions show the contact panels and smsOptionsToggle.
     */
    public String repeatNote;
    public boolean repeatAllowed;
    /**
     * Template taken from willArriveFormat. refreshOptions expands it into repeatSummary, which
     * arriveMessageEdit shows.
     */
    public String repeatSubtitle;
    public String repeatSummary;
    public boolean alarmEnabled;
    /**
     * Template taken from nearFormat. refreshOptions expands it into alarmSummary for
     * nearMessageEdit.
     */
    public String alarmSubtitle;
    public String alarmSummary;
    /**
     * Defaults to 1000. It feeds $D in validateImageCode and the choice among the four distance
     * toggles.
     */
    public long distanceMeters;
    public boolean distanceEnabled;
    /**
     * Template taken from arrivedFormat. refreshOptions expands it into distanceSummary for
     * arrivedMessageEdit.
     */
    public String distanceSubtitle;
    public String distanceSummary;
    /**
     * The constructor's literal templates show the $-codes in use. showDialog replaces all four
     * with string resources.
     */
    public String lateMessageFormat;
    public String willArriveFormat;
    public String nearFormat;
    public String arrivedFormat;
    public boolean deleteRunning;
    /**
     * Chooses, on saveClick's early path, between deleting the local row and updating it.
     */
    public boolean deleted;
    public boolean saveRunning;
    public boolean saving;

    /**
     * Six DialogRunnable instances share this dialog and differ only by the index given here. They
     * are built with the object, so each listener field is one reused instance rather than a new
     * one per event.
     */
    public final DialogRunnable dateAdjustHandler = new DialogRunnable(this, 1);
    public final DialogRunnable durationListener = new DialogRunnable(this, 2);
    public final DialogRunnable dateListener = new DialogRunnable(this, 3);
    public final DialogRunnable dateStepListener = new DialogRunnable(this, 4);
    public final DialogRunnable durationStepListener = new DialogRunnable(this, 5);
    public final DialogRunnable timeStepListener = new DialogRunnable(this, 6);
    /**
     * seekListener is attached to dateSeekBar, and seekListenerB further down to durationSeekBar.
     */
    public final SeekBarListener2 seekListener = new SeekBarListener2(this, 1);
    /**
     * One instance is attached to all seven weekday toggles.
     */
    public final EditTaskClickListener2 weekdayListener = new EditTaskClickListener2(this, 2);
    /**
     * This instance serves both start buttons, the ten day and time step buttons and the reset
     * button; timeStepListenerC serves only the two duration buttons.
     */
    public final EditTaskClickListener2 timeStepListenerB = new EditTaskClickListener2(this, 0);
    /**
     * longClickListener handles long presses on the start buttons and the four hour toggles;
     * longClickListenerB handles those on the duration buttons.
     */
    public final TaskTimeLongClickListener longClickListener = new TaskTimeLongClickListener(this, 0);
    public final SeekBarListener2 seekListenerB = new SeekBarListener2(this, 0);
    public final EditTaskClickListener2 timeStepListenerC = new EditTaskClickListener2(this, 1);
    public final TaskTimeLongClickListener longClickListenerB = new TaskTimeLongClickListener(this, 1);
    /**
     * closeClickAsk and deleteClick hand closeListener, deleteListener and saveListener to
     * YesNoCancelDialog as its actions. closeClickAsk and saveClick also run closeListener
     * directly.
     */
    public final DialogActionRunnable closeListener = new DialogActionRunnable(this, 0);
    public final DialogActionRunnable deleteListener = new DialogActionRunnable(this, 1);
    public final DialogActionRunnable saveListener = new DialogActionRunnable(this, 2);
    public final DialogRunnable dateRemoveListener = new DialogRunnable(this, 0);

    /**
     * Builds and shows the dialog for a copy of taskRecord. After showDialog has created the
     * views, showStartAlarm and showEndAlarm click startRemindToggle and rescheduleToggle as if
     * the user had tapped them.
     */
    public TaskEditDialog(TabPageGroup activityObject, DialogConfig taskRecord, boolean isNewTask, boolean showStartAlarm, boolean showEndAlarm) {
        // One boxed zero, used both as the default reminderMillis and as the replacement for a
        // null place id.
        Long zero = 0L;
        this.reminderMillis = zero;
        this.reminderEnabled = true;
        this.reminderText = "";
        this.reminderNote = "";
        this.reminderLeadSeconds = 60L;
        this.repeatEnabled = false;
        this.repeatText = "";
        this.repeatNote = "";
        this.repeatAllowed = true;
        this.repeatSubtitle = "";
        this.repeatSummary = "";
        this.alarmEnabled = true;
        this.alarmSubtitle = "";
        this.alarmSummary = "";
        this.distanceMeters = 1000L;
        this.distanceEnabled = false;
        this.distanceSubtitle = "";
        this.distanceSummary = "";
        // These literal templates only hold until showDialog loads the resource versions.
        this.lateMessageFormat = "$G : $m : late arriving $P";
        this.willArriveFormat = "$G : $m : will arrive $P at $E";
        this.nearFormat = "$G : $m : Less than $D from $P";
        this.arrivedFormat = "$G : $m : arrived $P at $A";
        this.deleteRunning = false;
        this.saveRunning = false;
        this.saving = false;
        // Log prefix for the catch at the end of the constructor.
        String s = "Dialog_EditTask" + ".NEW: ";
        this.resources = (this.appContext = LocaleHelper.appContext).getResources();
        this.app = (Lev_ThisApplication) this.appContext.getApplicationContext();
        this.dataStore = this.app.timeFormatter;
        // Stores this instance in two application fields before any view exists.
        this.app.taskEditDialog = this;
        this.app.taskInfoEditor = this;

        this.scheduleEntry = activityObject;
        this.activityState = activityObject.state;

        this.isNewTask = isNewTask;
        // Only the copy is edited; the caller's record is not written by any method here.
        this.taskRecord = taskRecord.copy();
        if (isNewTask) {
            this.dialogTitle = resources.getString(2131887688);
            // Only a new task gets a creation time stamped from the formatter's clock.
            this.taskRecord.createTimestampMs = dataStore.now();
        } else {
            this.dialogTitle = resources.getString(2131887677);
        }

        // Replaces the icon name emoji_task_709_list_48 with emoji_task_task_709_list_48 before
        // refreshUi passes the name to the image store.
        if (this.taskRecord.taskIconName.equals("emoji_task_709_list_48")) {
            this.taskRecord.taskIconName = "emoji_task_task_709_list_48";
        }
        // In metric mode a clear bit 256 makes the flags take 0xfe00000100, which is 256 plus bits
        // 33 to 39, the seven weekday bits refreshUi reads. Such a task therefore opens with every
        // day checked.
        long j = this.taskRecord.flags;
        long alarmBits;
        if (this.app.useMetricFlag) {
            if (Lev_ThisApplication.isFlagClear(j, 256L)) {
                j |= 0xfe00000100L;
                this.taskRecord.flags = j;
            }
            // alarmBits is 480 (256 + 128 + 64 + 32) in metric mode and 224 (128 + 64 + 32)
            // otherwise.
            alarmBits = 480L;
        } else {
            alarmBits = 224L;
        }
        // When isFlagClear reports the alarm bits clear and bit 2 is set, the reschedule value is
        // added. Flags of 2 without metric mode become 130, so refreshUi checks rescheduleToggle
        // and leaves timeZoneToggle unchecked.
        if (Lev_ThisApplication.isFlagClear(j, alarmBits) && Lev_ThisApplication.isFlagSet(j, 2L)) {
            this.taskRecord.flags = j | (this.app.useMetricFlag ? 384L : 128L);
        }

        LevActivity_Main mainActivity = this.app.mainActivity;
        // Only with a main activity is the selection cleared, scheduleEntry replaced and the
        // colour for the wrapper chosen, from the selected entry or else the image store's default
        // colour.
        if (mainActivity != null) {
            mainActivity.clearSelection();
            TabPageGroup checkedActivityObject = this.activityState.selectedEntry;
            this.scheduleEntry = checkedActivityObject;
            this.defaultDateMillis = checkedActivityObject != null ? checkedActivityObject.color : Long.valueOf(this.app.imageStore.defaultColor);
        }
        try {
            // A null id becomes 0 so the comparisons below can unbox. Ids 0 and 1 skip the lookup,
            // leaving the place null.
            if (this.taskRecord.fromPlaceId == null) {
                this.taskRecord.fromPlaceId = zero;
            }
            if (this.taskRecord.fromPlaceId > 1L) {
                this.startAlarm = this.app.database.places.getPlaceByGroupAndId(this.activityState.id, this.taskRecord.fromPlaceId);
            }
            if (this.taskRecord.placeId == null) {
                this.taskRecord.placeId = zero;
            }
            if (this.taskRecord.placeId > 1L) {
                this.endAlarm = this.app.database.places.getPlaceByGroupAndId(this.activityState.id, this.taskRecord.placeId);
            }
            this.database = new ColourList(this.app.scheduler, this.app);
            if (this.app.shortTexts) {
                this.nearFormat = resources.getString(2131886523);
            }
            // showDialog must run before the clicks below, because it is what assigns the toggle
            // fields.
            showDialog();

            if (showStartAlarm) {
                // performClick runs the toggle's own click listener, so it changes both the
                // checked state and whatever that listener does.
                this.startRemindToggle.performClick();
            }
            if (showEndAlarm) {
                this.rescheduleToggle.performClick();
            }
        } catch (Exception e) {
            this.app.logException(e, s, null);
        }
    }

    /**
     * Copies every editable view back into taskRecord, rebuilds the flag words through
     * collectFlags, recomputes estCompleteMs and calls taskRecord.update(). deleteClick and
     * saveClick call it only after validateFields passes.
     */
    public final void applyFieldChanges() {
        try {
            try {
                // Remembers the description in its tag for restoreFields. A failure here is logged
                // as a warning, and the copy goes on.
                this.descriptionEdit.setTag(descriptionEdit.getText().toString());
            } catch (Exception e) {
                this.app.logWarning("Dialog_EditTask.RememberFields: ", e);
            }
            this.taskRecord.taskName = titleEdit.getText().toString();
            // Image codes come from the view tags set by initFields, processTaskImageFile or
            // showTaskImage, not from the bitmaps.
            this.taskRecord.taskInfoImage = (String) photoImage.getTag();
            this.taskRecord.taskInfoPaint = (String) secondPhotoImage.getTag();
            this.taskRecord.description = descriptionEdit.getText().toString();
            // Each section's main edit goes to its record field. Extra edits are copied only for
            // bits 11, 12, 15, 16, 17, 19 and 18.
            this.taskRecord.label2 = bit11Edit.getText().toString();
            this.taskRecord.cancelledSmsFormat = bit11ExtraEdit.getText().toString();
            this.taskRecord.label1 = bit12Edit.getText().toString();
            this.taskRecord.startedSmsFormat = bit12ExtraEdit.getText().toString();
            this.taskRecord.text6 = bit15Edit.getText().toString();
            this.taskRecord.progress1SmsFormat = bit15ExtraEdit.getText().toString();
            this.taskRecord.text7 = bit16Edit.getText().toString();
            this.taskRecord.progress2SmsFormat = bit16ExtraEdit.getText().toString();
            this.taskRecord.text8 = bit17Edit.getText().toString();
            this.taskRecord.progress3SmsFormat = bit17ExtraEdit.getText().toString();
            this.taskRecord.label9 = bit27Edit.getText().toString();
            this.taskRecord.label11 = bit29Edit.getText().toString();
            this.taskRecord.text15 = bit31Edit.getText().toString();
            this.taskRecord.text14 = bit30Edit.getText().toString();
            this.taskRecord.text16 = bit51Edit.getText().toString();
            this.taskRecord.text18 = bit53Edit.getText().toString();
            this.taskRecord.text17 = bit52Edit.getText().toString();
            this.taskRecord.text19 = bit54Edit.getText().toString();
            this.taskRecord.text21 = bit56Edit.getText().toString();
            this.taskRecord.text20 = bit55Edit.getText().toString();
            this.taskRecord.text10 = bit19Edit.getText().toString();
            this.taskRecord.estCompleteSmsFormat = bit19ExtraEdit.getText().toString();
            this.taskRecord.label7 = bit18Edit.getText().toString();
            this.taskRecord.completedSmsFormat = bit18ExtraEdit.getText().toString();
            // Runs before the check below, so schedulingEnabled is judged on the flags just
            // rebuilt from the toggles.
            collectFlags();
            if (Lev_ThisApplication.isFlagSet(this.taskRecord.flags.longValue(), 192L)) {
                this.taskRecord.schedulingEnabled = 1L;
            } else {
                this.taskRecord.schedulingEnabled = 0L;
            }
            // Start and duration come from the tags setTimeRange wrote: a start of 36000000 and a
            // duration of 5400000 give an estCompleteMs of 41400000. A null tag makes the sum
            // throw, so the catch logs it and update and dataChanged are skipped.
            this.taskRecord.startTime = (Long) this.dateTimeLabel.getTag();
            this.taskRecord.duration = (Long) this.durationLabel.getTag();
            this.taskRecord.estCompleteMs = this.taskRecord.startTime + this.taskRecord.duration;
            this.taskRecord.update();
            // Set last, so it becomes true only when every step above has succeeded.
            this.dataChanged = true;
        } catch (Exception e) {
            this.app.logException(e, "Dialog_EditTask.ApplyFieldChanges: ", null);
        }
    }

    /**
     * With unsaved changes it shows a YesNoCancelDialog, giving it deleteListener and
     * closeListener as its action callbacks, and returns. Without changes it runs closeListener at
     * once.
     */
    public final void closeClickAsk() {
        try {
            this.app.logAction("Dialog_EditTask.CloseClickAsk: ", "action CloseClickAsk", Lev_ThisApplication.ACTION_LEVEL);
            if (this.dataChanged) {
                String question = this.resources.getString(2131887912);
                new YesNoCancelDialog(this.resources.getString(2131887904), null, question, null,
                        resources.getString(2131886184), resources.getString(2131886155),
                        resources.getString(2131886146), this.deleteListener, this.closeListener, null,
                        this.app.mainActivity, null);
                return;
            }
            this.closeListener.run();
        } catch (Exception e) {
            this.app.logException(e, "Dialog_EditTask.CloseClickAsk: ", null);
        }
    }

    /**
     * Does nothing while freeToggle is checked. Otherwise it hides the keyboard, validates and
     * applies the fields, then asks for confirmation naming the task and the state of
     * scheduleEntry, with saveListener as the confirming action.
     */
    public final void deleteClick() {
        try {
            if (freeToggle.isChecked()) {
                return;
            }
            this.app.logAction("Dialog_EditTask.DeleteClick: ", "action DeleteClick", Lev_ThisApplication.ACTION_LEVEL);
            // The keyboard is hidden through titleEdit's window token, which the dialog window
            // owns whichever field has focus.
            InputMethodManager iMM = (InputMethodManager) this.app.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (iMM.isActive()) {
                iMM.hideSoftInputFromWindow(this.titleEdit.getWindowToken(), 0);
            }
            if (validateFields()) {
                applyFieldChanges();
                // The question joins two strings with the task name and the state's name and ends
                // with a period. scheduleEntry is the one the constructor chose.
                String question = this.resources.getString(2131887862) + " " + taskRecord.taskName + " " + this.resources.getString(2131887875) + " " + this.scheduleEntry.state.name + ".";
                new YesNoCancelDialog(this.resources.getString(2131887844), null, question, null,
                        this.resources.getString(2131886151), null,
                        this.resources.getString(2131886146), this.saveListener, null, null,
                        this.app.mainActivity, null);
            }
        } catch (Exception e) {
            this.app.logException(e, "Dialog_EditTask.DeleteClick: ", null);
        }
    }

    // replaces the $-codes of a message template with the current values
    public final String validateImageCode(String template) {
        // Copies the template one character at a time, and a '$' makes the next character a code.
        // A doubled "$$" falls through and yields a single '$'. With group G1, short name u1 and
        // place P1, "$G : $m : late arriving $P" becomes "G1 : u1 : late arriving P1".
        try {
            StringBuilder builder = new StringBuilder();
            int length = template.length();
            for (int i = 0; i < length; i++) {
                char charAt = template.charAt(i);
                if (charAt == '$') {
                    i++;
                    charAt = template.charAt(i);
                    if (charAt != '$') {
                        Util formatter = this.dataStore;
                        ActivityState state = this.activityState;
                        String value;
                        // A null value is appended by StringBuilder as the text "null", so an
                        // unset senderName makes $F print that word.
                        switch (charAt) {
                            case 'A':
                                value = formatter.formatDateTime(formatter.now(), "");
                                break;
                            case 'D': {
                                long distance = this.distanceMeters;
                                // At 1000 m or more, integer division prints whole kilometres, so
                                // 2500 gives "2km". Below that, one decimal is printed, so 500
                                // gives "0.5km".
                                value = distance >= 1000L
                                        ? String.format(this.app.numberLocale, "%dkm", Long.valueOf(distance / 1000L))
                                        : String.format(this.app.numberLocale, "%.1fkm", Float.valueOf(distance / 1000.0F));
                                break;
                            }
                            case 'E':
                                // reminderTime is formatted with a resource fallback text, which
                                // formatDateTime receives for its second argument.
                                value = formatter.formatDateTime(this.reminderTime, this.resources.getString(2131886547));
                                break;
                            case 'F':
                                value = this.senderName;
                                break;
                            case 'G':
                                value = state.groupName;
                                break;
                            case 'M':
                                // $M and $m read through state.selectedEntry. A null there throws,
                                // and the catch below turns the whole result into an empty string.
                                value = state.selectedEntry.device.user.fullName;
                                break;
                            case 'P':
                                value = this.placeName;
                                break;
                            case 'g':
                                value = state.name;
                                break;
                            case 'm':
                                value = state.selectedEntry.device.user.shortName;
                                break;
                            case 'p':
                                value = this.placeShortName;
                                break;
                            default:
                                // unknown code: keep it as written
                                builder.append('$');
                                builder.append(charAt);
                                continue;
                        }
                        builder.append(value);
                        continue;
                    }
                }
                builder.append(charAt);
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure gives an empty message, including a '$' as the last character, where
            // reading the next character throws.
            this.app.logWarning("Dialog_EditTask.FormatSMS: ", e);
            return "";
        }
    }

    /**
     * Fills the description and both images from the record. The main image falls back to the
     * store's default task image and the second to nothing. It then sets the photo panel and
     * button visibility and remembers the description for restoreFields.
     */
    public final void initFields() {
        try {
            String description = taskRecord.description;
            this.descriptionEdit.setText(description == null ? "" : description);
            String imageCode = taskRecord.taskInfoImage;
            this.photoImage.setTag(imageCode);
            AppResources store = this.app.imageStore;
            this.photoBitmap = store.loadImage(imageCode, store.defaultTaskImage);
            this.photoImage.setImageBitmap(this.photoBitmap);
            String secondImageCode = taskRecord.taskInfoPaint;
            this.secondPhotoImage.setTag(secondImageCode);
            this.secondPhotoBitmap = this.app.imageStore.loadImage(secondImageCode, null);
            this.secondPhotoImage.setImageBitmap(this.secondPhotoBitmap);
            // A usable main image is a non-null code other than "DELETE". With one, the photo
            // panel is shown and both clear buttons are hidden; without one, the reverse.
            if (imageCode != null) {
                if (!imageCode.equals("DELETE")) {
                    photoPanel.setVisibility(View.VISIBLE);
                    clearPhotoButton.setVisibility(View.GONE);
                    removeImageButton.setVisibility(View.GONE);
                } else {
                    photoPanel.setVisibility(View.GONE);
                    clearPhotoButton.setVisibility(View.VISIBLE);
                    removeImageButton.setVisibility(View.VISIBLE);
                }
            } else {
                photoPanel.setVisibility(View.GONE);
                clearPhotoButton.setVisibility(View.VISIBLE);
                removeImageButton.setVisibility(View.VISIBLE);
            }
            try {
                this.descriptionEdit.setTag(descriptionEdit.getText().toString());
            } catch (Exception e) {
                this.app.logWarning("Dialog_EditTask.RememberFields: ", e);
            }
        } catch (Exception e) {
            this.app.logException(e, "Dialog_EditTask.InitFields: ", null);
        }
    }

    /**
     * The only rule checked is a non-empty title, through SqlUtils.isEmpty. On failure the error
     * text gets one line per message and errorLabel is shown; on success it is hidden again.
     */
    public final boolean validateFields() {
        StringBuilder errors = new StringBuilder();
        boolean valid;
        if (SqlUtils.isEmpty(this.titleEdit)) {
            errors.append(this.resources.getString(2131886332));
            errors.append("\n");
            valid = false;
        } else {
            valid = true;
        }
        if (!valid) {
            this.errorLabel.setText(errors.toString());
            this.errorLabel.setVisibility(View.VISIBLE);
        } else {
            this.errorLabel.setVisibility(View.GONE);
        }
        return valid;
    }

    /**
     * Decodes a picked or captured image, saves it through the image store and shows it. The saved
     * name becomes photoImage's tag, which applyFieldChanges later stores. With neither a path nor
     * a uri, the tag becomes null and the default image is shown.
     */
    public final void processTaskImageFile(String taskImagePath, Uri taskImageUri) {
        try {
            this.photoBitmap = null;
            Bitmap shownBitmap;
            String taskImageFileName;
            if (taskImageUri == null && taskImagePath == null) {
                shownBitmap = this.app.imageStore.defaultTaskImage;
                this.photoBitmap = shownBitmap;
                taskImageFileName = null;
            } else {
                try {
                    int size;
                    // Decodes at most 372 by 372 pixels on ordinary screens and 1352 by 1352 on
                    // high-resolution or tablet displays.
                    if (!this.app.hiResDisplay && !this.app.tabletDisplay) {
                        size = 372;
                    } else {
                        size = 1352;
                    }
                    Bitmap bitmap = this.app.imageStore.decodeImage(taskImagePath, taskImageUri, size, size);
                    this.photoBitmap = bitmap;
                    if (bitmap != null) {
                        // Only a decoded bitmap is saved. A null result leaves no file name, and
                        // the default image is shown instead.
                        taskImageFileName = this.app.imageStore.saveImage(bitmap);
                        shownBitmap = this.photoBitmap;
                    } else {
                        shownBitmap = null;
                        taskImageFileName = null;
                    }
                } catch (Exception e) {
                    this.app.logException(e, "Dialog_EditTask.ProcessTaskInfoImageFile: ", null);
                    shownBitmap = this.app.imageStore.defaultTaskImage;
                    this.photoBitmap = shownBitmap;
                    taskImageFileName = null;
                }
            }
            if (shownBitmap == null) {
                shownBitmap = this.app.imageStore.defaultTaskImage;
            }
            // The photo panel is shown only for a saved name other than "DELETE"; clearPhotoButton
            // and removeImageButton are shown in every case.
            if (taskImageFileName != null) {
                if (taskImageFileName.equals("DELETE")) {
                    photoPanel.setVisibility(View.GONE);
                    clearPhotoButton.setVisibility(View.VISIBLE);
                } else {
                    photoPanel.setVisibility(View.VISIBLE);
                    clearPhotoButton.setVisibility(View.VISIBLE);
                }
            } else {
                photoPanel.setVisibility(View.GONE);
                clearPhotoButton.setVisibility(View.VISIBLE);
            }
            this.removeImageButton.setVisibility(View.VISIBLE);
            this.photoImage.setTag(taskImageFileName);
            this.photoImage.setImageBitmap(shownBitmap);
            this.photoImage.invalidate();
            // refreshUi also calls restoreFields, which reloads photoImage from the tag just
            // written and puts the remembered description back.
            refreshUi();
        } catch (Exception e2) {
            this.app.logException(e2, "Dialog_EditTask.ProcessTaskInfoImageFile: ", null);
        } finally {
            this.errorLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the task. After a finished save with no change since, the early path only finishes the
     * local row and closes. Otherwise it validates, applies the fields, hides two toggles and
     * starts a DialogEditTask with index 1.
     */
    public final void saveClick() {
        try {
            this.app.logAction("Dialog_EditTask.SaveClick: ", "action SaveClick", Lev_ThisApplication.ACTION_LEVEL);
            InputMethodManager iMM = (InputMethodManager) this.app.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (iMM.isActive()) {
                iMM.hideSoftInputFromWindow(this.titleEdit.getWindowToken(), 0);
            }
            if (!this.dataChanged && this.rootLayout.getVisibility() == View.GONE) { // OK after a save: nothing changed since; the local row takes the server's id, close
                if (this.deleted) { // after a delete, the local row goes
                    // The where clause is built from rowId, so a rowId of 42 gives "RowID=42".
                    this.taskRecord.table.delete("RowID=" + this.taskRecord.rowId);
                } else {
                    this.taskRecord.update();
                }
                this.closeListener.run();
                return;
            }
            if (validateFields()) {
                applyFieldChanges();
                requirementsToggle.setVisibility(View.GONE);
                timingToggle.setVisibility(View.GONE);
                new DialogEditTask(this, 1).execute("");
            }
        } catch (Exception e) {
            this.app.logException(e, "Dialog_EditTask.SaveClick: ", null);
        }
    }

    /**
     * Rotates the bitmap by i degrees around its origin with a Matrix and a filtered copy, then
     * hands it to showTaskImage. A null or recycled bitmap is passed on without rotating.
     */
    public final void setTaskImage(Bitmap bitmap, int i, boolean secondImage) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                Matrix matrix = new Matrix();
                matrix.postRotate(i);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            showTaskImage(bitmap, secondImage);
        } catch (Exception e) {
            this.app.logException(e, "Dialog_EditTask.TaskInfoImageRotate: ", null);
        }
    }

    /**
     * Shows the reminder total on the arrival toggle and dateTimeLabel, stores it in the toggle's
     * tag and reminderTime, selects the lead-time radio and the late-message widgets, and
     * re-expands reminderNote. A null total turns the toggle off, and the label then shows
     * baseTime's own elapsed text.
     */
    public final void setReminderTime(Long totalDuration) {
        StringBuilder str = new StringBuilder();
        if (totalDuration != null) {
            String string = SqlUtils.concat(resources.getString(2131886544), " + ", dataStore.formatElapsedLong(baseTime, totalDuration));
            this.dateTimeLabel.setText(string);
            str.append(this.app.formatInterval(resources, totalDuration, "\n"));
            this.app.setToggle(this.arrivalTimeToggle, true);
        } else {
            str.append(resources.getString(2131886543));
            this.app.setToggle(this.arrivalTimeToggle, false);
            String string = SqlUtils.concat(resources.getString(2131886544), " + ", dataStore.formatElapsedLong(baseTime, baseTime));
            this.dateTimeLabel.setText(string);
        }
        String notes = str.toString();
        // The tag is the source of reminderTime a few steps below, so the two always agree after
        // this call.
        arrivalTimeToggle.setTag(totalDuration);
        String title = resources.getString(2131886530) + " (" + resources.getString(2131886529) + ")";
        notes = SqlUtils.concat(title, "\n", notes);
        Lev_ThisApplication.setToggleTexts(arrivalTimeToggle, notes, title);
        reminderTime = (Long) this.arrivalTimeToggle.getTag();
        // reminderLeadSeconds is a long compared with each Integer tag. A value of 60 checks
        // interval60Radio, while 90 matches no radio and leaves the radios as they were.
        if (reminderLeadSeconds == ((Integer) interval30Radio.getTag()).intValue()) {
            interval30Radio.setChecked(true);
        }
        if (reminderLeadSeconds == ((Integer) interval60Radio.getTag()).intValue()) {
            interval60Radio.setChecked(true);
        }
        if (reminderLeadSeconds == ((Integer) interval120Radio.getTag()).intValue()) {
            interval120Radio.setChecked(true);
        }
        if (reminderLeadSeconds == ((Integer) interval300Radio.getTag()).intValue()) {
            interval300Radio.setChecked(true);
        }
        this.app.setToggle(lateMessageToggle, reminderEnabled);
        this.lateMessageEdit.setText(reminderNote);
        this.lateMessageEdit.setVisibility(reminderEnabled ? View.VISIBLE : View.GONE);
        lateMessagePanel.setVisibility(!lateMessageToggle.isChecked() ? View.GONE : View.VISIBLE);
        lateEditPanel.setVisibility(View.GONE);
        // The edit above was filled before this expansion, so it shows the note from the previous
        // call.
        reminderNote = validateImageCode(reminderText);
    }

    /**
     * Puts the remembered description back and reloads both images from their tag codes, scaled to
     * 186 by 186. The main image falls back to the default task image. The photo panel is shown
     * only for a usable code, and both clear buttons are always shown.
     */
    public final void restoreFields() {
        this.descriptionEdit.setText((String) this.descriptionEdit.getTag());

        String imageCode = (String) this.photoImage.getTag();
        String secondImageCode = (String) this.secondPhotoImage.getTag();
        this.photoImage.setImageBitmap(this.app.imageStore.loadScaledImage(imageCode,
                186, 186, this.app.imageStore.defaultTaskImage));
        this.secondPhotoImage.setImageBitmap(this.app.imageStore.loadScaledImage(secondImageCode,
                186, 186, null));
        if (imageCode != null && !imageCode.equals("DELETE")) {
            photoPanel.setVisibility(View.VISIBLE);
        } else {
            photoPanel.setVisibility(View.GONE);
        }
        this.clearPhotoButton.setVisibility(View.VISIBLE);
        this.removeImageButton.setVisibility(View.VISIBLE);
        this.descriptionEdit.setEnabled(true);
    }

    /**
     * Unchecks all ten type toggles and checks the one for taskRecord.taskPreset. Presets 202 to
     * 223 and 301 have a caption but no toggle, so none is checked for them. The caption goes to
     * categoryLabel, and refreshUi then redraws the dialog.
     */
    public final void updatePriorityChoice() {
        this.type0Toggle.setChecked(false);
        this.type2Toggle.setChecked(false);
        this.type1Toggle.setChecked(false);
        this.type3Toggle.setChecked(false);
        this.type201Toggle.setChecked(false);
        this.type101Toggle.setChecked(false);
        this.type102Toggle.setChecked(false);
        this.type111Toggle.setChecked(false);
        this.type112Toggle.setChecked(false);
        this.type113Toggle.setChecked(false);
        this.priorityLabel.setText("" + this.resources.getString(2131887660));
        this.typeTitle.setText("" + this.resources.getString(2131887653));
        int textId;
        switch (taskRecord.taskPreset.intValue()) {
            case 0:
                this.type0Toggle.setChecked(true);
                textId = 2131886465;
                break;
            case 1:
                this.type1Toggle.setChecked(true);
                textId = 2131886436;
                break;
            case 2:
                this.type2Toggle.setChecked(true);
                textId = 2131886474;
                break;
            case 3:
                this.type3Toggle.setChecked(true);
                textId = 2131886475;
                break;
            case 101:
                this.type101Toggle.setChecked(true);
                textId = 2131886469;
                break;
            case 102:
                this.type102Toggle.setChecked(true);
                textId = 2131886455;
                break;
            case 111:
                this.type111Toggle.setChecked(true);
                textId = 2131886471;
                break;
            case 112:
                this.type112Toggle.setChecked(true);
                textId = 2131886472;
                break;
            case 113:
                this.type113Toggle.setChecked(true);
                textId = 2131886473;
                break;
            case 201:
                this.type201Toggle.setChecked(true);
                textId = 2131886449;
                break;
            case 202:
                textId = 2131886444;
                break;
            case 203:
                textId = 2131886442;
                break;
            case 204:
                textId = 2131886458;
                break;
            case 205:
                textId = 2131886450;
                break;
            case 206:
                textId = 2131886460;
                break;
            case 207:
                textId = 2131886446;
                break;
            case 208:
                textId = 2131886451;
                break;
            case 209:
                textId = 2131886462;
                break;
            case 210:
                textId = 2131886453;
                break;
            case 211:
                textId = 2131886443;
                break;
            case 212:
                textId = 2131886439;
                break;
            case 213:
                textId = 2131886452;
                break;
            case 214:
                textId = 2131886457;
                break;
            case 215:
                textId = 2131886454;
                break;
            case 216:
                textId = 2131886461;
                break;
            case 217:
                textId = 2131886456;
                break;
            case 218:
                textId = 2131886441;
                break;
            case 219:
                textId = 2131886445;
                break;
            case 220:
                textId = 2131886448;
                break;
            case 221:
                textId = 2131886437;
                break;
            case 222:
                textId = 2131886438;
                break;
            case 223:
                textId = 2131886463;
                break;
            case 224:
                this.type201Toggle.setChecked(true);
                textId = 2131886459;
                break;
            case 301:
                textId = 2131886447;
                break;
            default:
                this.type201Toggle.setChecked(true);
                textId = 2131886440;
                break;
        }
        // The caption resource chosen by the switch is joined behind a fixed prefix string, with "
        // - " between them.
        SqlUtils.setJoinedText(this.resources.getString(2131886476), " - ", this.resources.getString(textId), this.categoryLabel);
        this.refreshUi();
    }

    /**
     * Shows the start as HH:mm and the duration with its end time, and writes both values into
     * four view tags and the record. A null start becomes baseTime and a null duration 0, so a
     * start of 09:30 with 5400000 ms ends at 11:00.
     */
    public final void setTimeRange(Long startTime, Long duration) {
        if (startTime == null) {
            startTime = this.baseTime;
        }
        if (duration == null) {
            duration = 0L;
        }
        Util timeFormatter = this.dataStore;
        String text = "" + timeFormatter.formatEpochMillis("HH:mm", startTime);
        this.dateTimeLabel.setText(text);

        text = SqlUtils.concat(timeFormatter.formatDuration(duration), "\n",
                timeFormatter.formatEpochMillis("HH:mm", duration + startTime));
        this.durationLabel.setText(text);

        // startRemindToggle and rescheduleToggle carry the start in their tags as well, for their
        // own listeners.
        this.startRemindToggle.setTag(startTime);
        this.rescheduleToggle.setTag(startTime);
        this.dateTimeLabel.setTag(startTime);
        this.durationLabel.setTag(duration);

        // The record fields are read back from the tags just written, so they match what the
        // labels show.
        this.taskRecord.startTime = (Long) this.dateTimeLabel.getTag();
        this.taskRecord.duration = (Long) this.durationLabel.getTag();
        this.taskRecord.estCompleteMs = this.taskRecord.duration + this.taskRecord.startTime;
    }

    /**
     * Updates the messaging widgets from the repeat, alarm and distance values. The smsPanel block
     * runs only when reminderMillis is positive, and there only advanced mode shows smsPanel and
     * recomputes the three summaries from their templates.
     */
    public final void refreshOptions() {
        boolean hasNumber = !this.repeatNote.isEmpty();
        Lev_ThisApplication app1 = this.app;
        if (this.reminderMillis > 0L) {
            if (app1.advancedMode) {
                smsPanel.setVisibility(View.VISIBLE);
                messagingPanel.setVisibility(this.repeatEnabled ? View.VISIBLE : View.GONE);
                // The contact panels need both repeatEnabled and a non-empty repeatNote.
                if (this.repeatEnabled && hasNumber) {
                    contactPanel.setVisibility(View.VISIBLE);
                    contactDetailPanel.setVisibility(View.VISIBLE);
                    contactExtraPanel.setVisibility(View.VISIBLE);
                } else {
                    contactPanel.setVisibility(View.GONE);
                    contactDetailPanel.setVisibility(View.GONE);
                    contactExtraPanel.setVisibility(View.GONE);
                }
                smsBaseDateButton.setVisibility(View.VISIBLE);
                smsBaseTimeButton.setVisibility(View.VISIBLE);
                this.repeatSummary = validateImageCode(this.repeatSubtitle);
                this.alarmSummary = validateImageCode(this.alarmSubtitle);
                this.distanceSummary = validateImageCode(this.distanceSubtitle);
            } else {
                smsPanel.setVisibility(View.GONE);
            }
        }
        app1.setToggle(messagingToggle, this.repeatEnabled);
        messagingPanel.setVisibility(this.repeatEnabled ? View.VISIBLE : View.GONE);
        if (this.repeatText == null) {
            this.repeatText = "";
        }
        String text;
        if (!this.repeatText.isEmpty()) {
            text = SqlUtils.concat(resources.getString(2131886546), ": ", this.repeatText);
        } else {
            text = SqlUtils.concat(resources.getString(2131886546), ":");
        }
        this.recipientLabel.setText(text);
        this.recipientEdit.setText(this.repeatNote);
        this.recipientEdit.setEnabled(true);
        this.smsOptionsToggle.setVisibility(this.repeatEnabled && hasNumber ? View.VISIBLE : View.GONE);
        // All four distance toggles are cleared first, so at most one ends up checked, and only on
        // an exact match.
        distance500Toggle.setChecked(false);
        distance1000Toggle.setChecked(false);
        distance2000Toggle.setChecked(false);
        distance5000Toggle.setChecked(false);
        if (this.distanceMeters == ((Integer) distance500Toggle.getTag()).intValue()) {
            distance500Toggle.setChecked(true);
        }
        if (this.distanceMeters == ((Integer) distance1000Toggle.getTag()).intValue()) {
            distance1000Toggle.setChecked(true);
        }
        if (this.distanceMeters == ((Integer) distance2000Toggle.getTag()).intValue()) {
            distance2000Toggle.setChecked(true);
        }
        if (this.distanceMeters == ((Integer) distance5000Toggle.getTag()).intValue()) {
            distance5000Toggle.setChecked(true);
        }
        // refreshToggle is applied to each distance toggle after its checked state changes.
        app1.refreshToggle(distance500Toggle);
        app1.refreshToggle(distance1000Toggle);
        app1.refreshToggle(distance2000Toggle);
        app1.refreshToggle(distance5000Toggle);
        app1.setToggle(arriveToggle, this.repeatAllowed);
        this.arriveMessageEdit.setText(this.repeatSummary);
        // Each message edit is visible only while its own flag holds and smsOptionsToggle is
        // checked.
        this.arriveMessageEdit.setVisibility(repeatAllowed && this.smsOptionsToggle.isChecked() ? View.VISIBLE : View.GONE);
        app1.setToggle(nearToggle, this.alarmEnabled);
        this.nearMessageEdit.setText(this.alarmSummary);
        this.nearMessageEdit.setVisibility(alarmEnabled && this.smsOptionsToggle.isChecked() ? View.VISIBLE : View.GONE);
        nearPanel.setVisibility(this.nearToggle.isChecked() ? View.VISIBLE : View.GONE);
        app1.setToggle(arrivedToggle, this.distanceEnabled);
        this.arrivedMessageEdit.setText(this.distanceSummary);
        this.arrivedMessageEdit.setVisibility(distanceEnabled && this.smsOptionsToggle.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Pushes the whole record into the views: title and id, icons and member labels, place toggles
     * and colours, every toggle from the three flag words, section visibility, times and seek
     * bars. It ends by restoring images and the description and choosing button visibility.
     * showDialog, processTaskImageFile and updatePriorityChoice all reach it.
     */
    public final void refreshUi() {
        this.titleEdit.setText(this.taskRecord.taskName);
        this.titleEdit.setEnabled(true);
        String titleView;
        if (this.taskRecord.id == null) {
            titleView = "" + this.resources.getString(2131887688);
        } else {
            titleView = String.format(this.app.numberLocale, "%s : %d",
                    this.resources.getString(2131887677), this.taskRecord.id);
        }
        this.typeLabel.setText(titleView);
        this.categoryIcon.setImageDrawable(this.app.imageStore.iconDrawable(this.taskRecord.taskIconName));
        this.photoStatusIcon.setImageDrawable(this.app.imageStore.overlayDrawable(2131231277, this.taskRecord.taskIconName));
        this.statusIcon.setImageDrawable(this.app.imageStore.statusDrawable(this.taskRecord));
        this.statusIcon.setVisibility(View.VISIBLE);
        // Padding is 6 display units without an actor photo and 1 with one; at a density of 2.0
        // that is 12 or 2 pixels.
        int padding = (int) ((taskRecord.actorMemberPhoto == null ? 6 : 1) * this.app.displayMetrics.density);
        this.statusIcon.setPadding(padding, padding, padding, padding);

        String taskStatusLabel = taskRecord.actorMemberLabel;
        if (taskStatusLabel == null) {
            // showUnknownState chooses between two fixed strings for a member with no label.
            this.nameLabel.setText(this.resources.getString(this.app.showUnknownState ? 2131887635 : 2131887634));
        } else {
            this.nameLabel.setText(taskStatusLabel);
        }
        this.locationIcon.setImageDrawable(this.app.imageStore.locationDrawable(this.taskRecord));
        this.locationIcon.setVisibility(View.VISIBLE);
        padding = (int) ((taskRecord.objectMemberPhoto != null ? 1 : 6) * this.app.displayMetrics.density);
        this.locationIcon.setPadding(padding, padding, padding, padding);
        String taskLocationLabel = taskRecord.objectMemberLabel;
        if (taskLocationLabel == null) {
            this.locationLabel.setText(this.resources.getString(this.app.showUnknownState ? 2131887635 : 2131887634));
        } else {
            this.locationLabel.setText(taskLocationLabel);
        }
        String mValue = this.taskRecord.actorMemberLabel;
        String mUpperValue = this.taskRecord.actorMemberName;
        // A null value prints as an empty string in these template hints.
        this.templateLabel.setText("$m = " + (mValue == null ? "" : mValue) + "\n$M = " + (mUpperValue == null ? "" : mUpperValue));
        String oValue = this.taskRecord.objectMemberLabel;
        String oUpperValue = this.taskRecord.objectMemberName;
        this.templateLabel2.setText("$o = " + (oValue == null ? "" : oValue) + "\n$O = " + (oUpperValue == null ? "" : oUpperValue));

        this.startPlacePanel.setVisibility(View.VISIBLE);
        // Each place panel carries its toggle in its tag.
        this.startPlacePanel.setTag(this.startPlaceToggle);
        this.endPlacePanel.setVisibility(View.VISIBLE);
        this.endPlacePanel.setTag(this.endPlaceToggle);
        String message = this.resources.getString(2131886186);
        // Null place ids become 0, as in the constructor, so later code can unbox them.
        if (this.taskRecord.fromPlaceId == null) {
            this.taskRecord.fromPlaceId = 0L;
        }
        int colorIndex;
        if (this.startAlarm != null) {
            this.app.setToggleIcon(this.startPlaceToggle, this.startAlarm.iconName);
            Lev_ThisApplication.setToggleText(this.startPlaceToggle, this.startAlarm.label);
            this.startPlaceToggle.setChecked(true);
            if (this.startAlarm.sequence != null) {
                colorIndex = this.startAlarm.sequence.intValue();
            } else {
                colorIndex = 0;
            }
        } else {
            this.app.setToggleIcon(this.startPlaceToggle, "map_geofence_32");
            Lev_ThisApplication.setToggleText(this.startPlaceToggle, message);
            this.startPlaceToggle.setChecked(false);
            colorIndex = 0;
        }
        this.startPlaceToggle.setTag(this.startAlarm);
        // The index is clamped in two steps: a negative index becomes 0, and an index past the
        // colour array becomes 0. A sequence of 9 with eight colours uses colour 0.
        if (colorIndex < 0) {
            colorIndex = 0;
        }
        int[] colors = this.app.imageStore.colorResources;
        if (colorIndex >= colors.length) {
            colorIndex = 0;
        }
        Lev_ThisApplication.setTextColorRes(this.startPlaceColorLabel, resources, colors[colorIndex]);
        if (taskRecord.placeId == null) {
            this.taskRecord.placeId = 0L;
        }
        int endColorIndex;
        if (this.endAlarm != null) {
            this.app.setToggleIcon(this.endPlaceToggle, this.endAlarm.iconName);
            Lev_ThisApplication.setToggleText(this.endPlaceToggle, this.endAlarm.label);
            this.endPlaceToggle.setChecked(true);
            if (this.endAlarm.sequence != null) {
                endColorIndex = this.endAlarm.sequence.intValue();
            } else {
                endColorIndex = 0;
            }
        } else {
            this.app.setToggleIcon(this.endPlaceToggle, "map_geofence_32");
            Lev_ThisApplication.setToggleText(this.endPlaceToggle, message);
            this.endPlaceToggle.setChecked(false);
            endColorIndex = 0;
        }
        this.endPlaceToggle.setTag(this.endAlarm);
        if (endColorIndex < 0) {
            endColorIndex = 0;
        }
        int[] endColors = this.app.imageStore.colorResources;
        if (endColorIndex >= endColors.length) {
            endColorIndex = 0;
        }
        Lev_ThisApplication.setTextColorRes(this.endPlaceColorLabel, resources, endColors[endColorIndex]);

        String fValue = this.taskRecord.fromPlaceLabel;
        String fUpperValue = this.taskRecord.fromPlaceName;
        this.fTemplateLabel.setText("$f = " + (fValue == null ? "" : fValue) + "\n$F = " + (fUpperValue == null ? "" : fUpperValue));
        String pValue = this.taskRecord.placeLabel;
        String pUpperValue = this.taskRecord.placeName;
        this.pTemplateLabel.setText("$p = " + (pValue == null ? "" : pValue) + "\n$P = " + (pUpperValue != null ? pUpperValue : ""));

        // The three flag words are unboxed once here. A null word throws before any toggle is set.
        long flagsAlt = this.taskRecord.taskEventFlags;
        long flagsExtra = this.taskRecord.taskEnableFlagsSms;
        long flagsMain = this.taskRecord.flags;

        // Checked when bit 2 is clear, the inverse of every other toggle here. collectFlags
        // applies the same inversion when writing back.
        this.app.setToggle(timeZoneToggle, Lev_ThisApplication.isFlagClear(flagsMain, 2L));
        this.app.setToggle(lateAlarmToggle, Lev_ThisApplication.isFlagSet(flagsMain, 32L));
        this.app.setToggle(startRemindToggle, Lev_ThisApplication.isFlagSet(flagsMain, 64L));
        this.app.setToggle(rescheduleToggle, Lev_ThisApplication.isFlagSet(flagsMain, 128L));
        // Bits 33 (Monday) to 39 (Sunday) drive the day toggles; the constructor can set all seven
        // at once in metric mode.
        mondayToggle.setChecked(Lev_ThisApplication.isFlagSet(flagsMain, 8589934592L));
        tuesdayToggle.setChecked(Lev_ThisApplication.isFlagSet(flagsMain, 17179869184L));
        wednesdayToggle.setChecked(Lev_ThisApplication.isFlagSet(flagsMain, 34359738368L));
        thursdayToggle.setChecked(Lev_ThisApplication.isFlagSet(flagsMain, 68719476736L));
        fridayToggle.setChecked(Lev_ThisApplication.isFlagSet(flagsMain, 137438953472L));
        saturdayToggle.setChecked(Lev_ThisApplication.isFlagSet(flagsMain, 274877906944L));
        sundayToggle.setChecked(Lev_ThisApplication.isFlagSet(flagsMain, 549755813888L));

        // Main toggles read taskRecord.flags, the Alt toggles below read taskEventFlags, and the
        // Extra toggles read taskEnableFlagsSms, each at the bit named in the field.
        this.app.setToggle(bit11Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 2048L));
        this.app.setToggle(bit12Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 4096L));
        this.app.setToggle(bit15Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 32768L));
        this.app.setToggle(bit16Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 65536L));
        this.app.setToggle(bit17Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 131072L));
        this.app.setToggle(bit27Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 134217728L));
        this.app.setToggle(bit29Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 536870912L));
        this.app.setToggle(bit31Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 2147483648L));
        this.app.setToggle(bit30Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 1073741824L));
        this.app.setToggle(bit51Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 2251799813685248L));
        this.app.setToggle(bit53Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 9007199254740992L));
        this.app.setToggle(bit52Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 4503599627370496L));
        this.app.setToggle(bit54Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 18014398509481984L));
        this.app.setToggle(bit56Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 72057594037927936L));
        this.app.setToggle(bit55Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 36028797018963968L));
        this.app.setToggle(bit19Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 524288L));
        this.app.setToggle(bit18Toggle, Lev_ThisApplication.isFlagSet(flagsMain, 262144L));

        // Alt toggles mirror the same bit positions in taskEventFlags.
        this.app.setToggle(bit11AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 2048L));
        this.app.setToggle(bit12AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 4096L));
        this.app.setToggle(bit15AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 32768L));
        this.app.setToggle(bit16AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 65536L));
        this.app.setToggle(bit17AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 131072L));
        this.app.setToggle(bit27AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 134217728L));
        this.app.setToggle(bit29AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 536870912L));
        this.app.setToggle(bit31AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 2147483648L));
        this.app.setToggle(bit30AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 1073741824L));
        this.app.setToggle(bit51AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 2251799813685248L));
        this.app.setToggle(bit53AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 9007199254740992L));
        this.app.setToggle(bit52AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 4503599627370496L));
        this.app.setToggle(bit54AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 18014398509481984L));
        this.app.setToggle(bit56AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 72057594037927936L));
        this.app.setToggle(bit55AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 36028797018963968L));
        this.app.setToggle(bit19AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 524288L));
        this.app.setToggle(bit18AltToggle, Lev_ThisApplication.isFlagSet(flagsAlt, 262144L));

        // Extra toggles mirror the same bits in taskEnableFlagsSms. selectMode has already forced
        // these off outside advanced mode, and this call sets them again from the record.
        this.app.setToggle(bit11ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 2048L));
        this.app.setToggle(bit12ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 4096L));
        this.app.setToggle(bit15ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 32768L));
        this.app.setToggle(bit16ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 65536L));
        this.app.setToggle(bit17ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 131072L));
        this.app.setToggle(bit27ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 134217728L));
        this.app.setToggle(bit29ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 536870912L));
        this.app.setToggle(bit31ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 2147483648L));
        this.app.setToggle(bit30ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 1073741824L));
        this.app.setToggle(bit51ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 2251799813685248L));
        this.app.setToggle(bit53ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 9007199254740992L));
        this.app.setToggle(bit52ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 4503599627370496L));
        this.app.setToggle(bit54ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 18014398509481984L));
        this.app.setToggle(bit56ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 72057594037927936L));
        this.app.setToggle(bit55ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 36028797018963968L));
        this.app.setToggle(bit19ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 524288L));
        this.app.setToggle(bit18ExtraToggle, Lev_ThisApplication.isFlagSet(flagsExtra, 262144L));

        // freeToggle reads bit 62 of the main flags.
        this.app.setToggle(this.freeToggle, Lev_ThisApplication.isFlagSet(flagsMain, 4611686018427387904L));

        // A row is shown when its main toggle is checked, or for every row while showAllToggle is
        // checked.
        bit11Row.setVisibility(visibilityFor(bit11Toggle));
        bit12Row.setVisibility(visibilityFor(bit12Toggle));
        bit15Row.setVisibility(visibilityFor(bit15Toggle));
        bit16Row.setVisibility(visibilityFor(bit16Toggle));
        bit17Row.setVisibility(visibilityFor(bit17Toggle));
        bit27Row.setVisibility(visibilityFor(bit27Toggle));
        bit29Row.setVisibility(visibilityFor(bit29Toggle));
        bit31Row.setVisibility(visibilityFor(bit31Toggle));
        bit30Row.setVisibility(visibilityFor(bit30Toggle));
        bit51Row.setVisibility(visibilityFor(bit51Toggle));
        bit53Row.setVisibility(visibilityFor(bit53Toggle));
        bit52Row.setVisibility(visibilityFor(bit52Toggle));
        bit54Row.setVisibility(visibilityFor(bit54Toggle));
        bit56Row.setVisibility(visibilityFor(bit56Toggle));
        bit55Row.setVisibility(visibilityFor(bit55Toggle));
        // These rows ignore their toggles and showAllToggle: f, p and bit 19 stay hidden, and bit
        // 18 stays shown.
        fRow.setVisibility(View.GONE);
        pRow.setVisibility(View.GONE);
        bit19Row.setVisibility(View.GONE);
        bit18Row.setVisibility(View.VISIBLE);
        if (!startRemindToggle.isChecked() && !rescheduleToggle.isChecked()) {
            alarmPanel.setVisibility(View.GONE);
            this.alarmDetailPanel.setVisibility(View.GONE);
            this.weekdaysPanel.setVisibility(View.GONE);
        } else {
            alarmPanel.setVisibility(View.VISIBLE);
            this.alarmDetailPanel.setVisibility(View.VISIBLE);
            // The weekday panel additionally needs metric mode and rescheduleToggle, not
            // startRemindToggle alone.
            this.weekdaysPanel.setVisibility(this.app.useMetricFlag && rescheduleToggle.isChecked()
                    ? View.VISIBLE : View.GONE);
        }

        if (this.taskRecord.startTime == null) {
            // A missing start becomes one hour (3600000 ms) after now.
            this.taskRecord.startTime = dataStore.now() + 3600000L;
        }
        if (this.taskRecord.duration == null) {
            this.taskRecord.duration = 0L; // a new task's (makeRecord), as setTimeRange takes it
        }

        // The seek bars are positioned from the record before setTimeRange rewrites the labels,
        // tags and record fields from the same two values.
        this.setDateAdjustProgress(this.taskRecord.startTime);
        setDurationAdjustProgress(this.taskRecord.duration);
        setTimeRange(this.taskRecord.startTime, this.taskRecord.duration);

        // For each section, the panel and main edit are shown only while the main toggle is
        // checked, and the label shows the record's describe() text for that section's field. The
        // extra edit also needs the Extra toggle.
        if (bit11Toggle.isChecked()) {
            bit11Panel.setVisibility(View.VISIBLE);
            bit11Edit.setVisibility(View.VISIBLE);
            bit11Label.setText(taskRecord.describe(taskRecord.label2));
            if (bit11ExtraToggle.isChecked()) {
                bit11ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit11ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit11Panel.setVisibility(View.GONE);
            bit11Edit.setVisibility(View.GONE);
            bit11ExtraEdit.setVisibility(View.GONE);
        }
        if (bit12Toggle.isChecked()) {
            bit12Panel.setVisibility(View.VISIBLE);
            bit12Edit.setVisibility(View.VISIBLE);
            bit12Label.setText(taskRecord.describe(taskRecord.label1));
            if (bit12ExtraToggle.isChecked()) {
                bit12ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit12ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit12Panel.setVisibility(View.GONE);
            bit12Edit.setVisibility(View.GONE);
            bit12ExtraEdit.setVisibility(View.GONE);
        }
        if (bit15Toggle.isChecked()) {
            bit15Panel.setVisibility(View.VISIBLE);
            bit15Edit.setVisibility(View.VISIBLE);
            bit15Label.setText(taskRecord.describe(taskRecord.text6));
            if (bit15ExtraToggle.isChecked()) {
                bit15ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit15ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit15Panel.setVisibility(View.GONE);
            bit15Edit.setVisibility(View.GONE);
            bit15ExtraEdit.setVisibility(View.GONE);
        }
        if (bit16Toggle.isChecked()) {
            bit16Panel.setVisibility(View.VISIBLE);
            bit16Edit.setVisibility(View.VISIBLE);
            bit16Label.setText(taskRecord.describe(taskRecord.text7));
            if (bit16ExtraToggle.isChecked()) {
                bit16ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit16ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit16Panel.setVisibility(View.GONE);
            bit16Edit.setVisibility(View.GONE);
            bit16ExtraEdit.setVisibility(View.GONE);
        }
        if (bit17Toggle.isChecked()) {
            bit17Panel.setVisibility(View.VISIBLE);
            bit17Edit.setVisibility(View.VISIBLE);
            bit17Label.setText(taskRecord.describe(taskRecord.text8));
            if (bit17ExtraToggle.isChecked()) {
                bit17ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit17ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit17Panel.setVisibility(View.GONE);
            bit17Edit.setVisibility(View.GONE);
            bit17ExtraEdit.setVisibility(View.GONE);
        }
        if (bit27Toggle.isChecked()) {
            bit27Panel.setVisibility(View.VISIBLE);
            bit27Edit.setVisibility(View.VISIBLE);
            bit27Label.setText(taskRecord.describe(taskRecord.label9));
            if (bit27ExtraToggle.isChecked()) {
                bit27ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit27ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit27Panel.setVisibility(View.GONE);
            bit27Edit.setVisibility(View.GONE);
            bit27ExtraEdit.setVisibility(View.GONE);
        }
        if (bit29Toggle.isChecked()) {
            bit29Panel.setVisibility(View.VISIBLE);
            bit29Edit.setVisibility(View.VISIBLE);
            bit29Label.setText(taskRecord.describe(taskRecord.label11));
            if (bit29ExtraToggle.isChecked()) {
                bit29ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit29ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit29Panel.setVisibility(View.GONE);
            bit29Edit.setVisibility(View.GONE);
            bit29ExtraEdit.setVisibility(View.GONE);
        }
        if (bit31Toggle.isChecked()) {
            bit31Panel.setVisibility(View.VISIBLE);
            bit31Edit.setVisibility(View.VISIBLE);
            bit31Label.setText(taskRecord.describe(taskRecord.text15));
            if (bit31ExtraToggle.isChecked()) {
                bit31ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit31ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit31Panel.setVisibility(View.GONE);
            bit31Edit.setVisibility(View.GONE);
            bit31ExtraEdit.setVisibility(View.GONE);
        }
        if (bit30Toggle.isChecked()) {
            bit30Panel.setVisibility(View.VISIBLE);
            bit30Edit.setVisibility(View.VISIBLE);
            bit30Label.setText(taskRecord.describe(taskRecord.text14));
            if (bit30ExtraToggle.isChecked()) {
                bit30ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit30ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit30Panel.setVisibility(View.GONE);
            bit30Edit.setVisibility(View.GONE);
            bit30ExtraEdit.setVisibility(View.GONE);
        }
        if (bit51Toggle.isChecked()) {
            bit51Panel.setVisibility(View.VISIBLE);
            bit51Edit.setVisibility(View.VISIBLE);
            bit51Label.setText(taskRecord.describe(taskRecord.text16));
            if (bit51ExtraToggle.isChecked()) {
                bit51ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit51ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit51Panel.setVisibility(View.GONE);
            bit51Edit.setVisibility(View.GONE);
            bit51ExtraEdit.setVisibility(View.GONE);
        }
        if (bit53Toggle.isChecked()) {
            bit53Panel.setVisibility(View.VISIBLE);
            bit53Edit.setVisibility(View.VISIBLE);
            bit53Label.setText(taskRecord.describe(taskRecord.text18));
            if (bit53ExtraToggle.isChecked()) {
                bit53ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit53ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit53Panel.setVisibility(View.GONE);
            bit53Edit.setVisibility(View.GONE);
            bit53ExtraEdit.setVisibility(View.GONE);
        }
        if (bit52Toggle.isChecked()) {
            bit52Panel.setVisibility(View.VISIBLE);
            bit52Edit.setVisibility(View.VISIBLE);
            bit52Label.setText(taskRecord.describe(taskRecord.text17));
            if (bit52ExtraToggle.isChecked()) {
                bit52ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit52ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit52Panel.setVisibility(View.GONE);
            bit52Edit.setVisibility(View.GONE);
            bit52ExtraEdit.setVisibility(View.GONE);
        }
        if (bit54Toggle.isChecked()) {
            bit54Panel.setVisibility(View.VISIBLE);
            bit54Edit.setVisibility(View.VISIBLE);
            bit54Label.setText(taskRecord.describe(taskRecord.text19));
            if (bit54ExtraToggle.isChecked()) {
                bit54ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit54ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit54Panel.setVisibility(View.GONE);
            bit54Edit.setVisibility(View.GONE);
            bit54ExtraEdit.setVisibility(View.GONE);
        }
        if (bit56Toggle.isChecked()) {
            bit56Panel.setVisibility(View.VISIBLE);
            bit56Edit.setVisibility(View.VISIBLE);
            bit56Label.setText(taskRecord.describe(taskRecord.text21));
            if (bit56ExtraToggle.isChecked()) {
                bit56ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit56ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit56Panel.setVisibility(View.GONE);
            bit56Edit.setVisibility(View.GONE);
            bit56ExtraEdit.setVisibility(View.GONE);
        }
        if (bit55Toggle.isChecked()) {
            bit55Panel.setVisibility(View.VISIBLE);
            bit55Edit.setVisibility(View.VISIBLE);
            bit55Label.setText(taskRecord.describe(taskRecord.text20));
            if (bit55ExtraToggle.isChecked()) {
                bit55ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit55ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit55Panel.setVisibility(View.GONE);
            bit55Edit.setVisibility(View.GONE);
            bit55ExtraEdit.setVisibility(View.GONE);
        }
        // fLabel describes label1, the same field as the bit 12 label. Nothing here sets fToggle,
        // so it keeps whatever state it has.
        if (fToggle.isChecked()) {
            fPanel.setVisibility(View.VISIBLE);
            fEdit.setVisibility(View.VISIBLE);
            fLabel.setText(taskRecord.describe(taskRecord.label1));
            if (fExtraToggle.isChecked()) {
                fExtraEdit.setVisibility(View.VISIBLE);
            } else {
                fExtraEdit.setVisibility(View.GONE);
            }
        } else {
            fPanel.setVisibility(View.GONE);
            fEdit.setVisibility(View.GONE);
            fExtraEdit.setVisibility(View.GONE);
        }
        if (pToggle.isChecked()) {
            pPanel.setVisibility(View.VISIBLE);
            pEdit.setVisibility(View.VISIBLE);
            // pLabel describes text5, a field that no edit in this class writes.
            pLabel.setText(taskRecord.describe(taskRecord.text5));
            if (pExtraToggle.isChecked()) {
                pExtraEdit.setVisibility(View.VISIBLE);
            } else {
                pExtraEdit.setVisibility(View.GONE);
            }
        } else {
            pPanel.setVisibility(View.GONE);
            pEdit.setVisibility(View.GONE);
            pExtraEdit.setVisibility(View.GONE);
        }
        if (bit19Toggle.isChecked()) {
            bit19Panel.setVisibility(View.VISIBLE);
            bit19Edit.setVisibility(View.VISIBLE);
            bit19Label.setText(taskRecord.describe(taskRecord.text10));
            if (bit19ExtraToggle.isChecked()) {
                bit19ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit19ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit19Panel.setVisibility(View.GONE);
            bit19Edit.setVisibility(View.GONE);
            bit19ExtraEdit.setVisibility(View.GONE);
        }
        if (bit18Toggle.isChecked()) {
            bit18Panel.setVisibility(View.VISIBLE);
            bit18Edit.setVisibility(View.VISIBLE);
            bit18Label.setText(taskRecord.describe(taskRecord.label7));
            if (bit18ExtraToggle.isChecked()) {
                bit18ExtraEdit.setVisibility(View.VISIBLE);
            } else {
                bit18ExtraEdit.setVisibility(View.GONE);
            }
        } else {
            bit18Panel.setVisibility(View.GONE);
            bit18Edit.setVisibility(View.GONE);
            bit18ExtraEdit.setVisibility(View.GONE);
        }
        // restoreFields reloads both images from their tags and puts back the remembered
        // description, replacing whatever the description edit held.
        restoreFields();
        this.noteLabel.setText(taskRecord.describe(taskRecord.description));

        // The negative and cancel buttons are hidden for a new task (no id) or one marked free.
        int visibility = (freeToggle.isChecked() || taskRecord.id == null) ? View.GONE : View.VISIBLE;
        this.dialogWrapper.negativeButton.setVisibility(visibility);
        cancelButton.setVisibility(visibility);
    }

    /**
     * Places a time on the date seek bar. The time is moved by whole days into the day starting at
     * baseTime, then divided into 5-minute slots. One hour before baseTime becomes baseTime plus
     * 82800000 ms, which is slot 276.
     */
    public final void setDateAdjustProgress(Long date) {
        String LOG_TAG = "Dialog_EditTask" + ".setDateAdjustProgress: ";
        int maxProgress = this.dateSeekBar.getMax();
        int maxRange = maxProgress + 1;
        long value;
        if (date == null) {
            value = this.baseTime;
        } else {
            value = date;
        }
        long dayEnd = this.baseTime + 86400000L;
        // bring the time into the day that starts at baseTime
        while (value < this.baseTime) {
            value += 86400000L;
        }
        // A value exactly at dayEnd is kept, because the test is strict, and gives slot 288.
        while (value > dayEnd) {
            value -= 86400000L;
        }
        int scrollPosition = (int) ((value - this.baseTime) / 300000L);
        // Slots above the bar's maximum wrap by max + 1, so with a maximum of 287, slot 288
        // becomes 0.
        while (scrollPosition > maxProgress) {
            scrollPosition -= maxRange;
        }
        // The remainder is the time modulo 5 minutes: a time 150 s past a 5-minute mark stores
        // 150000 in the tag.
        long minuteOffset = value % 300000L;
        this.dateSeekBar.setTag(Long.valueOf(minuteOffset));
        this.dateSeekBar.setProgress(scrollPosition);
    }

    /**
     * Places a duration on its seek bar as whole 5-minute slots and keeps the rest in the tag. 97
     * minutes (5820000 ms) gives slot 19 and a tag of 120000. A null duration throws, which is why
     * refreshUi replaces it with 0 first.
     */
    public final void setDurationAdjustProgress(Long duration) {
        String LOG_TAG = "Dialog_EditTask" + ".setDurationAdjustProgress: ";
        int maxProgress = this.durationSeekBar.getMax();
        int maxRange = maxProgress + 1;
        int scrollPosition = (int) (duration / 300000L);
        // Wraps by max + 1 like the date bar: with a maximum of 100, slot 120 becomes 19.
        while (scrollPosition > maxProgress) {
            scrollPosition -= maxRange;
        }
        long minuteOffset = duration % 300000L;
        this.durationSeekBar.setTag(Long.valueOf(minuteOffset));
        this.durationSeekBar.setProgress(scrollPosition);
    }

    /**
     * Shows or hides the SMS mode toggle and every Extra toggle by advanced mode, then checks only
     * the given mode toggle and shows its panel. Outside advanced mode the Extra toggles are also
     * switched off, so a later collectFlags writes no Extra bits.
     */
    public final void selectMode(ToggleButton selectButton) {
        if (this.app.advancedMode) {
            this.smsModeToggle.setVisibility(View.VISIBLE);
            this.bit11ExtraToggle.setVisibility(View.VISIBLE);
            this.bit12ExtraToggle.setVisibility(View.VISIBLE);
            this.bit15ExtraToggle.setVisibility(View.VISIBLE);
            this.bit16ExtraToggle.setVisibility(View.VISIBLE);
            this.bit17ExtraToggle.setVisibility(View.VISIBLE);
            this.bit27ExtraToggle.setVisibility(View.VISIBLE);
            this.bit29ExtraToggle.setVisibility(View.VISIBLE);
            this.bit31ExtraToggle.setVisibility(View.VISIBLE);
            this.bit30ExtraToggle.setVisibility(View.VISIBLE);
            this.bit51ExtraToggle.setVisibility(View.VISIBLE);
            this.bit53ExtraToggle.setVisibility(View.VISIBLE);
            this.bit52ExtraToggle.setVisibility(View.VISIBLE);
            this.bit54ExtraToggle.setVisibility(View.VISIBLE);
            this.bit56ExtraToggle.setVisibility(View.VISIBLE);
            this.bit55ExtraToggle.setVisibility(View.VISIBLE);
            this.fExtraToggle.setVisibility(View.VISIBLE);
            this.pExtraToggle.setVisibility(View.VISIBLE);
            this.bit19ExtraToggle.setVisibility(View.VISIBLE);
            this.bit18ExtraToggle.setVisibility(View.VISIBLE);
        } else {
            this.smsModeToggle.setVisibility(View.GONE);
            this.bit11ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit11ExtraToggle, false);
            this.bit12ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit12ExtraToggle, false);
            this.bit15ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit15ExtraToggle, false);
            this.bit16ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit16ExtraToggle, false);
            this.bit17ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit17ExtraToggle, false);
            this.bit27ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit27ExtraToggle, false);
            this.bit29ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit29ExtraToggle, false);
            this.bit31ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit31ExtraToggle, false);
            this.bit30ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit30ExtraToggle, false);
            this.bit51ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit51ExtraToggle, false);
            this.bit53ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit53ExtraToggle, false);
            this.bit52ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit52ExtraToggle, false);
            this.bit54ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit54ExtraToggle, false);
            this.bit56ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit56ExtraToggle, false);
            this.bit55ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit55ExtraToggle, false);
            this.fExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.fExtraToggle, false);
            this.pExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.pExtraToggle, false);
            this.bit19ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit19ExtraToggle, false);
            this.bit18ExtraToggle.setVisibility(View.GONE);
            this.app.setToggle(this.bit18ExtraToggle, false);
        }
        this.footModeToggle.setChecked(false);
        this.busModeToggle.setChecked(false);
        this.trainModeToggle.setChecked(false);
        this.taxiModeToggle.setChecked(false);
        this.carModeToggle.setChecked(false);
        this.bikeModeToggle.setChecked(false);
        this.smsModeToggle.setChecked(false);
        // Checked after all the others are cleared, so the visibility tests below find exactly one
        // checked toggle.
        selectButton.setChecked(true);
        if (this.footModeToggle.isChecked()) {
            this.footModeLayout.setVisibility(View.VISIBLE);
        } else {
            this.footModeLayout.setVisibility(View.GONE);
        }
        if (this.busModeToggle.isChecked()) {
            this.busModeLayout.setVisibility(View.VISIBLE);
        } else {
            this.busModeLayout.setVisibility(View.GONE);
        }
        if (this.trainModeToggle.isChecked()) {
            this.trainModeLayout.setVisibility(View.VISIBLE);
        } else {
            this.trainModeLayout.setVisibility(View.GONE);
        }
        if (this.taxiModeToggle.isChecked()) {
            this.taxiModeLayout.setVisibility(View.VISIBLE);
        } else {
            this.taxiModeLayout.setVisibility(View.GONE);
        }
        if (this.carModeToggle.isChecked()) {
            this.carModeLayout.setVisibility(View.VISIBLE);
        } else {
            this.carModeLayout.setVisibility(View.GONE);
        }
        if (this.bikeModeToggle.isChecked()) {
            this.bikeModeLayout.setVisibility(View.VISIBLE);
        } else {
            this.bikeModeLayout.setVisibility(View.GONE);
        }
        if (this.smsModeToggle.isChecked()) {
            this.smsPanel.setVisibility(View.VISIBLE);
        } else {
            // Choosing any other mode hides smsPanel; refreshOptions can show it again.
            this.smsPanel.setVisibility(View.GONE);
        }
    }

    // builds the three flag words of the task from the toggle states
    public final void collectFlags() {
        // Rebuilds all three words from zero, so a bit that no toggle here maps to does not
        // survive the call. With bit 256 set and rescheduleToggle off, the new flags lack 256.
        long zero = 0L;
        long mainFlags;
        // The word starts with bit 2 when timeZoneToggle is unchecked, the inverse refreshUi reads
        // back.
        if (!timeZoneToggle.isChecked()) {
            mainFlags = 2L;
        } else {
            mainFlags = 0L;
        }
        if (lateAlarmToggle.isChecked()) {
            mainFlags |= 0x20L;
        }
        if (startRemindToggle.isChecked()) {
            mainFlags |= 0x40L;
        }
        if (rescheduleToggle.isChecked()) {
            // In metric mode rescheduling writes 384, bits 256 and 128 together; otherwise only
            // 128.
            mainFlags |= this.app.useMetricFlag ? 384L : 128L;
        }
        if (mondayToggle.isChecked()) {
            mainFlags |= 0x200000000L;
        }
        if (tuesdayToggle.isChecked()) {
            mainFlags |= 0x400000000L;
        }
        if (wednesdayToggle.isChecked()) {
            mainFlags |= 0x800000000L;
        }
        if (thursdayToggle.isChecked()) {
            mainFlags |= 0x1000000000L;
        }
        if (fridayToggle.isChecked()) {
            mainFlags |= 0x2000000000L;
        }
        if (saturdayToggle.isChecked()) {
            mainFlags |= 0x4000000000L;
        }
        if (sundayToggle.isChecked()) {
            mainFlags |= 0x8000000000L;
        }
        // Starts with bit 11 already set; the bit11ExtraToggle test further down clears it again
        // when that toggle is off.
        long extraFlags = 2048L;
        if (bit11Toggle.isChecked()) {
            mainFlags |= 0x800L;
        }
        if (bit12Toggle.isChecked()) {
            mainFlags |= 0x1000L;
        }
        if (bit15Toggle.isChecked()) {
            mainFlags |= 0x8000L;
        }
        if (bit16Toggle.isChecked()) {
            mainFlags |= 0x10000L;
        }
        if (bit17Toggle.isChecked()) {
            mainFlags |= 0x20000L;
        }
        if (bit27Toggle.isChecked()) {
            mainFlags |= 0x8000000L;
        }
        if (bit29Toggle.isChecked()) {
            mainFlags |= 0x20000000L;
        }
        if (bit31Toggle.isChecked()) {
            mainFlags |= 0x80000000L;
        }
        if (bit30Toggle.isChecked()) {
            mainFlags |= 0x40000000L;
        }
        if (bit51Toggle.isChecked()) {
            mainFlags |= 0x8000000000000L;
        }
        if (bit53Toggle.isChecked()) {
            mainFlags |= 0x20000000000000L;
        }
        if (bit52Toggle.isChecked()) {
            mainFlags |= 0x10000000000000L;
        }
        if (bit54Toggle.isChecked()) {
            mainFlags |= 0x40000000000000L;
        }
        if (bit56Toggle.isChecked()) {
            mainFlags |= 0x100000000000000L;
        }
        if (bit55Toggle.isChecked()) {
            mainFlags |= 0x80000000000000L;
        }
        if (bit19Toggle.isChecked()) {
            mainFlags |= 0x80000L;
        }
        if (bit18Toggle.isChecked()) {
            mainFlags |= 0x40000L;
        }
        // Unchecked timeZoneToggle, checked startRemindToggle and Monday give main flags 2 + 64 +
        // 8589934592 = 8589934658.
        long altFlags;
        if (bit11AltToggle.isChecked()) {
            altFlags = 2048L;
        } else {
            altFlags = 0L;
        }
        if (bit12AltToggle.isChecked()) {
            altFlags |= 0x1000L;
        }
        if (bit15AltToggle.isChecked()) {
            altFlags |= 0x8000L;
        }
        if (bit16AltToggle.isChecked()) {
            altFlags |= 0x10000L;
        }
        if (bit17AltToggle.isChecked()) {
            altFlags |= 0x20000L;
        }
        if (bit27AltToggle.isChecked()) {
            altFlags |= 0x8000000L;
        }
        if (bit29AltToggle.isChecked()) {
            altFlags |= 0x20000000L;
        }
        if (bit31AltToggle.isChecked()) {
            altFlags |= 0x80000000L;
        }
        if (bit30AltToggle.isChecked()) {
            altFlags |= 0x40000000L;
        }
        if (bit51AltToggle.isChecked()) {
            altFlags |= 0x8000000000000L;
        }
        if (bit53AltToggle.isChecked()) {
            altFlags |= 0x20000000000000L;
        }
        if (bit52AltToggle.isChecked()) {
            altFlags |= 0x10000000000000L;
        }
        if (bit54AltToggle.isChecked()) {
            altFlags |= 0x40000000000000L;
        }
        if (bit56AltToggle.isChecked()) {
            altFlags |= 0x100000000000000L;
        }
        if (bit55AltToggle.isChecked()) {
            altFlags |= 0x80000000000000L;
        }
        if (bit19AltToggle.isChecked()) {
            altFlags |= 0x80000L;
        }
        if (bit18AltToggle.isChecked()) {
            altFlags |= 0x40000L;
        }
        if (!bit11ExtraToggle.isChecked()) {
            extraFlags = 0L;
        }
        if (bit12ExtraToggle.isChecked()) {
            extraFlags |= 0x1000L;
        }
        if (bit15ExtraToggle.isChecked()) {
            extraFlags |= 0x8000L;
        }
        if (bit16ExtraToggle.isChecked()) {
            extraFlags |= 0x10000L;
        }
        if (bit17ExtraToggle.isChecked()) {
            extraFlags |= 0x20000L;
        }
        if (bit27ExtraToggle.isChecked()) {
            extraFlags |= 0x8000000L;
        }
        if (bit29ExtraToggle.isChecked()) {
            extraFlags |= 0x20000000L;
        }
        if (bit31ExtraToggle.isChecked()) {
            extraFlags |= 0x80000000L;
        }
        if (bit30ExtraToggle.isChecked()) {
            extraFlags |= 0x40000000L;
        }
        if (bit51ExtraToggle.isChecked()) {
            extraFlags |= 0x8000000000000L;
        }
        if (bit53ExtraToggle.isChecked()) {
            extraFlags |= 0x20000000000000L;
        }
        if (bit52ExtraToggle.isChecked()) {
            extraFlags |= 0x10000000000000L;
        }
        if (bit54ExtraToggle.isChecked()) {
            extraFlags |= 0x40000000000000L;
        }
        if (bit56ExtraToggle.isChecked()) {
            extraFlags |= 0x100000000000000L;
        }
        if (bit55ExtraToggle.isChecked()) {
            extraFlags |= 0x80000000000000L;
        }
        if (bit19ExtraToggle.isChecked()) {
            extraFlags |= 0x80000L;
        }
        long extraResult = bit18ExtraToggle.isChecked() ? extraFlags | 0x40000L : extraFlags;
        // The free bit 62 and the Extra bit 18 are applied last, on copies of the built words.
        long mainResult = freeToggle.isChecked() ? mainFlags | 0x4000000000000000L : mainFlags;
        this.taskRecord.taskEventFlags = altFlags;
        this.taskRecord.taskEnableFlagsSms = extraResult;
        this.taskRecord.flags = mainResult;
        // schedulingEnabled becomes 1 when isFlagSet reports bits 64 and 128 (together 192) in the
        // new flags, else 0.
        this.taskRecord.schedulingEnabled = Lev_ThisApplication.isFlagSet(this.taskRecord.flags.longValue(), 192L) ? 1L : zero;
    }

    /**
     * Saves the bitmap through the image store and stores the returned code in the chosen view's
     * tag, which applyFieldChanges later copies into taskInfoPaint for the second image or
     * taskInfoImage for the main one.
     */
    public final void showTaskImage(Bitmap bitmap, boolean isTaskImage2) {
        if (isTaskImage2) {
            this.secondPhotoBitmap = bitmap;
            this.secondPhotoImage.setTag(this.app.imageStore.saveImage(bitmap));
            this.secondPhotoImage.setImageBitmap(bitmap);
            this.secondPhotoImage.invalidate();
            return;
        }
        this.photoBitmap = bitmap;
        this.photoImage.setTag(this.app.imageStore.saveImage(bitmap));
        this.photoImage.setImageBitmap(bitmap);
        this.photoImage.invalidate();
    }

    /**
     * Shows dialogTitle followed by ":" alone, or by ":", a line break and the given title, in
     * both the dialog title and headerLabel.
     */
    public final void setDialogTitle(String title) {
        if (title == null) {
            title = SqlUtils.concat(this.dialogTitle, ":");
        } else {
            title = SqlUtils.concat(this.dialogTitle, ":\n", title);
        }
        this.dialogWrapper.setDialogTitle(title);
        this.headerLabel.setText(title);
    }

    /**
     * Builds the whole dialog: reloads the state and message values, creates and shows the
     * AlertDialog, then finds and wires every view in layout order. It finishes by choosing the
     * mode, filling the fields and calling updatePriorityChoice, which ends in refreshUi. It runs
     * from the constructor, after the places are known.
     */
    public final void showDialog() {
        String s = "Dialog_EditTask" + ".showDialog: ";
        this.resources = (this.appContext = LocaleHelper.appContext).getResources();
        ActivityState state = this.activityState;
        // The state is refreshed before its settings are read below.
        state.refresh();
        Util formatter = this.dataStore;
        // Formatting now as a date and parsing it back drops the time of day, so 14:35 becomes
        // 00:00 of the same day.
        this.baseTime = this.baseDateSnapshot = Util.parseDate(formatter.formatEpochMillis("yyyy-MM-dd", formatter.now()), "yyyy-MM-dd").getTime();
        // Reset here so a newly built dialog starts without pending changes.
        this.dataChanged = false;
        this.lateMessageFormat = this.resources.getString(2131886521);
        this.resources.getString(2131886525);
        this.resources.getString(2131886526);
        this.willArriveFormat = this.resources.getString(2131886524);
        this.resources.getString(2131886527);
        this.nearFormat = this.resources.getString(2131886522);
        this.resources.getString(2131886520);
        this.arrivedFormat = this.resources.getString(2131886519);

        // The current defaults are passed to coalesce as the fallback for values the settings may
        // lack.
        this.reminderMillis = (Long) Lev_ThisApplication.coalesce(state.settings.targetId, this.reminderMillis);
        ActivitySettings settings = state.settings;
        this.placeShortName = settings.placeShortName;
        this.placeName = settings.placeName;
        this.placeDetail = settings.placeDetail;
        this.placeNote = settings.placeNote;
        this.senderName = settings.senderName;
        this.reminderTime = settings.arrivalTime;
        // Each of these settings numbers counts as true when non-zero.
        this.reminderEnabled = settings.reminderEnabled.longValue() != 0L;
        // Each message value gets its template from the formats just loaded.
        this.reminderText = this.lateMessageFormat;
        this.reminderNote = state.settings.reminderNote;
        this.reminderLeadSeconds = (Long) Lev_ThisApplication.coalesce(state.settings.reminderLeadSeconds, this.reminderLeadSeconds);
        this.repeatEnabled = state.settings.repeatEnabled.longValue() != 0L;
        this.repeatText = state.settings.repeatText;
        this.repeatNote = (String) Lev_ThisApplication.coalesce(state.settings.repeatNote, this.repeatNote);
        this.repeatAllowed = state.settings.repeatAllowed.longValue() != 0L;
        this.repeatSubtitle = this.willArriveFormat;
        this.repeatSummary = (String) Lev_ThisApplication.coalesce(state.settings.repeatSummary, this.repeatSummary);
        this.alarmEnabled = state.settings.alarmEnabled.longValue() != 0L;
        this.alarmSubtitle = this.nearFormat;
        this.alarmSummary = state.settings.alarmSummary;
        this.distanceMeters = (Long) Lev_ThisApplication.coalesce(state.settings.distanceMeters, this.distanceMeters);
        this.distanceEnabled = state.settings.distanceEnabled.longValue() != 0L;
        this.distanceSubtitle = this.arrivedFormat;
        this.distanceSummary = state.settings.distanceSummary;

        // The wrapper is built with the dialog layout. The builder gets no title and null buttons,
        // because the wrapper's own button views receive the listeners below.
        this.dialogWrapper = new AlertDialogHelper(this.app.mainActivity, 2131492929);
        View rootView = this.dialogWrapper.contentView;
        AlertDialog.Builder builder = this.dialogWrapper.builder;
        builder.setTitle(null);
        builder.setView(rootView);
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        builder.setNeutralButton(null, null);
        this.dialogWrapper.dialog = builder.create();
        this.dialogWrapper.showDialog();

        this.scrollLayout = rootView.findViewById(2131297020);
        // Integer arithmetic: a screen height of 2000 pixels caps the layout at 1960.
        Lev_ThisApplication.setMaxHeight(this.scrollLayout, this.app.displayMetrics.heightPixels * 98 / 100);
        this.rootLayout = this.scrollLayout;

        // defaultDateMillis holds the colour chosen in the constructor, which is only set when the
        // main activity exists.
        this.dialogWrapper.applyStyle(this.defaultDateMillis.intValue());
        TextView titleLabel = this.dialogWrapper.titleView;
        if (titleLabel != null) {
            titleLabel.setSingleLine(false);
            this.dialogWrapper.titleView.setTextSize(16.0F);
        }
        // The positive button uses ActionClickListener index 9, the negative one index 29, and the
        // neutral one SettingsClickListener index 0.
        this.dialogWrapper.positiveButton.setOnClickListener(new ActionClickListener(this, 9));
        this.dialogWrapper.negativeButton.setOnClickListener(new ActionClickListener(this, 29));
        this.dialogWrapper.neutralButton.setOnClickListener(new SettingsClickListener(this, 0));
        Lev_ThisApplication.setButtonIcon(this.dialogWrapper.neutralButton, this.app.imageStore.buttonBackground);
        // The neutral button shows only its icon.
        this.dialogWrapper.neutralButton.setText("");
        rootView.findViewById(2131299339).setVisibility(View.GONE);

        this.errorLabel = rootView.findViewById(2131298943);
        this.errorLabel.setVisibility(View.GONE);
        this.warningLabel = rootView.findViewById(2131299306);
        this.warningLabel.setVisibility(View.GONE);
        this.loadingBar = rootView.findViewById(2131297606);
        this.loadingBar.setVisibility(View.GONE);
        this.headerLabel = rootView.findViewById(2131298771);
        // With null the title reads dialogTitle followed by a colon.
        this.setDialogTitle(null);

        rootView.findViewById(2131297424).setOnClickListener(new SettingsClickListener(this, 12));
        this.tagsLayout = rootView.findViewById(2131297426);
        this.cancelButton = rootView.findViewById(2131298899);
        this.cancelButton.setOnClickListener(new SettingsClickListener(this, 20));
        // Hidden until refreshUi decides from the id and freeToggle.
        this.cancelButton.setVisibility(View.GONE);
        this.okButton = rootView.findViewById(2131299328);
        this.okButton.setOnClickListener(new SettingsClickListener(this, 28));
        this.okButton.setVisibility(View.VISIBLE);
        this.requirementsToggle = rootView.findViewById(2131298058);
        this.requirementsToggle.setOnClickListener(new InputClickListener(this, 5));
        this.requirementsToggle.setVisibility(View.GONE);
        this.requirementsToggle.setChecked(false);
        this.timingToggle = rootView.findViewById(2131298057);
        this.timingToggle.setOnClickListener(new InputClickListener(this, 12));
        this.timingToggle.setVisibility(View.GONE);
        this.timingToggle.setChecked(false);
        this.inputTimeLayout = rootView.findViewById(2131297409);
        this.inputTimeLayout.setVisibility(View.VISIBLE);
        rootView.findViewById(2131297408).setVisibility(View.VISIBLE);
        this.footModeLayout = rootView.findViewById(2131297407);
        this.footModeLayout.setVisibility(View.GONE);
        this.footModeLayout.setOnClickListener(new InputClickListener(this, 20));
        this.busModeLayout = rootView.findViewById(2131297404);
        this.busModeLayout.setVisibility(View.GONE);
        this.trainModeLayout = rootView.findViewById(2131297402);
        this.trainModeLayout.setVisibility(View.GONE);
        this.taxiModeLayout = rootView.findViewById(2131297406);
        this.taxiModeLayout.setVisibility(View.GONE);
        this.carModeLayout = rootView.findViewById(2131297405);
        this.carModeLayout.setVisibility(View.GONE);
        this.bikeModeLayout = rootView.findViewById(2131297403);
        this.bikeModeLayout.setVisibility(View.GONE);
        // The mode toggles start unchecked; selectMode near the end checks one of them.
        this.footModeToggle = rootView.findViewById(2131298258);
        this.footModeToggle.setChecked(false);
        this.footModeToggle.setOnClickListener(new InputClickListener(this, 28));
        this.taxiModeToggle = rootView.findViewById(2131298257);
        this.taxiModeToggle.setChecked(false);
        this.taxiModeToggle.setOnClickListener(new InputClickListener(this, 29));
        this.busModeToggle = rootView.findViewById(2131298254);
        this.busModeToggle.setChecked(false);
        this.busModeToggle.setOnClickListener(new ToggleListener(this, 6));
        this.trainModeToggle = rootView.findViewById(2131298252);
        this.trainModeToggle.setChecked(false);
        this.trainModeToggle.setOnClickListener(new ToggleListener(this, 13));
        this.carModeToggle = rootView.findViewById(2131298255);
        this.carModeToggle.setChecked(false);
        this.carModeToggle.setOnClickListener(new ToggleListener(this, 21));
        this.bikeModeToggle = rootView.findViewById(2131298253);
        this.bikeModeToggle.setChecked(false);
        this.bikeModeToggle.setOnClickListener(new ActionClickListener(this, 1));
        this.smsModeToggle = rootView.findViewById(2131298256);
        this.smsModeToggle.setChecked(false);
        this.smsModeToggle.setOnClickListener(new ActionClickListener(this, 11));

        this.titleEdit = rootView.findViewById(2131296652);
        // Edits to the title are watched by FieldTextWatcher with index 1.
        this.titleEdit.addTextChangedListener(new FieldTextWatcher(1, this));
        this.typeLabel = rootView.findViewById(2131298767);
        // Two sections are hidden when the application's hidePhotos flag is set.
        rootView.findViewById(2131297392).setVisibility(this.app.hidePhotos ? View.GONE : View.VISIBLE);
        this.noteLabel = rootView.findViewById(2131298764);
        this.descriptionEdit = rootView.findViewById(2131296651);
        this.descriptionEdit.setOnClickListener(new ToggleResetListener(1));
        rootView.findViewById(2131297393).setVisibility(this.app.hidePhotos ? View.GONE : View.VISIBLE);
        this.photoPanel = rootView.findViewById(2131297394);
        // The panel aliases are set here, after the views they point to have been found.
        this.contentPanel = this.scrollLayout;
        this.upperPanel = this.inputTimeLayout;
        this.middlePanel = this.photoPanel;
        this.lowerPanel = this.tagsLayout;
        this.photoPanel.setVisibility(View.GONE);
        this.addPhotoButton = rootView.findViewById(2131298900);
        this.addPhotoButton.setVisibility(View.VISIBLE);
        this.addPhotoButton.setOnClickListener(new ActionClickListener(this, 26));
        this.removePhotoButton = rootView.findViewById(2131299408);
        this.removePhotoButton.setVisibility(View.VISIBLE);
        this.removePhotoButton.setOnClickListener(new ActionClickListener(this, 27));
        this.rotatePhotoButton = rootView.findViewById(2131299405);
        this.rotatePhotoButton.setVisibility(View.VISIBLE);
        this.rotatePhotoButton.setOnClickListener(new ActionClickListener(this, 28));
        this.cropPhotoButton = rootView.findViewById(2131299406);
        this.cropPhotoButton.setVisibility(View.VISIBLE);
        this.cropPhotoButton.setOnClickListener(new EditTaskClickListener(this, 0));
        this.clearPhotoButton = rootView.findViewById(2131299381);
        this.clearPhotoButton.setVisibility(View.VISIBLE);
        this.clearPhotoButton.setOnClickListener(new EditTaskClickListener(this, 1));
        this.removeImageButton = rootView.findViewById(2131299404);
        this.removeImageButton.setVisibility(View.VISIBLE);
        this.removeImageButton.setOnClickListener(new ClickHandler2(this, s, 2));
        this.secondPhotoImage = rootView.findViewById(2131296894);
        this.secondPhotoImage.setVisibility(View.VISIBLE);
        this.photoImage = rootView.findViewById(2131296895);
        this.photoImage.setVisibility(View.VISIBLE);
        this.photoImage.setOnClickListener(new EditTaskClickListener(this, 2));
        rootView.findViewById(2131297716).setOnClickListener(new EditTaskClickListener(this, 3));
        this.categoryIcon = rootView.findViewById(2131296859);
        this.photoStatusIcon = rootView.findViewById(2131296853);
        this.statusIcon = rootView.findViewById(2131296893);
        this.statusIcon.setVisibility(View.VISIBLE);
        this.priorityLabel = rootView.findViewById(2131299399);
        this.nameLabel = rootView.findViewById(2131299400);
        rootView.findViewById(2131297715).setOnClickListener(new EditTaskClickListener(this, 4));
        this.templateLabel = rootView.findViewById(2131298762);
        this.templateLabel.setVisibility(View.VISIBLE);
        this.locationIcon = rootView.findViewById(2131296896);
        this.locationIcon.setVisibility(View.VISIBLE);
        this.typeTitle = rootView.findViewById(2131299412);
        this.locationLabel = rootView.findViewById(2131299413);
        rootView.findViewById(2131297717).setOnClickListener(new EditTaskClickListener(this, 5));
        this.templateLabel2 = rootView.findViewById(2131298765);
        this.templateLabel2.setVisibility(View.VISIBLE);
        this.categoryLabel = rootView.findViewById(2131299418);
        rootView.findViewById(2131297400).setVisibility(View.GONE);
        rootView.findViewById(2131299416).setVisibility(View.VISIBLE);
        this.type0Toggle = rootView.findViewById(2131298263);
        this.type0Toggle.setOnClickListener(new EditTaskClickListener(this, 6));
        this.type201Toggle = rootView.findViewById(2131298264);
        this.type201Toggle.setOnClickListener(new EditTaskClickListener(this, 7));
        this.type2Toggle = rootView.findViewById(2131298270);
        this.type2Toggle.setOnClickListener(new EditTaskClickListener(this, 8));
        this.type1Toggle = rootView.findViewById(2131298262);
        this.type1Toggle.setOnClickListener(new SettingsClickListener(this, 1));
        this.type3Toggle = rootView.findViewById(2131298271);
        this.type3Toggle.setOnClickListener(new SettingsClickListener(this, 2));
        rootView.findViewById(2131297401).setVisibility(View.GONE);
        rootView.findViewById(2131299417);
        this.type101Toggle = rootView.findViewById(2131298265);
        this.type101Toggle.setOnClickListener(new SettingsClickListener(this, 3));
        this.type102Toggle = rootView.findViewById(2131298266);
        this.type102Toggle.setOnClickListener(new SettingsClickListener(this, 4));
        this.type111Toggle = rootView.findViewById(2131298267);
        this.type111Toggle.setOnClickListener(new SettingsClickListener(this, 5));
        this.type112Toggle = rootView.findViewById(2131298268);
        this.type112Toggle.setOnClickListener(new SettingsClickListener(this, 6));
        this.type113Toggle = rootView.findViewById(2131298269);
        this.type113Toggle.setOnClickListener(new SettingsClickListener(this, 7));
        rootView.findViewById(2131297870).setOnClickListener(new SettingsClickListener(this, 8));
        this.showAllToggle = rootView.findViewById(2131297871);
        this.showAllToggle.setOnClickListener(new SettingsClickListener(this, 9));
        this.app.setToggle(this.showAllToggle, false);

        // Every condition row and panel starts hidden; refreshUi decides their visibility from the
        // toggles.
        this.bit11Row = rootView.findViewById(2131296930);
        this.bit11Row.setVisibility(View.GONE);
        this.bit11Panel = rootView.findViewById(2131296931);
        this.bit11Panel.setVisibility(View.GONE);
        this.bit12Row = rootView.findViewById(2131296964);
        this.bit12Row.setVisibility(View.GONE);
        this.bit12Panel = rootView.findViewById(2131296965);
        this.bit12Panel.setVisibility(View.GONE);
        this.bit15Row = rootView.findViewById(2131296958);
        this.bit15Row.setVisibility(View.GONE);
        this.bit15Panel = rootView.findViewById(2131296959);
        this.bit15Panel.setVisibility(View.GONE);
        this.bit16Row = rootView.findViewById(2131296960);
        this.bit16Row.setVisibility(View.GONE);
        this.bit16Panel = rootView.findViewById(2131296961);
        this.bit16Panel.setVisibility(View.GONE);
        this.bit17Row = rootView.findViewById(2131296962);
        this.bit17Row.setVisibility(View.GONE);
        this.bit17Panel = rootView.findViewById(2131296963);
        this.bit17Panel.setVisibility(View.GONE);
        this.bit27Row = rootView.findViewById(2131296955);
        this.bit27Row.setVisibility(View.GONE);
        this.bit27Panel = rootView.findViewById(2131296957);
        this.bit27Panel.setVisibility(View.GONE);
        this.bit29Row = rootView.findViewById(2131296966);
        this.bit29Row.setVisibility(View.GONE);
        this.bit29Panel = rootView.findViewById(2131296971);
        this.bit29Panel.setVisibility(View.GONE);
        this.bit31Row = rootView.findViewById(2131296948);
        this.bit31Row.setVisibility(View.GONE);
        this.bit31Panel = rootView.findViewById(2131296953);
        this.bit31Panel.setVisibility(View.GONE);
        this.bit30Row = rootView.findViewById(2131296936);
        this.bit30Row.setVisibility(View.GONE);
        this.bit30Panel = rootView.findViewById(2131296941);
        this.bit30Panel.setVisibility(View.GONE);
        this.bit51Row = rootView.findViewById(2131296967);
        this.bit51Row.setVisibility(View.GONE);
        this.bit51Panel = rootView.findViewById(2131296968);
        this.bit51Panel.setVisibility(View.GONE);
        this.bit53Row = rootView.findViewById(2131296949);
        this.bit53Row.setVisibility(View.GONE);
        this.bit53Panel = rootView.findViewById(2131296950);
        this.bit53Panel.setVisibility(View.GONE);
        this.bit52Row = rootView.findViewById(2131296937);
        this.bit52Row.setVisibility(View.GONE);
        this.bit52Panel = rootView.findViewById(2131296938);
        this.bit52Panel.setVisibility(View.GONE);
        this.bit54Row = rootView.findViewById(2131296969);
        this.bit54Row.setVisibility(View.GONE);
        this.bit54Panel = rootView.findViewById(2131296970);
        this.bit54Panel.setVisibility(View.GONE);
        this.bit56Row = rootView.findViewById(2131296951);
        this.bit56Row.setVisibility(View.GONE);
        this.bit56Panel = rootView.findViewById(2131296952);
        this.bit56Panel.setVisibility(View.GONE);
        this.bit55Row = rootView.findViewById(2131296939);
        this.bit55Row.setVisibility(View.GONE);
        this.bit55Panel = rootView.findViewById(2131296940);
        this.bit55Panel.setVisibility(View.GONE);
        this.fRow = rootView.findViewById(2131296944);
        this.fRow.setVisibility(View.GONE);
        this.fPanel = rootView.findViewById(2131296946);
        this.fPanel.setVisibility(View.GONE);
        rootView.findViewById(2131296945).setVisibility(View.GONE);
        this.pRow = rootView.findViewById(2131296972);
        this.pRow.setVisibility(View.GONE);
        this.pPanel = rootView.findViewById(2131296974);
        this.pPanel.setVisibility(View.GONE);
        rootView.findViewById(2131296973).setVisibility(View.GONE);
        this.bit19Row = rootView.findViewById(2131296942);
        this.bit19Row.setVisibility(View.GONE);
        this.bit19Panel = rootView.findViewById(2131296943);
        this.bit19Panel.setVisibility(View.GONE);
        this.bit18Row = rootView.findViewById(2131296932);
        this.bit18Row.setVisibility(View.GONE);
        this.bit18Panel = rootView.findViewById(2131296934);
        this.bit18Panel.setVisibility(View.GONE);

        // For each section, the edits are filled from the record and given indexed editor action
        // handlers, and the Extra toggle starts off. The listener index numbers skip values, so
        // each index is tied to one view.
        this.bit11AltToggle = rootView.findViewById(2131297826);
        this.bit11AltToggle.setOnClickListener(new SettingsClickListener(this, 11));
        this.bit11Toggle = rootView.findViewById(2131297825);
        this.bit11Toggle.setOnClickListener(new SettingsClickListener(this, 13));
        this.bit11Label = rootView.findViewById(2131298523);
        this.bit11Edit = rootView.findViewById(2131296559);
        this.bit11Edit.setText(taskRecord.label2);
        this.bit11Edit.setOnEditorActionListener(new EditorActionHandler(this, 0));
        this.bit11ExtraEdit = rootView.findViewById(2131296560);
        this.bit11ExtraEdit.setText(taskRecord.cancelledSmsFormat);
        this.bit11ExtraEdit.setOnEditorActionListener(new EditorActionHandler(this, 1));
        this.bit11ExtraToggle = rootView.findViewById(2131297827);
        this.bit11ExtraToggle.setOnClickListener(new SettingsClickListener(this, 14));
        this.app.setToggle(this.bit11ExtraToggle, false);

        this.bit12AltToggle = rootView.findViewById(2131297873);
        this.bit12AltToggle.setOnClickListener(new SettingsClickListener(this, 15));
        this.bit12Toggle = rootView.findViewById(2131297872);
        this.bit12Toggle.setOnClickListener(new SettingsClickListener(this, 16));
        this.bit12Label = rootView.findViewById(2131298537);
        this.bit12Edit = rootView.findViewById(2131296593);
        this.bit12Edit.setText(taskRecord.label1);
        this.bit12Edit.setOnEditorActionListener(new EditorActionHandler(this, 2));
        this.bit12ExtraEdit = rootView.findViewById(2131296594);
        this.bit12ExtraEdit.setText(taskRecord.startedSmsFormat);
        this.bit12ExtraEdit.setOnEditorActionListener(new EditorActionHandler(this, 3));
        this.bit12ExtraToggle = rootView.findViewById(2131297874);
        this.bit12ExtraToggle.setOnClickListener(new SettingsClickListener(this, 18));
        this.app.setToggle(this.bit12ExtraToggle, false);

        this.bit15AltToggle = rootView.findViewById(2131297862);
        this.bit15AltToggle.setOnClickListener(new SettingsClickListener(this, 19));
        this.bit15Toggle = rootView.findViewById(2131297861);
        this.bit15Toggle.setOnClickListener(new SettingsClickListener(this, 21));
        this.bit15Label = rootView.findViewById(2131298534);
        this.bit15Edit = rootView.findViewById(2131296587);
        this.bit15Edit.setText(taskRecord.text6);
        this.bit15Edit.setOnEditorActionListener(new EditorActionHandler(this, 4));
        this.bit15ExtraEdit = rootView.findViewById(2131296588);
        this.bit15ExtraEdit.setText(taskRecord.progress1SmsFormat);
        this.bit15ExtraEdit.setOnEditorActionListener(new EditorActionHandler(this, 5));
        this.bit15ExtraToggle = rootView.findViewById(2131297863);
        this.bit15ExtraToggle.setOnClickListener(new SettingsClickListener(this, 22));
        this.app.setToggle(this.bit15ExtraToggle, false);

        this.bit16AltToggle = rootView.findViewById(2131297865);
        this.bit16AltToggle.setOnClickListener(new SettingsClickListener(this, 23));
        this.bit16Toggle = rootView.findViewById(2131297864);
        this.bit16Toggle.setOnClickListener(new SettingsClickListener(this, 24));
        this.bit16Label = rootView.findViewById(2131298535);
        this.bit16Edit = rootView.findViewById(2131296589);
        this.bit16Edit.setText(taskRecord.text7);
        this.bit16Edit.setOnEditorActionListener(new EditorActionHandler(this, 6));
        this.bit16ExtraEdit = rootView.findViewById(2131296590);
        this.bit16ExtraEdit.setText(taskRecord.progress2SmsFormat);
        this.bit16ExtraEdit.setOnEditorActionListener(new EditorActionHandler(this, 7));
        this.bit16ExtraToggle = rootView.findViewById(2131297866);
        this.bit16ExtraToggle.setOnClickListener(new SettingsClickListener(this, 26));
        this.app.setToggle(this.bit16ExtraToggle, false);

        this.bit17AltToggle = rootView.findViewById(2131297868);
        this.bit17AltToggle.setOnClickListener(new SettingsClickListener(this, 27));
        this.bit17Toggle = rootView.findViewById(2131297867);
        this.bit17Toggle.setOnClickListener(new SettingsClickListener(this, 29));
        this.bit17Label = rootView.findViewById(2131298536);
        this.bit17Edit = rootView.findViewById(2131296591);
        this.bit17Edit.setText(taskRecord.text8);
        this.bit17Edit.setOnEditorActionListener(new EditorActionHandler(this, 8));
        this.bit17ExtraEdit = rootView.findViewById(2131296592);
        this.bit17ExtraEdit.setText(taskRecord.progress3SmsFormat);
        this.bit17ExtraEdit.setOnEditorActionListener(new EditorActionHandler(this, 9));
        this.bit17ExtraToggle = rootView.findViewById(2131297869);
        this.bit17ExtraToggle.setOnClickListener(new InputClickListener(this, 0));
        this.app.setToggle(this.bit17ExtraToggle, false);

        this.bit27AltToggle = rootView.findViewById(2131297859);
        this.bit27AltToggle.setOnClickListener(new InputClickListener(this, 1));
        this.bit27Toggle = rootView.findViewById(2131297858);
        this.bit27Toggle.setOnClickListener(new InputClickListener(this, 2));
        this.bit27Label = rootView.findViewById(2131298533);
        this.bit27Edit = rootView.findViewById(2131296585);
        this.bit27Edit.setText(taskRecord.label9);
        this.bit27Edit.setOnEditorActionListener(new EditorActionHandler(this, 11));
        this.bit27ExtraEdit = rootView.findViewById(2131296586);
        // The extra edits of bits 27 to 56 start empty instead of being filled from the record.
        this.bit27ExtraEdit.setText("");
        this.bit27ExtraEdit.setOnEditorActionListener(new EditorActionHandler(this, 12));
        this.bit27ExtraToggle = rootView.findViewById(2131297860);
        this.bit27ExtraToggle.setOnClickListener(new InputClickListener(this, 3));
        this.app.setToggle(this.bit27ExtraToggle, false);

        this.bit29AltToggle = rootView.findViewById(2131297882);
        this.bit29AltToggle.setOnClickListener(new InputClickListener(this, 4));
        this.bit29Toggle = rootView.findViewById(2131297875);
        this.bit29Toggle.setOnClickListener(new InputClickListener(this, 6));
        this.bit29Label = rootView.findViewById(2131298540);
        this.bit29Edit = rootView.findViewById(2131296602);
        this.bit29Edit.setText(taskRecord.label11);
        this.bit29Edit.setOnEditorActionListener(new EditorActionHandler(this, 13));
        this.bit29ExtraEdit = rootView.findViewById(2131296603);
        this.bit29ExtraEdit.setText("");
        this.bit29ExtraEdit.setOnEditorActionListener(new EditorActionHandler(this, 14));
        this.bit29ExtraToggle = rootView.findViewById(2131297883);
        this.bit29ExtraToggle.setOnClickListener(new InputClickListener(this, 7));
        this.app.setToggle(this.bit29ExtraToggle, false);

        this.bit31AltToggle = rootView.findViewById(2131297856);
        this.bit31AltToggle.setOnClickListener(new InputClickListener(this, 8));
        this.bit31Toggle = rootView.findViewById(2131297849);
        this.bit31Toggle.setOnClickListener(new InputClickListener(this, 9));
        this.bit31Label = rootView.findViewById(2131298532);
        this.bit31Edit = rootView.findViewById(2131296583);
        this.bit31Edit.setText(taskRecord.text15);
        this.bit31Edit.setOnEditorActionListener(new EditorActionHandler(this, 16));
        this.bit31ExtraEdit = rootView.findViewById(2131296584);
        this.bit31ExtraEdit.setText("");
        this.bit31ExtraEdit.setOnEditorActionListener(new EditorActionHandler(this, 17));
        this.bit31ExtraToggle = rootView.findViewById(2131297857);
        this.bit31ExtraToggle.setOnClickListener(new InputClickListener(this, 10));
        this.app.setToggle(this.bit31ExtraToggle, false);

        this.bit30AltToggle = rootView.findViewById(2131297838);
        this.bit30AltToggle.setOnClickListener(new InputClickListener(this, 11));
        this.bit30Toggle = rootView.findViewById(2131297831);
        this.bit30Toggle.setOnClickListener(new InputClickListener(this, 13));
        this.bit30Label = rootView.findViewById(2131298527);
        this.bit30Edit = rootView.findViewById(2131296570);
        this.bit30Edit.setText(taskRecord.text14);
        this.bit30Edit.setOnEditorActionListener(new EditorActionHandler(this, 18));
        this.bit30ExtraEdit = rootView.findViewById(2131296571);
        this.bit30ExtraEdit.setText("");
        this.bit30ExtraEdit.setOnEditorActionListener(new EditorActionHandler(this, 19));
        this.bit30ExtraToggle = rootView.findViewById(2131297839);
        this.bit30ExtraToggle.setOnClickListener(new InputClickListener(this, 14));
        this.app.setToggle(this.bit30ExtraToggle, false);

        this.bit51AltToggle = rootView.findViewById(2131297877);
        this.bit51AltToggle.setOnClickListener(new InputClickListener(this, 16));
        this.bit51Toggle = rootView.findViewById(2131297876);
        this.bit51Toggle.setOnClickListener(new InputClickListener(this, 17));
        this.bit51Label = rootView.findViewById(2131298538);
        this.bit51Edit = rootView.findViewById(2131296597);
        this.bit51Edit.setText(taskRecord.text16);
        this.bit51Edit.setOnEditorActionListener(new EditorActionHandler(this, 20));
        this.bit51ExtraEdit = rootView.findViewById(2131296598);
        this.bit51ExtraEdit.setText("");
        this.bit51ExtraEdit.setOnEditorActionListener(new EditorActionHandler(this, 21));
        this.bit51ExtraToggle = rootView.findViewById(2131297878);
        this.bit51ExtraToggle.setOnClickListener(new InputClickListener(this, 18));
        this.app.setToggle(this.bit51ExtraToggle, false);

        this.bit53AltToggle = rootView.findViewById(2131297851);
        this.bit53AltToggle.setOnClickListener(new InputClickListener(this, 19));
        this.bit53Toggle = rootView.findViewById(2131297850);
        this.bit53Toggle.setOnClickListener(new InputClickListener(this, 21));
        this.bit53Label = rootView.findViewById(2131298530);
        this.bit53Edit = rootView.findViewById(2131296578);
        this.bit53Edit.setText(taskRecord.text18);
        this.bit53Edit.setOnEditorActionListener(new EditorActionHandler(this, 22));
        this.bit53ExtraEdit = rootView.findViewById(2131296579);
        this.bit53ExtraEdit.setText("");
        this.bit53ExtraEdit.setOnEditorActionListener(new EditorActionHandler(this, 23));
        this.bit53ExtraToggle = rootView.findViewById(2131297852);
        this.bit53ExtraToggle.setOnClickListener(new InputClickListener(this, 23));
        this.app.setToggle(this.bit53ExtraToggle, false);

        this.bit52AltToggle = rootView.findViewById(2131297833);
        this.bit52AltToggle.setOnClickListener(new InputClickListener(this, 24));
        this.bit52Toggle = rootView.findViewById(2131297832);
        this.bit52Toggle.setOnClickListener(new InputClickListener(this, 25));
        this.bit52Label = rootView.findViewById(2131298525);
        this.bit52Edit = rootView.findViewById(2131296565);
        this.bit52Edit.setText(taskRecord.text17);
        this.bit52Edit.setOnEditorActionListener(new EditorActionHandler(this, 24));
        this.bit52ExtraEdit = rootView.findViewById(2131296566);
        this.bit52ExtraEdit.setText("");
        this.bit52ExtraEdit.setOnEditorActionListener(new EditorActionHandler(this, 25));
        this.bit52ExtraToggle = rootView.findViewById(2131297834);
        this.bit52ExtraToggle.setOnClickListener(new InputClickListener(this, 26));
        this.app.setToggle(this.bit52ExtraToggle, false);

        this.bit54AltToggle = rootView.findViewById(2131297880);
        this.bit54AltToggle.setOnClickListener(new InputClickListener(this, 27));
        this.bit54Toggle = rootView.findViewById(2131297879);
        this.bit54Toggle.setOnClickListener(new ActionClickListener(this, 19));
        this.bit54Label = rootView.findViewById(2131298539);
        this.bit54Edit = rootView.findViewById(2131296600);
        this.bit54Edit.setText(taskRecord.text19);
        this.bit54Edit.setOnEditorActionListener(new EditorActionHandler2(7, this));
        this.bit54ExtraEdit = rootView.findViewById(2131296601);
        this.bit54ExtraEdit.setText("");
        this.bit54ExtraEdit.setOnEditorActionListener(new EditorActionHandler2(8, this));
        this.bit54ExtraToggle = rootView.findViewById(2131297881);
        this.bit54ExtraToggle.setOnClickListener(new SettingsClickListener(this, 10));
        this.app.setToggle(this.bit54ExtraToggle, false);

        this.bit56AltToggle = rootView.findViewById(2131297854);
        this.bit56AltToggle.setOnClickListener(new SettingsClickListener(this, 17));
        this.bit56Toggle = rootView.findViewById(2131297853);
        this.bit56Toggle.setOnClickListener(new SettingsClickListener(this, 25));
        this.bit56Label = rootView.findViewById(2131298531);
        this.bit56Edit = rootView.findViewById(2131296581);
        this.bit56Edit.setText(taskRecord.text21);
        this.bit56Edit.setOnEditorActionListener(new EditorActionHandler(this, 10));
        this.bit56ExtraEdit = rootView.findViewById(2131296582);
        this.bit56ExtraEdit.setText("");
        this.bit56ExtraEdit.setOnEditorActionListener(new EditorActionHandler(this, 15));
        this.bit56ExtraToggle = rootView.findViewById(2131297855);
        this.bit56ExtraToggle.setOnClickListener(new InputClickListener(this, 15));
        this.app.setToggle(this.bit56ExtraToggle, false);

        this.bit55AltToggle = rootView.findViewById(2131297836);
        this.bit55AltToggle.setOnClickListener(new InputClickListener(this, 22));
        this.bit55Toggle = rootView.findViewById(2131297835);
        this.bit55Toggle.setOnClickListener(new ToggleListener(this, 0));
        this.bit55Label = rootView.findViewById(2131298526);
        this.bit55Edit = rootView.findViewById(2131296568);
        this.bit55Edit.setText(taskRecord.text20);
        this.bit55Edit.setOnEditorActionListener(new EditorActionHandler(this, 26));
        this.bit55ExtraEdit = rootView.findViewById(2131296569);
        this.bit55ExtraEdit.setText("");
        this.bit55ExtraEdit.setOnEditorActionListener(new EditorActionHandler(this, 27));
        this.bit55ExtraToggle = rootView.findViewById(2131297837);
        this.bit55ExtraToggle.setOnClickListener(new ToggleListener(this, 1));
        this.app.setToggle(this.bit55ExtraToggle, false);

        rootView.findViewById(2131297844).setOnClickListener(new ToggleListener(this, 2));
        this.fToggle = rootView.findViewById(2131297843);
        this.fToggle.setOnClickListener(new ToggleListener(this, 3));
        this.fLabel = rootView.findViewById(2131298529);
        this.fEdit = rootView.findViewById(2131296574);
        // fEdit and pEdit show the two place labels, while both extra edits show the same
        // nearPlaceSmsFormat.
        this.fEdit.setText(taskRecord.fromPlaceLabel);
        this.fEdit.setOnEditorActionListener(new EditorActionHandler(this, 28));
        this.fExtraEdit = rootView.findViewById(2131296575);
        this.fExtraEdit.setText(taskRecord.nearPlaceSmsFormat);
        this.fExtraEdit.setOnEditorActionListener(new EditorActionHandler(this, 29));
        this.fExtraToggle = rootView.findViewById(2131297846);
        this.fExtraToggle.setOnClickListener(new ToggleListener(this, 4));
        this.app.setToggle(this.fExtraToggle, false);

        rootView.findViewById(2131297885).setOnClickListener(new ToggleListener(this, 5));
        this.pToggle = rootView.findViewById(2131297884);
        this.pToggle.setOnClickListener(new ToggleListener(this, 7));
        this.pLabel = rootView.findViewById(2131298541);
        this.pEdit = rootView.findViewById(2131296604);
        this.pEdit.setText(taskRecord.placeLabel);
        this.pEdit.setOnEditorActionListener(new EditorActionHandler2(0, this));
        this.pExtraEdit = rootView.findViewById(2131296605);
        this.pExtraEdit.setText(taskRecord.nearPlaceSmsFormat);
        this.pExtraEdit.setOnEditorActionListener(new EditorActionHandler2(1, this));
        this.pExtraToggle = rootView.findViewById(2131297887);
        this.pExtraToggle.setOnClickListener(new ToggleListener(this, 8));
        this.app.setToggle(this.pExtraToggle, false);

        this.bit19AltToggle = rootView.findViewById(2131297841);
        this.bit19AltToggle.setOnClickListener(new ToggleListener(this, 9));
        this.bit19Toggle = rootView.findViewById(2131297840);
        this.bit19Toggle.setOnClickListener(new ToggleListener(this, 10));
        this.bit19Label = rootView.findViewById(2131298528);
        this.bit19Edit = rootView.findViewById(2131296572);
        this.bit19Edit.setText(taskRecord.text10);
        this.bit19Edit.setOnEditorActionListener(new EditorActionHandler2(2, this));
        this.bit19ExtraEdit = rootView.findViewById(2131296573);
        this.bit19ExtraEdit.setText(taskRecord.estCompleteSmsFormat);
        this.bit19ExtraEdit.setOnEditorActionListener(new EditorActionHandler2(3, this));
        this.bit19ExtraToggle = rootView.findViewById(2131297842);
        this.bit19ExtraToggle.setOnClickListener(new ToggleListener(this, 11));
        this.app.setToggle(this.bit19ExtraToggle, false);

        this.bit18AltToggle = rootView.findViewById(2131297829);
        this.bit18AltToggle.setOnClickListener(new ToggleListener(this, 12));
        this.bit18Toggle = rootView.findViewById(2131297828);
        this.bit18Toggle.setOnClickListener(new ToggleListener(this, 14));
        this.bit18Label = rootView.findViewById(2131298524);
        this.bit18Edit = rootView.findViewById(2131296561);
        this.bit18Edit.setText(taskRecord.label7);
        this.bit18Edit.setOnEditorActionListener(new EditorActionHandler2(4, this));
        this.bit18ExtraEdit = rootView.findViewById(2131296562);
        this.bit18ExtraEdit.setText(taskRecord.completedSmsFormat);
        this.bit18ExtraEdit.setOnEditorActionListener(new EditorActionHandler2(5, this));
        this.bit18ExtraToggle = rootView.findViewById(2131297830);
        this.bit18ExtraToggle.setOnClickListener(new ToggleListener(this, 15));
        this.app.setToggle(this.bit18ExtraToggle, false);

        this.freeToggle = rootView.findViewById(2131298251);
        // freeToggle starts unchecked; refreshUi sets it from bit 62.
        this.freeToggle.setChecked(false);
        this.freeToggle.setOnClickListener(new ToggleListener(this, 16));
        this.alarmPanel = rootView.findViewById(2131297029);
        this.alarmPanel.setVisibility(View.GONE);
        this.alarmDetailPanel = rootView.findViewById(2131297039);
        this.alarmDetailPanel.setVisibility(View.GONE);
        this.timeZoneToggle = rootView.findViewById(2131298248);
        this.timeZoneToggle.setOnClickListener(new ToggleListener(this, 17));
        this.lateAlarmToggle = rootView.findViewById(2131298260);
        this.lateAlarmToggle.setOnClickListener(new ToggleListener(this, 18));
        // altReminderLabels chooses between two captions for each of the two reminder toggles.
        Lev_ThisApplication.setToggleText(this.lateAlarmToggle, this.resources.getString(this.app.altReminderLabels ? 2131887691 : 2131887648));
        this.startRemindToggle = rootView.findViewById(2131298249);
        this.startRemindToggle.setOnClickListener(new ToggleListener(this, 19));
        Lev_ThisApplication.setToggleText(this.startRemindToggle, this.resources.getString(this.app.altReminderLabels ? 2131887630 : 2131887642));
        this.rescheduleToggle = rootView.findViewById(2131298247);
        this.rescheduleToggle.setOnClickListener(new ToggleListener(this, 20));

        this.startPlacePanel = rootView.findViewById(2131297391);
        this.startPlacePanel.setVisibility(View.VISIBLE);
        this.startPlaceColorLabel = rootView.findViewById(2131299403);
        this.startPlaceColorLabel.setVisibility(View.VISIBLE);
        this.startPlaceToggle = rootView.findViewById(2131298250);
        this.startPlaceToggle.setVisibility(View.VISIBLE);
        this.fTemplateLabel = rootView.findViewById(2131298763);
        this.fTemplateLabel.setVisibility(View.VISIBLE);
        this.endPlacePanel = rootView.findViewById(2131297410);
        this.endPlacePanel.setVisibility(View.VISIBLE);
        this.endPlaceColorLabel = rootView.findViewById(2131299421);
        this.endPlaceColorLabel.setVisibility(View.VISIBLE);
        this.endPlaceToggle = rootView.findViewById(2131298259);
        this.endPlaceToggle.setVisibility(View.VISIBLE);
        this.pTemplateLabel = rootView.findViewById(2131298768);
        this.pTemplateLabel.setVisibility(View.VISIBLE);
        // Both place toggles use ClickHandler2 with this method's log tag and indexes 0 and 1.
        this.startPlaceToggle.setOnClickListener(new ClickHandler2(this, s, 0));
        this.endPlaceToggle.setOnClickListener(new ClickHandler2(this, s, 1));

        this.smsPanel = rootView.findViewById(2131296994);
        this.smsPanel.setVisibility(View.GONE);
        this.smsExtraPanel = rootView.findViewById(2131297348);
        this.smsExtraPanel.setVisibility(View.GONE);
        this.smsOptionsPanel = rootView.findViewById(2131297032);
        this.smsOptionsPanel.setVisibility(View.GONE);
        rootView.findViewById(2131296998).setVisibility(View.VISIBLE);
        this.smsSectionToggle = rootView.findViewById(2131298222);
        this.smsSectionToggle.setOnClickListener(new ToggleListener(this, 22));
        // The section toggle starts checked and the arrival toggle unchecked, until the listeners
        // or setReminderTime change them.
        this.app.setToggle(this.smsSectionToggle, true);
        this.arrivalTimeToggle = rootView.findViewById(2131297905);
        this.arrivalTimeToggle.setOnClickListener(new ToggleListener(this, s));
        this.app.setToggle(this.arrivalTimeToggle, false);
        this.lateEditPanel = rootView.findViewById(2131297169);
        this.lateEditPanel.setVisibility(View.GONE);
        this.lateMessageToggle = rootView.findViewById(2131298176);
        this.lateMessageToggle.setOnClickListener(new ToggleListener(this, 24));
        this.app.setToggle(this.lateMessageToggle, false);
        this.lateMessagePanel = rootView.findViewById(2131297170);
        // The late-message panel follows its toggle, which has just been turned off.
        this.lateMessagePanel.setVisibility(this.lateMessageToggle.isChecked() ? View.VISIBLE : View.GONE);
        this.lateMessageEdit = rootView.findViewById(2131296620);
        this.interval30Radio = rootView.findViewById(2131297627);
        this.interval60Radio = rootView.findViewById(2131297628);
        this.interval120Radio = rootView.findViewById(2131297629);
        this.interval300Radio = rootView.findViewById(2131297630);
        // The radio tags are seconds, compared with reminderLeadSeconds in setReminderTime.
        this.interval30Radio.setTag(Integer.valueOf(30));
        this.interval60Radio.setTag(Integer.valueOf(60));
        this.interval120Radio.setTag(Integer.valueOf(120));
        this.interval300Radio.setTag(Integer.valueOf(300));
        this.interval30Radio.setOnClickListener(new ToggleListener(this, 25));
        this.interval60Radio.setOnClickListener(new ToggleListener(this, 26));
        this.interval120Radio.setOnClickListener(new ToggleListener(this, 27));
        this.interval300Radio.setOnClickListener(new ToggleListener(this, 28));

        this.minus2HoursToggle = rootView.findViewById(2131298170);
        // Util.hoursToMillis(-2) is -7200000, so this toggle's tag is 0 and -7200000.
        this.minus2HoursToggle.setTag(new long[]{0L, Util.hoursToMillis(-2L)});
        this.minus2HoursToggle.setOnLongClickListener(this.longClickListener);
        this.minus2HoursToggle.setOnClickListener(new ToggleListener(this, 29));
        this.minus1HourToggle = rootView.findViewById(2131298169);
        this.minus1HourToggle.setTag(new long[]{0L, Util.hoursToMillis(-1L)});
        this.minus1HourToggle.setOnLongClickListener(this.longClickListener);
        this.minus1HourToggle.setOnClickListener(new ActionClickListener(this, 0));
        this.plus1HourToggle = rootView.findViewById(2131298167);
        this.plus1HourToggle.setTag(new long[]{0L, Util.hoursToMillis(1L)});
        this.plus1HourToggle.setOnLongClickListener(this.longClickListener);
        this.plus1HourToggle.setOnClickListener(new ActionClickListener(this, 2));
        this.plus2HoursToggle = rootView.findViewById(2131298168);
        this.plus2HoursToggle.setTag(new long[]{0L, Util.hoursToMillis(2L)});
        this.plus2HoursToggle.setOnLongClickListener(this.longClickListener);
        this.plus2HoursToggle.setOnClickListener(new ActionClickListener(this, 3));
        this.timeExtraToggle = rootView.findViewById(2131298171);
        this.timeExtraToggle.setVisibility(View.GONE);
        this.timeExtraToggle.setOnClickListener(new ActionClickListener(this, 4));
        this.dateTimeLabel = rootView.findViewById(2131299330);
        this.dateTimeLabel.setVisibility(View.VISIBLE);
        this.startMinusButton = rootView.findViewById(2131296422);
        this.startPlusButton = rootView.findViewById(2131296447);
        // The start buttons step by 5 minutes (300000 ms) in the first element and by 1 minute in
        // the second.
        this.startMinusButton.setTag(new long[]{Util.minutesToMillis(-5L), Util.minutesToMillis(-1L)});
        this.startPlusButton.setTag(new long[]{Util.minutesToMillis(5L), Util.minutesToMillis(1L)});
        this.startMinusButton.setOnClickListener(this.timeStepListenerB);
        this.startPlusButton.setOnClickListener(this.timeStepListenerB);
        this.startMinusButton.setOnLongClickListener(this.longClickListener);
        this.startPlusButton.setOnLongClickListener(this.longClickListener);
        this.dateSeekBar = rootView.findViewById(2131297726);
        this.dateSeekBar.setOnSeekBarChangeListener(this.seekListener);
        this.dateSeekBar.setOnClickListener(new ToggleResetListener(1));
        TextView durationHeader = rootView.findViewById(2131298946);
        // The duration header shows two fixed strings on two lines.
        SqlUtils.setJoinedText(this.resources.getString(2131886423), "\n", this.resources.getString(2131886397), durationHeader);
        this.durationLabel = rootView.findViewById(2131298945);
        this.durationLabel.setVisibility(View.VISIBLE);
        rootView.findViewById(2131297940).setOnClickListener(new ActionClickListener(this, 5));
        rootView.findViewById(2131297941).setOnClickListener(new ActionClickListener(this, 6));
        rootView.findViewById(2131297943).setOnClickListener(new ActionClickListener(this, 7));
        rootView.findViewById(2131297944).setOnClickListener(new ActionClickListener(this, 8));
        rootView.findViewById(2131297942).setOnClickListener(new ActionClickListener(this, 10));

        this.durationMinusButton = rootView.findViewById(2131296402);
        this.durationPlusButton = rootView.findViewById(2131296403);
        this.durationMinusButton.setTag(new long[]{Util.minutesToMillis(-5L), Util.minutesToMillis(-1L)});
        this.durationPlusButton.setTag(new long[]{Util.minutesToMillis(5L), Util.minutesToMillis(1L)});
        this.durationMinusButton.setOnClickListener(this.timeStepListenerC);
        this.durationPlusButton.setOnClickListener(this.timeStepListenerC);
        this.durationMinusButton.setOnLongClickListener(this.longClickListenerB);
        this.durationPlusButton.setOnLongClickListener(this.longClickListenerB);
        this.durationSeekBar = rootView.findViewById(2131297727);
        this.durationSeekBar.setOnSeekBarChangeListener(this.seekListenerB);
        this.durationSeekBar.setOnClickListener(new ToggleResetListener(1));
        this.minus5MinButton = rootView.findViewById(2131296425);
        this.plus5MinButton = rootView.findViewById(2131296450);
        this.minusHourButton = rootView.findViewById(2131296424);
        this.plusHourButton = rootView.findViewById(2131296449);
        this.minusDayButton = rootView.findViewById(2131296423);
        this.plusDayButton = rootView.findViewById(2131296448);
        this.minus30DaysButton = rootView.findViewById(2131296426);
        this.plus30DaysButton = rootView.findViewById(2131296451);
        this.minusYearButton = rootView.findViewById(2131296432);
        this.plusYearButton = rootView.findViewById(2131296457);
        this.resetTimeButton = rootView.findViewById(2131296397);
        rootView.findViewById(2131298464).setVisibility(View.GONE);
        rootView.findViewById(2131298492).setVisibility(View.GONE);
        this.minus5MinButton.setTag(new long[]{Util.minutesToMillis(-5L), Util.minutesToMillis(-1L)});
        this.plus5MinButton.setTag(new long[]{Util.minutesToMillis(5L), Util.minutesToMillis(1L)});
        // Hour, day, 30-day and year buttons carry the same offset in both elements.
        this.minusHourButton.setTag(new long[]{Util.hoursToMillis(-1L), Util.hoursToMillis(-1L)});
        this.plusHourButton.setTag(new long[]{Util.hoursToMillis(1L), Util.hoursToMillis(1L)});
        this.minusDayButton.setTag(new long[]{Util.daysToMillis(-1L), Util.daysToMillis(-1L)});
        this.plusDayButton.setTag(new long[]{Util.daysToMillis(1L), Util.daysToMillis(1L)});
        this.minus30DaysButton.setTag(new long[]{Util.daysToMillis(-30L), Util.daysToMillis(-30L)});
        this.plus30DaysButton.setTag(new long[]{Util.daysToMillis(30L), Util.daysToMillis(30L)});
        this.minusYearButton.setTag(new long[]{Util.daysToMillis(-365L), Util.daysToMillis(-365L)});
        this.plusYearButton.setTag(new long[]{Util.daysToMillis(365L), Util.daysToMillis(365L)});
        // The reset button has no offsets; it shares the step listener.
        this.resetTimeButton.setTag(null);
        this.minus5MinButton.setOnClickListener(this.timeStepListenerB);
        this.plus5MinButton.setOnClickListener(this.timeStepListenerB);
        this.minusHourButton.setOnClickListener(this.timeStepListenerB);
        this.plusHourButton.setOnClickListener(this.timeStepListenerB);
        this.minusDayButton.setOnClickListener(this.timeStepListenerB);
        this.plusDayButton.setOnClickListener(this.timeStepListenerB);
        this.minus30DaysButton.setOnClickListener(this.timeStepListenerB);
        this.plus30DaysButton.setOnClickListener(this.timeStepListenerB);
        this.minusYearButton.setOnClickListener(this.timeStepListenerB);
        this.plusYearButton.setOnClickListener(this.timeStepListenerB);
        this.resetTimeButton.setOnClickListener(this.timeStepListenerB);

        this.weekdaysPanel = rootView.findViewById(2131297312);
        this.sundayToggle = rootView.findViewById(2131298295);
        this.mondayToggle = rootView.findViewById(2131298296);
        this.tuesdayToggle = rootView.findViewById(2131298297);
        this.wednesdayToggle = rootView.findViewById(2131298298);
        this.thursdayToggle = rootView.findViewById(2131298299);
        this.fridayToggle = rootView.findViewById(2131298300);
        this.saturdayToggle = rootView.findViewById(2131298301);
        this.sundayToggle.setOnClickListener(this.weekdayListener);
        this.mondayToggle.setOnClickListener(this.weekdayListener);
        this.tuesdayToggle.setOnClickListener(this.weekdayListener);
        this.wednesdayToggle.setOnClickListener(this.weekdayListener);
        this.thursdayToggle.setOnClickListener(this.weekdayListener);
        this.fridayToggle.setOnClickListener(this.weekdayListener);
        this.saturdayToggle.setOnClickListener(this.weekdayListener);
        Calendar startDate = Calendar.getInstance();
        // The calendar starts at now plus the formatter's dbDateDiffms, then each set of
        // DAY_OF_WEEK moves it within its week. The tag holds the Calendar constant, MONDAY being
        // 2 and SUNDAY 1.
        startDate.setTimeInMillis(startDate.getTimeInMillis() + dataStore.dbDateDiffms);
        startDate.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        this.mondayToggle.setTag(Integer.valueOf(startDate.get(Calendar.DAY_OF_WEEK)));
        // The short day name comes from the calendar in the application's displayLocale, so the
        // labels follow that locale.
        Lev_ThisApplication.setToggleText(this.mondayToggle, startDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, this.app.displayLocale));
        startDate.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        this.tuesdayToggle.setTag(Integer.valueOf(startDate.get(Calendar.DAY_OF_WEEK)));
        Lev_ThisApplication.setToggleText(this.tuesdayToggle, startDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, this.app.displayLocale));
        startDate.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        this.wednesdayToggle.setTag(Integer.valueOf(startDate.get(Calendar.DAY_OF_WEEK)));
        Lev_ThisApplication.setToggleText(this.wednesdayToggle, startDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, this.app.displayLocale));
        startDate.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        this.thursdayToggle.setTag(Integer.valueOf(startDate.get(Calendar.DAY_OF_WEEK)));
        Lev_ThisApplication.setToggleText(this.thursdayToggle, startDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, this.app.displayLocale));
        startDate.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        this.fridayToggle.setTag(Integer.valueOf(startDate.get(Calendar.DAY_OF_WEEK)));
        Lev_ThisApplication.setToggleText(this.fridayToggle, startDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, this.app.displayLocale));
        startDate.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        this.saturdayToggle.setTag(Integer.valueOf(startDate.get(Calendar.DAY_OF_WEEK)));
        Lev_ThisApplication.setToggleText(this.saturdayToggle, startDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, this.app.displayLocale));
        startDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        this.sundayToggle.setTag(Integer.valueOf(startDate.get(Calendar.DAY_OF_WEEK)));
        Lev_ThisApplication.setToggleText(this.sundayToggle, startDate.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, this.app.displayLocale));

        this.smsOptionsToggle = rootView.findViewById(2131297948);
        this.smsOptionsToggle.setOnClickListener(new ActionClickListener(this, 12));
        this.messagingToggle = rootView.findViewById(2131297956);
        // The messaging toggle's listener also receives this method's log tag.
        this.messagingToggle.setOnClickListener(new ActionClickListener(this, s, 13));
        this.app.setToggle(this.messagingToggle, false);
        this.messagingPanel = rootView.findViewById(2131297030);
        this.recipientLabel = rootView.findViewById(2131299210);
        this.recipientEdit = rootView.findViewById(2131296639);
        this.recipientEdit.setOnEditorActionListener(new EditorActionHandler2(6, this));
        rootView.findViewById(2131299334).setOnClickListener(new ActionClickListener(this, 14));
        this.calendarPanel = rootView.findViewById(2131297281);
        this.smsBaseDateButton = rootView.findViewById(2131299459);
        this.smsBaseDateButton.setOnClickListener(new ActionClickListener(this, 15));
        this.smsBaseTimeButton = rootView.findViewById(2131298982);
        this.smsBaseTimeButton.setOnClickListener(new ActionClickListener(this, 16));
        rootView.findViewById(2131298979).setOnClickListener(new ActionClickListener(this, s, 17));
        this.arriveToggle = rootView.findViewById(2131298178);
        this.arriveToggle.setOnClickListener(new ActionClickListener(this, 18));
        this.app.setToggle(this.arriveToggle, false);
        this.arriveMessageEdit = rootView.findViewById(2131296649);
        this.contactPanel = rootView.findViewById(2131297354);
        this.contactDetailPanel = rootView.findViewById(2131297217);
        this.contactExtraPanel = rootView.findViewById(2131297031);
        this.nearToggle = rootView.findViewById(2131298177);
        this.nearToggle.setOnClickListener(new ActionClickListener(this, 20));
        this.app.setToggle(this.nearToggle, false);
        this.nearPanel = rootView.findViewById(2131297218);
        // nearToggle has just been turned off, so nearPanel starts hidden.
        this.nearPanel.setVisibility(this.nearToggle.isChecked() ? View.VISIBLE : View.GONE);
        this.nearMessageEdit = rootView.findViewById(2131296635);
        this.distance500Toggle = rootView.findViewById(2131297811);
        this.distance1000Toggle = rootView.findViewById(2131297815);
        this.distance2000Toggle = rootView.findViewById(2131297818);
        this.distance5000Toggle = rootView.findViewById(2131297820);
        // Distances are in metres and are compared with distanceMeters in refreshOptions.
        this.distance500Toggle.setTag(Integer.valueOf(500));
        this.distance1000Toggle.setTag(Integer.valueOf(1000));
        this.distance2000Toggle.setTag(Integer.valueOf(2000));
        this.distance5000Toggle.setTag(Integer.valueOf(5000));
        this.distance500Toggle.setOnClickListener(new ActionClickListener(this, 21));
        this.distance1000Toggle.setOnClickListener(new ActionClickListener(this, 22));
        this.distance2000Toggle.setOnClickListener(new ActionClickListener(this, 23));
        this.distance5000Toggle.setOnClickListener(new ActionClickListener(this, 24));
        this.arrivedToggle = rootView.findViewById(2131298175);
        this.arrivedToggle.setOnClickListener(new ActionClickListener(this, 25));
        this.app.setToggle(this.arrivedToggle, false);
        this.arrivedMessageEdit = rootView.findViewById(2131296609);

        this.dialogWrapper.showDialog();
        // Without a reminder target the repeat section starts off, whatever the settings said.
        if (this.reminderMillis.longValue() == 0L) {
            this.repeatEnabled = false;
        }
        // A task without an id gets no negative button.
        this.dialogWrapper.negativeButton.setVisibility(this.taskRecord.id != null ? View.VISIBLE : View.GONE);
        ToggleButton modeButton;
        if (this.isNewTask) {
            int type = this.taskRecord.taskPreset.intValue();
            // New tasks of preset 219 or 220 start in the carModeToggle mode, other new tasks in
            // the footModeToggle mode, and existing tasks in the taxiModeToggle mode.
            modeButton = type != 219 && type != 220 ? this.footModeToggle : this.carModeToggle;
        } else {
            modeButton = this.taxiModeToggle;
        }
        // These three run last because they need every view found above. updatePriorityChoice ends
        // in refreshUi, which sets all toggles and sections from the record.
        selectMode(modeButton);
        this.initFields();
        this.updatePriorityChoice();
    }

    /**
     * Returns VISIBLE when showAllToggle is checked or the given toggle is checked, and GONE
     * otherwise. refreshUi uses it for the rows of the flag sections.
     */
    public final int visibilityFor(ToggleButton booleanEnabled) {
        if (this.showAllToggle.isChecked()) {
            return View.VISIBLE;
        }
        if (booleanEnabled.isChecked()) {
            return View.VISIBLE;
        }
        return View.GONE;
    }
}
