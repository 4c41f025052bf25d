/*
 * Each instance reacts to one control of the group link detail dialog. Block, unblock and delete
 * controls reset their toggle and open a YesNoCancelDialog, handing over the matching listener
 * from the detail dialog. That dialog's text comes from string resources, the place record's label
 * or route id, and the group's name. Two codes ask for phone state permission on newer platforms,
 * three open SMS, mail or web intents from the view's tag, and the default opens a
 * TaskDetailFragment. The detail dialog supplies all the state used here; this class keeps only
 * its two final fields.
 */
package app.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

// Handles one control of the group link detail dialog, chosen by action.
public final class GroupLinkDetailClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 9 pick a case below; any other value, including the 10 set by the second
     * constructor, runs the default branch.
     */
    public final int action;
    public final ThumbnailCategoryDialog detailDialog;

    public GroupLinkDetailClickListener(ThumbnailCategoryDialog detailDialog, int action) {
        this.action = action;
        this.detailDialog = detailDialog;
    }

    @Override
    public final void onClick(View view) {
        ThumbnailCategoryDialog detailDialog = this.detailDialog;
        switch (action) {
            case 0:
                {
                    detailDialog.getClass();
                    Integer logId = Lev_ThisApplication.logIdA;
                    Integer viewId = 2131298064;
                    Lev_ThisApplication app = detailDialog.app;
                    app.logDebug("Dialog_GroupLinkDetail.renderThisGroupLinkDetail_FromLocal: ", "pressed tbLinkBlock", logId,
                            viewId);
                    ((ToggleButton) view).setChecked(false);
                    app.logInfo("Dialog_GroupLinkDetail.BlockGroupLinkClick: ", "action BlockGroupLinkClick", Lev_ThisApplication.logTag);
                    // The message is the resource text and a comma, then the place label and the
                    // group name on separate lines joined by a "<-->" line. The cast requires
                    // placeRecord to be a PlaceRecord.
                    String message = detailDialog.resources.getString(2131887841) + ",\n"
                            + ((PlaceRecord) detailDialog.placeRecord).label + "\n<-->\n"
                            + detailDialog.group.activityState.groupNameA;
                    String title = detailDialog.resources.getString(2131886149);
                    String positiveLabel = detailDialog.resources.getString(2131886145);
                    String negativeLabel = detailDialog.resources.getString(2131886146);
                    LevActivity_Main activity = app.activity;
                    Runnable listener = detailDialog.blockListener;
                    // The confirmation dialog is created for its side effect and not kept. The
                    // blocking work is left to blockListener, which is handed to it, and the
                    // detail dialog stays open.
                    new YesNoCancelDialog(title, null, message, null, positiveLabel, null, negativeLabel, listener, null, null, activity, null);
                    return;
                }
            // Same flow as the block case, but with the unblock message, the unblock positive
            // label and unblockListener; the title and negative label resources are shared.
            case 1:
                {
                    detailDialog.getClass();
                    Integer logId = Lev_ThisApplication.logIdA;
                    Integer viewId = 2131298072;
                    Lev_ThisApplication app = detailDialog.app;
                    app.logDebug("Dialog_GroupLinkDetail.renderThisGroupLinkDetail_FromLocal: ", "pressed tbLinkUnblock", logId,
                            viewId);
                    ((ToggleButton) view).setChecked(false);
                    app.logInfo("Dialog_GroupLinkDetail.UnblockGroupLinkClick: ", "action UnblockGroupLinkClick", Lev_ThisApplication.logTag);
                    String message = detailDialog.resources.getString(2131887911) + ",\n"
                            + ((PlaceRecord) detailDialog.placeRecord).label + "\n<-->\n"
                            + detailDialog.group.activityState.groupNameA;
                    String title = detailDialog.resources.getString(2131886149);
                    String positiveLabel = detailDialog.resources.getString(2131886197);
                    String negativeLabel = detailDialog.resources.getString(2131886146);
                    LevActivity_Main activity = app.activity;
                    Runnable listener = detailDialog.unblockListener;
                    new YesNoCancelDialog(title, null, message, null, positiveLabel, null, negativeLabel, listener, null, null, activity, null);
                    return;
                }
            case 2:
                {
                    detailDialog.getClass();
                    Integer logId = Lev_ThisApplication.logIdA;
                    Integer viewId = 2131298065;
                    Lev_ThisApplication app = detailDialog.app;
                    app.logDebug("Dialog_GroupLinkDetail.renderThisGroupLinkDetail_FromLocal: ", "pressed tbLinkDelete", logId,
                            viewId);
                    ((ToggleButton) view).setChecked(false);
                    app.logInfo("Dialog_GroupLinkDetail.DeleteGroupLinkClick: ", "action DeleteGroupLinkClick", Lev_ThisApplication.logTag);
                    PlaceRecord record = (PlaceRecord) detailDialog.placeRecord;
                    Long number = record.routeId;
                    TabPageGroup filterRow = detailDialog.group;
                    Runnable listener = detailDialog.deleteListener;
                    // A route id switches to the numbered message form, where %06d zero-pads it to
                    // six digits: 42 is shown as 000042, and a seven-digit id is printed whole.
                    // Formatting uses app.locale.
                    if (number != null) {
                        String message = String.format(app.locale, "%s %06d %s %s.", detailDialog.resources.getString(2131887850), record.routeId,
                                detailDialog.resources.getString(2131887875), filterRow.activityState.groupNameA);
                        String title = detailDialog.resources.getString(2131887850);
                        String positiveLabel = detailDialog.resources.getString(2131886181);
                        String negativeLabel = detailDialog.resources.getString(2131886146);
                        LevActivity_Main activity = app.activity;
                        new YesNoCancelDialog(title, null, message, null, positiveLabel, null, negativeLabel, listener, null, null, activity, null);
                    } else {
                        String message = detailDialog.resources.getString(2131887853) + " " + record.label + " "
                                + detailDialog.resources.getString(2131887875) + " " + filterRow.activityState.groupNameA + ".";
                        String title = detailDialog.resources.getString(2131887848);
                        String positiveLabel = detailDialog.resources.getString(2131886151);
                        String negativeLabel = detailDialog.resources.getString(2131886146);
                        LevActivity_Main activity = app.activity;
                        new YesNoCancelDialog(title, null, message, null, positiveLabel, null, negativeLabel, listener, null, null, activity, null);
                    }
                    // Unlike block and unblock, the detail dialog is dismissed right after the
                    // confirmation is created, in either branch.
                    detailDialog.dialog.dismissDialog();
                    return;
                }
            case 3:
                {
                    // Only dereferences the detail dialog; the click has no visible effect.
                    detailDialog.getClass();
                    return;
                }
            case 4:
                // Below API 23 nothing is asked. From 23 on, the explanation dialog with
                // permissionListener appears only if READ_PHONE_STATE is missing, and the detail
                // dialog then closes. If the permission is held, the click does nothing.
                if (Build.VERSION.SDK_INT >= 23) {
                    Lev_ThisApplication app = detailDialog.app;
                    if (!app.hasPermission("android.permission.READ_PHONE_STATE")) {
                        String message = detailDialog.resources.getString(2131887895);
                        String title = detailDialog.resources.getString(2131887898);
                        String positiveLabel = detailDialog.resources.getString(2131886160);
                        String negativeLabel = detailDialog.resources.getString(2131886146);
                        LevActivity_Main activity = app.activity;
                        Runnable listener = detailDialog.permissionListener;
                        new YesNoCancelDialog(title, null, message, null, positiveLabel, null, negativeLabel, listener, null, null, activity, null);
                        detailDialog.dialog.dismissDialog();
                    }
                } else {
                    detailDialog.getClass();
                }
                return;
            case 5:
                {
                    Lev_ThisApplication app = detailDialog.app;
                    try {
                        // The target comes from the view's tag. An empty tag ends without an
                        // intent; a null tag also ends without one, through a NullPointerException
                        // that the catch logs.
                        String tag = (String) view.getTag();
                        if (!tag.isEmpty()) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            // A tag of 12345 becomes the URI smsto:12345, which opens an SMS
                            // composer addressed to it.
                            intent.setData(Uri.parse("smsto:".concat(tag)));
                            app.activity.startActivity(intent);
                        }
                    } catch (Exception e) {
                        app.logException(e, "Dialog_GroupLinkDetail.renderThisGroupLinkDetail_FromLocal: ", null);
                    }
                    return;
                }
            case 6:
                {
                    Lev_ThisApplication app = detailDialog.app;
                    try {
                        String tag = (String) view.getTag();
                        if (!tag.isEmpty()) {
                            // The data is a bare mailto: URI and the address goes in the EMAIL
                            // extra array, so SENDTO resolves to mail apps with the recipient
                            // prefilled.
                            Intent intent = new Intent("android.intent.action.SENDTO");
                            intent.setData(Uri.parse("mailto:"));
                            intent.putExtra("android.intent.extra.EMAIL", new String[]{tag});
                            app.activity.startActivity(intent);
                        }
                    } catch (Exception e) {
                        app.logException(e, "Dialog_GroupLinkDetail.renderThisGroupLinkDetail_FromLocal: ", null);
                    }
                    return;
                }
            case 7:
                {
                    Lev_ThisApplication app = detailDialog.app;
                    try {
                        String tag = (String) view.getTag();
                        if (!tag.isEmpty()) {
                            Uri uri = Uri.parse(!tag.contains("://") ? "http://".concat(tag) : tag);
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            // If no app can handle the intent, startActivity throws, and the catch
                            // logs it instead of letting the click fail.
                            app.activity.startActivity(intent);
                        }
                    } catch (Exception e) {
                        app.logException(e, "Dialog_GroupLinkDetail.renderThisGroupLinkDetail_FromLocal: ", null);
                    }
                    return;
                }
            case 8:
                {
                    // Closes the detail dialog; the group is only dereferenced.
                    detailDialog.group.getClass();
                    detailDialog.dialog.dismissDialog();
                    return;
                }
            case 9:
                // Same permission check and dialog as case 4.
                if (Build.VERSION.SDK_INT >= 23) {
                    Lev_ThisApplication app = detailDialog.app;
                    if (!app.hasPermission("android.permission.READ_PHONE_STATE")) {
                        String message = detailDialog.resources.getString(2131887895);
                        String title = detailDialog.resources.getString(2131887898);
                        String positiveLabel = detailDialog.resources.getString(2131886160);
                        String negativeLabel = detailDialog.resources.getString(2131886146);
                        LevActivity_Main activity = app.activity;
                        Runnable listener = detailDialog.permissionListener;
                        new YesNoCancelDialog(title, null, message, null, positiveLabel, null, negativeLabel, listener, null, null, activity, null);
                        detailDialog.dialog.dismissDialog();
                    }
                } else {
                    detailDialog.getClass();
                }
                return;
            default:
                {
                    detailDialog.getClass();
                    Integer logId = Lev_ThisApplication.logIdA;
                    Integer viewId = 2131298020;
                    Lev_ThisApplication app = detailDialog.app;
                    app.logDebug("Dialog_GroupLinkDetail.renderThisGroupLinkDetail_FromLocal: ", "pressed tbGroupLinkTasks", logId,
                            viewId);
                    ((ToggleButton) view).setChecked(false);
                    // Opens the task detail for the group's activity state with no template or
                    // timestamp; the fragment is not kept here.
                    ActivityState activityState = detailDialog.group.activityState;
                    LevActivity_Main activity = app.activity;
                    new TaskDetailFragment(activityState, activity, null, null, null);
                    return;
                }
        }
    }

    /**
     * The record is not stored; action 10 makes every click open the task detail.
     */
    public GroupLinkDetailClickListener(ThumbnailCategoryDialog detailDialog, PlaceRecord record) {
        action = 10;
        this.detailDialog = detailDialog;
    }
}
