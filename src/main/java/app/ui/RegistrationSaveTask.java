/*
 * Runs one pending registration step of the activity's database helper on an AsyncTask worker
 * thread and then updates the registration section of the screen. onPreExecute hides the action
 * rows and shows a progress message. saveRegistration then picks the step from three flags on the
 * helper, checked in the order stopping, busy, ready, and stores the returned Aggregate in the
 * database field. It sets running or trackerSaving to record which branch ran. onPostExecute reads
 * the returned message together with those fields to choose what to show, and it resets both flags
 * whatever the outcome. The holder's saving flag is shared with other tasks and blocks a second
 * step while one is in progress.
 */
package app.ui;

import app.device.Aggregate;
import app.device.AppLogger;
import app.device.TimeFormatter;

import com.torrenia.mobility.levmobility.LevActivity_Start;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/* ============================================================================
 * RegistrationSaveTask — AsyncTask that runs the pending registration step of
 * the activity's database helper (deregister device, save registration or
 * activate device) off the UI thread and shows the result in the
 * registration section when done.
 *
 * doInBackground returns null on success, or a message describing why the
 * step could not be done.
 * ============================================================================ */
public final class RegistrationSaveTask extends android.os.AsyncTask<String, Void, String> {
	public final String preExecuteMessage;
	public final String hintText;
    /**
     * Holds the Aggregate from whichever step ran. It stays null when no step ran: already saving,
     * offline, no flag set, or a throw before the call returned. saveRegistration turns a null
     * here into a failure message, so onPostExecute only reads it after a null result.
     */
    public Aggregate database = null;
    /**
     * running is set only by the deregister branch and trackerSaving only by the save branch.
     * onPostExecute branches on them and clears both in its finally block.
     */
    public boolean trackerSaving, running;

    public final ContactListView holder;

    /**
     * Both strings are resolved once here, so onPreExecute and the hint read back in onPostExecute
     * use the same text.
     */
    public RegistrationSaveTask(ContactListView myHolder) {
        holder = myHolder;
        preExecuteMessage = myHolder.resources.getString(R.string.registration_save_message);
        hintText = myHolder.resources.getString(R.string.registration_result_hint);
        trackerSaving = false;
        running = false;
    }

    @Override
    public final String doInBackground(String... tmmIdentity) {
        // The identity arguments are not used; the step depends only on the helper's flags.
        return saveRegistration();
    }

    /** Save registration. */
    public final String saveRegistration() {
    	TimeFormatter timeF = holder.appServices;
    	android.content.res.Resources res = holder.resources;
    	LevActivity_Start activity = holder.activity;
        // Passed as the source tag to the connectivity check, every log call and closeConnection,
        // so all entries from one run share a prefix.
        String returnValue = null, logSource =
        		"StartSectionRegistration"+ ".DB_SaveTask.doInBackground: ";

        try {
            // A task that finds saving already set returns the "ongoing" message and touches no
            // flag. saving is set false again after the try block, whether the step returned or
            // threw an Exception.
            if (holder.saving) {
            	returnValue = res.getString(R.string.registration_ongoing);
            } else {
                holder.saving = true;

                // The server check comes before any flag is cleared. When offline, the stopping,
                // busy and ready flags stay set, so the same step is still pending for the next
                // task.
                if (!activity.database.canTalkToServerForced(logSource)) {
                	returnValue = res.getString(R.string.registration_offline);
                } else if (activity.database.stopping) {
                	activity.database.stopping = false;

                	database = activity.database.unregisterDevice();
	    	   	running = true;
				// Only a count of 1 leads on to clearing local state and setting pendingSync. Any
				// other count leaves local data untouched.
				if (database.count == 1) {
					android.app.ActivityManager which =
						(android.app.ActivityManager)
								activity.getSystemService(android.content.Context.ACTIVITY_SERVICE);
					// The system wipe comes first. When it reports false, the code below clears
					// the stores and resets every persisted setting by hand.
					if (!which.clearApplicationUserData()) {
						// delete the tables, fail safe
						ContactListView.getApp(holder).dataStores.storeM.deleteRows(null);
						ContactListView.getApp(holder).dataStores.storeL.deleteRows(null);
						ContactListView.getApp(holder).dataStores.storeJ.deleteRows(null);
						ContactListView.getApp(holder).dataStores.storeK.deleteRows(null);
						ContactListView.getApp(holder).dataStores.storeE.deleteRows(null);
						ContactListView.getApp(holder).dataStores.storeF.deleteRows(null);
						ContactListView.getApp(holder).dataStores.storeG.deleteRows(null);
						ContactListView.getApp(holder).dataStores.storeH.deleteRows(null);
						ContactListView.getApp(holder).dataStores.storeI.deleteRows(null);

						// reset the values in the application
						ContactListView.getApp(holder).appSettings.updateRegistration
								(-1L, "", "Trial",  0,
										0, 60000L);
						// tmmId is reset to -1, copied into deviceInfo as a long, and then written
						// through distanceCalc as the text "-1", formatted with the app locale.
						ContactListView.getApp(holder).appSettings.tmmId = -1;
						ContactListView.getApp(holder).deviceInfo.tmmId =
								(long) ContactListView.getApp(holder)
										.appSettings.tmmId;
						ContactListView.getApp(holder).distanceCalc.putString
								("TMM_ID", String.format
										(ContactListView.getApp(holder).locale,
												"%d",
												ContactListView.getApp(holder)
														.appSettings.tmmId));
						// The device id is rebuilt from prevHeartbeat. The persisted TMM_DeviceID
						// key is written as "-1" right after, independently of that call.
						ContactListView.getApp(holder).appSettings.setDeviceId
								(ContactListView.getApp(holder)
										.appSettings.prevHeartbeat, true);
						ContactListView.getApp(holder).distanceCalc.putString
								("TMM_DeviceID", String.format
										(ContactListView.getApp(holder).locale,
												"%d",
												-1));
						ContactListView.getApp(holder).distanceCalc.putString
								("TMM_DeviceIDtype", "NULL");
						ContactListView.getApp(holder).distanceCalc.putLong
								("longTMM_DeviceIDtype", 0L);
						ContactListView.getApp(holder).distanceCalc.putString
								("TMM_ID", String.format
										(ContactListView.getApp(holder).locale,
												"%d",
												-1));
						// The fields are zeroed first and then passed to setPinCodeEntered, so the
						// stored pin state matches the in-memory state.
						ContactListView.getApp(holder)
								.appSettings.pinCodeEnteredTime = 0L;
						ContactListView.getApp(holder)
								.appSettings.pinCodeEnteredOk = false;
						ContactListView.getApp(holder).appSettings.setPinCodeEntered
								(ContactListView.getApp(holder)
												.appSettings.pinCodeEnteredTime,
										ContactListView.getApp(holder)
												.appSettings.pinCodeEnteredOk);
						ContactListView.getApp(holder)
								.appSettings.savePinCode("", false, false);
						ContactListView.getApp(holder)
								.appSettings.setUserUnder13(false);
						ContactListView.getApp(holder)
								.appSettings.setAppActive(true);
						ContactListView.getApp(holder)
								.appSettings.setMyGroupCount(-1);
						// These counters are persisted below by putInt under the keys named in the
						// trailing comments.
						ContactListView.getApp(holder)
								.appSettings.retryCount = 0;//goes to CountryGroupID
						ContactListView.getApp(holder)
								.appSettings.failCount = 0;//goes to TutorGroupID
						ContactListView.getApp(holder)
								.appSettings.successCount = 0;//goes to Tutor_TMM_ID
						ContactListView.getApp(holder)
								.appSettings.lastSessionId = "";//goes to TutorMemberLabel
						ContactListView.getApp(holder).deviceInfo.name = "";
						ContactListView.getApp(holder).deviceInfo.label = "";
						ContactListView.getApp(holder).deviceInfo.levDeviceId
								= "";
						ContactListView.getApp(holder).appSettings.wifiRegKey = -1L;
						ContactListView.getApp(holder).appSettings.anidRegKey = -1L;
						ContactListView.getApp(holder).distanceCalc.putString
								("DeviceName",
										ContactListView.getApp(holder)
												.deviceInfo.name);
						ContactListView.getApp(holder).distanceCalc.putString
								("DeviceLabel",
										ContactListView.getApp(holder)
												.deviceInfo.label);
						ContactListView.getApp(holder).distanceCalc.putString
								("LevDeviceID",
										ContactListView.getApp(holder)
												.deviceInfo.levDeviceId);
						ContactListView.getApp(holder).distanceCalc.putLong
								("RegKeyWIFI",
										ContactListView.getApp(holder)
												.appSettings.wifiRegKey);
						ContactListView.getApp(holder).distanceCalc.putLong
								("RegKeyANID",
										ContactListView.getApp(holder)
												.appSettings.anidRegKey);
						// putInt takes the value first and the key second. putString, putLong and
						// putBoolean take the key first.
						ContactListView.getApp(holder).distanceCalc.putInt
								(ContactListView.getApp(holder)
												.appSettings.retryCount, "CountryGroupID");
						ContactListView.getApp(holder).distanceCalc.putInt
								(ContactListView.getApp(holder)
												.appSettings.failCount, "TutorGroupID");
						ContactListView.getApp(holder).distanceCalc.putInt
								(ContactListView.getApp(holder)
												.appSettings.successCount, "Tutor_TMM_ID");
						ContactListView.getApp(holder).distanceCalc.putString
								("TutorMemberLabel",
										ContactListView.getApp(holder)
												.appSettings.lastSessionId);
						// The two consent versions reset to 1, the tb versions to 0, and all six
						// consent and deny timestamps to 0. Every one of them is written back
						// through distanceCalc below.
						ContactListView.getApp(holder)
								.lastTermsOfService = 1;
						ContactListView.getApp(holder)
								.lastPrivacyPolicy = 1;
						ContactListView.getApp(holder)
								.tbLastTermsOfService = 0;
						ContactListView.getApp(holder)
								.tbLastPrivacyPolicy = 0;
						ContactListView.getApp(holder)
								.termsConsentMs = 0L;
						ContactListView.getApp(holder)
								.privacyConsentMs = 0L;
						ContactListView.getApp(holder)
								.locationConsentMs = 0L;
						ContactListView.getApp(holder)
								.termsDenyMs = 0L;
						ContactListView.getApp(holder)
								.privacyDenyMs = 0L;
						ContactListView.getApp(holder)
								.locationDenyMs = 0L;
						ContactListView.getApp(holder).distanceCalc.putInt(
								ContactListView.getApp(holder)
										.lastTermsOfService,
								"LastTermsOfService");
						ContactListView.getApp(holder).distanceCalc.putInt(
								ContactListView.getApp(holder)
										.lastPrivacyPolicy,
								"LastPrivacyPolicy");
						ContactListView.getApp(holder).distanceCalc.putInt(
								ContactListView.getApp(holder)
										.tbLastTermsOfService,
								"tbLastTermsOfService");
						ContactListView.getApp(holder).distanceCalc.putInt(
								ContactListView.getApp(holder)
										.tbLastPrivacyPolicy,
								"tbLastPrivacyPolicy");
						ContactListView.getApp(holder).distanceCalc.putLong(
								"LastTermsOfServiceConsent_ms",
								ContactListView.getApp(holder)
										.termsConsentMs);
						ContactListView.getApp(holder).distanceCalc.putLong(
								"LastPrivacyPolicyConsent_ms",
								ContactListView.getApp(holder)
										.privacyConsentMs);
						ContactListView.getApp(holder).distanceCalc.putLong(
								"LastLocationConsent_ms",
								ContactListView.getApp(holder)
										.locationConsentMs);
						ContactListView.getApp(holder).distanceCalc.putLong(
								"LastTermsOfServiceDeny_ms",
								ContactListView.getApp(holder)
										.termsDenyMs);
						ContactListView.getApp(holder).distanceCalc.putLong(
								"LastPrivacyPolicyDeny_ms",
								ContactListView.getApp(holder)
										.privacyDenyMs);
						ContactListView.getApp(holder).distanceCalc.putLong(
								"LastLocationDeny_ms",
								ContactListView.getApp(holder)
										.locationDenyMs);
						// The first-time flags return to true and both edit prompts to false, the
						// reverse of what a count of 1 from saveRegistration writes in the busy
						// branch.
						ContactListView.getApp(holder)
								.firstTimeUser = true;
						ContactListView.getApp(holder)
								.firstTimeUserAutoGroup = true;
						ContactListView.getApp(holder)
								.promptEditGroup = false;
						ContactListView.getApp(holder)
								.promptEditDevice = false;
						ContactListView.getApp(holder).distanceCalc.putBoolean
								("FirstTimeUser",
								ContactListView.getApp(holder).firstTimeUser);
						ContactListView.getApp(holder).distanceCalc.putBoolean
							("FirstTimeUserAutoGroup",
							ContactListView.getApp(holder).firstTimeUserAutoGroup);
						ContactListView.getApp(holder).distanceCalc.putBoolean
							("PromptFirstTimeUserToEditGroup",
							ContactListView.getApp(holder).promptEditGroup);
						ContactListView.getApp(holder).distanceCalc.putBoolean
							("PromptFirstTimeUserToEditDevice",
										ContactListView.getApp(holder).promptEditDevice);
					}
					// Set whenever the deregister count is 1, even when the system wipe succeeded.
					// onPostExecute needs this flag and running together before it resets and
					// finishes the activity.
					ContactListView.getApp(holder)
							.appSettings.pendingSync = true;
				}

                }  else if (activity.database.busy) {
                    activity.database.busy = false;

                    // The status message is set before the save call, so it is in place even if
                    // saveRegistration throws.
                    ContactListView.getApp(holder).statusMessage =
	                	res.getString(R.string.contactlist_status_checked);

				// trackerSaving marks this branch. onPostExecute later passes it to
				// afterDbTmmUpdate.
				database = activity.database.saveRegistration();
                    trackerSaving = true;

				// A count of 1 means already registered, so the first-time flags are cleared and
				// persisted. A count of 0 logs a new registration and -1 logs a failure. Any other
				// count logs nothing.
				if (database.count == 1) {
					ContactListView.getApp(holder).firstTimeUser = false;
					ContactListView.getApp(holder).firstTimeUserAutoGroup = false;
					ContactListView.getApp(holder).promptEditGroup = false;
					ContactListView.getApp(holder).promptEditDevice = false;
					ContactListView.getApp(holder).distanceCalc.putBoolean
							("FirstTimeUser",
									ContactListView.getApp(holder).
											firstTimeUser);
					ContactListView.getApp(holder).distanceCalc.putBoolean
							("FirstTimeUserAutoGroup",
									ContactListView.getApp(holder).
											firstTimeUserAutoGroup);
					ContactListView.getApp(holder).distanceCalc.putBoolean
							("PromptFirstTimeUserToEditGroup",
									ContactListView.getApp(holder).
											promptEditGroup);
					ContactListView.getApp(holder).distanceCalc.putBoolean
							("PromptFirstTimeUserToEditDevice",
									ContactListView.getApp(holder).
											promptEditDevice);
					ContactListView.getApp(holder).logEvent(logSource,
							"Already registered, so not a first time user",
							AppLogger.LOG_REGISTRATION,
							AppLogger.EVENT_ALREADY_REGISTERED);
				} else if (database.count == 0) {
					ContactListView.getApp(holder).logEvent(logSource,
							"New OK registration, first time user",
							AppLogger.LOG_REGISTRATION,
							AppLogger.EVENT_NEW_REGISTRATION);
				} else if (database.count ==-1) {
					ContactListView.getApp(holder).logEvent(logSource,
							"Registration Failed",
							AppLogger.LOG_REGISTRATION,
							AppLogger.EVENT_REGISTRATION_FAILED);
				}

				// The follow-up runs only when the group count is above 0 and lastSyncTime is 0 or
				// less. nextCheckTime is first pushed 60000 past server time, then reset to the
				// current server time once the SOS contact check passes.
				if ((ContactListView.getApp(holder).appSettings.myGroupCount > 0L) && (ContactListView.getApp(holder).appSettings.lastSyncTime <= 0L)) {
					ContactListView.getApp(holder).nextCheckTime =
							timeF.getServerTime() + 60000L;
					if (activity.database.hasSosContactCheck()) {
						LevActivity_Start.applySessionValue(activity, activity.database.sessionValue);
						ContactListView.getApp(holder).sessionPending = false;

						// lastAlertId takes storeJ's group count, and heartbeat.lastStopTime
						// copies it. lastStartTime takes storeJ's member count.
						ContactListView.getApp(holder).appSettings.lastAlertId =
								ContactListView.getApp(holder).dataStores.storeJ.getGroupCount();
						ContactListView.getApp(holder).heartbeat.lastStopTime =
								ContactListView.getApp(holder).appSettings.lastAlertId;
						ContactListView.getApp(holder).heartbeat.lastStartTime =
								ContactListView.getApp(holder).dataStores.storeJ.getMemberCount();
						Aggregate myLastLocationObject = activity.database.loadLastLocation(0L);
						// storeE is reloaded only when a last location exists with a count above
						// 0. Otherwise nextValue is not applied.
						if ((myLastLocationObject != null) && (myLastLocationObject.count > 0)) {
							ContactListView.getApp(holder).applyNextValue(activity.database.nextValue);
							ContactListView.getApp(holder).dataStores.storeE.loadNewest();
							ContactListView.getApp(holder).dataStores.storeE.loadOldest();
							ContactListView.getApp(holder).dataStores.storeE.loadTotal();
						}
						ContactListView.getApp(holder).nextCheckTime =
								timeF.getServerTime();

						// With hasZeroGroups set, a lastAlertId of 0 or less only logs and 1
						// starts the heartbeat. For example, a value of 2 does neither.
						if (ContactListView.getApp(holder).hasZeroGroups &&
								(ContactListView.getApp(holder).appSettings.
									lastAlertId <= 0L)) {
							ContactListView.getApp(holder).logMessage(logSource,
									"(LTA.HasZeroGroups) && (LTA.TMM.GroupCount <= 0) = TRUE",
									AppLogger.LOG_REGISTRATION);
						} else if (ContactListView.getApp(holder).hasZeroGroups &&
								(ContactListView.getApp(holder).appSettings.
									lastAlertId == 1L)) {
							ContactListView.getApp(holder).heartbeat.heartbeatStart(true);
						}
					}
				}
                } else if (activity.database.ready) {
                    activity.database.ready = false;

                    // Activation stores its Aggregate but sets neither running nor trackerSaving,
                    // so onPostExecute treats it like the save branch.
                    database = activity.database.activateDevice();
			}
            }

            // A null message with a null database becomes the mystery failure. After this, a null
            // return always means database holds the step's result.
            if (returnValue == null) {
                if (database == null)
                	returnValue = res.getString(R.string.registration_mystery_failure);
            }
        } catch (Exception e) {
            // Any Exception from a step or the wipe becomes the save-failed message, and the
            // exception is logged.
            returnValue = res.getString(R.string.registration_save_failed);
            ContactListView.getApp(holder).logException(logSource, e);
        } finally {
            // Runs on every path, including the guard, offline and no-flag paths where no step was
            // called.
            activity.database.closeConnection(logSource);
        }

        holder.saving = false;

        return returnValue;
    }



    /** On pre execute. */
    @Override
    public final void onPreExecute() {
    	// Runs on the UI thread before saveRegistration starts.
    	android.content.res.Resources res = holder.resources;
    	ContactListView myHolder = holder;
    	LevActivity_Start activity = myHolder.activity;
    	AppLogger logger = myHolder.app;
        String logSource =
        		"StartSectionRegistration"+ ".DB_SaveTask.onPreExecute: ";
        
		try {
            // The previous sync error is cleared so it is not shown next to this run's result.
            logger.appSettings.lastSyncError = "";
            myHolder.actionRow.setVisibility(android.view.View.GONE);
            myHolder.extraRow.setVisibility(android.view.View.GONE);

			String message = preExecuteMessage;

            myHolder.progressBar.setVisibility(android.view.View.VISIBLE);
            myHolder.resultText.setVisibility(android.view.View.VISIBLE);
            myHolder.resultText.setText(message);

            // The hint set here is read back in onPostExecute as the prefix of every result
            // message.
            myHolder.hintText.setHint(hintText);

            // Only when a deregistration is pending, a PostedActionRunnable with mode 13 and the
            // deregister message is queued on mainView. The flag is still set at this point,
            // because saveRegistration clears it later on the worker thread.
            if (activity.database.stopping) {
            	String myMessage = res.getString(R.string.sos_deregister);
                activity.mainView.post(new PostedActionRunnable(
                		activity, 13, myMessage));
            }
            
            activity.mainView.invalidate();
            
		} catch (Exception e) {
			// A failure here is only logged; the background step still runs.
			logger.logError(e, logSource, null);
		}
    }

    /** On post execute. */
    @Override
    public final void onPostExecute(String iD) {
    	android.content.res.Resources res = holder.resources;
    	ContactListView myHolder = holder;
    	Lev_ThisApplication logger = myHolder.app;
    	LevActivity_Start activity = myHolder.activity;
        String logSource = "StartSectionRegistration" + ".DB_SaveTask.onPostExecute: ";
        
        try {
        	android.view.View actionMenuToggle = myHolder.menuToggle;
        	android.view.View actionButtonRow = myHolder.actionRow;
        	android.widget.TextView progressLabel = myHolder.progressLabel;
        	android.view.View statusRow = myHolder.extraRow;
        	android.widget.TextView labelText = myHolder.hintText;
            
            // The progress views are hidden first on every path; the catch block may show
            // resultText again.
            myHolder.progressBar.setVisibility(android.view.View.GONE);
            myHolder.resultText.setVisibility(android.view.View.GONE);
    		// A non-null value is a message from saveRegistration, shown as hint, a colon and the
    		// message. For example, hint "Status" and message "offline" display "Status: offline".
    		if (iD != null) {
    			activity.summaryLayout.setVisibility(android.view.View.VISIBLE);
    			labelText.setVisibility(android.view.View.VISIBLE);
                progressLabel.setVisibility(android.view.View.GONE);
    			CharSequence hint = labelText.getHint();
    			String hintMessage = (hint != null ? hint.toString() : "") + ": " + iD;
        		labelText.setText(hintMessage);
                // statusRow is tested before it is made visible below, so the toggle follows its
                // earlier visibility unless the app is registered.
                if (logger.appSettings.registered || (statusRow.getVisibility() == android.view.View.GONE)) {
                	actionMenuToggle.setVisibility(android.view.View.VISIBLE);
                }else {
                    actionMenuToggle.setVisibility(android.view.View.GONE);
                }
                
                actionButtonRow.setVisibility(android.view.View.VISIBLE);
                
                statusRow.setVisibility(android.view.View.VISIBLE);
                activity.contactList.headerRow.setVisibility(android.view.View.VISIBLE);
                activity.contactList.activity.statusLayout.setVisibility(android.view.View.GONE);
    		} else {
                actionButtonRow.setVisibility(android.view.View.VISIBLE);
                statusRow.setVisibility(android.view.View.VISIBLE);

                // A count of 0 or more shows the hint and the saved string in progressLabel. The
                // status layout appears only while the activity is offline.
                if (database.count >= 0) {
                    labelText.setVisibility(android.view.View.GONE);
                    progressLabel.setVisibility(android.view.View.VISIBLE);
                    CharSequence hint = labelText.getHint();
                    String progressMessage = (hint != null ? hint.toString() : "") + " " +
							res.getString(R.string.registration_saved);
                    progressLabel.setText(progressMessage);
                    activity.contactList.headerRow.setVisibility(android.view.View.GONE);
                    activity.contactList.activity.statusLayout.setVisibility(
							activity.contactList.activity.isOnline() ? android.view.View.GONE : android.view.View.VISIBLE);
                    // After a deregistration, the app resets, the heartbeat is marked active and
                    // the activity finishes, but only if pendingSync was set. Otherwise nothing
                    // more happens.
                    if (running) {
                        if (logger.appSettings.pendingSync) {
                            logger.resetAfterDeregister();
                            logger.heartbeat.active = true;
                            activity.finish();
                        }
                    } else {
						// Reached after the save or activate branch.
						DatabaseCommon colourList =
								new ColourList(logger.activity, logger);
						// start the refresh on its own worker thread unless one is already running
						colourList.refreshRequested = true;
						if (!colourList.threadRunning) {
							new Thread(colourList.worker).start();
						}
						// trackerSaving is stored in statusLayout and passed to afterDbTmmUpdate
						// in one step, so both see the same value.
						myHolder.afterDbTmmUpdate(logger.statusLayout = trackerSaving);
                    }
                } else {
                	// A negative count, such as the -1 that logs a failed registration, shows
                	// database.result after the hint and a colon, the same way as a failure
                	// message.
                	actionButtonRow.setVisibility(android.view.View.VISIBLE);
                    statusRow.setVisibility(android.view.View.VISIBLE);
        			activity.summaryLayout.setVisibility(android.view.View.VISIBLE);
        			labelText.setVisibility(android.view.View.VISIBLE);
                    progressLabel.setVisibility(android.view.View.GONE);
        			CharSequence hint = labelText.getHint();
        			String hintMessage = (hint != null ? hint.toString() : "").concat(": ")
        					.concat((String) database.result);
            		labelText.setText(hintMessage);
                    if (logger.appSettings.registered || (statusRow.getVisibility() == android.view.View.GONE)) {
                    	actionMenuToggle.setVisibility(android.view.View.VISIBLE);
                    } else {
                        actionMenuToggle.setVisibility(android.view.View.GONE);
                    }
                    
                    actionButtonRow.setVisibility(android.view.View.VISIBLE);

                    activity.contactList.headerRow.setVisibility(android.view.View.VISIBLE);
                    activity.contactList.activity.statusLayout.setVisibility(android.view.View.GONE);
                }
        	}
            
        } catch (Exception e) {
        	// resultText, hidden at the top of this method, is shown again with the update failure
        	// message.
        	String message = res.getString(R.string.registration_update_failure);
            myHolder.resultText.setVisibility
            					(android.view.View.VISIBLE);
            myHolder.resultText.setText(message);
            logger.logError(e, logSource, null);
        } finally {
            // Both branch markers are cleared after every outcome, including a throw.
            running = false;
            trackerSaving = false;
        }
    }
};
