/*
 * Routes a dialog button press to one of three dialog types, chosen by which constructor built the
 * listener. Each constructor fills only its own owner field and leaves the others null. onClick
 * tests consentDialog first, then emojiDialog, then falls back to the EditMemberDialog owner,
 * using kind to pick the action within that dialog. For the consent dialog, kind is not passed in
 * but derived from whether a label was given.
 */
package app.ui;

import android.content.DialogInterface;

// kind 0 closes the dialog; any other value runs the delete action and then dismisses it.
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final EditMemberDialog owner;
    // the emoji dialog's buttons: kind 0 saves the chosen emoji, any other shows more emojis
    public final EmojiGridDialog emojiDialog;

    public DialogButtonListener(EditMemberDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.emojiDialog = null;
    }

    public DialogButtonListener(EmojiGridDialog owner, int kind) {
        this.kind = kind;
        this.owner = null;
        this.emojiDialog = owner;
    }

    // the location consent dialog's (Dialog_LocationConsent2) negative and neutral buttons: logged, the dialog closes
    public LocationConsentDialog consentDialog;
    /**
     * The tag is the log prefix; the label is appended to the neutral log message and also decides
     * kind.
     */
    public String consentTag, consentLabel;

    public DialogButtonListener(LocationConsentDialog owner, String tag) {
        // No label means kind 0, the negative button.
        this(owner, tag, null);
    }

    public DialogButtonListener(LocationConsentDialog owner, String tag, String label) {
        // Example: (dialog, tag, "Later") gives kind 1 and logs "action onNeutral Later"; (dialog,
        // tag) gives kind 0 and logs "action onNegative".
        this.kind = label == null ? 0 : 1;
        this.owner = null;
        this.emojiDialog = null;
        this.consentDialog = owner;
        this.consentTag = tag;
        this.consentLabel = label;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Tested first because only the consent constructors set this field; the other
        // constructors leave it null, so their clicks fall through.
        if (consentDialog != null) {
            consentDialog.app.log(consentTag, kind == 0 ? "action onNegative" : "action onNeutral " + consentLabel,
                    com.torrenia.mobility.levmobility.Lev_ThisApplication.logLevel);
            // Both consent buttons end here, dismissing after the log line is written at
            // Lev_ThisApplication.logLevel.
            consentDialog.dialog.dismissDialog();
            return;
        }
        if (emojiDialog != null) {
            if (kind == 0) {
                emojiDialog.onSaveClick();
            } else {
                emojiDialog.onMoreClick();
            }
            return;
        }
        switch (kind) {
            case 0: {
                owner.onCloseClick();
                return;
            }
            default: {
                EditMemberDialog ed = owner;
                ed.onDeleteClick();
                ed.dialog.dismissDialog();
                return;
            }
        }
    }
}
