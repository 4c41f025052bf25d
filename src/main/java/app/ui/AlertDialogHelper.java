/*
 * Wraps an AppCompat AlertDialog for the app's dialogs. The constructor computes density-based
 * sizes, builds a themed builder whose button setters give a blank icon to a listener-bearing
 * button without text, and inflates the content layout. The dialog field must hold the built
 * dialog before showDialog, applyStyle or the dismiss methods run. showDialog shows it and
 * captures its three buttons, and on the first show it reveals hidden buttons as placeholders.
 * applyStyle, which shows the dialog first if needed, restyles the buttons, title, icon and
 * surrounding panels. Failures are logged or passed to the app's error handler rather than thrown.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import androidx.appcompat.app.AlertDialog;
import app.device.Util;

import java.util.ArrayList;

public final class AlertDialogHelper {
    public AlertDialog dialog;
    public Button negativeButton;
    public Button neutralButton;
    public Button positiveButton;
    // the same buttons, as the save tasks and editors name them
    public Button confirmButton, doneButton, cancelButton, actionButton;
    public Util settings;
    public Lev_ThisApplication app;
    public Resources resources;
    public View topPanel;

    /**
     * Set only after a show() call that does not throw; applyStyle and showDialog read it to
     * decide whether to show the dialog and whether to add placeholders.
     */
    public boolean shown = false;
    /**
     * Read by Button.setTextSize(float), which takes scaled pixels.
     */
    public float textSize;
    /**
     * The padding values and iconSize are pixels derived from display density in the constructor.
     * For example, at density 2.0, padding is 16, padding_small is 8, padding_tiny is 4 and
     * iconSize is 96.
     */
    public int padding;
    public int padding_small;
    public int drawablePadding;
    public int padding_tiny;
    public int iconSize;
    public View titleParent;
    public View rootPanel;
    public View buttonPanel;
    public View dialogRoot;
    public ImageView iconView;
    // the dialog's icon as the message dialog sets it: the drawable, its resource id and the view that shows it
    public static final class IconController {
        public android.graphics.drawable.Drawable icon;
        public int iconId;
        public ImageView iconView;
    }
    /**
     * applyStyle fills in iconView; the icon and iconId fields are left to other code.
     */
    public final IconController controller = new IconController();
    public TextView titleView;
    public View contentView;
    public AlertDialog.Builder builder;
    /**
     * The buttons exist only after show(), so the dialog is shown first when needed. A non-null
     * color fills the window's root view. Any failure goes to handleError under this method's tag.
     * This includes a null button, a parent chain that is too short or not made of Views, or
     * negative-button layout params that are not LinearLayout ones.
     */
    public void applyStyle(Integer color) {
        float f = this.textSize;
        int i = this.padding;
        int buttonIconPadding = this.drawablePadding;
        Resources resources = this.resources;
        Lev_ThisApplication appContext = this.app;
        String str = "Lev_AlertDialog.setLevAlertDialogStyle: ";
        if (!this.shown) {
            showDialog();
        }
        try {
            this.positiveButton.setCompoundDrawablePadding(buttonIconPadding);
            this.negativeButton.setCompoundDrawablePadding(buttonIconPadding);
            this.neutralButton.setCompoundDrawablePadding(buttonIconPadding);
            // the panels are found by walking up from the positive button
            this.buttonPanel = (View) this.positiveButton.getParent();
            // topPanel sits two levels above the button bar, and rootPanel sits five levels above
            // topPanel. These fixed depths match a single dialog layout. If a step reaches a
            // parent that is not a View, the cast throws into the catch below.
            this.topPanel = (View) ((View) this.buttonPanel.getParent()).getParent();
            this.rootPanel = (View) ((View) ((View) ((View) ((View) this.topPanel.getParent()).getParent()).getParent()).getParent()).getParent();
            this.buttonPanel.setPadding(i, i, i, i);
            Lev_ThisApplication.applyBackground(this.positiveButton, resources, 2131232056);
            Lev_ThisApplication.applyBackground(this.negativeButton, resources, 2131232047);
            Lev_ThisApplication.applyBackground(this.neutralButton, resources, 2131232049);
            this.positiveButton.setAllCaps(false);
            this.negativeButton.setAllCaps(false);
            this.neutralButton.setAllCaps(false);
            this.positiveButton.setTextSize(f);
            this.negativeButton.setTextSize(f);
            this.neutralButton.setTextSize(f);
            this.positiveButton.setTypeface(Typeface.DEFAULT_BOLD);
            this.negativeButton.setTypeface(Typeface.DEFAULT_BOLD);
            this.neutralButton.setTypeface(Typeface.DEFAULT_BOLD);
            // Only the negative button gets side margins, one padding on each side.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.negativeButton.getLayoutParams();
            layoutParams.leftMargin = i;
            layoutParams.rightMargin = i;
            this.negativeButton.setLayoutParams(layoutParams);
            // getRootView returns the topmost view of the dialog window, so the colour covers the
            // whole dialog, not only the button bar.
            View rootView = this.positiveButton.getRootView();
            this.dialogRoot = rootView;
            if (color != null) {
                rootView.setBackgroundColor(color.intValue());
            }
            // The icon is looked up by the platform id and may be null; the copy kept in
            // controller may also be null.
            this.iconView = (ImageView) this.dialogRoot.findViewById(android.R.id.icon);
            this.controller.iconView = this.iconView;
            // A title already found is kept. Otherwise the platform title id is tried first, then
            // AppCompat's alertTitle.
            if (this.titleView == null) {
                this.titleView = (TextView) this.dialogRoot.findViewById(android.R.id.title);
            }
            if (this.titleView == null) {
                this.titleView = (TextView) this.dialogRoot.findViewById(androidx.appcompat.R.id.alertTitle); // AppCompat's title
            }
            if (this.iconView != null) {
                Lev_ThisApplication.applyBackground(this.iconView, resources, 2131232061);
                this.iconView.setLayoutParams(new LinearLayout.LayoutParams(this.iconSize, this.iconSize));
            }
            if (this.titleView != null) {
                this.titleView.setPadding(this.padding_small, this.padding_small, this.padding_small, this.padding_small);
            }
            // titleParent is only updated when a title exists; with no title it keeps any value
            // from an earlier call.
            if (this.titleView != null) {
                this.titleParent = (View) this.titleView.getParent();
            }
            if (this.titleParent != null) {
                this.titleParent.setPadding(i, i, i, i);
            }
            if (this.titleView != null) {
                this.titleView.setGravity(Gravity.CENTER);
            }
            if (this.topPanel != null) {
                this.topPanel.setBackgroundColor(resources.getColor(2131099725));
            }
            if (this.rootPanel != null) {
                this.rootPanel.setPadding(this.padding_tiny, this.padding_tiny, this.padding_tiny, this.padding_tiny);
            }
        } catch (Exception e) {
            appContext.handleError(e, str, null);
        }
    }

    // dismisses the dialog, as some listeners name it
    public void dismiss() {
        dismissDialog();
    }

    /**
     * Same effect as dismiss(); both go through dismissDialog.
     */
    public void close() {
        dismissDialog();
    }

    /**
     * Any failure, including a dialog that was never assigned, is logged and not thrown.
     */
    public void dismissDialog() {
        String str = "Lev_AlertDialog.dismiss: ";
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
            this.app.logError(str, e);
        }

    }

    /**
     * Sets the title on the built dialog, not the builder; failures are logged under the setTitle
     * tag.
     */
    public void setDialogTitle(String str) {
        String logTag = "Lev_AlertDialog.setTitle: ";
        try {
            this.dialog.setTitle(str);
        } catch (Exception e) {
            this.app.logError(logTag, e);
        }

    }

    public void showDialog() {
        String str = "Lev_AlertDialog.show: ";
            try {
                // first is read before shown becomes true, so placeholders are added only after
                // the first show. Later calls show the dialog again and re-read the buttons.
                boolean first = !this.shown;
                this.dialog.show();
                this.shown = true;
                // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
                // BUTTON_NEUTRAL.
                this.positiveButton = this.dialog.getButton(-1);
                this.negativeButton = this.dialog.getButton(-2);
                this.neutralButton = this.dialog.getButton(-3);
                // The alias fields point at the same Button objects, so styling through either
                // name affects the same view.
                this.confirmButton = this.doneButton = this.positiveButton;
                this.cancelButton = this.negativeButton;
                this.actionButton = this.neutralButton;
                if (first) {
                    showPlaceholders();
                }
        } catch (Exception e) {
            this.app.handleError(e, str, null);
        }

    }

    // The dialogs' icon buttons have no text and their art is missing: Android hides a button with neither text nor
    // icon. A button the builder gives a listener gets the blank placeholder as its icon (placeholder); one hidden here
    // shows as a blank placeholder while the dialog is set up, and stays only if the dialog gives it a listener.
    // A button without text shows its role's word beside its icon.
    public void showPlaceholders() {
        // The button panel's visibility is saved here so it can be restored if no button survives
        // the post below.
        final View panel = this.dialog.findViewById(androidx.appcompat.R.id.buttonPanel);
        final int panelVisibility = panel.getVisibility();
        final ArrayList<Button> placeholders = new ArrayList<>();
        String[] words = {"Positive", "Negative", "Neutral"};
        Button[] buttons = {this.positiveButton, this.negativeButton, this.neutralButton};
        for (int i = 0; i < buttons.length; i++) {
            Button button = buttons[i];
            if (TextUtils.isEmpty(button.getText())) button.setText(words[i]);
            if (button.getVisibility() == View.GONE) {
                button.setOnClickListener(null); // Android's own listener only dismisses the dialog
                button.setVisibility(View.VISIBLE);
                placeholders.add(button);
            }
        }
        panel.setVisibility(View.VISIBLE);
        // The posted check runs after the current message. By then, code that sets button
        // listeners right after show() has had its turn. A revealed button that still has no
        // listener is hidden again and given a click that only dismisses.
        panel.post(() -> {
            for (Button button : placeholders) {
                if (!button.hasOnClickListeners()) {
                    button.setVisibility(View.GONE);
                    button.setOnClickListener(v -> dismissDialog());
                }
            }
            // The panel returns to its saved visibility only when all three buttons ended hidden;
            // otherwise it stays visible.
            if (this.positiveButton.getVisibility() == View.GONE && this.negativeButton.getVisibility() == View.GONE
                    && this.neutralButton.getVisibility() == View.GONE) {
                panel.setVisibility(panelVisibility);
            }
        });
    }

    // the blank placeholder icon of a button the dialog gives a listener but no text (null: the button as given)
    public Drawable placeholder(CharSequence text, DialogInterface.OnClickListener listener) {
        // For example, empty text with a non-null listener yields R.drawable.blank. Any text, or a
        // null listener, yields null, so the button gets no icon.
        return TextUtils.isEmpty(text) && listener != null ? this.resources.getDrawable(R.drawable.blank, null) : null;
    }

    /**
     * Equivalent to passing false, which selects the second builder theme.
     */
    public AlertDialogHelper(DialogHost dialogHost, int iLayout) {
        this(dialogHost, iLayout, false);
    }

    /**
     * LocaleHelper.appContext gets a theme before its resources are read and the content layout is
     * inflated, so both use that theme. z chooses between two builder themes. Errors go to
     * handleError.
     */
    public AlertDialogHelper(DialogHost dialogHost, int iLayout, boolean z) {
        String str = "Lev_AlertDialogNEW .Lev_AlertDialog: ";
        try {
            // The application context must be a Lev_ThisApplication; the cast otherwise throws.
            this.app = (Lev_ThisApplication) dialogHost.getApplicationContext();
            this.settings = this.app.dateFormatter;
            Context context = LocaleHelper.appContext;
            context.setTheme(2131951627);
            this.resources = context.getResources();
            float f = this.app.displayMetrics.density;
            this.padding_small = (int) (4.0f * f);
            this.padding = (int) (f * 8.0f);
            this.textSize = 14.0f;
            this.drawablePadding = this.padding_small;
            this.padding_tiny = (int) (f * 2.0f);
            // 48 dp converted to pixels, e.g. 144 at density 3.0.
            this.iconSize = (int) (48 * this.app.displayMetrics.density);
            // Each overridden setter passes its text and listener to placeholder(), so a
            // listener-bearing button without text still gets an icon and is not hidden.
            this.builder = new AlertDialog.Builder(dialogHost, z ? 2131951961 : 2131951959) {
                @Override
                public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
                    return super.setPositiveButton(text, listener).setPositiveButtonIcon(placeholder(text, listener));
                }

                @Override
                public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
                    return super.setNegativeButton(text, listener).setNegativeButtonIcon(placeholder(text, listener));
                }

                @Override
                public AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
                    return super.setNeutralButton(text, listener).setNeutralButtonIcon(placeholder(text, listener));
                }
            };
            // With a null parent, the layout_ attributes on the layout's root element are not
            // applied to contentView.
            this.contentView = LayoutInflater.from(context).inflate(iLayout, null);
        } catch (Exception e) {
            this.app.handleError(e, str, null);
        }
    }
}
