/*
 * Carries one deferred UI action as a target, a payload and a kind, for posting to a view or
 * handler and running later on its thread. run() switches on the kind, casts the target and
 * payload to the types that kind expects, and then clicks a tab or button, shows or hides a wait
 * spinner, decodes a base64 chart image, shows a toast or dialog, or posts a notification. Most
 * branches catch exceptions inside their work and log them with a tag, often built from the
 * payload. A kind with no branch does nothing.
 */
package app.ui;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;
import com.torrenia.mobility.levmobility.LevActivityFrag_Map;
import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.LevActivity_Start;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import app.ui.ClickCallback;

public final class PostedActionRunnable implements Runnable
{
	public final Object target;
	public final Object payload;
	/**
	 * Picks the branch in run(); the target and payload must have the types that branch casts to,
	 * or a ClassCastException is thrown, often before any try block.
	 */
	public final int kind;
	
	/**
	 * Always builds kind 14; the message argument is not stored.
	 */
	public PostedActionRunnable(Lev_ThisApplication target, NotificationCompat.Builder payload, String message)
	{
		this.kind    = 14;
		this.target  = target;
		this.payload = payload;
	}

	@Override
	public final void run()
	{
		switch(kind) 
		{
			case 0:
				SaveMemberTask task = (SaveMemberTask) target;
				String tag = (String) payload;
				EditMemberDialog dialog = task.owner;

				try {
					// A null selectedType ends the action; values 1–5 click the matching tab, tab
					// five only while tabsEnabled, and any other value clicks nothing.
					if (dialog.entryCopy.selectedType == null)
						return;
				
					switch(dialog.entryCopy.selectedType.intValue()) {
						case 1: dialog.memberList.sections.sectionMenu.tabOne.performClick();   			break;
						case 2: dialog.memberList.sections.sectionMenu.tabTwo.performClick();   			break;
						case 3: dialog.memberList.sections.sectionMenu.tabThree.performClick(); 			break;
						case 4: dialog.memberList.sections.sectionMenu.tabFour.performClick();  			break;
						case 5: if (dialog.app.tabsEnabled) dialog.memberList.sections.sectionMenu.tabFive.performClick();   break;
					}

					if (dialog.entryCopy.statusCode != null)
					{
						long saveBMsensorUsage = dialog.entryCopy.statusCode;

						// For status code 9100 a ClickCallback for the same task and tag is
						// scheduled 1000 ms later on the dialog's handler.
						if (saveBMsensorUsage == 9100L)
						{
							dialog.handler.postDelayed(new ClickCallback(task, tag), 1000);
						}
					}
				}
				catch(Exception e)
				{
					dialog.app.logError(e, tag + "goto BMsensorUsage tab: vroot.postDelayed.run: ", null);
				}
				return;
				
			case 1:
				BackgroundTask t1 = (BackgroundTask) target;
				tag = (String) payload;
				JoinGroupDialog dialog1 = ((JoinGroupDialog) t1.owner);

				try {
 					// The owner of the BackgroundTask target must be a JoinGroupDialog; a null
 					// anywhere in the chain is caught and logged.
 					dialog1.app.activity.mainScreen.controller.sections.memberIcons.iconButton.performClick();
				}
				catch(Exception e)
				{
					tag = tag + "myMemberIconsGrid.post.run: ";
					dialog1.app.logException(tag, e);
				}
				return;

			case 2:
				((ConfirmScreen)target).setSpinnerVisible(Boolean.TRUE);
				tag = ((ApiAsyncTask)payload).message;
				return;


			case 3:
				Boolean visible = (Boolean) payload;
				ConfirmScreen cs = ((ConfirmScreen) target);

				// Nothing happens while the app has no activity; invalidate() asks for the content
				// view to be redrawn with the spinner change.
				if (cs.app.activity != null)
				{
					try {
						cs.showWaitSpinner(visible);
						cs.contentView.invalidate();
					}
					catch(Exception e)
					{
						tag = "Dialog_SensorReport.showWaitSpinner: " + "vroot.post.run: ";
						cs.app.logError(e, tag, null);
					}
				}
				return;

			case 4:
				String base64 = (String) payload;
				cs = ((SensorReportWebInterface)target).reportDialog;
				tag = "Dialog_SensorReport.WebAppInterface.CaptureChartImage: " + ".run: ";

				try
				{
					// Keeps the text after the first comma, e.g. "head,XYZ" becomes "XYZ"; with no
					// comma indexOf gives -1, the start index is 0, and the whole string is kept.
					base64 = base64.substring(base64.indexOf(",") + 1);
					String dataUrl = base64;
					// Base64.decode throws IllegalArgumentException on malformed input; it is
					// caught below, and the chart views are left unchanged.
					byte[] pictureData = Base64.decode(base64, Base64.DEFAULT);

					Bitmap bm = cs.app.imageHelper.decodeSampledByteArray(pictureData, pictureData.length, 600, 360);
					cs.chartImage.setImageBitmap(bm);
					// The tag holds the stripped base64 text, not the text before the comma.
					cs.chartImage.setTag(dataUrl);
					cs.chartImage.setVisibility(View.VISIBLE);
					cs.chartPlaceholder.setVisibility(View.GONE);
					cs.progressView.setVisibility(View.VISIBLE);
				}
				catch(Exception e)
				{
					cs.app.logError(e, tag, null);
				}

				return;

			case 5:
				StoryFilterMember f = (StoryFilterMember) target;
				CloseablePanel filter = f.filterState;

				try {
					// The toggle is checked before the three calls that follow, so they run with
					// it set.
					filter.leaveToggle.setChecked(true);
					filter.collectEventTypes();
					filter.updateToggleStates();
					filter.onRefresh();
				}
				catch(Exception e)
				{
					tag = (String) payload;
					tag = tag + "vroot.post.run: ";
					f.app.logException(tag, e);
				}
				return;

			case 6:
				visible = (Boolean) payload;
				TableReportDialog brd = (TableReportDialog) target;
				// Same spinner pattern as kind 3, for TableReportDialog; TableReportRunnable kind
				// 2 posts this kind with FALSE.
				if (brd.app.activity != null) {
					try {
						brd.setToggleVisible(visible);
						brd.dialogContentLayout.invalidate();
					}
					catch(Exception e) 
					{
						String tag2   = "Dialog_TableReport.showWaitSpinner: " + "vroot.post.run: ";
						brd.app.logError(e, tag2, null);
					}
				}
				return;

			case 7:
				// The payload string goes in as the dialog's third argument; the titles come from
				// the fragment's resources.
				new YesNoCancelDialog(((LevActivityFrag_Iab) target).res.getString(R.string.account_titleIab), 
					null, (String) payload, null, ((LevActivityFrag_Iab) target).res.getString(R.string.new_record_create_button), 
					null, null, null, null, null, ((LevActivityFrag_Iab) target).app.iabFragment, ((LevActivityFrag_Iab) target).backgroundColor);
				return;

			case 8:
				visible = (Boolean) payload;
				LevActivityFrag_Map frag = ((LevActivityFrag_Map) target);

				// Runs only while the app has a fragment host, and shows the spinner through the
				// main activity.
				if (frag.app.fragmentHost != null)
				{
					try {
						frag.app.mainActivity.showWaitSpinner(visible);
						frag.mapView.invalidate();
					}
					catch(Exception e)
					{
						String tag2   = "LevActivityFrag_Map.showWaitSpinner: " + "vroot.post.run: ";
						frag.app.logError(e, tag2, null);
					}
				}
				return;

			case 9:
				LevActivity_Main main = (LevActivity_Main) target;
				byte[] bytes = (byte[]) payload;
				try {
					String buf;
					// %02d pads the length to at least two digits, e.g. a 5-byte payload prints
					// "05".
					buf = String.format(main.app.locale, "Received bytes[len=%02d]  : 0x%s", bytes.length, main.dateFormatter.bytesToHex(bytes));
					// acquire and release the data file lock
					synchronized(main.dateFormatter)
					{
					}
					buf = new String(bytes, StandardCharsets.UTF_8);
					main.dateFormatter.flush();
				}
				catch(Exception e) 
				{
					main.app.logError(e, "LevActivity_Main.onDataAvailable.run: ", null);
				}
				return;


			case 10:
				visible = (Boolean) payload;
				LevActivity_Main act = ((LevActivity_Main) target);

				if (act.app.activity != null)
				{
					try {
						act.showWaitSpinner(visible);
						act.spinnerView.invalidate();
					}
					catch(Exception e)
					{
						String tag2   = "LevActivity_Main.showWaitSpinner: " + "vroot.post.run: ";
						act.app.logError(e, tag2, null);
					}
				}
				return;


			case 11:
				// Unlike kinds 3, 6, 8 and 10, there is no activity check and no try block, so an
				// exception propagates to whatever runs this runnable.
				visible = true;
				act = ((LevActivity_Main) target);
				act.showWaitSpinner(visible);
				tag = ((ApiAsyncTask)payload).message;
				return;

			case 12:
				LevActivity_Main a = ((MainActivityRunnable) target).activity;
				// Applies the activity's pendingState while the app still has an activity; the
				// payload is used only as a log tag.
				if (a.app.activity != null)
				{
					try {
						a.applyState(a.pendingState);
					}
					catch(Exception e) 
					{
						tag = (String) payload;
						tag = tag + "vroot.post.run: ";
						a.app.logException(tag, e);
					}
				}
				return;

			case 13:
				String msg = (String) payload;
				LevActivity_Start frag1 = (LevActivity_Start) target;
				final Toast tmp = frag1.toast;

				if (frag1.app.activity != null)
				{
					try {
						// A null message cancels and forgets the current toast; any other message
						// replaces the field with a new long toast and shows it.
						if (msg == null) {
							if (tmp != null) {
								tmp.cancel();
								frag1.toast = null;
							}
						}
						else {
							frag1.toast = Toast.makeText(frag1.context, msg, Toast.LENGTH_LONG); // send the toast
							frag1.toast.show(); 
						}
					}
					catch(Exception e) 
					{
						tag = "LevActivity_Start.showToastLong: " + "vroot.post.run: ";
						frag1.app.logException(tag, e);
					}
				}
				return;
			
			
			case 14:
				Lev_ThisApplication thisApp = (Lev_ThisApplication) target;
				// Waits 2500 ms on the running thread before the notification is built.
				thisApp.timeFormatter.sleepMillis(2500);

				NotificationCompat.Builder builder = (NotificationCompat.Builder) payload;
				// 0 sets no default sound, vibration or lights for the notification.
				builder.setDefaults(0);

				thisApp.notification = builder.build();
			  	// Posting under the app's fixed notificationId replaces any earlier notification
			  	// that has the same id.
			  	thisApp.notificationManager.notify(thisApp.notificationId, thisApp.notification);

			  	return;
			
			case 15:
				GroupSectionMenu section = (GroupSectionMenu) target;
				MainController controller = section.controller;
				Lev_ThisApplication app   = controller.app;
				TabPageGroup page     = controller.tabPage;

				if (app.activity != null) {
					try {
						// Clicks only while unchecked, so the toggle's click handler runs just to
						// turn it on and a repeated run does nothing.
						if (!page.sections.memberSection.memberToggle.isChecked()) {
							page.sections.memberSection.memberToggle.performClick();
						}
					} catch (Exception e) {
						tag = (String) payload;
						tag = tag + "vroot.post.run: ";
						controller.app.logException(tag, e);
					}
				}
				return;
			
			case 16:
				MainController c = ((GroupPlacesSection) target).host2;
				try
				{
					// If refresh() throws, the error is logged and the section steps below are
					// skipped.
					c.refresh();
				}
				catch(Exception e)
				{
					tag = (String) payload;
					tag = tag + "vroot.post.run: ";
					c.app.logException(tag, e);
					return;
				}

				try {
					c.section.leaveToggle.setChecked(true);
					c.section.collectEventTypes();
					c.section.updateToggleStates();
					c.section.onRefresh();
				}
				catch(Exception e)
				{
					tag = (String) payload;
					tag = tag + "vroot.post.run: ";
					c.app.logException(tag, e);
				}
				return;

			case 17:
				controller = ((WeatherSectionHolder) target).memberContext;

				try {
					TabPageGroup tabPage = controller.tabPage;

					// Opens the sections, updates their visibility and then refreshes the member
					// section, in that order.
					tabPage.sections.openSection();
					tabPage.sections.updateVisibility();
					tabPage.sections.memberSection.onRefresh();
				}
				catch(Exception e)
				{
					tag = (String) payload;
					tag = tag + "vroot.post.run requestOpenMembersAllSection: ";
					controller.app.logException(tag, e);
				}
				return;

			case 18:
				controller = ((BeaconMemberView) target).parentScreen;

				try {
					TabPageGroup tabPage = controller.tabPage;
					tabPage.openMembersSection(true, true, false);
				}
				catch(Exception e)
				{
					tag = (String) payload;
					tag = tag + "vroot.post.run requestOpenMembersAllSection: ";
					controller.app.logException(tag, e);
				}
				return;

			case 19:
				TabPageGroup page1 = (TabPageGroup) target;
				Lev_ThisApplication app1 = page1.app;

				// A null payload makes the unboxing below throw a NullPointerException, which is
				// caught and logged.
				Boolean visible1 = (Boolean) payload;
				if (app1.activity != null)
				{
					try {
						page1.spinnerGroupView.setVisibility(visible1 ? View.VISIBLE : View.GONE);
						app1.activity.setSpinnerVisible(visible1);
					}
					catch(Exception e)
					{
						tag = "TabPageGroup.showWaitSpinnerGroup: " + "vroot.post.run: ";
						app1.logException(tag, e);
					}
				}
			  return;

			case 20:
				// Kinds 20 to 23 do the same thing: click the member icons button of the task's
				// page and log any exception with the payload as the tag.
				page = ((GroupActionTask) target).pageGroup;
				try {
					page.sections.memberIcons.iconButton.performClick();
				}
				catch(Exception e)
				{
					tag = (String) payload;
					tag = tag + "myMemberIconsGrid.post.run: ";
					page.app.logException(tag, e);
				}
				return;
			
			case 21:
				page = ((GroupActionTask) target).pageGroup;
				try {
					page.sections.memberIcons.iconButton.performClick();
				}
				catch(Exception e)
				{
					tag = (String) payload;
					tag = tag + "myMemberIconsGrid.post.run: ";
					page.app.logException(tag, e);
				}
				return;
			
			
			case 22:
				page = ((GroupActionTask) target).pageGroup;
				try {
					page.sections.memberIcons.iconButton.performClick();
				}
				catch(Exception e)
				{
					tag = (String) payload;
					tag = tag + "myMemberIconsGrid.post.run: ";
					page.app.logException(tag, e);
				}
				return;
			
			case 23:
				page = ((GroupActionTask) target).pageGroup;
				try {
					page.sections.memberIcons.iconButton.performClick();
				}
				catch(Exception e)
				{
					tag = (String) payload;
					tag = tag + "myMemberIconsGrid.post.run: ";
					page.app.logException(tag, e);
				}
				return;
			
			case 24:
				page = ((GroupActionTask) target).pageGroup;

				try {
					// Only a present member dialog is dismissed, cleared and followed by reset(),
					// so repeated runs do nothing.
					if (page.app.memberDialog != null)
					{
						page.app.memberDialog.dialog.dismiss(); // close the member dialog
						page.app.memberDialog = null;
						Lev_ThisApplication.reset();
					}
				}
				catch(Exception e)
				{
					String tag2   = (String) payload + "goto BMsensorUsage tab: vroot.postDelayed.run: ";
					page.app.logError(e, tag2, null);
				}

			    return;

			case 25:
				base64 = (String) payload;
				page = ((WebAppBridge) target).host;
				tag = "TabPageGroup.WebAppInterface.CaptureChartImage: " + ".run: ";

				try
				{
					// Strips the text before the first comma, as in kind 4, before decoding.
					base64 = base64.substring(base64.indexOf(",") + 1);
					byte[] pictureData = Base64.decode(base64, Base64.DEFAULT);

					page.app.imageHelper.decodeSampledByteArray(pictureData, pictureData.length, 600, 360);
				}
				catch(Exception e)
				{
					page.app.logError(e, tag, null);
				}

				return;

		}
	}

	/**
	 * General constructor; the caller decides which types the target and payload have, matching
	 * the chosen kind.
	 */
	public PostedActionRunnable(Object target, int kind, Object payload)
	{
		this.kind    = kind;
		this.target  = target;
		this.payload = payload;
	}

}
