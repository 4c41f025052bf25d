/*
 * Records the tag strings of two icon views into a row record when clicked, and saves the record
 * if it is already stored. Each click first rotates both icons through the application's icon
 * animator and then writes to the shared record.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class IconTagClickListener implements View.OnClickListener {
    public final TabPageGroup owner;
    public final ImageView primaryIcon;
    public final ImageView secondaryIcon;
    public final int kind;
    public final RowRecord item;

    public IconTagClickListener(TabPageGroup owner, ImageView primaryIcon, ImageView secondaryIcon, int kind, RowRecord item) {
        this.owner = owner;
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Lev_ThisApplication app = this.owner.app;
        app.iconAnimator.rotateImageView(this.primaryIcon);
        app.iconAnimator.rotateImageView(this.secondaryIcon);
        RowRecord record;
        // Kind 251 puts the primary icon's tag into valueString3, and any other kind puts it into
        // valueString. The secondary tag always goes to valueString2. A tag that is not a String
        // makes the cast throw, and a null tag writes null.
        if (this.kind == 251) {
            record = this.item;
            record.valueString3 = (String) this.primaryIcon.getTag();
            record.valueString2 = (String) this.secondaryIcon.getTag();
        } else {
            record = this.item;
            record.valueString = (String) this.primaryIcon.getTag();
            record.valueString2 = (String) this.secondaryIcon.getTag();
        }

        record = this.item;
        Long recordId = record.eventLogId;
        // Only records that are already stored get updated
        if (recordId != null) {
            // A null or non-positive eventLogId skips the update, so new records keep the copied
            // values only in memory.
            if (recordId > 0L) {
                app.dataManager.rowStore.updateRow(record, false, false);
            }
        }

    }
}
