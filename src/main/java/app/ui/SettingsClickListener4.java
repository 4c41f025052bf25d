/*
 * Dispatches clicks for the controls of a BeaconMemberView by the index fixed at construction.
 * Cases 0 and 5 reset a beacon list: each clears the log text, writes one resource string to the
 * log and the count label, removes the list's child views and empties the owner's beacons
 * collection. Most other cases pass the clicked toggle to selectFilter, re-sort the beacon views
 * when a sort toggle is checked, or show or hide a button from a toggle's state. Cases 2 and 18
 * open an ActivationDialog.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

/**
 * Click handler for the controls of a BeaconMemberView, one case per control.
 */
public final class SettingsClickListener4 implements android.view.View.OnClickListener {
    /**
     * Indexes from 21 up fall to the default branch, which hides clearButton and unchecks toggleN,
     * undoing what case 20 shows.
     */
    public final int caseIndex;
    public final BeaconMemberView owner;
    public SettingsClickListener4(BeaconMemberView owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }
        
        @Override
        public final void onClick(View v) {
        	
        	switch (caseIndex) {
	    
            	case 0: {
            		// Cases 0 and 5 clear the same beacons collection, whichever list's views are
            		// removed. This case also drops a pending start; case 5 instead calls
            		// refreshScanState, but only while scanning is true.
            		owner.secondClearToggle.setChecked(false);
            		if(owner.pendingStart) owner.pendingStart = false;
            		owner.logText = "";
					owner.appendLog(owner.clearButton, owner.parentScreen.context.getString(2131887424));
					owner.secondCountTextView.setText(owner.parentScreen.context.getString(2131887424));
                	owner.secondBeaconList.removeAllViews();
					owner.beacons.clear();
            	} break;
            	case 1: {
        			// Cases 1 and 16 sort only when their toggle is checked after the click;
        			// unchecking keeps the current order.
        			if(owner.toggleL.isChecked()) owner.sortBeaconViews();
            	} break;
            	case 2: {
        			owner.toggleM.setChecked(false);
            		new ActivationDialog(owner.parentScreen.app.mainActivity, true);
            	} break;
            	case 3: {
            		owner.selectFilter((ToggleButton) v);
            	} break;
            	case 4: {
            		owner.selectFilter((ToggleButton) v);
            	} break;
            	case 5: {
            		owner.toggleC.setChecked(false);
	        		if(owner.scanning) owner.refreshScanState();
	        		owner.logText = "";
					owner.appendLog(owner.logButton, owner.parentScreen.context.getString(2131887424));
					owner.countTextView.setText(owner.parentScreen.context.getString(2131887424));
                	owner.beaconList.removeAllViews();
					owner.emptyPanel.setVisibility(View.VISIBLE);
					owner.beacons.clear();
            	} break;
            	case 6: {
            		owner.selectFilter((ToggleButton) v);
            	} break;
            	case 7: {
            		owner.selectFilter((ToggleButton) v);
            	} break;
            	case 8: {
            		owner.selectFilter((ToggleButton) v);
            	} break;
            	case 9: {
        			owner.logButton.setVisibility(owner.rangeToggle.isChecked() ? View.VISIBLE : View.GONE);
            	} break;
            	case 10: {
            		owner.selectFilter((ToggleButton) v);
            	} break;
            	case 11: {
            		owner.selectFilter((ToggleButton) v);
            	} break;
            	case 12: {
            		owner.selectFilter((ToggleButton) v);
            	} break;
            	case 13: {
            		owner.selectFilter((ToggleButton) v);
            	} break;
            	case 14: {
            		owner.selectFilter((ToggleButton) v);
            	} break;
            	case 15: {
					owner.logButton.setVisibility(View.GONE);
            		owner.rangeToggle.setChecked(false);
            	} break;
            	case 16: {
        			if(owner.toggleD.isChecked()) owner.sortBeaconViews();
            	} break;
            	case 17: {
            		((ToggleButton) v).setChecked(false);
            		owner.toggleE.performClick();
            		owner.toggleW.setVisibility(View.GONE);
            		owner.statusView.setVisibility(View.GONE);
            	} break;
            	case 18: {
            		owner.toggleE.setChecked(false);
        			new ActivationDialog(owner.parentScreen.app.mainActivity, true);
            	} break;
            	case 19: {
            		owner.toggleG.setChecked(false);
            		// The request time is stored before performClick, so it is already set when
            		// the refresh button's click handler runs.
            		owner.parentScreen.app.refreshRequestTime = owner.parentScreen.timeSource.getCurrentTime();
            		owner.parentScreen.app.mainActivity.refreshButton.performClick();
            	} break;
            	case 20: {
					// Cases 9 and 20 tie a button's visibility to a toggle. Case 15 and the
					// default reverse them by hiding the button and unchecking the toggle.
					owner.clearButton.setVisibility(owner.toggleN.isChecked() ? View.VISIBLE : View.GONE);
            	} break;
            	default: {
            		owner.clearButton.setVisibility(View.GONE);
            		owner.toggleN.setChecked(false);
            	} break;}
        }
    }
