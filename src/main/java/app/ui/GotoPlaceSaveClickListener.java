/*
 * Dispatches clicks for the controls of an EventEditorFragment by the index given at construction.
 * Each case edits fields on the fragment, such as the enable flags, distanceThresholdMeters,
 * notifyIntervalSeconds or arrivalTime, then refreshes the form through updateVisibility or
 * updateEtaDisplay. Several cases also show or hide sections and enable the dialog's positive
 * button. The distance and interval choices read their values from the tags of the related
 * controls, so those tags must hold an Integer before a click. Saving, clearing and closing go to
 * saveClick, clearClick and dismissDialog.
 */
package app.ui;

import android.Manifest;
import android.os.Build;
import android.view.View;
import android.widget.ToggleButton;

/**
 * Click handler for the controls of a GotoPlaceDialog, one case per control.
 */
public final class GotoPlaceSaveClickListener implements android.view.View.OnClickListener {
    /**
     * Selects the case. Indexes above 27 fall to the default branch, which casts the view to
     * ToggleButton.
     */
    public final int caseIndex;
    public final EventEditorFragment owner;
    public GotoPlaceSaveClickListener(EventEditorFragment owner, int page) {
        this.caseIndex = page;
        this.owner = owner;
    }

    public GotoPlaceSaveClickListener(EventEditorFragment owner, String label, int page) {
        this.caseIndex = page;
        this.owner = owner;
    }
        
              @Override
              public final void onClick(View v) {
                   switch (caseIndex) {
                       case 0: {
                           // The clicked view's tag is the step passed to adjustEta. A tag that is
                           // not a Long throws ClassCastException, and a missing tag passes null
                           // on.
                           Long timeDiff = (Long) (v.getTag());
                           owner.adjustEta(timeDiff);
                       } break;
                       case 1: {
                           // Switches smsLayout between VISIBLE and GONE. An INVISIBLE layout
                           // counts as not visible and becomes VISIBLE.
                           owner.smsLayout.setVisibility(((owner.smsLayout.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE));
                           owner.dialogHolder.positiveButton.setEnabled(true);
                       } break;
                       case 2: {
                           // Hands this control's work to a BackgroundTask built with index 3 and
                           // an empty-string argument; nothing else on the form changes here.
                           new BackgroundTask(owner, 3).execute("");
                       } break;
                       case 3: {
                           // The names are copied before updateVisibility so the refresh sees
                           // them. Then the SMS section closes and the positive button is enabled.
                           owner.contactName = owner.placeCity;
                           owner.destinationName = owner.placeState;
                           owner.updateVisibility();
                           owner.smsLayout.setVisibility(View.GONE);
                           owner.dialogHolder.positiveButton.setEnabled(true);
                       } break;
                       case 4: {
// Ask for the contacts permission before opening the contact search
                           if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                               if(!owner.app.hasPermission(Manifest.permission.READ_CONTACTS)){
                                   String permissionMessage = owner.resources.getString(2131887890);
                                   String title = owner.resources.getString(2131887898);
                                   String requestBtn = owner.resources.getString(2131886160);
                                   String cancelBtn = owner.resources.getString(2131886146);
                                   new YesNoCancelDialog(title,null,permissionMessage,null,requestBtn,null,cancelBtn,owner.permissionCallback,null,null,owner.app.mainActivity,null);
                               } else {
                                   // The search dialog is built only when the app holds none, then
                                   // shown with refreshCallback. Both API branches then hide the
                                   // SMS section and enable the positive button in the same way.
                                   if (owner.app.searchContactsDialog == null) {
                                       new SearchContactsDialog(owner.mainMenu);}
                                       owner.app.searchContactsDialog.showDialog(0, owner.refreshCallback, null);
                                   owner.smsLayout.setVisibility(View.GONE);
                                   owner.dialogHolder.positiveButton.setEnabled(true);}} else {
                                   if (owner.app.searchContactsDialog == null) {
                                       new SearchContactsDialog(owner.mainMenu);
                                   }
                                   owner.app.searchContactsDialog.showDialog(0, owner.refreshCallback, null);
                                   owner.smsLayout.setVisibility(View.GONE);
                                   owner.dialogHolder.positiveButton.setEnabled(true);
                               }
                       } break;
                       case 5: {
                           // Cases 5, 6, 12 and 27 flip a boolean rather than reading isChecked.
                           // The flag therefore tracks the toggle only while both start equal. For
                           // example, a flag of false becomes true on any click, whichever way the
                           // toggle went.
                           owner.app.applyToggleState((ToggleButton) v);
                           owner.destinationEnabled = !owner.destinationEnabled;
                           owner.updateVisibility();
                       } break;
                       case 6: {
                           owner.app.applyToggleState((ToggleButton) v);
                           owner.etaEnabled = !owner.etaEnabled;
                           owner.updateVisibility();
                       } break;
                       case 7: {
                           // Cases 7 to 10 read the threshold from the tag of the matching
                           // distance toggle, not from the clicked view. Each of those toggles
                           // needs an Integer tag; any other type throws ClassCastException.
                           owner.distanceThresholdMeters = (Integer) owner.distance500Toggle.getTag();
                           owner.updateVisibility();
                       } break;
                       case 8: {
                           owner.distanceThresholdMeters = (Integer) owner.distance1000Toggle.getTag();
                           owner.updateVisibility();
                       } break;
                       case 9: {
                           owner.distanceThresholdMeters = (Integer) owner.distance2000Toggle.getTag();
                           owner.updateVisibility();
                       } break;
                       case 10: {
                           owner.distanceThresholdMeters = (Integer) owner.distance5000Toggle.getTag();
                           owner.updateVisibility();
                       } break;
                       case 11: {
                           owner.saveClick();
                       } break;
                       case 12: {
                           owner.app.applyToggleState((ToggleButton) v);
                           owner.distanceEnabled = !owner.distanceEnabled;
                           owner.updateVisibility();
                       } break;
                       case 13: {
                           owner.dialogHolder.dismissDialog();
                       } break;
                       case 14: {
                           // Cases 14 and 15 both collapse the ETA, arrival and content sections
                           // first, and differ only in ending with clearClick or saveClick.
                           owner.etaLayout.setVisibility(View.GONE);
                           owner.arrivalSection.setVisibility(View.GONE);
                           owner.contentSection.setVisibility(View.GONE);
                           owner.clearClick();
                       } break;
                       case 15: {
                           owner.etaLayout.setVisibility(View.GONE);
                           owner.arrivalSection.setVisibility(View.GONE);
                           owner.contentSection.setVisibility(View.GONE);
                           owner.saveClick();
                       } break;
                       case 16: {
                           owner.app.applyToggleState((ToggleButton)v);
                           owner.destinationLabel.setVisibility((owner.destinationToggle.isChecked() ? View.VISIBLE : View.GONE));
                       } break;
                       case 17: {
                           // Checking shows the ETA section and takes arrivalTime from
                           // adjustTimeText's tag. When that tag is null, the fallback is the
                           // current time plus 3,600,000, which is one hour if the time source
                           // counts milliseconds; for example 1,000,000 becomes 4,600,000.
                           // Unchecking hides the section and passes null to updateEtaDisplay, but
                           // leaves arrivalTime as it was.
                           ToggleButton button = (ToggleButton) v;
                           owner.app.applyToggleState(button);
                           if(button.isChecked()){
                               owner.etaLayout.setVisibility(View.VISIBLE);
                               owner.arrivalTime = (Long) owner.adjustTimeText.getTag();
                               if(owner.arrivalTime == null) owner.arrivalTime = owner.timeSource.getCurrentTime() + 3600000L;
                               owner.updateEtaDisplay(owner.arrivalTime);}else{
                               owner.etaLayout.setVisibility(View.GONE);
                               owner.updateEtaDisplay(null);}
                       } break;
                       case 18: {
                           // Cases 18 to 20 switch the ETA section by its current visibility, not
                           // by a toggle state. Opening uses the same arrivalTime fallback as case
                           // 17, and only case 20 also keeps etaCheckToggle in step. Closing does
                           // not clear arrivalTime.
                           if(owner.etaLayout.getVisibility() != View.VISIBLE){
                               owner.etaLayout.setVisibility(View.VISIBLE);
                               owner.arrivalTime = (Long) owner.adjustTimeText.getTag();
                               if(owner.arrivalTime == null) owner.arrivalTime = owner.timeSource.getCurrentTime() + 3600000L;
                               owner.updateEtaDisplay(owner.arrivalTime);}else{
                               owner.etaLayout.setVisibility(View.GONE);}
                           // Runs on both branches, so the rest of the form refreshes whether the
                           // section opened or closed.
                           owner.updateVisibility();
                       } break;
                       case 19: {
                           if(owner.etaLayout.getVisibility() != View.VISIBLE){
                               owner.etaLayout.setVisibility(View.VISIBLE);
                               owner.arrivalTime = (Long) owner.adjustTimeText.getTag();
                               if(owner.arrivalTime == null) owner.arrivalTime = owner.timeSource.getCurrentTime() + 3600000L;
                               owner.updateEtaDisplay(owner.arrivalTime);
                           }else{
                               owner.etaLayout.setVisibility(View.GONE);}
                           owner.updateVisibility();
                       } break;
                       case 20: {
                           if(owner.etaLayout.getVisibility() != View.VISIBLE){
                               owner.etaLayout.setVisibility(View.VISIBLE);
                               owner.etaCheckToggle.setChecked(true);
                               owner.arrivalTime = (Long) owner.adjustTimeText.getTag();
                               if(owner.arrivalTime == null) owner.arrivalTime = owner.timeSource.getCurrentTime() + 3600000L;
                               owner.updateEtaDisplay(owner.arrivalTime);
                           }else{
                               owner.etaLayout.setVisibility(View.GONE);
                               owner.etaCheckToggle.setChecked(false);}
                           owner.updateVisibility();
                       } break;
                       case 21: {
                           owner.app.applyToggleState((ToggleButton) v);
                           owner.notifyEnabled = !owner.notifyEnabled;
                           // Notification settings refresh only the ETA display, passing the
                           // stored arrivalTime unchanged.
                           owner.updateEtaDisplay(owner.arrivalTime);
                       } break;
                       case 22: {
                           // Cases 22 to 25 read the interval from the matching radio's tag, as
                           // the distance cases do, so those radios need Integer tags.
                           owner.notifyIntervalSeconds = (Integer) owner.interval30Radio.getTag();
                           owner.updateEtaDisplay(owner.arrivalTime);
                       } break;
                       case 23: {
                           owner.notifyIntervalSeconds = (Integer) owner.interval60Radio.getTag();
                           owner.updateEtaDisplay(owner.arrivalTime);
                       } break;
                       case 24: {
                           owner.notifyIntervalSeconds = (Integer) owner.interval120Radio.getTag();
                           owner.updateEtaDisplay(owner.arrivalTime);
                       } break;
                       case 25: {
                           owner.notifyIntervalSeconds = (Integer) owner.interval300Radio.getTag();
                           owner.updateEtaDisplay(owner.arrivalTime);
                       } break;
                       case 26: {
                           owner.updateVisibility();
                       } break;
                       case 27: { // sharingToggle: the SMS to the contact on or off, as the other enable toggles
                           owner.app.applyToggleState((ToggleButton) v);
                           owner.sharingEnabled = !owner.sharingEnabled;
                           owner.updateVisibility();
                       } break;
                       default: {
                           // Any other index shows warningPanel and forces the clicked toggle back
                           // to unchecked before applying it, so that control is never left on.
                           owner.warningPanel.setVisibility(View.VISIBLE);
                           ((ToggleButton) v).setChecked(false);
                           owner.app.applyToggleState((ToggleButton) v);
                       } break;}}}
