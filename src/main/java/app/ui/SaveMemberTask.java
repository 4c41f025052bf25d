/*
 * Saves an edited member off the UI thread and then rewrites the edit-member dialog to show the
 * outcome. doInBackground uses owner.initialized as a busy flag around opening the session,
 * calling saveMember with the edited copy and closing the session again. It returns null on
 * success or an error text otherwise. onPreExecute first shows the progress wheel and the save
 * message. onPostExecute hides the editing controls and then either shows the error text, or, on a
 * positive result count, copies the edits into the listed member, applies any returned token and
 * invite key, opens follow-up prompts, refreshes the member list and closes the editor.
 */
package app.ui;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import androidx.annotation.Nullable;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import app.device.Aggregate;
import app.data.CursorReader;

// Saves the edited member in the background and shows the result in the member dialog
public final class SaveMemberTask extends AsyncTask {

	/**
	 * The editor whose fields, session and flags this task reads and writes on both threads.
	 */
	public final EditMemberDialog owner;
	// the editor under the name the result dialogs' actions (DialogActionTask) use
	public final EditMemberDialog dialog;

	/**
	 * Both fields are set to the same editor object.
	 */
	public SaveMemberTask(EditMemberDialog owner) {
		this.owner = owner;
		this.dialog = owner;
	}

	/**
	 * Four action listeners built with this task and codes 0 to 3, handed to the follow-up
	 * YesNoCancelDialogs in onPostExecute.
	 */
	public final DialogActionTask PermissionListener = new DialogActionTask(this,0);
	public final DialogActionTask ExpiredListener = new DialogActionTask(this,1);
	public final DialogActionTask SecondaryListener = new DialogActionTask(this,2);
	public final DialogActionTask InviteListener = new DialogActionTask(this,3);

	/**
	 * Written by saveMember in the background. onPostExecute reads it only when the returned text
	 * is null, which happens only after saveMember returned a non-null value.
	 */
	public Aggregate result;

	// A save requested while another one is still running is not carried out
	@Override
	public final Object doInBackground(Object[] objects) {

		// Starts true so that if reading owner.initialized throws, the finally block does not
		// close a session this call never opened.
		boolean b_Initialised = true;

		String l_TAG = "Dialog_EditMember" + ".DB_SaveMember.doInBackground: ";

		String result_text; // stays null when the member was saved

		try {

			// A true flag means another save is running; this call returns the duplicate-save
			// message and leaves both the flag and the session untouched.
			b_Initialised = owner.initialized;
			if (b_Initialised) {

				result_text = owner.resources.getString(R.string.dialog_member_exit_save_member_double);

			} else {

				// The flag is claimed before opening the session and cleared again only after the
				// finally block.
				owner.initialized = true;
				if (!owner.session.open(l_TAG)) {

					// no connection to the database
					result_text = owner.resources.getString(R.string.dialog_member_update_mb_disconnected);

				} else {

					// saveMember gets entryCopy, the edited copy; the listed entry is updated only
					// in onPostExecute after a successful count.
					result = owner.session.saveMember(owner.entryCopy);
					if (result == null) {
						result_text = owner.resources.getString(R.string.dialog_member_update_mb_adm_nok);
					} else {
						result_text = null;
					}
				}
			}
		} catch (Exception e) {
			// Any exception turns into the generic failure message and is logged.
			result_text = owner.resources.getString(R.string.dialog_member_update_mb_nok);
			owner.app.logException(l_TAG,  e );
		} finally {

			// Allow other sessions to run after this finishes
			if (!b_Initialised) {
				// The session is closed by every call that claimed the flag, even when open
				// returned false.
				owner.session.close(l_TAG);
			}
		}
		if (!b_Initialised) {
			owner.initialized = false;
		}

		return result_text;
	}


	@Override
	public final void onPostExecute(Object objects) {

		String l_TAG = "Dialog_EditMember" + ".DB_SaveMember.onPostExecute: ";
		// Null means saved; any other value is the error text to show.
		@Nullable String NokData =(String)objects;

		Lev_ThisApplication app = owner.app;
		// If the main activity is gone, nothing is updated, including the listed member's fields.
		if ((app.mainActivity == null)) { return; }

		try {
			owner.progressWheel.setVisibility(View.GONE);
			owner.statusText.setVisibility(View.GONE);
			owner.emailField.setVisibility(View.GONE);
			owner.emailLabel.setVisibility(View.GONE);

			owner.dialog.positiveButton.setVisibility(View.GONE);
			owner.dialog.negativeButton.setVisibility(View.GONE);
			owner.inputPanel.setVisibility(View.GONE);
			owner.optionsPanel.setVisibility(View.GONE);

			// The neutral button becomes the Exit button, because the positive and negative
			// buttons were just hidden.
			owner.dialog.neutralButton.setText(owner.resources.getText(R.string.button_exit));


			if (NokData != null) {

				owner.messageField.setVisibility(View.VISIBLE);
				owner.successText.setVisibility(View.GONE);
				owner.invitePanel.setVisibility(View.GONE);

				CharSequence cs = owner.messageField.getHint();
				String t = "";
				if (cs != null) {
					t = cs.toString();
				}
				// The error text is prefixed with the field's hint, which onPreExecute set; a hint
				// "Add account" with error "disconnected" shows "Add account: disconnected".
				owner.messageField.setText(t + ": " + NokData);
			} else {
				// A positive count is success; a count of zero shows result.result as the error
				// text instead.
				if (result.count > 0) {
					owner.messageField.setVisibility(View.GONE);
					owner.successText.setVisibility(View.VISIBLE);
					owner.invitePanel.setVisibility(View.GONE);

					CharSequence cs = owner.messageField.getHint();
					String t = "";
					if (cs != null) {
						t = cs.toString();
					}
					owner.successText.setText(t + " " + owner.resources.getString(R.string.dialog_member_is_ok));


					// copy the saved values back to the listed member
					owner.entry.memberEmail = owner.entryCopy.memberEmail;
					// Only these listed fields are copied back; others on entryCopy are not.
					owner.entry.source = owner.entryCopy.source;

					owner.entry.canLocate = owner.entryCopy.canLocate;
					owner.entry.canMessage = owner.entryCopy.canMessage;
					owner.entry.canCall = owner.entryCopy.canCall;
					owner.entry.canAlert = owner.entryCopy.canAlert;

					owner.entry.memberPhone = owner.entryCopy.memberPhone;
					owner.entry.memberWeb = owner.entryCopy.memberWeb;
					owner.entry.isPhoneSms = owner.entryCopy.isPhoneSms;
					owner.entry.isPhoneAndroid = owner.entryCopy.isPhoneAndroid;

					owner.entry.memberLabel = owner.entryCopy.memberLabel;

					// Server sends the tokenID and the tokenData
					CursorReader TrackSource = (CursorReader) result.sum;

					if (TrackSource != null) {

						// TokenID defaults to -1, so a missing value fails the check below; both
						// ID and data must be present before the token and stats are updated.
						long TokenID = TrackSource.optLong("TokenID", (long)-1);
						String TokenData = TrackSource.optString("TokenData");

						if ((TokenID > 0) && (!TokenData.isEmpty())) {

							owner.entryCopy.tokenId = TokenID;
							owner.entryCopy.tokenData = TokenData;

							owner.entry.tokenId = TokenID;
							owner.entry.tokenData = TokenData;

							// Stats are created lazily on the first token received.
							if (owner.stats == null) {
								owner.stats = new JsonUtil(app);
							}
							owner.stats.load(owner.entryCopy.tokenData);
							owner.refreshStats();

						}

						// The account may come back with an invite key
						long  InviteExpires = TrackSource.optLong("InviteExpiresUTCms", 0L);
						// An invite is applied only when both the key and its expiry are positive.
						int InviteKey = TrackSource.optInt("invitekey");

						if ((InviteKey > 0) &&(InviteExpires > 0)) {

							owner.entry.inviteId = (long) InviteKey;
							owner.entry.inviteExpiresUtcMs = InviteExpires;

							// %06d pads the key to six digits, so key 4521 shows as "= 004521"
							// after the localised label.
							String NewMemberInviteHint = String.format(app.locale, "%s = %06d", owner.resources.getString(R.string.dialog_invitekey), owner.entry.inviteId);
							owner.statusText.setVisibility(View.VISIBLE);
							owner.statusText.setText(NewMemberInviteHint);

							// store hints in the hidden entry panel
							owner.inviteHintText.setText(String.format(owner.resources.getString(R.string.dialog_info_tvHint), owner.entry.memberEmail));
							owner.inviteExpiryText.setText(String.format(owner.resources.getString(R.string.dialog_info_tvExpiryHint), owner.resources.getString(R.string.dialog_info_tvExpiryVal)));
							owner.inviteKeyText.setText(String.format(owner.resources.getString(R.string.dialog_info_tvKeyHint), InviteKey));
							owner.invitePanel.setVisibility(View.VISIBLE);
							owner.successText.setVisibility(View.GONE);


							// A non-empty web account triggers a prompt wired to ExpiredListener.
							if ((owner.entry.memberWeb != null) && (!owner.entry.memberWeb.isEmpty())) {

								// makes a pop-up for the secondary account next
								String msg_title = owner.resources.getString(R.string.dialog_member_invite_add_primary_title);
								YesNoCancelDialog dlg = new YesNoCancelDialog(NewMemberInviteHint, null, msg_title, null,
										owner.resources.getString(R.string.button_copy), null, owner.resources.getString(R.string.button_cancel), ExpiredListener,
										null, null, app.mainActivity, null);

							}
							// Access SMS use needs the PHONE_STATE permission to add the primary account
							if (app.account.smsAccessEnabled && (owner.entry.memberPhone != null) && (!owner.entry.memberPhone.isEmpty())) {

								// On API 23 and later without READ_PHONE_STATE, this branch builds
								// a permission prompt, dismisses the editor and builds a copy
								// prompt on SecondaryListener; otherwise a single copy prompt uses
								// InviteListener.
								if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!app.hasPermission(Manifest.permission.READ_PHONE_STATE))) {
									String msg_title = owner.resources.getString(R.string.dialog_defaultHint);

									YesNoCancelDialog dlg2 = new YesNoCancelDialog(
											owner.resources.getString(R.string.dialog_settings_access_mb_permission_state_title), null,
											msg_title, null,
											owner.resources.getString(R.string.button_permission), null,
											owner.resources.getString(R.string.button_cancel), PermissionListener, null, null, app.mainActivity, null);

									// Closes the existing EditMember dialog
									owner.dialog.dismissDialog();


									String msg_title3 = owner.resources.getString(R.string.dialog_info_caption);
									YesNoCancelDialog dlg3 = new YesNoCancelDialog(NewMemberInviteHint, null, msg_title3, null,
											owner.resources.getString(R.string.button_copy), null, owner.resources.getString(R.string.button_cancel), SecondaryListener,
											null, null, app.mainActivity, null);
								} else {

									// send the Invite details to the user
									String msg_title2 = owner.resources.getString(R.string.dialog_info_caption);
									YesNoCancelDialog dlg2 = new YesNoCancelDialog(NewMemberInviteHint, null, msg_title2, null,
											owner.resources.getString(R.string.button_copy), null, owner.resources.getString(R.string.button_cancel), InviteListener,
											null, null, app.mainActivity, null);
								}
							}
						}
					}

					// this will refresh the display of the main dialog
					Long GroupId = owner.entry.regGroupId;
					// The member list is refreshed only when the member's group equals the
					// account's current group and the main activity is active.
					if (GroupId != null && GroupId.equals(app.account.groupId)) {
						if (app.mainActive) {
							app.mainActivity.refreshMembers.run();
						}
					}
					// Marks the editor as changed, then posts PostedActionRunnable code 0 to run
					// 300 ms later.
					owner.changed = true;

					owner.handler.postDelayed(new PostedActionRunnable(this, 0, l_TAG), 300);

					String result_title = owner.titleView.getText().toString();
					Drawable result_icon = owner.iconView.getDrawable();
					String result_text = owner.successText.getText().toString();
					Drawable copy_icon = owner.copyButton.getCompoundDrawables()[0];
					// The toast copies the title, icon, success text and copy icon before
					// onCloseClick closes the editor.
					new ToastDialog(result_title, result_icon, owner.iconTint, result_text, null, copy_icon, app.mainActivity, owner.userId);

					owner.onCloseClick();
				} else {
					owner.messageField.setVisibility(View.VISIBLE);
					owner.successText.setVisibility(View.GONE);
					owner.invitePanel.setVisibility(View.GONE);

					CharSequence cs = owner.messageField.getHint();
					String t = "";
					if (cs != null) {
						t = cs.toString();
					}
					owner.messageField.setText(t.concat(": ").concat((String) result.result));
				}
			}
		} catch (Exception e) {

			// Any failure while updating the view shows a fixed resource string in statusText.
			String err = owner.resources.getString(2131887758);

			//return error if the insert failed
			owner.statusText.setVisibility(View.VISIBLE);
			owner.statusText.setText(err);
			app.logError(e, l_TAG,  null);
		}

	} //onPostExecute




	@Override
	public final void onPreExecute() {

		String l_TAG = "Dialog_EditMember" + ".DB_SaveMember.onPreExecute: ";

		// Make sure the Activity is still OK
		if ((owner.app.mainActivity == null)) { return; }

		try {

			// Disable the email field
			owner.emailField.setVisibility(View.GONE);
			owner.emailLabel.setVisibility(View.GONE);

			//Show the wheel
			String msg = owner.resources.getString(R.string.dialog_member_account_save);
			owner.progressWheel.setVisibility(View.VISIBLE);
			owner.statusText.setVisibility(View.VISIBLE);
			owner.statusText.setText(msg);

			// This hint is later used as the prefix of the result messages in onPostExecute.
			owner.messageField.setHint(owner.resources.getString(R.string.dialog_member_account_add));

		} catch ( Exception ex) { owner.app.logError(ex, l_TAG,  null); }

	}
}
