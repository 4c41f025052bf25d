/*
 * Handles every click in the emoji picker dialog, with the kind fixed when the listener is
 * created. One kind closes the dialog and logs it, one swaps the grid back to the category list,
 * one re-flows the current grid into columns, one opens the "more" action, and any other kind
 * treats the clicked view as an emoji button. Each branch reads and writes fields on the owning
 * dialog, so layout changes here and in the owner share the same views.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/** Emoji grid click routing: 0 = close, 1 = show categories, 2 = spread the grid into columns, 3 = more, other = emoji picked. */
public record EmojiGridClickListener(EmojiGridDialog owner, int kind) implements View.OnClickListener {

    /**
     * The label argument is accepted but dropped; only owner and kind are stored.
     */
    public EmojiGridClickListener(EmojiGridDialog owner, String label, int kind) {
        this(owner, kind);
    }

    @Override
    public void onClick(View v) {
        var o = owner;
        switch (kind) {
            case 0: {
                String action = "CloseClick";
                Lev_ThisApplication a = o.app;
                try {
                    // The outer catch covers the logging call, the inner one covers dismissal, so
                    // each failure is logged under its own tag.
                    String lc = "Dialog_SelectEmojiGrid." + action + ": ";
                    a.logAction(lc, "action " + action, Lev_ThisApplication.ACTION_LEVEL);
                    try {
                        o.dialog.dismissDialog();
                        // If dismissDialog throws, this and onDialogClosed are skipped and the
                        // field keeps the old dialog.
                        o.dialog = null;
                        Lev_ThisApplication.onDialogClosed();
                    } catch (Exception ex) {
                        a.logException(ex, "Dialog_SelectEmojiGrid.Close: ", null);
                    }
                } catch (Exception ex) {
                    a.logException(ex, "Dialog_SelectEmojiGrid." + action + ": ", null);
                }
                break;
            }
            case 1: {
                // Copying the old params into FrameLayout params keeps width and height while
                // replacing only the gravity.
                ViewGroup.LayoutParams oldLayoutP = o.emojiList.getLayoutParams();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(oldLayoutP);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                o.emojiList.setLayoutParams(layoutParams);
                // Clear grid
                o.emojiGrid.removeAllViews();
                o.emojiGrid.invalidate();
                // Add categories
                o.populateCategories();
                break;
            }
            case 2: {
                // one column per 6 children, rounded up
                int k = 6;
                // Example: 13 children gives 13 / 6 = 2, and 2 * 6 = 12 < 13, so the grid gets 3
                // columns; 12 children divide exactly and stay at 2.
                int grandTotal = o.emojiGrid.getChildCount();
                int total = (grandTotal / k);
                if ((total * k) < grandTotal) {
                    total++;
                }
                ViewGroup.LayoutParams oldLayoutP = o.emojiList.getLayoutParams();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(oldLayoutP);
                // Gravity 0 clears the horizontal centering that the category branch set.
                layoutParams.gravity = 0;
                o.emojiList.setLayoutParams(layoutParams);
                o.emojiGrid.setColumnCount(total);
                break;
            }
            case 3: {
                // Nothing happens when no member is attached to the dialog.
                if (o.member != null) o.onMoreClick();
                break;
            }
            default: {
                // The clicked view must be a ToggleButton whose tag is a String, or the casts
                // throw.
                ToggleButton emojiButton = (ToggleButton) v;
                // Unchecking right away keeps the button from staying toggled while the confirm
                // dialog is open.
                emojiButton.setChecked(false);
                o.selectedId = null;
                o.selectedEmoji = (String) emojiButton.getTag();
                // Index 0 of getCompoundDrawables is the left drawable and may be null if the
                // button has none.
                Drawable drawable = emojiButton.getCompoundDrawables()[0];
                new YesNoCancelDialog(
                        o.subtitle,
                        drawable,
                        null,
                        null,
                        o.resources.getString(R.string.sw_yes),
                        null,
                        o.resources.getString(R.string.sw_no),
                        o.refresher,
                        null,
                        null,
                        o.app.mainActivity,
                        null);
                break;
            }
        }
    }
}
