/*
 * Routes a button tap to one of six handler bodies chosen by kind, and each body casts the shared
 * owner, payload, label and extra fields to the types it expects. Kinds 1, 4 and the default
 * rotate two image views and copy their tags into a record, and kind 1 also writes that record to
 * the group links table. Kinds 0 and 2 log and run an optional Runnable before dismissing a
 * dialog, kind 3 sets or clears a member filter, and kind 5 merges flag bits into a task row and
 * then re-renders or opens a task view. An object of the wrong type in any field for its kind
 * fails with a ClassCastException at the cast.
 */
package app.ui;

import android.content.ContentValues;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ToggleButton;


import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import java.util.Locale;

public final class ClickHandler4 implements View.OnClickListener {
    public final int kind;          // selects the handler body in onClick
    /**
     * These four fields are interpreted per kind: owner is the dialog or fragment being served,
     * while payload, label and extra hold image views, runnables, log tags, button text, layouts
     * or records depending on the branch.
     */
    public final Object owner;
    public final Object payload;
    public final Object label;
    public final Object extra;
    /**
     * Builds a kind 2 handler with a null payload, so a tap skips the logging and Runnable step
     * and only dismisses the consent dialog.
     */
    public ClickHandler4(LocationConsentDialog owner, String str, String buttonText) {
        this.kind = 2;
        this.owner = owner;
        this.payload = null;
        this.label = str; this.extra = buttonText;
    }

    
    @Override
    public final void onClick(View view) {
        String buttonLabel = "";
        // Rotates both image views, then stores their tags as the record's postcode and country;
        // the database is touched only when parentId is positive.
        switch (this.kind) { case 1: { Lev_ThisApplication lev_ThisApplication = ((ThumbnailCategoryDialog) this.owner).app;
                lev_ThisApplication.imageRotator.rotateImageView((ImageView) this.payload);
                lev_ThisApplication.imageRotator.rotateImageView((ImageView) this.label);
                PlaceRecord placeRecord = (PlaceRecord) this.extra;
                placeRecord.postcode = (String) ((ImageView) this.payload).getTag();
                placeRecord.country = (String) ((ImageView) this.label).getTag();
                Long l = placeRecord.parentId;
                if (l != null && l.longValue() > 0) {
                    GroupLinksTable groupLinks = lev_ThisApplication.sqlite.groupLinks;
                    SqliteStore helper = groupLinks.owner;
                    Lev_ThisApplication logger = helper.app;
                    StoryEventsTable linkTable = helper.alertsTable;
                    Locale locale = logger.locale;
                    try {
                        ContentValues values = groupLinks.toContentValues(placeRecord);
                        // Only the row matching both MyGroupID (rowId) and LinkID (parentId) is
                        // updated, and the story event details are refreshed only when at least
                        // one row changed. Any exception is logged rather than rethrown, and the
                        // in-memory record stays modified either way.
                        if (helper.database.update("L2GroupLinks", values,
                                String.format(locale, "MyGroupID=%d AND LinkID=%d", placeRecord.rowId, placeRecord.parentId), null) > 0) {
                            Long linkedId = placeRecord.parentId;
                            if (linkedId != null) {
                                linkTable.updateFromGroupDetails(linkedId, placeRecord.label);
                                linkTable.updateToGroupDetails(placeRecord.parentId, placeRecord.label);
                            }
                        }
                    } catch (Exception e) {
                        logger.logException(e, "Lev_Sqlite.GroupLinksTableClass.Update: ", null);
                    }
                }
                break;
            }
            // With a Runnable, logs the label and the button text and then runs it; without one,
            // nothing is logged. The dialog is dismissed in both cases.
            case 2: { LocationConsentDialog locationConsentDialog = (LocationConsentDialog) this.owner;
                Runnable runnable = (Runnable) this.payload;
                if (runnable != null) {
                    Object obj = this.extra;
                    if (obj != null) {
                        buttonLabel = (String) obj;
                    }
                    locationConsentDialog.app.log((String) this.label, "action onNeutral " + buttonLabel, Lev_ThisApplication.logLevel);
                    runnable.run();
                }
                locationConsentDialog.dialog.dismissDialog();
                break;
            }
            case 3: { StoryFilterMember storyFilterDialog = (StoryFilterMember) this.owner;
                storyFilterDialog.app.logView((String) this.label, "pressed tbListItemMemberBtn", Lev_ThisApplication.infoLevel, Integer.valueOf(R.id.tbListItemMemberBtn));
                storyFilterDialog.placesList.invalidate();
                // The list is invalidated first, then the filter gets the member's id and first
                // name when the toggle is on, or both are cleared when it is off. The refresh task
                // is posted to run after this handler returns, while the dialog is dismissed at
                // once.
                boolean isChecked = ((ToggleButton) this.payload).isChecked();
                CloseablePanel closeablePanel = storyFilterDialog.filterState;
                if (isChecked) {
                    MemberRecord memberRecord = (MemberRecord) this.extra;
                    closeablePanel.groupMemberId = memberRecord.regGroupMemberId;
                    closeablePanel.groupMemberName = memberRecord.firstName;
                } else {
                    closeablePanel.groupMemberId = null;
                    closeablePanel.groupMemberName = null;
                }
                storyFilterDialog.placesList.post(new LayoutRefreshTask(storyFilterDialog, 2));
                storyFilterDialog.dialog.dismissDialog();
                break;
            }
            case 4: { Lev_ThisApplication app = ((TaskDetailFragment) this.owner).app;
                app.imageRotator.rotateImageView((ImageView) this.payload);
                app.imageRotator.rotateImageView((ImageView) this.label);
                DialogConfig dialogConfig = (DialogConfig) this.extra;
                // Tags are read after both rotations and stored on the config as photo and
                // signature data.
                dialogConfig.actionPhotoData = (String) ((ImageView) this.payload).getTag();
                dialogConfig.actionSignatureData = (String) ((ImageView) this.label).getTag();
                break;
            }
            case 5: { TaskDetailFragment taskDetailDialog = (TaskDetailFragment) this.owner;
                Long tagFlags = (Long) view.getTag();
                DialogConfig taskRow = (DialogConfig) this.label;
                // The copy is taken before the flags change, so templateRecord keeps the row's
                // flags as they were before this tap.
                taskDetailDialog.templateRecord = taskRow.copy();
                // an untagged button applies the default flag set
                if (tagFlags == null) {
                    long j = taskRow.flags;
                    taskRow.flags = j | 141863392423686144L;
                } else {
                    long currentFlags = taskRow.flags;
                    // Flags are OR-ed in, so bits only accumulate: a tag of 4 on a row with flags
                    // 1 gives 5, and tapping again leaves 5.
                    taskRow.flags = currentFlags | tagFlags.longValue();
                }
                // In member mode the existing layout is made visible, cleared and rebuilt in
                // place, then scrolled to the top. Otherwise a new TaskDetailFragment is
                // constructed from the group, the main activity, the extra config and the current
                // server time, and the instance is not kept here.
                if (taskDetailDialog.isMemberMode) {
                    LinearLayout linearLayout = (LinearLayout) this.payload;
                    linearLayout.setVisibility(View.VISIBLE);
                    linearLayout.removeAllViewsInLayout();
                    taskDetailDialog.dueTime = (DialogConfig) this.extra;
                    taskDetailDialog.scheduledRecord = taskRow;
                    taskDetailDialog.renderTaskButtons(linearLayout, (DialogConfig) this.extra, taskRow);
                    taskDetailDialog.scrollView.scrollTo(0, 0);
                } else {
                    new TaskDetailFragment(taskDetailDialog.groupRecord, taskDetailDialog.app.mainActivity, (DialogConfig) this.extra, taskDetailDialog.timeFormatter.getServerTime(), null);
                }
                break;
            }
            // Hides the summary button. With a Runnable, it logs, disables the positive button and
            // shows the progress bar before running it. The dialog is dismissed whether or not a
            // Runnable was given.
            case 0: { WhysorApi listAdapterHolder = (WhysorApi) this.owner;
                ((Button) listAdapterHolder.summary).setVisibility(View.GONE);
                Runnable runnable2 = (Runnable) this.payload;
                if (runnable2 != null) {
                    Object extraLabel = this.extra;
                    if (extraLabel != null) {
                        buttonLabel = (String) extraLabel;
                    }
                    ((Lev_ThisApplication) listAdapterHolder.app).log((String) this.label, "action onPositive " + buttonLabel, Lev_ThisApplication.logLevel);
                    ((AlertDialogHelper) listAdapterHolder.output).positiveButton.setEnabled(false);
                    ((ProgressBar) listAdapterHolder.lastJson).setVisibility(View.VISIBLE);
                    runnable2.run();
                }
                ((AlertDialogHelper) listAdapterHolder.output).dismissDialog();
                break;
            }
            // Same as kind 4 except that a null extra is allowed: the images still rotate but no
            // tags are stored.
            default: { Lev_ThisApplication app = ((TaskDetailFragment) this.owner).app;
                app.imageRotator.rotateImageView((ImageView) this.payload);
                app.imageRotator.rotateImageView((ImageView) this.label);
                DialogConfig dialogConfig2 = (DialogConfig) this.extra;
                if (dialogConfig2 != null) {
                    dialogConfig2.actionPhotoData = (String) ((ImageView) this.payload).getTag();
                    dialogConfig2.actionSignatureData = (String) ((ImageView) this.label).getTag();
                }
                break;
            }
        }
    }
    /**
     * Kind 3 handler whose label is a fixed log tag passed to logView on each tap.
     */
    public ClickHandler4(StoryFilterMember storyFilterDialog, ToggleButton toggleButton, MemberRecord memberRecord) {
        this.kind = 3;
        this.owner = storyFilterDialog;
        this.label = "Dialog_StoryFilterMember.PopulateMyMembers_FromLocal: "; this.payload = toggleButton;
        this.extra = memberRecord;
    }


    /**
     * General constructor for any kind; onClick casts the fields as that kind requires.
     */
    public ClickHandler4(Object owner, Object payload, Object label, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner; this.payload = payload; this.label = label; this.extra = extra;
    }
}
