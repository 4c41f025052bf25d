/*
 * Serves two dialogs through two constructors. The first builds a thumbnail-category picker:
 * setupView inflates and shows it, four toggles are tagged with category prefixes, and
 * saveCategories stores the checked prefixes joined into one string under the preference key
 * "ThumbnailCategories". close() opens a ThumbnailGridDialog and then dismisses this one. The
 * second constructor prepares state for renderGroupLink, which fills a group-link detail view from
 * a PlaceRecord and enables or dims its buttons by name presence, subscription and plan expiry.
 * renderGroupLink reads group and resources, and only the second constructor sets resources.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import androidx.appcompat.app.AlertDialog;
import app.device.Util;

public final class ThumbnailCategoryDialog {
    public final Lev_ThisApplication app;
    public final Util timeUtil;
    /**
     * Passed as an int to applyStyle in setupView. It comes from the group's dialogStyle, the
     * group's ownerId, or the image loader's defaultOwnerId, depending on the constructor and
     * whether a group exists.
     */
    public Long ownerId;
    /**
     * In the first constructor this is true only when no MemberRecord was passed; the second
     * constructor always sets it to true.
     */
    public boolean isNew;
    public TabPageGroup group;
    public final Runnable onDone;
    /**
     * Holds the first constructor's ActivityState, which is read back for its group and then cast
     * to ActiveConfig in close().
     */
    public Object parentLink;
    public Context context;
    public AlertDialogHelper dialog;
    /**
     * The MemberRecord given to the first constructor; close() hands it on only when isNew is
     * false.
     */
    public Object parentDialog;
    /**
     * The four toggle fields are declared as Object and cast to ToggleButton at each use. Only
     * setupView assigns them, so updateCheckboxes and saveCategories need setupView to have run
     * first.
     */
    public Object objectToggle;
    // Holds the Resources when built for the group link detail
    public Object peopleToggle;
    public Object userToggle;
    public Object vehicleToggle;
    // Dialog_GroupLinkDetail
    public Resources resources;
    public Object placeRecord;
    /**
     * Only the second constructor fills these four, as GroupLinkDetailAction instances with modes
     * 0 to 3.
     */
    public Runnable blockListener, unblockListener, deleteListener, permissionListener;
    public String positiveLabel;
    public boolean active;
    public Activity activity;

    /**
     * Picker constructor: it records the links, resolves group and ownerId, and then builds and
     * shows the dialog.
     */
    public ThumbnailCategoryDialog(final MemberRecord groupLink, final ActivityState memberListAdapter, final Runnable onDone) {
        group = null;
        this.parentLink = null;
        this.parentDialog = null;
        this.context = LocaleHelper.appContext;
        String thisFunction = "Dialog_SelectThumbnailCategory".concat(".NEW: ");
        this.context.getResources();
        this.app = (Lev_ThisApplication) this.context.getApplicationContext();
        this.timeUtil = app.timeFormatter;
        if (memberListAdapter != null) {
            this.parentLink = memberListAdapter;
        }
        boolean isNew = true;
        // A non-null groupLink is kept as parentDialog and makes isNew false; a null one leaves
        // isNew true.
        if (groupLink != null) {
            this.parentDialog = groupLink;
            isNew = false;
        }
        this.isNew = isNew;
        this.onDone = onDone;
        LevActivity_Main levActivity_Main = app.mainActivity;
        // group and ownerId are resolved only when a main activity exists; otherwise ownerId keeps
        // its default of null.
        if (levActivity_Main != null) {
            levActivity_Main.prepareDialog();
            ActivityState memberListAdapter2 = (ActivityState) this.parentLink;
            if (memberListAdapter2 != null) {
                this.group = memberListAdapter2.group;
            }
            TabPageGroup group = this.group;
            if (group != null) {
                // The group's dialogStyle takes priority, so applyStyle uses the group's style
                // rather than the loader's default.
                this.ownerId = group.dialogStyle;
            } else {
                this.ownerId = app.imageLoader.defaultOwnerId;
            }
        }
        // Any exception from building or showing the dialog goes to handleError with this
        // constructor's label and does not escape the constructor.
        try {
            setupView();
        } catch (Exception e) {
            app.handleError(e, thisFunction, null);
        }

    }


    /**
     * Closing hands control to a new ThumbnailGridDialog built from the same member, link and
     * onDone, and only then dismisses this dialog.
     */
    public void close() {
        try {
            app.logEvent("Dialog_SelectThumbnailCategory.CloseClick: ", "action CloseClick", Lev_ThisApplication.LEVEL_ACTION);
            // When isNew is true the grid dialog gets null instead of parentDialog, matching how
            // the picker was opened.
            new ThumbnailGridDialog(this.isNew ? null : (MemberRecord) this.parentDialog, (ActiveConfig) this.parentLink, this.onDone);
            // The nested try separates a dismiss failure (logged under the Close label) from a
            // failure while creating the grid dialog. The dialog is set to null and onDialogClosed
            // runs only after a successful dismiss.
            try {
                this.dialog.dismissDialog();
                this.dialog = null;
                Lev_ThisApplication.onDialogClosed();
            } catch (Exception e) {
                app.handleError(e, "Dialog_SelectThumbnailCategory.Close: ", null);
            }
        } catch (Exception e) {
            app.handleError(e, "Dialog_SelectThumbnailCategory.CloseClick: ", null);
        }
    }


    /**
     * Binds linkInfo into an already inflated detail view. The work is split into two try blocks:
     * a failure while binding names and buttons logs the error and returns, and a failure in the
     * second part is logged after the controls set so far have kept their state.
     */
    public void renderGroupLink(View view, final PlaceRecord linkInfo) {
        String thisFunction = "Dialog_GroupLinkDetail.renderThisGroupLinkDetail_FromLocal: ";
        TabPageGroup group = this.group;
        Lev_ThisApplication app = this.app;
        boolean isOwner;
        TextView devEndWrap;
        Long endTime;
        TextView txtLinkId;
        try {
            // isOwner only chooses, further down, between a relative age and a clock or month-day
            // time in the end-time text.
            isOwner = !app.useClockTimes;
            LinearLayout linkHeader = (LinearLayout) view.findViewById(2131297075);
            linkHeader.setVisibility(!this.isNew ? View.VISIBLE : View.GONE);
            linkHeader.setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(2131297073)).setVisibility(View.VISIBLE);
            LinearLayout btnMore = (LinearLayout) view.findViewById(2131298434);
            LinearLayout btnStandard = (LinearLayout) view.findViewById(2131298431);
            LinearLayout btnAdvanced = (LinearLayout) view.findViewById(2131298439);
            TextView txtNameVeh = (TextView) view.findViewById(2131296615);
            TextView txtNameVeh2 = (TextView) view.findViewById(2131296612);
            TextView txtNameVeh3 = (TextView) view.findViewById(2131296617);
            final Button btnSave = (Button) view.findViewById(2131298687);
            final Button btnScheduleEdit = (Button) view.findViewById(2131298688);
            Button btnCopy = (Button) view.findViewById(2131298729);
            Button btnDelete = (Button) view.findViewById(2131298563);
            txtLinkId = (TextView) view.findViewById(2131299004);
            LinearLayout vehicleInfo = (LinearLayout) view.findViewById(2131297074);
            // The container is cleared first so that rendering again does not keep the previous
            // link's child views.
            vehicleInfo.removeAllViews();
            group.addLinkView(vehicleInfo, linkInfo, false);
            // The primaryName string decides three things: whether btnMore shows, the tag on
            // btnSave and btnScheduleEdit, and which listeners those two buttons get.
            String string = (String) Lev_ThisApplication.ifNull(linkInfo.primaryName, "");
            boolean hasName = !string.isEmpty();
            btnMore.setVisibility(!hasName ? View.GONE : View.VISIBLE);
            txtNameVeh.setText(string);
            btnSave.setTag(string);
            btnScheduleEdit.setTag(string);
            // A name equal to "+" is handled like an empty one: both buttons stay visible but are
            // dimmed to 0.4 alpha and get DisabledClick.
            boolean isNoAccess = string.equals("+");
            View.OnClickListener copyClickListener;
            if (!hasName || isNoAccess) {
                btnSave.setVisibility(View.VISIBLE);
                btnSave.setAlpha(0.4f);
                btnSave.setOnClickListener(new DisabledClick(1));
                btnScheduleEdit.setVisibility(View.VISIBLE);
                btnScheduleEdit.setAlpha(0.4f);
                copyClickListener = new DisabledClick(1);
            } else {
                // With a usable name, btnSave's listener depends on the subscription: unsubscribed
                // users get GroupLinkDetailClickListener mode 9, subscribed users get
                // GroupLinkDetailClickListener2 with linkInfo and mode 0.
                if (!app.subscription.isSubscribed) {
                    btnSave.setVisibility(View.VISIBLE);
                    btnSave.setAlpha(1.0f);
                    btnSave.setOnClickListener(new GroupLinkDetailClickListener(this, 9));
                } else {
                    btnSave.setVisibility(View.VISIBLE);
                    btnSave.setAlpha(1.0f);
                    btnSave.setOnClickListener(new GroupLinkDetailClickListener2(this, linkInfo, 0));
                }
                // startTime is unboxed here, so a null startTime throws and the first catch ends
                // the render. A value of 0 or no subscription selects mode 4 for btnScheduleEdit;
                // anything else selects mode 5.
                Long startTime = linkInfo.startTime;
                boolean isGraceTime = startTime.longValue() == 0;
                if (isGraceTime || !app.subscription.isSubscribed) {
                    btnScheduleEdit.setVisibility(View.VISIBLE);
                    btnScheduleEdit.setAlpha(1.0f);
                    copyClickListener = new GroupLinkDetailClickListener(this, 4);
                } else {
                    btnScheduleEdit.setVisibility(View.VISIBLE);
                    btnScheduleEdit.setAlpha(1.0f);
                    copyClickListener = new GroupLinkDetailClickListener(this, 5);
                }
            }
            // Set once for all three branches, since each branch only chose copyClickListener.
            btnScheduleEdit.setOnClickListener(copyClickListener);
            String latestDeviceName = (String) Lev_ThisApplication.ifNull(linkInfo.secondaryName, "");
            boolean hasOtherVehicle = !latestDeviceName.isEmpty();
            btnStandard.setVisibility(!hasOtherVehicle ? View.GONE : View.VISIBLE);
            txtNameVeh2.setText(latestDeviceName);
            btnCopy.setTag(latestDeviceName);
            boolean isNoAccess2 = latestDeviceName.equals("+");
            // Unlike btnSave, btnCopy and btnDelete keep their mode 6 and mode 7 listeners in
            // every case; only the alpha shows an empty or "+" name.
            if (hasOtherVehicle && !isNoAccess2) {
                btnCopy.setVisibility(View.VISIBLE);
                btnCopy.setAlpha(1.0f);
            } else {
                btnCopy.setVisibility(View.VISIBLE);
                btnCopy.setAlpha(0.4f);
            }
            btnCopy.setOnClickListener(new GroupLinkDetailClickListener(this, 6));
            String copyProtection = (String) Lev_ThisApplication.ifNull(linkInfo.otherName, "");
            boolean hasCopyProtection = !copyProtection.isEmpty();
            btnAdvanced.setVisibility(!hasCopyProtection ? View.GONE : View.VISIBLE);
            txtNameVeh3.setText(copyProtection);
            btnDelete.setTag(copyProtection);
            boolean isNoAccess3 = copyProtection.equals("+");
            if (hasCopyProtection && !isNoAccess3) {
                btnDelete.setVisibility(View.VISIBLE);
                btnDelete.setAlpha(1.0f);
            } else {
                btnDelete.setVisibility(View.VISIBLE);
                btnDelete.setAlpha(0.4f);
            }
            btnDelete.setOnClickListener(new GroupLinkDetailClickListener(this, 7));
            // devEndWrap and endTime are assigned inside the first try, and the catch returns
            // early, so the second try never reads them unassigned.
            devEndWrap = (TextView) view.findViewById(2131298963);
            endTime = linkInfo.endTime;
        } catch (Exception e4) {
            app.logError(thisFunction, e4);
            return;
        }
        Util timeUtil = this.timeUtil;
        try {
            // An end time already past gives the prefix plus one string. A future end time gives
            // the prefix plus another string, followed by either the age from now with minus signs
            // removed (isOwner) or a clock or month-day time with "??:??" as the fallback.
            if (endTime == null) {
                devEndWrap.setVisibility(View.GONE);
            } else {
                long endMillis = endTime;
                devEndWrap.setVisibility(View.GONE);
                devEndWrap.setText(endMillis < timeUtil.nowTimestamp().getTime()
                        ? this.resources.getString(2131886743) + " " + this.resources.getString(2131887873)
                        : isOwner
                        ? this.resources.getString(2131886743) + " " + this.resources.getString(2131887874)
                        + " " + this.resources.getString(2131886917) + " " + timeUtil.formatAgeFromNow(endTime).replace("-", "")
                        : this.resources.getString(2131886743) + " " + this.resources.getString(2131887874)
                        + " " + timeUtil.formatTimeOrMonthDay(endTime, "??:??"));
            }
            LinearLayout btn1sub = (LinearLayout) view.findViewById(2131297252);
            btn1sub.setVisibility(View.GONE);
            TextView txtExpiry = (TextView) view.findViewById(2131299307);
            LinearLayout linkColor = (LinearLayout) view.findViewById(2131297077);
            linkColor.setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(2131297076)).setVisibility(group.groupInfo.coloursEnabled ? View.VISIBLE : View.GONE);
            ToggleButton btnMake = (ToggleButton) view.findViewById(2131298019);

            // The toggle's label string depends on whether the app is on the free tier.
            Lev_ThisApplication.setToggleText(btnMake, this.resources.getString(app.isFreeTier ? 2131886734 : 2131886739));

            // The same check on plan expiry gates btnMake, btnToggle2 and btnCheckImages. An
            // expired plan leaves each visible but dimmed with DisabledClick, using modes 3, 4 and
            // 2.
            if (group.groupInfo.plan.expiryTime >= timeUtil.nowMillis()) {
                btnMake.setVisibility(View.VISIBLE);
                btnMake.setAlpha(1.0f);
                btnMake.setOnClickListener(new GroupLinkDetailClickListener2(this, linkInfo, 3));
            } else {
                btnMake.setVisibility(View.VISIBLE);
                btnMake.setAlpha(0.4f);
                btnMake.setOnClickListener(new DisabledClick(3));
            }
            // Toggles are reset to unchecked on every render, whatever their earlier state.
            btnMake.setChecked(false);
            ToggleButton btnToggle2 = (ToggleButton) view.findViewById(2131298020);
            if (group.groupInfo.plan.expiryTime >= timeUtil.nowMillis()) {
                btnToggle2.setVisibility(View.VISIBLE);
                btnToggle2.setAlpha(1.0f);
                btnToggle2.setOnClickListener(new GroupLinkDetailClickListener(this, linkInfo));
            } else {
                btnToggle2.setVisibility(View.VISIBLE);
                btnToggle2.setAlpha(0.4f);
                btnToggle2.setOnClickListener(new DisabledClick(4));
            }
            btnToggle2.setChecked(false);
            Button btn3 = (Button) view.findViewById(2131299487);
            btn3.setVisibility(View.GONE);
            btn3.setOnClickListener(new GroupLinkDetailClickListener2(this, linkInfo, 4));
            // Both images, btn3 and btnToggle3 start hidden with their tags and bitmaps cleared;
            // their visibility is decided after the image paths are read.
            ImageView imgFirst = (ImageView) view.findViewById(2131296873);
            imgFirst.setVisibility(View.GONE);
            imgFirst.setTag(null);
            imgFirst.setImageBitmap(null);
            imgFirst.setOnClickListener(new ForwardClick(btn3, 0));
            ImageView imgSecond = (ImageView) view.findViewById(2131296872);
            imgSecond.setVisibility(View.GONE);
            imgSecond.setTag(null);
            imgSecond.setImageBitmap(null);
            Button btnToggle3 = (Button) view.findViewById(2131299325);
            btnToggle3.setVisibility(View.GONE);
            btnToggle3.setOnClickListener(new ClickHandler4(this, imgFirst, imgSecond, linkInfo, 1));
            ((TextView) view.findViewById(2131298626)).setText(linkInfo.description);
            LinearLayout linkImages = (LinearLayout) view.findViewById(2131297069);
            ToggleButton btnCheckImages = (ToggleButton) view.findViewById(2131298032);
            // The check-images toggle shows only for a link with no assigned member.
            btnCheckImages.setVisibility(linkInfo.assignedMemberId == null ? View.VISIBLE : View.GONE);
            View.OnClickListener checkClickListener;
            if (group.groupInfo.plan.expiryTime >= timeUtil.nowMillis()) {
                checkClickListener = new GroupLinkDetailClickListener2(this, linkInfo, 5);
            } else {
                btnCheckImages.setAlpha(0.4f);
                checkClickListener = new DisabledClick(2);
            }
            btnCheckImages.setOnClickListener(checkClickListener);
            btnCheckImages.setChecked(false);
            // All five tag toggles start hidden; the deviceId branch below decides which ones
            // appear.
            ToggleButton tag_member = (ToggleButton) view.findViewById(2131298064);
            tag_member.setVisibility(View.GONE);
            tag_member.setOnClickListener(new GroupLinkDetailClickListener(this, 0));
            ToggleButton tag_list = (ToggleButton) view.findViewById(2131298072);
            tag_list.setVisibility(View.GONE);
            tag_list.setOnClickListener(new GroupLinkDetailClickListener(this, 1));
            ToggleButton tag_event = (ToggleButton) view.findViewById(2131298065);
            tag_event.setVisibility(View.GONE);
            tag_event.setOnClickListener(new GroupLinkDetailClickListener(this, 2));
            ToggleButton tag_both = (ToggleButton) view.findViewById(2131298068);
            tag_both.setVisibility(View.GONE);
            tag_both.setOnClickListener(new GroupLinkDetailClickListener2(this, linkInfo, 1));
            ToggleButton tag_event2 = (ToggleButton) view.findViewById(2131298067);
            tag_event2.setVisibility(View.GONE);
            tag_event2.setOnClickListener(new GroupLinkDetailClickListener2(this, linkInfo, 2));
            ((LinearLayout) view.findViewById(2131297401)).setVisibility(View.GONE);
            TextView txtSchedule = (TextView) view.findViewById(2131299417);
            // All five schedule toggles share the scheduleEnd value read here and differ only by
            // index 0 to 4.
            Long scheduleEnd = group.groupInfo.scheduleEnd;
            ((ToggleButton) view.findViewById(2131298265)).setOnClickListener(new ScheduleClick(this, scheduleEnd, linkInfo, 0));
            ((ToggleButton) view.findViewById(2131298266)).setOnClickListener(new ScheduleClick(this, scheduleEnd, linkInfo, 1));
            ((ToggleButton) view.findViewById(2131298267)).setOnClickListener(new ScheduleClick(this, scheduleEnd, linkInfo, 2));
            ((ToggleButton) view.findViewById(2131298268)).setOnClickListener(new ScheduleClick(this, scheduleEnd, linkInfo, 3));
            ((ToggleButton) view.findViewById(2131298269)).setOnClickListener(new ScheduleClick(this, scheduleEnd, linkInfo, 4));

            String imagePath = linkInfo.imagePath;

            imgFirst.setTag(imagePath);

            AppResources imagePaths = app.imageLoader;
            // The first image passes the loader's fallbackBitmap as the second argument, while the
            // second image passes null.
            imgFirst.setImageBitmap(imagePaths.loadBitmap(imagePath, imagePaths.fallbackBitmap));

            String previewPath = linkInfo.secondImagePath;

            imgSecond.setTag(previewPath);
            imgSecond.setImageBitmap(app.imageLoader.loadBitmap(previewPath, null));

            int imageVisibility;
            // A null path or the literal "DELETE" hides both images, btnToggle3 and, through
            // imageVisibility, btn3; any other path shows all four.
            if (imagePath != null) {
                if (imagePath.equals("DELETE")) {
                    imageVisibility = View.GONE;
                    imgFirst.setVisibility(View.GONE);
                    imgSecond.setVisibility(View.GONE);
                    btnToggle3.setVisibility(View.GONE);
                } else {
                    imageVisibility = View.VISIBLE;
                    imgFirst.setVisibility(View.VISIBLE);
                    imgSecond.setVisibility(View.VISIBLE);
                    btnToggle3.setVisibility(View.VISIBLE);
                }
            } else {
                imageVisibility = View.GONE;
                imgFirst.setVisibility(View.GONE);
                imgSecond.setVisibility(View.GONE);
                btnToggle3.setVisibility(View.GONE);
            }

            btn3.setVisibility(imageVisibility);
            // With a deviceId: an unassigned link shows tag_event and tag_member; a link assigned
            // to the group's own memberId shows tag_event and tag_list; a link assigned to any
            // other member hides all three.
            if (linkInfo.deviceId != null) {
                if (linkInfo.assignedMemberId == null) {
                    tag_event.setVisibility(View.VISIBLE);
                    tag_member.setVisibility(View.VISIBLE);
                    tag_list.setVisibility(View.GONE);
                } else {
                    tag_member.setVisibility(View.GONE);
                    // The values are compared through intValue so that two different Long objects
                    // with equal values match; == on the boxed values would compare references.
                    if (linkInfo.assignedMemberId.intValue() == group.groupInfo.memberId.intValue()) {
                        tag_event.setVisibility(View.VISIBLE);
                        tag_list.setVisibility(View.VISIBLE);
                    } else {
                        tag_event.setVisibility(View.GONE);
                        tag_list.setVisibility(View.GONE);
                    }
                }
                tag_both.setVisibility(View.GONE);
                tag_event2.setVisibility(View.GONE);

                // With a device the ID has three parts, for example groupId 12, memberLinkId 3 and
                // deviceId 7 give "LinkID: 12-3-7"; the branch without a device prints only the
                // first two.
                txtLinkId.setText(String.format(app.locale, "LinkID: %d-%d-%d", Integer.valueOf(linkInfo.groupId.intValue()),
                        Integer.valueOf(linkInfo.memberLinkId.intValue()), Integer.valueOf(linkInfo.deviceId.intValue())));
                linkImages.setVisibility(View.VISIBLE);
                btn1sub.setVisibility(View.GONE);
                linkColor.setVisibility(View.VISIBLE);
            } else {
                tag_member.setVisibility(View.GONE);
                tag_list.setVisibility(View.GONE);
                tag_event.setVisibility(View.VISIBLE);
                // Subscribe controls can appear only when linkLabel and timestamp are both set. A
                // timestamp already past keeps them hidden; otherwise btn1sub and tag_event2 show,
                // and tag_both shows only for subscribers.
                if (linkInfo.linkLabel != null) {
                    Long linkEnd = linkInfo.timestamp; // the subscribe key's expiry, as the publish toggles send it
                    if (linkEnd != null) {
                        if (linkEnd < timeUtil.nowMillis()) {
                            this.resources.getString(2131886750);
                            btn1sub.setVisibility(View.GONE);
                            tag_both.setVisibility(View.GONE);
                            tag_event2.setVisibility(View.GONE);
                        } else {
                            // The expiry text fills the format string with the group name, the
                            // link label and the timestamp written as "HH:mm z".
                            txtExpiry.setText(String.format(this.resources.getString(2131886746), group.groupInfo.groupName, linkInfo.linkLabel,
                                    timeUtil.formatEpochMillis("HH:mm z", linkInfo.timestamp.longValue())));
                            btn1sub.setVisibility(View.VISIBLE);
                            tag_both.setVisibility(app.subscription.isSubscribed ? View.VISIBLE : View.GONE);
                            tag_event2.setVisibility(View.VISIBLE);
                        }
                    }
                }
                txtLinkId.setText(String.format(app.locale, "LinkID: %d-%d", Integer.valueOf(linkInfo.groupId.intValue()),
                        Integer.valueOf(linkInfo.memberLinkId.intValue())));
                linkImages.setVisibility(View.VISIBLE);
                linkColor.setVisibility(View.GONE);
            }
            // Requests a redraw once all visibility and text changes are made.
            view.invalidate();
            return;

        } catch (Exception e22) {
            app.logError(thisFunction, e22);
        }
    }

    /**
     * Each toggle is checked when the string contains its prefix. contains works because the saved
     * value is the prefixes joined together, so "members_icons1_people_user_" checks people and
     * user only.
     */
    public void updateCheckboxes(String thumbnailCategorySpecific) {
        ((ToggleButton) this.peopleToggle).setChecked(thumbnailCategorySpecific.contains("members_icons1_people_"));
        ((ToggleButton) this.objectToggle).setChecked(thumbnailCategorySpecific.contains("members_icons2_object_"));
        ((ToggleButton) this.vehicleToggle).setChecked(thumbnailCategorySpecific.contains("members_icons3_vehicle_"));
        ((ToggleButton) this.userToggle).setChecked(thumbnailCategorySpecific.contains("user_"));
    }

    /**
     * Prefixes are always appended in the order people, object, vehicle, user, whatever order they
     * were clicked in; with only vehicle and user checked the stored value is
     * "members_icons3_vehicle_user_".
     */
    public void saveCategories() {
        StringBuilder sb = new StringBuilder();
        if (((ToggleButton) this.peopleToggle).isChecked()) {
            sb.append("members_icons1_people_");
        }
        if (((ToggleButton) this.objectToggle).isChecked()) {
            sb.append("members_icons2_object_");
        }
        if (((ToggleButton) this.vehicleToggle).isChecked()) {
            sb.append("members_icons3_vehicle_");
        }
        if (((ToggleButton) this.userToggle).isChecked()) {
            sb.append("user_");
        }
        String text = sb.toString();
        // Nothing selected: fall back to the default categories
        if (text.isEmpty()) {
            text = app.imageLoader.defaultCategories;
            // The toggles are re-checked from the defaults so the dialog shows exactly what gets
            // stored.
            updateCheckboxes(text);
        }
        app.prefs.putString("ThumbnailCategories", text);
    }

    /**
     * Builds and shows the picker, then loads the saved categories into the toggles.
     */
    public void setupView() {
        this.context = LocaleHelper.appContext;
        String title = this.context.getResources().getString(2131887360);
        // The dialog is built on the main activity; its buttons get null labels, with
        // DismissButtonListener(0) for positive and negative and CancelListener(16, this) for
        // neutral.
        this.dialog = new AlertDialogHelper(this.app.mainActivity, 2131492957, false);
        View view = this.dialog.contentView;
        AlertDialog.Builder builder = this.dialog.builder;
        Lev_ThisApplication app = this.app;
        builder.setIcon(null);
        builder.setView(view);
        builder.setPositiveButton(null, new DismissButtonListener(0));
        builder.setNegativeButton(null, new DismissButtonListener(0));
        builder.setNeutralButton(null, new CancelListener(16, this));
        this.dialog.dialog = builder.create();
        this.dialog.showDialog();
        LinearLayout participantHeader = (LinearLayout) view.findViewById(2131297299);
        this.dialog.applyStyle(this.ownerId.intValue());
        TextView participant = this.dialog.titleView;
        Drawable groupTick = app.imageLoader.groupIcon;
        // getCompoundDrawables returns left, top, right and bottom. Only the left drawable is
        // replaced with groupIcon, and the other three are passed back in so they are kept.
        Drawable[] compoundDrawables2 = participant.getCompoundDrawables();
        participant.setCompoundDrawablesWithIntrinsicBounds(groupTick, compoundDrawables2[1], compoundDrawables2[2], compoundDrawables2[3]);
        ((TextView) view.findViewById(2131298943)).setVisibility(View.GONE);
        ((TextView) view.findViewById(2131298771)).setText(title);
        ((Button) view.findViewById(2131297424)).setOnClickListener(new CategoryClick(this, 0));
        GridLayout categoriesList = (GridLayout) view.findViewById(2131296742);
        // The toggles are tagged with the same prefixes that updateCheckboxes and saveCategories
        // use, and get CategoryClick modes 1 to 4; the button above uses mode 0.
        this.peopleToggle = (ToggleButton) view.findViewById(2131297924);
        this.objectToggle = (ToggleButton) view.findViewById(2131297923);
        this.vehicleToggle = (ToggleButton) view.findViewById(2131297926);
        this.userToggle = (ToggleButton) view.findViewById(2131297925);

        ((ToggleButton) this.peopleToggle).setTag("members_icons1_people_");
        ((ToggleButton) this.objectToggle).setTag("members_icons2_object_");
        ((ToggleButton) this.vehicleToggle).setTag("members_icons3_vehicle_");
        ((ToggleButton) this.userToggle).setTag("user_");

        ((ToggleButton) this.peopleToggle).setOnClickListener(new CategoryClick(this, 1));
        ((ToggleButton) this.objectToggle).setOnClickListener(new CategoryClick(this, 2));
        ((ToggleButton) this.vehicleToggle).setOnClickListener(new CategoryClick(this, 3));
        ((ToggleButton) this.userToggle).setOnClickListener(new CategoryClick(this, 4));

        // A stored empty string is replaced with the defaults and written back, so later reads
        // also get the defaults.
        String selectedCategories = app.prefs.getString("ThumbnailCategories", app.imageLoader.defaultCategories);

        if (selectedCategories.isEmpty()) {
            selectedCategories = app.imageLoader.defaultCategories;
            app.prefs.putString("ThumbnailCategories", selectedCategories);
        }

        updateCheckboxes(selectedCategories);

        // The button states are set last, after showDialog: positive is enabled and negative
        // disabled.
        this.dialog.positiveButton.setEnabled(true);
        this.dialog.negativeButton.setEnabled(false);

    }

    /**
     * Detail constructor: it only prepares state for renderGroupLink and builds no dialog.
     */
    public ThumbnailCategoryDialog(TabPageGroup group, PlaceRecord linkInfo) {
        this.vehicleToggle = null;
        // The four action listeners get this object as owner and modes 0 to 3; onDone is null on
        // this path.
        this.blockListener = new GroupLinkDetailAction(this, 0);
        this.unblockListener = new GroupLinkDetailAction(this, 1);
        this.onDone = null;
        this.deleteListener = new GroupLinkDetailAction(this, 2);
        this.permissionListener = new GroupLinkDetailAction(this, 3);
        // Dialog_GroupLinkDetail.NEW
        this.resources = (this.context = LocaleHelper.appContext).getResources();
        this.app = (Lev_ThisApplication) this.context.getApplicationContext();
        this.timeUtil = app.timeFormatter;
        app.mainActivity.prepareDialog();
        this.group = group;
        this.placeRecord = linkInfo;
        this.isNew = true;
        // Uses group.ownerId when a group is given, otherwise the loader's defaultOwnerId, boxed
        // to a Long.
        this.ownerId = group != null ? group.ownerId : Long.valueOf(app.imageLoader.defaultOwnerId);
    }
}
