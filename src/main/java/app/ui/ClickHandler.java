/*
 * Routes clicks from several screens through one listener: the kind fixed at construction picks a
 * branch, and target is cast to the screen object that branch expects, so pairing a kind with the
 * wrong target type fails with a ClassCastException only when the view is clicked. Keypad kinds
 * append the clicked key's tag to an entry field up to a length limit. Date-adjust kinds read a
 * millisecond step from the clicked view's tag and move a stored time. The other kinds pick a
 * colour, open a confirm dialog or save a menu toggle preference, and nothing is kept between
 * clicks beyond the two final fields.
 */
package app.ui;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;


import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** Click listener shared by several screens; kind selects how the click acts on target. */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Branch selector; values 0 through 9 each have a branch, and any other value makes a click do
     * nothing.
     */
    public final int kind;
    /**
     * Screen object the chosen branch casts and changes; its required type depends on kind.
     */
    public final Object target;

    public ClickHandler(int kind, Object target) { this.kind = kind; this.target = target; }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                keypad.NumericKeypad dv = (keypad.NumericKeypad) target;
                String mCode = ((TextView)dv.e).getText().toString().trim();
                // Text is trimmed before counting and capped at six characters; once full, later
                // presses leave the text unchanged but still refresh both buttons below.
                if (mCode.length() < 6)
                {
                    // The key's character comes from its view tag, which must be a String; e.g.
                    // "12345" plus tag "6" gives "123456".
                    mCode = mCode.concat((String) v.getTag());
                    ((TextView)dv.e).setText(mCode);
                }
                // The keypad button and the join dialog's positive button are enabled together,
                // and only when at least six characters are present.
                boolean val = (mCode.length() >= 6);
                ((Button)dv.f).setEnabled(val);
                ((JoinGroupDialog)dv.g).dialog.positiveButton.setEnabled(val);
                break;
            }
            // Same keypad handling as kind 0.
            case 2: {
                keypad.NumericKeypad dv = (keypad.NumericKeypad) target;
                String mCode = ((TextView)dv.e).getText().toString().trim();
                if (mCode.length() < 6)
                {
                    mCode = mCode.concat((String) v.getTag());
                    ((TextView)dv.e).setText(mCode);
                }
                boolean val = (mCode.length() >= 6);
                ((Button)dv.f).setEnabled(val);
                ((JoinGroupDialog)dv.g).dialog.positiveButton.setEnabled(val);
                break;
            }
            case 9: {
                keypad.NumericKeypad dv = (keypad.NumericKeypad) target;
                String t = ((TextView)dv.e).getText().toString();
                // Here the limit comes from the application config instead of a fixed six, and the
                // text is not trimmed.
                if (t.length() < ((Lev_ThisApplication)dv.a).config.codeLength)
                {
                    t = t.concat((String) v.getTag());
                    ((TextView)dv.e).setText(t);
                }

                // Reaching the limit passes the whole code to dv.a; with a limit of 4, the fourth
                // press calls it, and every later press calls it again with the unchanged text.
                if (t.length() >= ((Lev_ThisApplication)dv.a).config.codeLength)
                {
                    dv.a(t);
                }
                break;
            }
            case 3: {
                // The clicked view's own text becomes the pending text.
                String newVal = ((TextView)v).getText().toString().trim();
                NewMessageDialog dv = (NewMessageDialog) target;
                dv.pendingText = newVal;
                String mCode;
                // Hidden image options give the clear wording and shown ones give the update
                // wording; both add the pending text and the app language.
                if (dv.imageOptionsLayout.getVisibility() == View.GONE)
                {
                    mCode = dv.pendingText + ", language " + dv.app.language;
                    mCode = "Confirm Clear PigeonHole " + mCode;
                }
                else
                {
                    mCode = dv.pendingText + ", language " + dv.app.language;
                    mCode = "Confirm Update PigeonHole " + mCode;
                }
                // The new dialog is not stored; dv.saveClickListener is passed in as its click
                // handler.
                new YesNoCancelDialog
                    (
                        dv.resources.getString(2131886184),
                        null,
                        mCode,
                        null,
                        dv.resources.getString(2131886184),
                        null,
                        dv.resources.getString(2131886146),
                        dv.saveClickListener, null, null,
                        dv.app.mainScreen,
                        null
                );
                break;
            }
            case 4: {
                SelectColourDialog dv = (SelectColourDialog) target;
                // Every colour toggle is cleared first so that only the clicked one ends up
                // checked.
                dv.colourToggle1.setChecked(false); dv.colourToggle2.setChecked(false); dv.colourToggle3.setChecked(false);
                dv.colourToggle4.setChecked(false); dv.greygrassToggle.setChecked(false); dv.colourToggle6.setChecked(false);
                dv.colourToggle7.setChecked(false); dv.colourToggle8.setChecked(false);
                dv.colourToggle9.setChecked(false); dv.colourToggle10.setChecked(false); dv.colourToggle11.setChecked(false);
                dv.colourToggle12.setChecked(false); dv.colourToggle13.setChecked(false); dv.colourToggle14.setChecked(false);
                dv.colourToggle15.setChecked(false); dv.colourToggle16.setChecked(false);
                dv.colourToggle17.setChecked(false); dv.colourToggle18.setChecked(false); dv.colourToggle19.setChecked(false);
                dv.colourToggle20.setChecked(false); dv.colourToggle21.setChecked(false); dv.colourToggle22.setChecked(false);
                dv.colourToggle23.setChecked(false); dv.colourToggle24.setChecked(false);
                dv.colourToggle25.setChecked(false); dv.colourToggle26.setChecked(false); dv.colourToggle27.setChecked(false);
                dv.colourToggle28.setChecked(false); dv.colourToggle29.setChecked(false); dv.colourToggle30.setChecked(false);
                dv.colourToggle31.setChecked(false); dv.colourToggle32.setChecked(false);
                ((ToggleButton)v).setChecked(true);
                dv.colourName = (String) v.getTag();
                // A toggle with no tag falls back to the default colour name.
                if (dv.colourName == null) { dv.colourName = dv.app.colourSettings.defaultColourName; }
                dv.colourId = dv.app.colourSettings.findColour(dv.colourName, dv.hue, dv.saturation, dv.lightness);
                // When findColour finds nothing for the name with the dialog's hue, saturation and
                // lightness, the selection falls back to greygrass, its toggle is checked and
                // syncToggles is called.
                if (dv.colourId == null)
                {
                    dv.colourName = "greygrass";
                    dv.colourId = (long) dv.app.colourSettings.greygrassColour;
                    dv.greygrassToggle.setChecked(true);
                    dv.syncToggles();
                }
                // The long colour id is narrowed to an int colour for the picker background.
                dv.colourPicker.dialogRoot.setBackgroundColor(dv.colourId.intValue());
                break;
            }
            case 5: {
                // Dialog_SensorReport.btnDateAdjust_OnClickListener.onClick
                ConfirmScreen dv = (ConfirmScreen) target;
                long incrementMs = 0;
                // The label tag holds the current date in ms; without it the screen's base time is
                // used.
                Long dateMs = (Long) dv.dateLabel.getTag();
                if (dateMs == null)
                {
                    dateMs = dv.baseMillis;
                }
                // The tag is a long array whose first element is the step in ms; with no tag the
                // step is zero and the date is only re-rounded.
                long[] tmpLg = (long[]) v.getTag();
                if (tmpLg != null)
                {
                    incrementMs = tmpLg[0];
                }
                // 10800000 ms is three hours, added before rounding to the nearest day; e.g. a
                // step of 86400000 moves the date one day, then it is formatted and applied.
                dv.applyDate(dv.formatDate(dv.timeFormatter.roundToNearestDay(dateMs + incrementMs + 10800000L)));
                break;
            }
            case 1: {
                // Dialog_JourneyZZZ.btnDateAdjust_OnClickListener.txtEditETA.onClick
                JourneyDialog dv = (JourneyDialog) target;
                // Stays null unless both tags exist, so a missing tag passes null to
                // updateTimeDisplay.
                Long incrementMs = null;
                Long existingMs = (Long) dv.timeLabel.getTag();
                Long tagMs = (Long) v.getTag();
                if (tagMs != null && existingMs != null)
                {
                    incrementMs = tagMs + existingMs;
                    // A moved time before server time undoes the step; e.g. existing 1000, step
                    // 500 and server time 2000 give 1500, below 2000, so 1000 is kept.
                    if (incrementMs < dv.timeUtil.getServerTime())
                    {
                        incrementMs = incrementMs - tagMs;
                    }
                }
                dv.updateTimeDisplay(incrementMs);
                dv.updateVisibility();
                // Runs after updateVisibility, so a button without a tag leaves the late panel
                // hidden.
                if (tagMs == null)
                {
                    dv.latePanel.setVisibility(View.GONE);
                }
                break;
            }
            case 6: {
                // Dialog_TableReport.btnDateAdjust_OnClickListener.onClick
                TableReportDialog dv = (TableReportDialog) target;
                dv.hidePanels();
                long incrementMs = 0;
                Long dateMs = (Long) dv.dateLabel.getTag();
                // Without a stored date, hour mode starts from maxMillis and day mode from
                // endMillis.
                if (dateMs == null)
                {
                    if (dv.isHourMode)
                    {
                        dateMs = dv.maxMillis;
                    }
                    else
                    {
                        dateMs = dv.endMillis;
                    }
                }
                final long[] tmpLg = (long[]) v.getTag();
                if (tmpLg != null)
                {
                    incrementMs = tmpLg[0];
                }
                final long newDateMs = dateMs + incrementMs;
                final long rounded;
                // Hour mode adds 300000 ms (five minutes) before rounding to the hour; day mode
                // adds three hours before rounding to the day.
                if (dv.isHourMode)
                {
                    rounded = dv.dates.roundToNearestHour(newDateMs + 300000L);
                }
                else
                {
                    rounded = dv.dates.roundToNearestDay(newDateMs + 10800000L);
                }
                dv.updateDateLabel(dv.setDateAdjustProgress(rounded));
                break;
            }
            case 7: {
                // Dialog_TaskDetailMenu.btnDateAdjust_OnClickListener.onClick
                TaskDetailFragment dv = (TaskDetailFragment) target;
                long tagMs = 0;
                // The end time is adjusted, or the start time is used when no end time is set.
                Long dueTime = dv.endTimeMs;
                if (dueTime == null)
                {
                    dueTime = dv.startTimeMs;
                }
                long[] tmpLg = (long[]) v.getTag();
                if (tmpLg != null)
                {
                    tagMs = tmpLg[0];
                }
                tagMs = dueTime + tagMs;
                // Clamped to be no earlier than the start time and not negative; e.g. start 5000,
                // no end and step -3000 give 2000, raised to 5000.
                if (tagMs < dv.startTimeMs)
                {
                    tagMs = dv.startTimeMs;
                }
                if (tagMs < 0)
                {
                    tagMs = 0;
                }
                // Integer division turns 12345 into 12000.
                dv.endTimeMs = (tagMs / 1000) * 1000;  // Remove milliseconds
                dv.setTimeValue(dv.endTimeMs);
                dv.updateTimeLabel(dv.endTimeMs);
                break;
            }
            case 8: {
                ToggleButton toggle = (ToggleButton) v;
                LevActivity_Main dv = (LevActivity_Main) target;
                // After the helper handles the clicked toggle, the state of tbShowRHMenuOnStartup
                // is saved under its key, whichever toggle was clicked.
                dv.menuHelper.toggleChanged(toggle);
                dv.menuHelper.preferences.saveBoolean("tbShowRHMenuOnStartup", dv.tbShowRHMenuOnStartup.isChecked());
                break;
            }
        }
    }
}
