/*
 * Builds and shows a custom alert dialog with a title, subtitle, message, icons and up to four
 * action buttons. The constructors with arguments call show at once. show resolves the
 * application, the host activity and a style value, then hands off to showDialog. showDialog
 * creates the dialog through AlertDialogHelper, shows it, and only then finds and fills the views
 * in its content. Each action Runnable is wired both to a builder button and to an icon or text
 * button, depending on which labels and icons are given.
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
import app.ui.ClickCallback;
import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import app.device.Util;

public final class YesNoCancelDialog {

    public LocaleBaseActivity host;
    /**
     * Despite its name, this holds the style value passed to applyStyle, taken from the caller,
     * from colourSettings.blueColour, or from the current tab group's colour.
     */
    public Long userId;
    public Lev_ThisApplication app;

    public Context context;
    public AlertDialogHelper dialog;

    public LinearLayout bodyLayout;
    public TextView titleView;
    public TextView subtitleView;
    public TextView messageView;
    public ImageView iconView;
    public ImageView secondIconView;

    public ProgressBar progressBar;

    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Button fourthButton;

    public Util prefs;
    public boolean initialized;
    // whether back/outside touches close the dialog (set before show())
    public boolean cancelable = true;

    /**
     * Shows nothing. Because the other constructors call show before returning, this one is the
     * only way to change cancelable before the dialog appears. Constructor-built dialogs always
     * use the default true.
     */
    public YesNoCancelDialog() {
        this.initialized = false;
    }

    /**
     * The title fills show's message slot. controlA, controlB and controlC pair with label1,
     * label2 and label3, and no button icons are given.
     */
    public YesNoCancelDialog(String title, Drawable icon, String subject, String subtitle, String label1, String label2, String label3, Runnable controlA, Runnable controlB, Runnable controlC, LocaleBaseActivity activity, Long user) {
        this.initialized = false;

        this.show(
                title, icon, null, subject, subtitle, label1, label2, label3,
                null, null, null, controlA, controlB, controlC,
                activity, user
        );
    }

    /**
     * user is null, so when the host is the main activity, the current tab group's colour is used.
     * Without labels, only icon buttons can appear, and controlA is the only action.
     */
    public YesNoCancelDialog(String title, Drawable icon, Drawable messageIcon, String subject, Drawable controlAIcon, Drawable messageTextIcon, Runnable controlA, LevActivity_Main activity) {
        this.initialized = false;

        this.show(
                title, icon, messageIcon, subject, null, null, null, null,
                controlAIcon, null, messageTextIcon, controlA, null, null,
                activity, null
        );
    }

    public final void show(String message, Drawable subjectIcon, Drawable messageIcon,
              String subject, String subtitle,
              String label1, String label2, String label3,
              Drawable controlAIcon, Drawable controlBIcon, Drawable messageTextIcon,
              Runnable controlA, Runnable controlB, Runnable controlC,
              LocaleBaseActivity activity, Long user) {
        String tag = "Dialog_YesNoCancel" + ".NEW: ";
        // The cast requires the application context to be a Lev_ThisApplication, or a
        // ClassCastException escapes, since this part runs before the try.
        this.context = LocaleHelper.appContext;
        this.context.getResources();

        this.app = (Lev_ThisApplication) this.context.getApplicationContext();
        this.prefs = this.app.dateFormatter;

        this.host = activity;

        // A null host returns after context, app and prefs are set. userId stays null and no
        // dialog is created.
        if (this.host == null) {
            return;
        }

        // null or 0 both fall back to blueColour; for example, user 5 keeps 5 and user 0 becomes
        // blueColour.
        if (user == null) {
            this.userId = (long) this.app.colourSettings.blueColour;
        } else if (user != 0) {
            this.userId = user;
        } else {
            this.userId = (long) this.app.colourSettings.blueColour;
        }

        LevActivity_Main mainActivity = this.app.mainActivity;
        if (mainActivity != null) {
            mainActivity.syncState();
            // Only a null user is overridden by the group colour; an explicit 0 keeps blueColour
            // even on the main activity.
            if (this.app.mainActivity == this.host && user == null) {
                TabPager pager = this.app.mainActivity.tabPager;
                if (pager != null) {
                    TabPageGroup group = pager.currentGroup;
                    if (group != null) {
                        this.userId = group.colour;
                    }
                }
            }
        }

        // Exceptions from building the dialog are logged here and not passed on to the caller.
        try {
            this.showDialog(
                    message, subjectIcon, messageIcon, subject,
                    subtitle, label1, label2, label3,
                    controlAIcon, controlBIcon, messageTextIcon,
                    controlA, controlB, controlC
            );
        } catch (Exception e) {
            this.app.logException(e, tag, null);
        }

    }

    public final void showDialog(String message, Drawable subjectIcon, Drawable messageIcon,
                    String subject, String subtitle,
                    String label1, String label2, String label3,
                    Drawable controlAIcon, Drawable controlBIcon, Drawable messageTextIcon,
                    Runnable controlA,
                    Runnable controlB,
                    Runnable controlC) {
        // A null message shows as "null" in the tag, for example "Dialog_YesNoCancel.showDialog:
        // null ".
        String tag = "Dialog_YesNoCancel".concat(".showDialog: ").concat(String.valueOf(message)).concat(" ");
        this.context = LocaleHelper.appContext;
        this.context.getResources();

        this.dialog = new AlertDialogHelper(this.host, 2131492969, false);

        View layout = this.dialog.contentView;

        AlertDialog.Builder builder = this.dialog.builder;
        builder.setTitle(null);
        builder.setIcon(subjectIcon);
        builder.setView(layout);

        // The three builder buttons get no text and carry the same Runnables as the layout
        // buttons, with indices 0, 1 and 2.
        builder.setPositiveButton(null, new DialogButtonListener7(this, controlA, tag, label1, 0));
        builder.setNegativeButton(null, new DialogButtonListener7(this, controlB, tag, label2, 1));
        builder.setNeutralButton(null, new DialogButtonListener7(this, controlC, tag, label3, 2));

        // create must come before setCancelable and showDialog, because both act on the created
        // dialog instance.
        this.dialog.dialog = builder.create();
        this.dialog.dialog.setCancelable(this.cancelable);
        this.dialog.showDialog();

        // Views are looked up only after showDialog, and all later setup works on the dialog that
        // is already shown.
        this.bodyLayout = layout.findViewById(2131297434);

        // A userId above Integer.MAX_VALUE wraps when narrowed here.
        this.dialog.applyStyle(this.userId.intValue());

        this.titleView = layout.findViewById(2131298881);

        if (!(subject == null)) {
            this.titleView.setText(subject);
            this.titleView.setVisibility(View.VISIBLE);
        } else {
            this.titleView.setVisibility(View.GONE);
        }

        this.subtitleView = layout.findViewById(2131298882);
        if (!(subtitle == null)) {
            this.subtitleView.setText(subtitle);
            this.subtitleView.setVisibility(View.VISIBLE);
        } else {
            this.subtitleView.setVisibility(View.GONE);
        }

        ((TextView) layout.findViewById(2131298943)).setVisibility(View.GONE);

        this.progressBar = layout.findViewById(2131297606);
        this.progressBar.setVisibility(View.GONE);

        this.iconView = layout.findViewById(2131296907);
        if (messageIcon == null) {
            this.iconView.setVisibility(View.GONE);
        } else {
            this.iconView.setImageDrawable(messageIcon);
            this.iconView.setVisibility(View.VISIBLE);
        }

        this.messageView = layout.findViewById(2131298771);
        this.messageView.setText(message);
        this.app.setTextDrawable(this.messageView, messageTextIcon);

        Button closeBtn = layout.findViewById(2131297424);
        // The close button runs controlC with label3, the same action as the neutral builder
        // button.
        closeBtn.setOnClickListener(new DialogButtonClickListener2(this, controlC, tag, label3, 0));

        this.secondIconView = layout.findViewById(2131296912);
        if (subjectIcon == null) {
            this.secondIconView.setVisibility(View.GONE);
        } else {
            this.secondIconView.setImageDrawable(subjectIcon);
            this.secondIconView.setVisibility(View.VISIBLE);
        }

        LinearLayout buttonsLayout = layout.findViewById(2131296991);
        buttonsLayout.setVisibility(View.VISIBLE);

        this.thirdButton = layout.findViewById(2131298585);
        this.thirdButton.setOnClickListener(new DialogButtonClickListener2(this, controlB, tag, label2, 1));
        this.app.setButtonDrawable(this.thirdButton, controlBIcon);
        // The icon button appears only with an icon and no label. For example, an icon with label2
        // "No" hides this button and shows the text button instead. With neither icon nor label,
        // both are hidden.
        this.thirdButton.setVisibility(!(controlBIcon != null && label2 == null) ? View.GONE : View.VISIBLE);

        this.fourthButton = layout.findViewById(2131298586);
        this.fourthButton.setOnClickListener(new DialogButtonClickListener2(this, controlB, tag, label2, 2));
        this.app.setTextDrawable(this.fourthButton, controlBIcon);
        this.fourthButton.setText(label2 == null ? "" : label2);
        // Any non-null label2 shows this text button, with controlBIcon drawn beside the text.
        this.fourthButton.setVisibility(!(label2 == null) ? View.VISIBLE : View.GONE);

        this.firstButton = layout.findViewById(2131298587);
        this.firstButton.setOnClickListener(new DialogButtonClickListener2(this, controlA, tag, label1, 3));
        this.app.setButtonDrawable(this.firstButton, controlAIcon);
        // The same rule as the controlB pair: this is icon-only when controlAIcon is given without
        // label1.
        this.firstButton.setVisibility(!(controlAIcon != null && label1 == null) ? View.GONE : View.VISIBLE);

        this.secondButton = layout.findViewById(2131298588);
        this.secondButton.setOnClickListener(new DialogButtonClickListener2(this, controlA, tag, label1, 4));
        this.app.setTextDrawable(this.secondButton, controlAIcon);
        this.secondButton.setText(label1 == null ? "" : label1);
        this.secondButton.setVisibility(!(label1 == null) ? View.VISIBLE : View.GONE);
    }

    /**
     * task and callback fill the controlB and controlC slots. With no labels, only the icon
     * buttons for controlA and task can appear, while the close button runs callback.
     */
    public YesNoCancelDialog(String title, String subject, String subtitle, Drawable controlAIcon, Drawable controlBIcon, Drawable messageTextIcon,
                             Runnable controlA, TabPageGroupTask task, ClickCallback callback,
                             LocaleBaseActivity activity, Long user) {

        this.initialized = false;

        this.show(
                title, null, null, subject, subtitle, null, null, null,
                controlAIcon, controlBIcon, messageTextIcon, controlA, task,
                callback, activity, user
        );

    }
}
