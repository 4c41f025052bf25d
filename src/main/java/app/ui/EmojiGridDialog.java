/*
 * Builds and shows an emoji picker dialog, either for a member's icon or for a group's task icon,
 * depending on which of the member and group arguments is non-null. The constructor stores its
 * inputs and picks a header colour, then calls showDialog. showDialog sets the starting selection
 * and captions, builds the dialog through AlertDialogHelper, wires buttons to listeners that call
 * back into this instance and posts category loading to the UI thread. Save writes the chosen
 * emoji to the member or the group. Both Save and More dismiss the dialog and clear the
 * application's dialog state. The dialog, grid views and selection fields are mutable state shared
 * with the listeners and runnables built with this instance.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import app.callbacks.CancelCallback;
import app.device.Util;
import androidx.appcompat.app.AlertDialog;

public final class EmojiGridDialog {
    public Context context;
    public Resources resources;
    public final Lev_ThisApplication app;
    public final Util prefs;
    public final ActivityState parent;
    public LinearLayout categoryList;
    public LinearLayout emojiList;
    public GridLayout emojiGrid;
    /**
     * Holds the category list, read from preferences or from the image helper. When it is empty,
     * showDialog posts EmojiGridRunnable mode 0 instead of calling populateCategories.
     */
    public String categories;
    /**
     * Holds the chosen emoji index; showDialog sets it to 0 for groups and whenever it would be
     * null.
     */
    public Long selectedId;
    public String selectedEmoji;
    public String subtitle;
    public String title;
    public String message;
    public AlertDialogHelper dialog;
    public final MemberRecord member;
    /**
     * Holds the header colour id for applyStyle. It is assigned only when app.activity is
     * non-null, and showDialog calls intValue on it, so a null value surfaces as an exception that
     * the constructor catches and logs.
     */
    public Long rowId;
    public final DialogConfig group;
    public TabPageGroup page;
    public final CancelCallback refresher;

    public EmojiGridDialog(MemberRecord _mem, ActivityState _context, DialogConfig _group) {
        String TAG = "Dialog_SelectEmojiGrid" + ".NEW: ";
        categories = "";
        selectedId = 0L;
        selectedEmoji = null;
        subtitle = null;
        title = null;
        message = null;
        this.refresher = new CancelCallback(10, this);
        context = LocaleHelper.appContext;
        resources = context.getResources();
        app = (Lev_ThisApplication)context.getApplicationContext();
        prefs = app.timeFormatter;
        parent = _context;
        member = _mem;
        group = _group;
        LevActivity_Main activity = app.activity;
        if (activity != null) {
            // prepareDialogHost runs before the dialog is built. The page's header colour takes
            // precedence, and the image helper's default is used only when the context has no
            // page.
            activity.prepareDialogHost();
            page = _context.page;
            if (page != null) {
                rowId = this.page.headerColorId;
            } else {
                rowId = Long.valueOf(this.app.imageHelper.defaultHeaderColorId);
            }
        }
        // Any exception thrown while building the dialog is logged rather than rethrown, so
        // construction finishes even if no dialog appears.
        try {
            showDialog();
        } catch (Exception e) {
            app.logException(e, TAG, null);
        }
    }

    /**
     * Inflates one grid cell and appends it to emojiGrid, which showDialog must already have set.
     * The two image views are made visible and the toggle is hidden just before the checks, so
     * only the first branch runs. In that branch the plain icon and the icon on the wheel
     * background are set, the emoji string is tagged on the background image, and a click on the
     * plain icon goes to ClickDispatcher2 mode 7 together with that tagged view.
     */
    public void addEmojiItem(String emojiStr, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.tpl_emoji_grid_item_col1, (ViewGroup)null);
        emojiGrid.addView(view);
        ImageView imageView_emoji_lg_l2 = ((ImageView)view.findViewById(R.id.ivEmojiGridItem_emoji_lg));
        ImageView imageView_emoji_lg_l2b = ((ImageView)view.findViewById(R.id.ivEmojiGridBtnImg));
        ToggleButton imageView_emoji_tsx = ((ToggleButton)view.findViewById(R.id.btnFlipMember));
        imageView_emoji_lg_l2.setVisibility(View.VISIBLE);
        imageView_emoji_lg_l2b.setVisibility(View.VISIBLE);
        imageView_emoji_tsx.setVisibility(View.GONE);
        if (imageView_emoji_lg_l2b.getVisibility() == View.VISIBLE) {
            Drawable tmpDrawable = app.imageHelper.getIcon(emojiStr);
            imageView_emoji_lg_l2.setImageDrawable(tmpDrawable);
            tmpDrawable = app.imageHelper.emojiOnBackground(R.drawable.sys_emoji_bg_wheel, emojiStr);
            imageView_emoji_lg_l2b.setImageDrawable(tmpDrawable);
            imageView_emoji_lg_l2b.setTag(emojiStr);
            imageView_emoji_lg_l2.setOnClickListener(new ClickDispatcher2(this, 7, imageView_emoji_lg_l2b));
        }

        if (imageView_emoji_tsx.getVisibility() == View.VISIBLE) {
            Drawable tmpDrawable = app.imageHelper.emojiOnBackground(R.drawable.sys_emoji_bg_wheel, emojiStr);
            // Keeps the toggle's top, right and bottom compound drawables and replaces only the
            // left one.
            Drawable[] compoundDrawables = imageView_emoji_tsx.getCompoundDrawables();
            imageView_emoji_tsx.setCompoundDrawablesWithIntrinsicBounds(tmpDrawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
            imageView_emoji_tsx.setTag(emojiStr);
            imageView_emoji_tsx.setOnClickListener(new EmojiGridClickListener(this, 4));
        }
    }

    public void onMoreClick() {
        Lev_ThisApplication app_T = app;
        String TAG = "Dialog_SelectEmojiGrid" + ".MoreClick: ";
        String purpose = "action MoreClick";
        try {
            app_T.logMessage(TAG, purpose, Lev_ThisApplication.messageLogType);
            // The MultiModeDialog for the same member and parent is created before this dialog is
            // closed, so a failure while closing is logged on its own after the new dialog already
            // exists.
            new MultiModeDialog(member, parent);
            try {
                // Dismisses the dialog, drops the helper and clears the application's dialog
                // state, in that order.
                dialog.dismissDialog();
                dialog = null;
                Lev_ThisApplication.clearDialogState();
            } catch (Exception e) {
                app_T.logException(e, "Dialog_SelectEmojiGrid.Close: ", null);
            }
        } catch (Exception e) {
            app_T.logException(e, TAG, null);
        }
    }

    public void populateCategories() {
        try {
            // Does nothing when categoryList is null. Otherwise EmojiGridRunnable mode 1 is posted
            // to that view and runs later on the UI thread.
            if (categoryList != null) {
                View view = this.categoryList;
                EmojiGridRunnable task = new EmojiGridRunnable(this, 1);
                view.post(task);
            }
        } catch (Exception e) {
            app.logException(e, "Dialog_SelectEmojiGrid.Populate_SelectorGrid_Emoji_Categories: ", null);
        }
    }

    public void onSaveClick() {
        Lev_ThisApplication app_T = app;
        String TAG = "Dialog_SelectEmojiGrid" + ".SaveClick: ";
        String purpose = "action SaveClick";
        try {
            app_T.logMessage(TAG, purpose, Lev_ThisApplication.messageLogType);
            try {
                // A failure here is logged and does not stop the save.
                applyFieldChanges();
            } catch (Exception e) {
                app_T.logException(e, "Dialog_SelectEmojiGrid.ApplyFieldChanges: ", null);
            }
            if (member != null) {
                // Member and group are checked separately, so when both are set both receive the
                // emoji. The member gets both index and name, while the group keeps only the name.
                member.emojiIndex = selectedId;
                member.emojiName = selectedEmoji;
                app_T.groupDevices.updateEmojiName(member); // the member's record
                new Thread(new EmojiGridRunnable(this, 2)).start(); // and the server's, then the page
            }
            if (group != null) {
                group.taskIconName = selectedEmoji;
                GroupManager thisGroupMgr = app_T.groupManager;
                if (thisGroupMgr != null)
                {
                    thisGroupMgr.refresh();
                }
            }
            // Dismissal comes after the saves. If any step above throws, the outer catch logs it
            // and the dialog stays open.
            dialog.dismissDialog();
            dialog = null;
            Lev_ThisApplication.clearDialogState();
        } catch (Exception e) {
            app_T.logException(e, TAG, null);
        }
    }

    /**
     * Enables the positive button and disables the negative one. Both buttons exist only after
     * showDialog has created the dialog, so calling this earlier throws.
     */
    public void applyFieldChanges() {
        dialog.positiveButton.setEnabled(true);
        dialog.negativeButton.setEnabled(false);
    }

    public void showDialog() {
        Lev_ThisApplication app_T = app;
        int RID_DLG_LAYOUT = R.layout.dialog_select_emoji_grid;
        String TAG = "Dialog_SelectEmojiGrid" + ".showDialog: ";
        // Context and resources are read again from LocaleHelper on every show, so the captions
        // follow the current app context.
        context = LocaleHelper.appContext;
        resources = context.getResources();
        app_T.prepareResources();
        // In member mode the grid starts from the member's current emoji. Categories are read from
        // preferences, with the image helper's default as fallback, and app.taskMode picks task or
        // place captions.
        if (member != null) {
            selectedEmoji = member.emojiName;
            selectedId = member.emojiIndex;
            categories = app.preferenceStore.readString("EmojiCategories", app.imageHelper.defaultEmojiCategories);
            if (app.taskMode)
            {
                title = resources.getString(R.string.nav_CaptionTask_FullPlural);
                subtitle = resources.getString(R.string.dialog_SelectIcon_SubTitle_Task);
            }
            else
            {
                title = resources.getString(R.string.nav_CaptionPlace_FullPlural);
                subtitle = resources.getString(R.string.dialog_SelectIcon_SubTitle_Place);
            }
            message = resources.getString(R.string.btn_MnuAddEmojiPlus);
        }
        // Group mode runs after member mode, so when both are given the group's values replace the
        // member's.
        if (group != null) {
            selectedEmoji = group.taskIconName;
            selectedId = 0L;
            categories = app.imageHelper.groupEmojiCategories;
            title = resources.getString(R.string.nav_CaptionGroup_FullPlural);
            message = null;
            subtitle = resources.getString(R.string.dialog_SelectIcon_SubTitle_Group);
        }
        if (member == null) { // a member's grid keeps the OK label set above
            message = null;
        }
        // Missing values are filled in: the index becomes 0, and the emoji becomes the first entry
        // of the group or item emoji list. That list must hold at least one entry, or get(0)
        // throws.
        if (selectedId == null) {
            selectedId = 0L;
        }
        if (selectedEmoji == null) {
            AppResources emojiHlp = app.imageHelper;
            if (group != null) {
                selectedEmoji = (String) (emojiHlp.groupEmojis).get(0);
            } else {
                selectedEmoji = (String) (emojiHlp.itemEmojis).get(0);
            }
        }
        dialog = new AlertDialogHelper(app.activity, RID_DLG_LAYOUT, false);
        final AlertDialogHelper dialogHelper = this.dialog;
        View dialogContentView = dialogHelper.contentView;
        AlertDialog.Builder builder = dialogHelper.builder;
        builder.setTitle(null);
        builder.setView(dialogContentView);
        // The positive button's text is message, which is null for groups; the negative and
        // neutral buttons are given null text.
        builder.setPositiveButton(message, new DialogButtonListener(this, 0));
        builder.setNegativeButton(null, new DismissClickListener2(0));
        builder.setNeutralButton(null, new DialogButtonListener(this, 1));
        // create must run before the dialog is shown, and the content views are looked up only
        // after showDialog.
        dialogHelper.dialog = builder.create();
        dialog.showDialog();
        categoryList = (LinearLayout) dialogContentView.findViewById(R.id.llEmojiGridCategories);
        // applyStyle receives the header colour id narrowed to an int.
        dialog.applyStyle(this.rowId.intValue());
        TextView txtView = this.dialog.titleView;
        Drawable tmpDrawable = app.imageHelper.selectedIconDrawable;
        Drawable[] compoundDrawables = txtView.getCompoundDrawables();
        // Replaces only the title's left compound drawable, using the selected-icon drawable.
        txtView.setCompoundDrawablesWithIntrinsicBounds(tmpDrawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
        ((TextView) dialogContentView.findViewById(R.id.emoji_dialog_SelectedEmojis)).setVisibility(View.GONE);
        ((TextView) dialogContentView.findViewById(R.id.emoji_dialog_caption)).setText(title);
        ((Button) dialogContentView.findViewById(R.id.emoji_dialog_btnClear)).setOnClickListener(new EmojiGridClickListener(this, 0));
        ((Button) dialogContentView.findViewById(R.id.emoji_dialog_btnTiles)).setOnClickListener(new EmojiGridClickListener(this, TAG, 1));
        ((Button) dialogContentView.findViewById(R.id.emoji_dialog_btnAll)).setOnClickListener(new EmojiGridClickListener(this, TAG, 2));
        ((Button) dialogContentView.findViewById(R.id.emoji_dialog_btnMulti)).setOnClickListener(new EmojiGridClickListener(this, 3));
        emojiList = (LinearLayout) dialogContentView.findViewById(R.id.llEmojiGridScrollVIEW);
        // Copies the scroll list's current layout params into new FrameLayout params and centres
        // the list horizontally.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(emojiList.getLayoutParams());
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        emojiList.setLayoutParams(params1);
        emojiGrid = (GridLayout) dialogContentView.findViewById(R.id.llEmojiGridLayout);
        // An empty category string posts EmojiGridRunnable mode 0 to categoryList; otherwise
        // populateCategories posts mode 1.
        if (categories.isEmpty()) {
            EmojiGridRunnable task = new EmojiGridRunnable(this, 0);
            categoryList.post(task);
        } else {
            populateCategories();
        }
        // Runs last so that the button states apply to the dialog just created.
        applyFieldChanges();
    }
}
