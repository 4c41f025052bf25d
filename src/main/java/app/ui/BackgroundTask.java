/*
 * Runs one of several database jobs off the UI thread for a dialog or tab page, chosen by
 * taskKind, which each constructor fixes together with the owner and two display strings.
 * onPreExecute hides the owner's input views, shows progress and, for some kinds, seeds result
 * with the record to write or creates the database object. doInBackground guards with a busy flag
 * on the owner, opens the database object, makes one call, keeps its return value in result and
 * returns an error string that stays null when nothing failed. onPostExecute reads that string and
 * result to update views, caches or navigation; AsyncTask runs the three callbacks in that order.
 */
package app.ui;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.device.Util;
import app.device.Aggregate;
import keypad.NumericKeypad;

/**
 * Uses the raw AsyncTask type, so params, progress and result are all Object and every value is
 * cast at the point of use.
 */
public final class BackgroundTask extends AsyncTask {

    /**
     * Selects the branch in each callback: 0 for EditPlaceDialog, 1 for TaskEditDialog, 2 and 3
     * for EventEditorFragment, 4 and 5 for JoinGroupDialog, and any other value falls to the
     * TabPageGroup default.
     */
    public final int taskKind;
    /**
     * Cast in each branch to the type that matches taskKind, so a constructor pairing the wrong
     * kind with an owner ends in a ClassCastException.
     */
    public final Object owner;
    /**
     * For kinds 1 and 3, onPreExecute fills this with the PlaceRecord2 that doInBackground edits
     * and writes. Other kinds fill it with the database call's return value, which onPostExecute
     * and getErrorText then read as an Aggregate.
     */
    public Object result;
    /**
     * Shown as status text while the task runs, or as the cost parameters view's hint for the
     * default kind.
     */
    public String title;
    /**
     * For most kinds this string is placed in a view's hint by onPreExecute and read back in
     * onPostExecute as the prefix of the outcome text. For the default kind, onPreExecute replaces
     * it with the ColourList used in doInBackground.
     */
    public Object hint;

    /**
     * Kind 0. Both strings come from the owner's resources field, so that field must be set before
     * the task is built.
     */
    public BackgroundTask(EditPlaceDialog dialog) {
        taskKind = 0;
        owner = dialog;
        title = dialog.resources.getString(2131887765);
        hint = dialog.resources.getString(2131886184);

    }

    /**
     * The caller passes the kind; only 2 and 3 have EventEditorFragment branches in the callbacks.
     * Both branches end in the same state, because result already starts as null by field default.
     */
    public BackgroundTask(EventEditorFragment dialog, int kind) {
        if (kind == 3) {
            taskKind = kind;
            owner = dialog;
            result = null;
            title = dialog.resources.getString(2131887765);
            hint = dialog.resources.getString(2131886184);
        } else {
            taskKind = kind;
            owner = dialog;
            title = dialog.resources.getString(2131887765);
            hint = dialog.resources.getString(2131886184);
        }
    }

    /**
     * Kind 6 reaches the default branches. hint starts null and becomes the database object in
     * onPreExecute.
     */
    public BackgroundTask(TabPageGroup tabPage) {
        taskKind = 6;
        owner = tabPage;
        tabPage.resources.getString(2131887767);
        title = tabPage.resources.getString(2131886186);
        hint = null;
    }

    /**
     * Kind 1. result stays null until onPreExecute copies in the dialog's record.
     */
    public BackgroundTask(TaskEditDialog dialog) {
        taskKind = 1;
        owner = dialog;
        result = null;
        title = dialog.resources.getString(2131887765);
        hint = dialog.resources.getString(2131886184);
    }

    /**
     * Kind 4, the join request path.
     */
    public BackgroundTask(JoinGroupDialog dialog) {
        taskKind = 4;
        owner = dialog;
        title = dialog.resources.getString(2131887735);
        hint = dialog.resources.getString(2131886162);
    }

    /**
     * Kind 5. The byte parameter only makes this overload distinct from the kind 4 constructor,
     * and its value is never read.
     */
    public BackgroundTask(JoinGroupDialog dialog, byte dummy) {
        taskKind = 5;
        owner = dialog;
        this.title = dialog.resources.getString(2131887723);
        this.hint = dialog.resources.getString(2131886743);
    }

    /**
     * onPostExecute for kind 5. A non-null argument is the error string from doInBackground;
     * otherwise the Aggregate in result decides between success and failure.
     */
    private final void handleLinkResult(Object textResult) {
        // The log tag passed both to the posted runnable and to logException.
        String str = "Dialog_LinkGroup_NumPad" + ".DB_TMM_GroupLinkSubscribe_Task.onPostExecute: ";
        String resultText = (String) textResult;
        JoinGroupDialog jgd = (JoinGroupDialog) owner;

        Lev_ThisApplication app = jgd.app;
        LevActivity_Main m1 = app.mainActivity;
        // With no main activity nothing is updated, and joinInProgress is left as it is.
        if (m1 == null) {
            return;
        }

        try {
            jgd.progressBar.setVisibility(View.GONE);
            jgd.messageView.setVisibility(View.GONE);
            if (resultText != null) {
                jgd.hintView.setVisibility(View.GONE);
                jgd.subtitleView.setVisibility(View.VISIBLE);
                CharSequence hint1 = jgd.subtitleView.getHint();
                // For example, a hint of "H" and a message of "M" give the text "H: M"; a missing
                // hint gives ": M".
                jgd.subtitleView.setText(((hint1 == null) ? "" : hint1.toString()) + ": " + resultText);
            } else {
                // A count above zero means success, and min then holds the linked group's id as a
                // Long.
                Aggregate result = (Aggregate) this.result;
                if (result.count > 0) {
                    app.joinedGroupId = (Long) result.min;
                    // On success the positive button stays hidden, so the user cannot send the
                    // request again.
                    jgd.dialog.positiveButton.setVisibility(View.GONE);
                    jgd.subtitleView.setVisibility(View.GONE);
                    jgd.hintView.setVisibility(View.VISIBLE);
                    jgd.hintView.setText(getErrorText());
                    // mainActivity is read again before the group panel is touched, because it is
                    // not constant.
                    m1 = app.mainActivity;
                    if (m1 != null && m1.globalContext.groupTab.groupPanel.linkState.active) {
                        // The runnable is posted to the panel's root view, so it runs later on the
                        // UI thread rather than inside this callback. It is only posted while the
                        // panel's linkState is active.
                        m1.globalContext.groupTab.groupPanel.rootView.post(new PostedActionRunnable(this, 1, str));
                    }
                } else {
                    jgd.hintView.setVisibility(View.GONE);
                    jgd.subtitleView.setVisibility(View.VISIBLE);
                    // On failure, getErrorText turns the count into the message, and the keypad
                    // and positive button below come back so the user can retry.
                    jgd.subtitleView.setText(getErrorText());
                    ((LinearLayout) ((NumericKeypad) jgd.keypad).layout).setVisibility(View.VISIBLE);
                    jgd.dialog.positiveButton.setVisibility(View.VISIBLE);
                    jgd.descriptionView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any exception from the view updates replaces the outcome with a generic message and
            // is logged with the same tag.
            String errorText = jgd.resources.getString(2131887758);
            jgd.messageView.setVisibility(View.VISIBLE);
            jgd.messageView.setText(errorText);
            app.logException(e, str, null);
        }

        // Cleared after both the success and the failure path, once the activity check has passed.
        jgd.joinInProgress = false;
    }

    /**
     * Turns the Aggregate's count into a message from the JoinGroupDialog's resources. It is used
     * only after join or link requests, so owner must be a JoinGroupDialog and result a non-null
     * Aggregate. Kind 4 uses its own table; every other kind uses the first table.
     */
    public String getErrorText() {
        int result;
        Resources res;

        // Codes -1 and -2 map to the same two resources in both tables, and the other listed codes
        // map to separate ones.
        if (this.taskKind != 4) {
            result = ((Aggregate) this.result).count;
            res = ((JoinGroupDialog) owner).resources;
            switch (result) {
                case -7:
                    return res.getString(2131886754);

                case -6:
                    return res.getString(2131886749);

                case -5:
                    return res.getString(2131886753);

                case -4:
                    return res.getString(2131886750);

                case -3:
                    return res.getString(2131886751);

                case -2:
                    return res.getString(2131886243);

                case -1:
                    return res.getString(2131886242);

                case 1:
                    return res.getString(2131886752);

                default:
                    // Unlisted counts, including 0, are shown raw. For example, count 3 with
                    // result text "busy" gives "ReturnCode=3 busy", formatted with the
                    // application's locale.
                    return String.format(((JoinGroupDialog) owner).app.locale, "ReturnCode=%d %s", result, (String) ((Aggregate) this.result).result);
            }

        } else {
            result = ((Aggregate) this.result).count;
            res = ((JoinGroupDialog) owner).resources;
            switch (result) {
                case -6:
                    return res.getString(2131886689);
                case 1:
                    return res.getString(2131886691);
                case -5:
                    return res.getString(2131886692);
                case -1:
                    return res.getString(2131886242);
                case -2:
                    return res.getString(2131886243);
                case -3:
                    return res.getString(2131886690);
                case -4:
                    return res.getString(2131886688);
                default:
                    // For kind 4, any unlisted count, including 0 and values above 1, gives an
                    // empty string.
                    return "";
            }
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        JoinGroupDialog jgd;
        String str;
        String message;
        ColourList colourList;

        switch (this.taskKind) {
            case 0: {
                EditPlaceDialog editPlaceDialog = (EditPlaceDialog) this.owner;
                str = "Dialog_EditPlace" + ".DB_SaveTask.doInBackground: ";
                message = null;
                try {
                    // The busy flag keeps a second save from running while one is in progress
                    if (editPlaceDialog.saving) {
                        message = editPlaceDialog.resources.getString(2131887764);
                    } else {
                        // Set before open, so a second task started during this one takes the busy
                        // branch above.
                        editPlaceDialog.saving = true;
                        ColourList colourList2 = editPlaceDialog.mapFragment;
                        Lev_ThisApplication app = editPlaceDialog.app;
                        // open returns false when the database cannot be used, and the code then
                        // reports a fixed message instead of calling it.
                        if (colourList2.open(str)) {
                            // Passes the id and name to delete together with the edited place. The
                            // Aggregate it returns carries the saved place's id in min.
                            Aggregate saved = colourList2.updatePlace(editPlaceDialog.deleteId, editPlaceDialog.deleteName, editPlaceDialog.workingPlace);
                            this.result = saved;
                            Long placeId = saved == null ? null : (Long) saved.min;
                            // Caches are refreshed only when a positive id came back.
                            // selectGroupPlaces fills groupData, which applyGroupData consumes
                            // before the three reloads.
                            if (placeId != null && placeId > 0L) {
                                Aggregate qR = colourList2.selectGroupPlaces(editPlaceDialog.workingPlace.groupId);
                                if (qR != null && qR.count > 0) {
                                    app.applyGroupData(colourList2.groupData);
                                    app.dataCache.groupPlaces.reloadGroups();
                                    app.dataCache.groupPlaces.reloadPlaces();
                                    app.dataCache.groupPlaces.reloadMembers();
                                }
                            }
                            // A null return is a hard failure. A returned Aggregate with count <=
                            // 0 is still treated as "no error" here and is reported by
                            // onPostExecute.
                            if (this.result == null) {
                                message = editPlaceDialog.resources.getString(2131887756);
                            }
                        } else {
                            message = editPlaceDialog.resources.getString(2131887745);
                        }
                    }
                } catch (Exception e) {
                    message = editPlaceDialog.resources.getString(2131887757);
                    editPlaceDialog.app.logException(e, str, null);
                } finally {
                    // Runs whether open failed, the call threw or the busy branch was taken. The
                    // tag identifies the caller.
                    editPlaceDialog.mapFragment.close(str);
                }
                // Cleared after the finally block, so it is reset on every path that reaches the
                // return, including the exception path.
                editPlaceDialog.saving = false;
                return message;
            }
            case 1: {
                TaskEditDialog taskEditDialog = (TaskEditDialog) this.owner;
                str = "Dialog_EditTask" + ".DB_TMM_Update_PlaceSMS_Task.doInBackground: ";
                message = null;
                try {
                    if (taskEditDialog.saving) {
                        message = taskEditDialog.resources.getString(2131887764);
                    } else {
                        taskEditDialog.saving = true;
                        ColourList colourList2 = taskEditDialog.database;
                        if (colourList2.open(str)) {
                            GroupPlacesTable groupPlacesTable = taskEditDialog.app.dataCache.groupPlaces;
                            if (groupPlacesTable != null) {
                                // This is the record onPreExecute copied from the dialog's
                                // endAlarm.
                                PlaceRecord2 place = (PlaceRecord2) this.result;
                                if (place != null) {
                                    // The dialog's repeat text and note are written into the
                                    // record and mirrored back into placeDetail and placeNote, so
                                    // the dialog shows what was saved.
                                    place.statusText = taskEditDialog.repeatText;
                                    place.status = taskEditDialog.repeatNote;
                                    taskEditDialog.placeDetail = place.statusText;
                                    taskEditDialog.placeNote = place.status;
                                    // Updates the record in place under its own id and label.
                                    Aggregate updated = colourList2.updatePlace(place.id, place.label, place);
                                    if (updated != null) {
                                        // The cached table is changed only after the database
                                        // write returned a result, so cache and database stay in
                                        // step.
                                        groupPlacesTable.storePlace((PlaceRecord2) this.result);
                                    }
                                    // When the table or record is null, nothing is written and
                                    // message stays null, so onPostExecute reports the outcome as
                                    // success.
                                    if (updated == null) {
                                        message = taskEditDialog.resources.getString(2131887756);
                                    }
                                }
                            }
                        } else {
                            message = taskEditDialog.resources.getString(2131887745);
                        }
                    }
                } catch (Exception e) {
                    message = taskEditDialog.resources.getString(2131887757);
                    taskEditDialog.app.logException(e, str, null);
                } finally {
                    taskEditDialog.database.close(str);
                }
                taskEditDialog.saving = false;
                return message;
            }
            case 2: {
                EventEditorFragment gotoPlaceDialog = (EventEditorFragment) this.owner;
                str = "Dialog_GotoPlace" + ".DB_TMM_Update_GotoPlace_Task.doInBackground: ";
                message = null;
                try {
                    if (gotoPlaceDialog.updatingGotoPlace) {
                        message = gotoPlaceDialog.resources.getString(2131887764);
                    } else {
                        gotoPlaceDialog.updatingGotoPlace = true;
                        ColourList colourList3 = gotoPlaceDialog.gotoPlaceHelper;
                        Util dateFormatter = gotoPlaceDialog.timeSource;
                        if (colourList3.open(str)) {
                            // The record's first line is the server time in UTC, not the device
                            // clock.
                            long serverTime = dateFormatter.getServerTime();
                            // Builds six newline-terminated lines: the formatted server time, the
                            // place id, name and zip, then the arrival time both formatted and as
                            // raw millis.
                            StringBuilder sb = new StringBuilder();
                            sb.append(dateFormatter.formatEpochMillisUtcWith("yyyy-MM-dd HH:mm:ss z", serverTime));
                            sb.append("\n");
                            sb.append(gotoPlaceDialog.placeId);
                            sb.append("\n");
                            sb.append(gotoPlaceDialog.placeName);
                            sb.append("\n");
                            sb.append(gotoPlaceDialog.placeZip);
                            sb.append("\n");
                            Long arrivalTime = gotoPlaceDialog.arrivalTime;
                            if (arrivalTime == null) {
                                // With no arrival time, both arrival lines are the literal text
                                // "null". For example, id 12, name "Home" and zip "1000" give
                                // "<time>\n12\nHome\n1000\nnull\nnull\n".
                                sb.append("null\nnull\n");
                            } else {
                                sb.append(dateFormatter.formatEpochMillisUtcWith("yyyy-MM-dd HH:mm:ss z", arrivalTime.longValue()));
                                sb.append("\n");
                                sb.append(gotoPlaceDialog.arrivalTime);
                                sb.append("\n");
                            }
                            String sb2 = sb.toString();
                            // The assignment sits inside the test, so result holds the call's
                            // return value whether or not it is null. The record is refreshed only
                            // on a non-null return.
                            if ((this.result = colourList3.updateGotoPlace(gotoPlaceDialog.mainMenu, sb2)) != null) {
                                gotoPlaceDialog.gotoPlaceRecord.refresh(true, true, true);
                            }
                            if (this.result == null) {
                                message = gotoPlaceDialog.resources.getString(2131887756);
                            }
                        } else {
                            message = gotoPlaceDialog.resources.getString(2131887745);
                        }
                    }
                } catch (Exception e) {
                    message = gotoPlaceDialog.resources.getString(2131887757);
                    gotoPlaceDialog.app.logException(e, str, null);
                } finally {
                    gotoPlaceDialog.gotoPlaceHelper.close(str);
                }
                gotoPlaceDialog.updatingGotoPlace = false;
                return message;
            }
            case 3: {
                EventEditorFragment dataEditDialog = (EventEditorFragment) this.owner;
                str = "Dialog_GotoPlace" + ".DB_TMM_Update_PlaceSMS_Task.doInBackground: ";
                message = null;

                try {
                    if (dataEditDialog.updatingSms) {
                        message = dataEditDialog.resources.getString(2131887764);
                    } else {
                        dataEditDialog.updatingSms = true;

                        ColourList colourList2 = dataEditDialog.gotoPlaceHelper;

                        if (colourList2.open(str)) {
                            GroupPlacesTable tableGroupPlaces = dataEditDialog.app.dataCache.groupPlaces;
                            // result was seeded in onPreExecute from gotoPlaceSource. Without it,
                            // or without the cached table, nothing is written and no message is
                            // set.
                            if (tableGroupPlaces != null && (PlaceRecord2) this.result != null) {
                                ((PlaceRecord2) this.result).statusText = dataEditDialog.contactName;
                                ((PlaceRecord2) this.result).status = dataEditDialog.destinationName;

                                // Mirrors the values just written into placeCity and placeState.
                                dataEditDialog.placeCity = dataEditDialog.contactName;
                                dataEditDialog.placeState = dataEditDialog.destinationName;

                                Aggregate updated = colourList2.updatePlace(((PlaceRecord2) this.result).id, ((PlaceRecord2) this.result).label, (PlaceRecord2) this.result);

                                // As in kind 1, the cached record is stored only after the
                                // database update returned a result.
                                if (updated != null) {
                                    tableGroupPlaces.storePlace((PlaceRecord2) this.result);
                                }
                                if (updated == null) {
                                    message = dataEditDialog.resources.getString(2131887756);
                                }
                            }

                        } else {
                            message = dataEditDialog.resources.getString(2131887745);
                        }
                    }
                } catch (Exception e) {
                    message = dataEditDialog.resources.getString(2131887757);
                    dataEditDialog.app.logException(e, str, null);
                } finally {
                    dataEditDialog.gotoPlaceHelper.close(str);
                }
                dataEditDialog.updatingSms = false;
                return message;
            }

            case 4: {
                jgd = (JoinGroupDialog) this.owner;
                str = "Dialog_JoinGroup_NumPad" + ".DB_TMM_GroupInviteJoin_Task.doInBackground: ";
                message = null;
                try {
                    // The cancelled field serves as this dialog's busy flag: it is checked, set
                    // and then cleared once the branch ends.
                    if (jgd.cancelled) {
                        message = jgd.resources.getString(2131887764);
                    } else {
                        jgd.cancelled = true;
                        colourList = jgd.session;
                        if (colourList.open(str)) {
                            // joinGroup takes no arguments here. Its Aggregate is read later by
                            // onPostExecute and by getErrorText.
                            this.result = colourList.joinGroup();
                            if (this.result == null) {
                                message = jgd.resources.getString(2131887756);
                            }
                        } else {
                            message = jgd.resources.getString(2131887745);
                        }
                    }
                } catch (Exception e) {
                    message = jgd.resources.getString(2131887757);
                    // Join and link failures go through logError, while the place branches use
                    // logException.
                    jgd.app.logError(str, e);
                } finally {
                    jgd.session.close(str);
                }
                jgd.cancelled = false;
                return message;
            }

            case 5: {
                jgd = (JoinGroupDialog) this.owner;
                str = "Dialog_LinkGroup_NumPad" + ".DB_TMM_GroupLinkSubscribe_Task.doInBackground: ";
                message = null;
                try {
                    if (jgd.cancelled) {
                        message = jgd.resources.getString(2131887764);
                    } else {
                        jgd.cancelled = true;
                        colourList = jgd.session;
                        if (colourList.open(str)) {
                            // Reads the main activity's globalContext on the worker thread. If
                            // mainActivity is null this throws, and the catch turns it into the
                            // generic message.
                            GlobalContext context = jgd.app.mainActivity.globalContext;
                            String userName = context.userName;
                            this.result = colourList.linkGroup(context, userName);
                            if (this.result == null) {
                                message = jgd.resources.getString(2131887756);
                            }
                        } else {
                            message = jgd.resources.getString(2131887745);
                        }
                    }
                } catch (Exception e) {
                    message = jgd.resources.getString(2131887757);
                    jgd.app.logError(str, e);
                } finally {
                    jgd.session.close(str);
                }
                jgd.cancelled = false;
                return message;
            }
            default: {
                TabPageGroup tabPage = (TabPageGroup) this.owner;
                str = "TabPageGroup" + ".DB_TMM_Select_GroupCostParameters_Task.doInBackground: ";
                message = null;
                try {
                    Resources res = tabPage.resources;
                    // Uses a different busy message resource from the other kinds.
                    if (tabPage.loading) {
                        message = res.getString(2131887766);
                    } else {
                        tabPage.loading = true;
                        // The database access object is created in onPreExecute
                        colourList = (ColourList) this.hint;
                        // hint must already hold the ColourList; if onPreExecute skipped creating
                        // it, the cast yields null and open throws into the catch.
                        if (colourList.open(str)) {
                            // The Aggregate returned here feeds resultCode and resultText in
                            // onPostExecute.
                            this.result = colourList.selectCostParameters(tabPage.globalContext);
                            if (this.result == null) {
                                message = res.getString(2131887756);
                            }
                        } else {
                            message = res.getString(2131887745);
                        }
                    }
                } catch (Exception e) {
                    message = tabPage.resources.getString(2131887757);
                    tabPage.app.logError(str, e);
                } finally {
                    ((ColourList) this.hint).close(str);
                }
                tabPage.loading = false;
                return message;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        String str;
        JoinGroupDialog jgd;
        LevActivity_Main m1;
        switch (this.taskKind) {
            case 0: {
                EditPlaceDialog epd = (EditPlaceDialog) this.owner;
                str = "Dialog_EditPlace" + ".DB_SaveTask.onPreExecute: ";
                try {
                    epd.detailsTable.setVisibility(View.GONE);
                    epd.fieldsTable.setVisibility(View.GONE);
                    epd.coordinatesTable.setVisibility(View.GONE);
                    epd.buttonRow.setVisibility(View.GONE);
                    epd.progressBar.setVisibility(View.VISIBLE);
                    epd.subtitleView.setVisibility(View.VISIBLE);
                    epd.subtitleView.setText(this.title);
                    // titleView's hint becomes the prefix for the kind 0 outcome text.
                    epd.titleView.setHint(((String) this.hint));
                } catch (Exception e) {
                    epd.app.logException(e, str, null);
                }
                break;
            }
            case 1: {
                TaskEditDialog ted = (TaskEditDialog) this.owner;
                str = "Dialog_EditTask" + ".DB_TMM_Update_PlaceSMS_Task.onPreExecute: ";
                try {
                    ted.upperPanel.setVisibility(View.GONE);
                    ted.middlePanel.setVisibility(View.GONE);
                    ted.lowerPanel.setVisibility(View.GONE);
                    ted.loadingBar.setVisibility(View.VISIBLE);
                    ted.warningLabel.setVisibility(View.VISIBLE);
                    ted.warningLabel.setText(this.title);
                    ted.errorLabel.setHint(((String) this.hint));
                    // Seeds result with the record that the kind 1 background branch edits and
                    // saves.
                    this.result = ted.endAlarm;
                } catch (Exception e) {
                    ted.app.logException(e, str, null);
                }
                break;
            }
            case 2: {
                EventEditorFragment gotoPlaceDialog = (EventEditorFragment) this.owner;
                str = "Dialog_GotoPlace" + ".DB_TMM_Update_GotoPlace_Task.onPreExecute: ";
                try {
                    gotoPlaceDialog.etaLayout.setVisibility(View.GONE);
                    gotoPlaceDialog.arrivalSection.setVisibility(View.GONE);
                    gotoPlaceDialog.contentSection.setVisibility(View.GONE);
                    gotoPlaceDialog.progressBar.setVisibility(View.VISIBLE);
                    gotoPlaceDialog.subtitleView.setVisibility(View.VISIBLE);
                    gotoPlaceDialog.subtitleView.setText(this.title);
                    gotoPlaceDialog.resultView.setHint(((String) this.hint));
                } catch (Exception e) {
                    gotoPlaceDialog.app.logException(e, str, null);
                }
                break;
            }
            case 3: {
                EventEditorFragment dataEditPlaceDialog = (EventEditorFragment) this.owner;
                str = "Dialog_GotoPlace" + ".DB_TMM_Update_PlaceSMS_Task.onPreExecute: ";
                try {
                    dataEditPlaceDialog.etaLayout.setVisibility(View.GONE);
                    dataEditPlaceDialog.arrivalSection.setVisibility(View.GONE);
                    dataEditPlaceDialog.contentSection.setVisibility(View.GONE);
                    dataEditPlaceDialog.progressBar.setVisibility(View.VISIBLE);
                    dataEditPlaceDialog.subtitleView.setVisibility(View.VISIBLE);
                    dataEditPlaceDialog.subtitleView.setText(this.title);
                    dataEditPlaceDialog.resultView.setHint(((String) this.hint));
                    // Seeds result with the record that the kind 3 background branch edits and
                    // saves.
                    this.result = dataEditPlaceDialog.gotoPlaceSource;
                } catch (Exception e) {
                    dataEditPlaceDialog.app.logException(e, str, null);
                }
                break;
            }
            case 4: {
                str = "Dialog_JoinGroup_NumPad" + ".DB_TMM_GroupInviteJoin_Task.onPreExecute: ";
                jgd = (JoinGroupDialog) this.owner;
                m1 = jgd.app.mainActivity;
                // Without a main activity, the join dialog's views are left unchanged.
                if (m1 != null) {
                    try {
                        ((LinearLayout) ((NumericKeypad) jgd.keypad).layout).setVisibility(View.GONE);
                        jgd.dialog.positiveButton.setVisibility(View.GONE);
                        jgd.descriptionView.setVisibility(View.GONE);

                        jgd.hintView.setVisibility(View.GONE);
                        jgd.subtitleView.setVisibility(View.GONE);

                        jgd.progressBar.setVisibility(View.VISIBLE);
                        jgd.messageView.setVisibility(View.VISIBLE);

                        jgd.messageView.setText(this.title);

                        // subtitleView's hint supplies the prefix for an error message in
                        // onPostExecute.
                        jgd.subtitleView.setHint(((String) this.hint));
                    } catch (Exception e) {
                        jgd.app.logException(e, str, null);
                    }
                }
                break;
            }
            case 5: {
                str = "Dialog_LinkGroup_NumPad" + ".DB_TMM_GroupLinkSubscribe_Task.onPreExecute: ";
                jgd = (JoinGroupDialog) this.owner;
                m1 = jgd.app.mainActivity;
                if (m1 != null) {
                    try {
                        ((LinearLayout) ((NumericKeypad) jgd.keypad).layout).setVisibility(View.GONE);
                        jgd.dialog.positiveButton.setVisibility(View.GONE);
                        jgd.descriptionView.setVisibility(View.GONE);

                        jgd.hintView.setVisibility(View.GONE);
                        jgd.subtitleView.setVisibility(View.GONE);

                        jgd.progressBar.setVisibility(View.VISIBLE);
                        jgd.messageView.setVisibility(View.VISIBLE);

                        jgd.messageView.setText(this.title);

                        jgd.subtitleView.setHint(((String) this.hint));
                    } catch (Exception e) {
                        jgd.app.logException(e, str, null);
                    }
                }
                break;
            }
            default: {
                str = "TabPageGroup" + ".DB_TMM_Select_GroupCostParameters_Task.onPreExecute: ";
                TabPageGroup tabPage = (TabPageGroup) this.owner;
                m1 = tabPage.app.mainActivity;
                if (m1 != null) {
                    try {
                        // Paired with showProgress(false) at the start of the default
                        // onPostExecute branch.
                        m1.showProgress(true);
                        // The title, not hint, becomes the hint that prefixes errors for this
                        // kind.
                        tabPage.costParametersView.setHint(this.title);
                        Lev_ThisApplication app = tabPage.app;
                        // The database object is kept in hint for doInBackground. If mainActivity
                        // is null it is never created.
                        this.hint = new ColourList(app.databaseHelper, app);
                    } catch (Exception e) {
                        tabPage.app.logError(str, e);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onPostExecute(Object taskResult) {
        String str;
        JoinGroupDialog jgd;

        switch (this.taskKind) {
            case 0: {
                // An error message is shown after the titleView hint, and the method returns early
                // without a toast or closing the dialog.
                String obj = (String) taskResult;
                EditPlaceDialog epd = (EditPlaceDialog) this.owner;

                str = "Dialog_EditPlace" + ".DB_SaveTask.onPostExecute: ";
                try {
                    epd.progressBar.setVisibility(View.GONE);
                    epd.subtitleView.setVisibility(View.GONE);
                    epd.detailsTable.setVisibility(View.GONE);
                    epd.fieldsTable.setVisibility(View.GONE);
                    epd.coordinatesTable.setVisibility(View.GONE);
                    epd.buttonRow.setVisibility(View.GONE);
                    epd.dialogHelper.positiveButton.setVisibility(View.GONE);
                    epd.dialogHelper.negativeButton.setVisibility(View.GONE);
                    if (obj != null) {
                        epd.titleView.setVisibility(View.VISIBLE);
                        CharSequence hint1 = epd.titleView.getHint();
                        epd.titleView.setText(((hint1 == null) ? "" : hint1.toString()) + ": " + obj);
                        return;
                    }
                    // A count <= 0 means the call answered but did not save; its result field
                    // carries the text shown after the hint.
                    if (((Aggregate) this.result).count <= 0) {
                        epd.titleView.setVisibility(View.VISIBLE);
                        CharSequence hint1 = epd.titleView.getHint();
                        epd.titleView.setText(((hint1 == null) ? "" : hint1.toString()).concat(": ").concat((String) ((Aggregate) this.result).result));
                    } else {
                        epd.titleView.setVisibility(View.VISIBLE);
                        CharSequence hint1 = epd.titleView.getHint();
                        // Success appends a fixed resource string after a space instead of ": ".
                        epd.titleView.setText(((hint1 == null) ? "" : hint1.toString()) + " " + epd.resources.getString(2131886174));
                        // If the deleted place is the one selected in the group panel, the
                        // selection is moved to id 0. The ids are compared as long values because
                        // they are boxed Longs.
                        if (epd.deleteId != null && epd.placeRecord.groupPanel.selection.placeId != null && epd.deleteId.longValue() == epd.placeRecord.groupPanel.selection.placeId.longValue()) {
                            epd.placeRecord.groupPanel.selection.select(0L);
                        }
                    }
                    // The ToastDialog is built for its side effect and the reference is dropped.
                    // It takes the message text, the outcome text, the first compound drawable
                    // (the left one), the main activity and the place id. It is reached after both
                    // the count <= 0 and the success branches, and closeClick follows.
                    new ToastDialog(epd.messageView.getText().toString(), null, null, epd.titleView.getText().toString(), null, epd.messageView.getCompoundDrawables()[0], epd.app.mainActivity, epd.placeIdValue);
                    epd.closeClick();
                    return;
                } catch (Exception e) {
                    // Only the generic message goes into subtitleView; the exception itself is
                    // logged.
                    String errorText = epd.resources.getString(2131887758);
                    epd.subtitleView.setVisibility(View.VISIBLE);
                    epd.subtitleView.setText(errorText);
                    epd.app.logException(e, str, null);
                    return;
                }
            }

            case 1: {
                String obj = (String) taskResult;
                TaskEditDialog ted = (TaskEditDialog) this.owner;
                str = "Dialog_EditTask" + ".DB_TMM_Update_PlaceSMS_Task.onPostExecute: ";
                try {
                    ted.loadingBar.setVisibility(View.GONE);
                    ted.warningLabel.setVisibility(View.GONE);
                    ted.dialogWrapper.positiveButton.setVisibility(View.GONE);
                    ted.dialogWrapper.negativeButton.setVisibility(View.GONE);
                    ted.contentPanel.setVisibility(View.GONE);
                    ted.upperPanel.setVisibility(View.GONE);
                    ted.middlePanel.setVisibility(View.GONE);
                    ted.lowerPanel.setVisibility(View.GONE);
                    ted.errorLabel.setVisibility(View.VISIBLE);
                    CharSequence hint1 = ted.errorLabel.getHint();
                    // One expression covers both outcomes. With hint "H", a null obj gives "H "
                    // followed by the success string, and obj "E" gives "H: E". No toast or close
                    // follows.
                    ted.errorLabel.setText(((hint1 == null) ? "" : hint1.toString()) + (obj == null ? " " + ted.resources.getString(2131886174) : ": " + obj));
                } catch (Exception e) {
                    String errorText = ted.resources.getString(2131887758);
                    ted.warningLabel.setVisibility(View.VISIBLE);
                    ted.warningLabel.setText(errorText);
                    ted.app.logException(e, str, null);
                }
                return;
            }

            case 2: {
                EventEditorFragment gotoPlaceDialog = (EventEditorFragment) this.owner;
                String obj = (String) taskResult;
                str = "Dialog_GotoPlace" + ".DB_TMM_Update_GotoPlace_Task.onPostExecute: ";
                try {
                    gotoPlaceDialog.progressBar.setVisibility(View.GONE);
                    gotoPlaceDialog.subtitleView.setVisibility(View.GONE);
                    gotoPlaceDialog.dialogHolder.positiveButton.setVisibility(View.GONE);
                    gotoPlaceDialog.dialogHolder.negativeButton.setVisibility(View.GONE);
                    gotoPlaceDialog.buttonsLayout.setVisibility(View.GONE);
                    gotoPlaceDialog.secondaryButton.setVisibility(View.GONE);
                    gotoPlaceDialog.primaryButton.setVisibility(View.GONE);
                    gotoPlaceDialog.etaLayout.setVisibility(View.GONE);
                    gotoPlaceDialog.arrivalSection.setVisibility(View.GONE);
                    gotoPlaceDialog.contentSection.setVisibility(View.GONE);
                    if (obj != null) {
                        gotoPlaceDialog.resultView.setVisibility(View.VISIBLE);
                        CharSequence hint2 = gotoPlaceDialog.resultView.getHint();
                        gotoPlaceDialog.resultView.setText(((hint2 == null) ? "" : hint2.toString()) + ": " + obj);
                        return;
                    }
                    // Same count rule as kind 0: count <= 0 shows the Aggregate's result text
                    // after the hint.
                    if (((Aggregate) this.result).count <= 0) {
                        gotoPlaceDialog.resultView.setVisibility(View.VISIBLE);
                        CharSequence hint2 = gotoPlaceDialog.resultView.getHint();
                        gotoPlaceDialog.resultView.setText(((hint2 == null) ? "" : hint2.toString()).concat(": ").concat((String) ((Aggregate) this.result).result));
                    } else {
                        gotoPlaceDialog.resultView.setVisibility(View.VISIBLE);
                        CharSequence hint2 = gotoPlaceDialog.resultView.getHint();
                        gotoPlaceDialog.resultView.setText(((hint2 == null) ? "" : hint2.toString()) + " " + gotoPlaceDialog.resources.getString(2131886174));
                        // Ids of 0 and 1 are skipped, so only larger ids are written into
                        // gotoPlaceRecord.
                        if (gotoPlaceDialog.placeId > 1L) {
                            gotoPlaceDialog.gotoPlaceRecord.setPlace(gotoPlaceDialog.placeId, gotoPlaceDialog.placeName, gotoPlaceDialog.arrivalTime);
                            // dialogClosing takes the report toggle's checked state at the moment
                            // of success.
                            gotoPlaceDialog.dialogClosing = gotoPlaceDialog.reportToggle.isChecked();
                        }
                    }
                    // Uses titleText and resultView text with gotoPlaceId, then closes the dialog
                    // whether count was positive or not.
                    new ToastDialog(gotoPlaceDialog.titleText.getText().toString(), null, null, gotoPlaceDialog.resultView.getText().toString(), null, gotoPlaceDialog.titleText.getCompoundDrawables()[0], gotoPlaceDialog.app.mainActivity, gotoPlaceDialog.gotoPlaceId);
                    gotoPlaceDialog.closeClick();
                    return;
                } catch (Exception e) {
                    String errorText = gotoPlaceDialog.resources.getString(2131887758);
                    gotoPlaceDialog.subtitleView.setVisibility(View.VISIBLE);
                    gotoPlaceDialog.subtitleView.setText(errorText);
                    gotoPlaceDialog.app.logException(e, str, null);
                    return;
                }
            }

            case 3: {
                EventEditorFragment dataEditPlaceDialog = (EventEditorFragment) this.owner;
                String obj = (String) taskResult;
                str = "Dialog_GotoPlace" + ".DB_TMM_Update_PlaceSMS_Task.onPostExecute: ";
                try {
                    dataEditPlaceDialog.progressBar.setVisibility(View.GONE);
                    dataEditPlaceDialog.subtitleView.setVisibility(View.GONE);
                    dataEditPlaceDialog.dialogHolder.positiveButton.setVisibility(View.GONE);
                    dataEditPlaceDialog.dialogHolder.negativeButton.setVisibility(View.GONE);
                    dataEditPlaceDialog.buttonsLayout.setVisibility(View.GONE);
                    dataEditPlaceDialog.secondaryButton.setVisibility(View.GONE);
                    dataEditPlaceDialog.primaryButton.setVisibility(View.GONE);
                    dataEditPlaceDialog.etaLayout.setVisibility(View.GONE);
                    dataEditPlaceDialog.arrivalSection.setVisibility(View.GONE);
                    dataEditPlaceDialog.contentSection.setVisibility(View.GONE);
                    dataEditPlaceDialog.resultView.setVisibility(View.VISIBLE);
                    CharSequence hint2 = dataEditPlaceDialog.resultView.getHint();
                    // Same text rule as kind 1, written into resultView: a success suffix after a
                    // space, or ": " and the message.
                    dataEditPlaceDialog.resultView.setText(((hint2 == null) ? "" : hint2.toString()) + (obj == null ? " " + dataEditPlaceDialog.resources.getString(2131886174) : ": " + obj));
                } catch (Exception e) {
                    String errorText = dataEditPlaceDialog.resources.getString(2131887758);
                    dataEditPlaceDialog.subtitleView.setVisibility(View.VISIBLE);
                    dataEditPlaceDialog.subtitleView.setText(errorText);
                    dataEditPlaceDialog.app.logException(e, str, null);
                }
                return;
            }

            case 4: {
                String obj = (String) taskResult;
                str = "Dialog_JoinGroup_NumPad" + ".DB_TMM_GroupInviteJoin_Task.onPostExecute: ";
                jgd = (JoinGroupDialog) this.owner;
                Lev_ThisApplication app = jgd.app;
                if (app.mainActivity != null) {
                    try {
                        jgd.progressBar.setVisibility(View.GONE);
                        jgd.messageView.setVisibility(View.GONE);
                        NewGroupFragment groupFragment = app.newGroupFragment;
                        // No result is stored when the task failed before the server answered
                        if (this.result != null) {
                            // statusText comes from the kind 4 table in getErrorText, so the
                            // failure and success branches below both show the text mapped from
                            // count.
                            groupFragment.statusText = getErrorText();
                        }
                        String message;
                        if (obj != null) {
                            jgd.hintView.setVisibility(View.GONE);
                            jgd.subtitleView.setVisibility(View.VISIBLE);
                            CharSequence hint5 = jgd.subtitleView.getHint();
                            jgd.subtitleView.setText(((hint5 == null) ? "" : hint5.toString()) + ": " + obj);
                            // The message strings in each branch only feed the logEvent call after
                            // the branches.
                            message = "action Join Error = " + obj;
                        } else if (((Aggregate) this.result).count <= 0) {
                            jgd.hintView.setVisibility(View.GONE);
                            jgd.subtitleView.setVisibility(View.VISIBLE);
                            jgd.subtitleView.setText(groupFragment.statusText);
                            ((LinearLayout) ((NumericKeypad) jgd.keypad).layout).setVisibility(View.VISIBLE);
                            jgd.dialog.positiveButton.setVisibility(View.VISIBLE);
                            jgd.descriptionView.setVisibility(View.VISIBLE);
                            String resultText = (String) ((Aggregate) this.result).result;
                            message = "action Join Error ResultText = " + (resultText == null ? "null" : resultText);
                        } else {
                            // On success the group menu and list are refreshed before the joined
                            // id and groupJoined flag are set and the group page is shown.
                            app.mainActivity.refreshGroupMenu();
                            app.mainActivity.refreshGroupList();
                            app.joinedGroupId = (Long) ((Aggregate) this.result).min;
                            jgd.dialog.positiveButton.setVisibility(View.GONE);
                            jgd.subtitleView.setVisibility(View.GONE);
                            jgd.hintView.setVisibility(View.VISIBLE);
                            jgd.hintView.setText(groupFragment.statusText);
                            app.groupJoined = true;
                            app.mainActivity.showGroupPage();
                            message = "action Join OK";
                        }
                        // Logged at the application's static logLevel for all three outcomes.
                        app.logEvent(str, message, Lev_ThisApplication.logLevel);
                    } catch (Exception e) {
                        String errorText = jgd.resources.getString(2131887758);
                        jgd.messageView.setVisibility(View.VISIBLE);
                        jgd.messageView.setText(errorText);
                        app.logException(e, str, null);
                    }
                    // Like the link path, this is reset only when the main activity was present.
                    jgd.joinInProgress = false;
                }
                return;
            }
            case 5:
                handleLinkResult(taskResult);
                return;
            default: {
                String obj = (String) taskResult;
                TabPageGroup tabPage2 = (TabPageGroup) this.owner;

                String logTag = "TabPageGroup" + ".DB_TMM_Select_GroupCostParameters_Task.onPostExecute: ";

                try {
                    tabPage2.app.mainActivity.showProgress(false);

                    // result is read whether or not obj is set, because resultCode and resultText
                    // are copied into globalContext first.
                    Aggregate intResult = (Aggregate) this.result;

                    if (intResult != null) {
                        tabPage2.globalContext.resultCode = intResult.count;
                        tabPage2.globalContext.resultText = ((String) intResult.result);
                    }

                    if (obj != null) {
                        tabPage2.globalContext.statusView.setVisibility(View.VISIBLE);
                        CharSequence costHint = tabPage2.costParametersView.getHint();
                        tabPage2.globalContext.statusView.setText(((costHint == null) ? "" : costHint.toString()) + ": " + obj);
                    } else if (intResult != null && intResult.count > 0) {
                        tabPage2.globalContext.statusView.setVisibility(View.GONE);
                        GlobalContext context = tabPage2.globalContext;
                        context.statusView.setText(context.resultText);
                        tabPage2.showCostParameters();

                    } else {
                        // The failure branch also runs when result is null, and then shows
                        // whatever resultText globalContext already held.
                        tabPage2.globalContext.statusView.setVisibility(View.VISIBLE);
                        GlobalContext context = tabPage2.globalContext;
                        context.statusView.setText(context.resultText);
                    }

                } catch (Exception e) {
                    // The catch only logs the exception; the looked-up string is not shown.
                    tabPage2.resources.getString(2131887758);
                    tabPage2.app.logError(logTag, e);
                }
                return;
            }
        }
    }
}
