/*
 * Shows a short toast-style popup as an AlertDialog with a custom layout, filled from constructor
 * arguments and closed by a task posted after showing or by a tap. Both constructors reorder their
 * arguments into setup. setup resolves the context and app from LocaleHelper.appContext, picks the
 * timeout, and then calls show. show builds the dialog through AlertDialogHelper, looks up every
 * view, shows or hides each one by whether its argument is null, and stores the views in fields
 * that the click listeners read back. Several fields hold the same object under two names, so
 * listeners can use either. Exceptions thrown while showing are logged and not passed on to the
 * caller.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;
import app.device.Util;
import tasks.TodoTask;

public final class ToastDialog {
    /**
     * Set from LocaleHelper.appContext in both setup and show.
     */
    public Context context;
    public Lev_ThisApplication app;
    /**
     * Stays null when setup returns early for a null activity. show calls intValue on it, so show
     * depends on setup having set it first.
     */
    public Long timeout;

    public Util config;
    public LocaleBaseActivity host;

    /**
     * Posted onto the container with a delay at the end of show. It is built with this dialog as
     * its argument.
     */
    public final TodoTask closeTask = new TodoTask(15, this);
    /**
     * Null until show runs. close dereferences it, and the exception thrown while it is still null
     * is caught and logged there.
     */
    public AlertDialogHelper dialog;
    
    public LinearLayout container;
    public LinearLayout overlay;
    public TextView subtitleView;
    public ImageView iconView;
    public TextView messageView;
    public ProgressBar progressBar;
    public ImageView imageView;
    public TextView labelView;
    public TextView captionView;
    public TextView titleView;
    public Button closeButton;
    public Button positiveButton;
    public Button neutralButton;
    public Button negativeButton;
    public Button cancelButton;
    // the same dialog, layout and buttons under the names DialogButtonListener5 uses
    public AlertDialogHelper dialogHelper;
    public LinearLayout rootView;
    // the layout again, as the dialog's button listener (DialogButtonListener4) names it
    public LinearLayout contentView;
    public ProgressBar progressView;
    public Button negativeTextButton;
    public Button positiveTextButton;
    
    /**
     * Scale and subtitle are passed as null, so the subtitle stays hidden and the image padding
     * uses the default scale. labelIcon becomes the subtitle icon, messageResource becomes the
     * body text, and backgroundDrawable becomes the text icon.
     */
    public ToastDialog(String message, Drawable messageIcon, Drawable labelIcon, String messageResource, Drawable backgroundDrawable, LocaleBaseActivity activity, Long duration) {
        this.setup(message, messageIcon, null, null, labelIcon, messageResource, backgroundDrawable, activity, duration);
    }

    /**
     * No subtitle icon is passed. imageMessage becomes the subtitle, caption becomes the body
     * text, and id becomes the icon set beside the title text.
     */
    public ToastDialog(String labelText, Drawable mIcon, Integer scale, String imageMessage, String caption, Drawable id, LevActivity_Main activity, Long gone) {
        this.setup(labelText, mIcon, scale, imageMessage, null, caption, id, activity, gone);
    }
    
    public final void setup(String labelText, Drawable iconDrawable, Integer scale, String cacheKey, Drawable messageIcon, String caption, Drawable id, LocaleBaseActivity activity, Long duration) {
        String TAG = "Dialog_Toast".concat(".NEW: ");
        this.context = context = LocaleHelper.appContext;
        context.getResources();
        Lev_ThisApplication app = (Lev_ThisApplication) context.getApplicationContext();
        this.app = app;
        this.config = app.timeFormatter;
        this.host = activity;
        // With no activity, nothing is shown and timeout stays null. Only context, app, config and
        // host have been set at this point.
        if (activity == null) {
            return;
        }

        LevActivity_Main act;
        // a missing or zero duration falls back to the default toast duration
        if (duration == null) {
            this.timeout = (long) app.uiSettings.blueColour;
        } else if (duration.longValue() != 0L) {
            this.timeout = duration;
        } else {
            this.timeout = (long) app.uiSettings.blueColour;
        }

        // on the main activity without a given duration, the page group's duration is used
        if (app.mainActivity != null) {
            // Runs whenever a main activity exists, even when the host is another activity.
            app.mainActivity.prepareForDialog();
            // The host is compared by reference. The page group's value replaces the timeout only
            // when duration was null, so an explicit 0L on the main activity keeps blueColour.
            if ((act = app.mainActivity) == host && duration == null) {
                if ((act.tabPager != null) && (act.tabPager.pageGroup != null)) {
                    TabPageGroup tabs = act.tabPager.pageGroup;
                    this.timeout = tabs.toastDuration;
                }
            }
        }
        try {
            // A failure anywhere in show ends up in logError under TAG, so the constructor itself
            // does not throw.
            this.show(labelText, iconDrawable, scale, cacheKey, messageIcon, caption, id);
        } catch (Exception e) {
            app.logError(e, TAG, null);
        }
    }
    
    public final void show(String labelText, Drawable iconDrawable, Integer scale, String cacheKey, Drawable messageIcon, String caption, Drawable id) {
        String TAG = "Dialog_Toast".concat(".showDialog: ").concat(labelText).concat(" ");
        Context context = this.context = LocaleHelper.appContext;
        context.getResources();

        // Each call to show builds a new helper and overwrites both dialog fields, which close
        // then uses.
        AlertDialogHelper dialogHelper = new AlertDialogHelper(this.host, R.layout.dialog_toast, false);
        this.dialog = dialogHelper;
        this.dialogHelper = dialogHelper;

        View contentView = dialogHelper.contentView;
        AlertDialog.Builder builder = dialogHelper.builder;

        builder.setTitle(null);
        builder.setIcon(iconDrawable);
        builder.setView(contentView);

        // The buttons get null texts. Their listeners carry codes 0, 1 and 2 together with TAG for
        // the same ToastDialog.
        builder.setPositiveButton(null, new DialogButtonListener4(this, TAG, 0));
        builder.setNegativeButton(null, new DialogButtonListener4(this, TAG, 1));
        builder.setNeutralButton(null, new DialogButtonListener4(this, TAG, 2));

        // The dialog is created and shown before the views are looked up. The lookups all go
        // through contentView, which is the view just given to the builder.
        dialogHelper.dialog = builder.create();
        dialogHelper.showDialog();

        LinearLayout wrapper =  ((LinearLayout) contentView.findViewById(R.id.p_item_layout));
        this.container = (wrapper);
        this.rootView = wrapper;
        this.contentView = wrapper;
        this.overlay = (wrapper);

        // Receives the timeout truncated to int by intValue.
        dialogHelper.applyStyle(this.timeout.intValue());

        (this.overlay).setOnClickListener(new ActionClickListener2(this, 0));

        ImageView backgroundImage = (contentView.findViewById(R.id.e_popup_bg));
        backgroundImage.setVisibility(View.GONE);

        TextView subtitle = (contentView.findViewById(R.id.p_dialog_subtitle));
        this.subtitleView = subtitle;
        // The subtitle text comes from the cacheKey parameter. Without it, the subtitle is hidden.
        if (cacheKey != null) {
            subtitle.setText(cacheKey);
            this.subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitle.setVisibility(View.GONE);
        }

        ImageView subtitleIcon = (contentView.findViewById(R.id.p_dialog_subtitle_icon));
        this.iconView = subtitleIcon;
        if (messageIcon != null) {
            subtitleIcon.setImageDrawable(messageIcon);
            this.iconView.setVisibility(View.VISIBLE);
        } else {
            subtitleIcon.setVisibility(View.GONE);
        }

        TextView textView = (contentView.findViewById(R.id.p_dialog_text));
        this.messageView = textView;
        if (caption != null) {
            textView.setText(caption);
            this.messageView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        TextView extraText = (contentView.findViewById(R.id.p_dialog_imgtext));
        extraText.setVisibility(View.GONE);

        progressBar = (contentView.findViewById(R.id.p_dialog_progress));
        progressView = progressBar;
        // The progress bar is shown in every toast, with no argument to turn it off.
        this.progressBar.setVisibility(View.VISIBLE);

        ImageView imgView = (contentView.findViewById(R.id.p_img_background));
        imgView.setVisibility(View.GONE);

        this.titleView = (contentView.findViewById(R.id.p_lbl_title));
        this.labelView = (contentView.findViewById(R.id.p_lbl_title_simple));

        this.closeButton = (contentView.findViewById(R.id.p_btn_close));
        this.closeButton.setOnClickListener(new ActionClickListener2(this, 1));
        this.closeButton.setVisibility(View.VISIBLE);
        this.captionView = (contentView.findViewById(R.id.p_lbl_subtitle));

        this.imageView = contentView.findViewById(R.id.p_img);

        // without an icon only the simple title is shown, otherwise icon, caption and title
        if (iconDrawable == null) {
            this.imageView.setVisibility(View.GONE);
            this.captionView.setVisibility(View.GONE);
            this.titleView.setVisibility(View.GONE);
            this.labelView.setVisibility(View.VISIBLE);
            this.labelView.setText(labelText);
            this.app.setTextIcon(this.labelView, id);
        } else {
            // The scale defaults to 1, and the padding is scale times density, truncated. For
            // example, scale 4 at density 2.5 gives 10 on each side.
            int scale2 = (scale != null) ? scale.intValue() : 1;
            int converted = (int) (scale2 * this.app.displayMetrics.density);
            this.imageView.setPadding(converted, converted, converted, converted);

            this.imageView.setImageDrawable(iconDrawable);
            this.imageView.setVisibility(View.VISIBLE);
            this.captionView.setVisibility(View.VISIBLE);

            // In this branch id is applied to the caption only when it is not null. The branch
            // without an icon passes id to setTextIcon even when it is null.
            if (id != null) {
                this.app.setTextIcon(captionView, id);
            }

            this.labelView.setVisibility(View.GONE);
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(labelText);
        }

        LinearLayout buttonContainer =  (contentView.findViewById(R.id.p_btn_bar));
        // The button bar is hidden, but each button below is still looked up and given a
        // DialogButtonListener5 with codes 0 to 3 before it is hidden as well.
        buttonContainer.setVisibility(View.GONE);

        this.positiveButton = (contentView.findViewById(R.id.p_btn_yes));
        this.positiveButton.setOnClickListener(new DialogButtonListener5(this, TAG, 0));
        this.app.setButtonIcon(this.positiveButton, null);
        this.positiveButton.setVisibility(View.GONE);

        this.neutralButton = (contentView.findViewById(R.id.p_btn_close2));
        this.negativeTextButton = this.neutralButton;
        this.neutralButton.setOnClickListener(new DialogButtonListener5(this, TAG, 1));
        this.app.setTextIcon(this.neutralButton, null);
        this.neutralButton.setText("");
        this.neutralButton.setVisibility(View.GONE);

        this.negativeButton = (contentView.findViewById(R.id.p_btn_no));
        this.negativeButton.setOnClickListener(new DialogButtonListener5(this, TAG, 2));
        this.app.setButtonIcon(this.negativeButton, null);
        this.negativeButton.setVisibility(View.GONE);

        this.cancelButton = (contentView.findViewById(2131298588));
        // The cancel button is also stored as positiveTextButton, and the neutral button as
        // negativeTextButton. These are the names the listeners use.
        this.positiveTextButton = this.cancelButton;
        this.cancelButton.setOnClickListener(new DialogButtonListener5(this, TAG, 3));
        this.app.setTextIcon(this.cancelButton, null);
        this.cancelButton.setText("");
        this.cancelButton.setVisibility(View.GONE);

        try {
            // The auto-close delay is the fixed 2500, not the timeout computed in setup. A failure
            // to post is logged instead of aborting show.
            this.container.postDelayed((Runnable) this.closeTask, (long) 2500);
        } catch (Exception e) {
            ((this.app)).logError(e, "Dialog_Toast.delayedClose: ", null);
        }
    }

    /**
     * Errors from dismissing are logged and not thrown, so callers can invoke this without
     * handling them.
     */
    public final void close() {
        try {
            this.dialog.dismissDialog();
        } catch (Exception e) {
            this.app.logException("Dialog_Toast.CloseClick: ", e);
        }
    }

    // the overlay and the close button (ActionClickListener2) close the toast
    public final void dismiss() {
        close();
    }
}
