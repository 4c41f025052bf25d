/*
 * Handles clicks in a thumbnail-picking dialog, with the action code choosing one of five jobs.
 * These are closing the dialog, re-centring and rebuilding the grid, reflowing the grid into
 * columns, asking for more, and applying a picked image. Each branch works on the shared
 * ThumbnailGridDialog, reading and writing its grid views, its selection fields statusText and
 * startMs, and its dialog. Closing and saving dismiss that dialog and then set it to null.
 */
package app.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.gridlayout.widget.GridLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;


public final class ThumbnailGridClickListener implements View.OnClickListener {
    public final int action;
    public final ThumbnailGridDialog owner;

    public ThumbnailGridClickListener(ThumbnailGridDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick (View v) {
        if ( action == 0) {
            final ThumbnailGridDialog gridDialog = this.owner;
            Lev_ThisApplication app = (Lev_ThisApplication) gridDialog.app;
            try {
                app.logAction("Dialog_SelectThumbnailGrid.CloseClick: ", "action CloseClick", Lev_ThisApplication.LOG_ACTION);
                // The inner try logs dismiss failures under the Close tag, and the outer one logs
                // anything else under the CloseClick tag.
                try {
                    ((AlertDialogHelper) gridDialog.dialog).dismissDialog();
                    gridDialog.dialog = null;
                    Lev_ThisApplication.markActivity();
                } catch (Exception e) {
                    app.logError(e, "Dialog_SelectThumbnailGrid.Close: ", null);
                }
            } catch (Exception e) {
                app.logError(e, "Dialog_SelectThumbnailGrid.CloseClick: ", null);
            }
            return;
        } else if ( action == 1 ) {
            // UI Reset
            final ThumbnailGridDialog gridDialog = this.owner;
            LinearLayout gridWrapper = (LinearLayout) gridDialog.gridWrapper;
            // The new params copy only width and height from the wrapper's current params, then
            // have their gravity set.
            FrameLayout.LayoutParams wrapperLayoutParams = new FrameLayout.LayoutParams(gridWrapper.getLayoutParams());
            wrapperLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            ((LinearLayout) gridDialog.gridWrapper).setLayoutParams(wrapperLayoutParams);
            ((GridLayout) gridDialog.thumbnailGrid).removeAllViews();
            ((GridLayout) gridDialog.thumbnailGrid).invalidate();
            gridDialog.populateCategories();
            return;
        } else if (action == 2){
            final ThumbnailGridDialog gridDialog = this.owner;
            final int ROW_COUNT = 6;
            // The child count must be read before removeAllViews empties the grid. division is the
            // count divided by six, rounded up: 14 children give 14/6 = 2, and since 2*6 = 12 < 14
            // that becomes 3 columns. 12 children give exactly 2, and an empty grid gives 0.
            int count = ((GridLayout) gridDialog.thumbnailGrid).getChildCount();
            int division = count/ROW_COUNT;
            if (division*ROW_COUNT < count) division++;
            FrameLayout.LayoutParams wrapperLayoutParams = new FrameLayout.LayoutParams(((LinearLayout) gridDialog.gridWrapper).getLayoutParams());
            wrapperLayoutParams.gravity = Gravity.NO_GRAVITY;
            ((LinearLayout) gridDialog.gridWrapper).setLayoutParams(wrapperLayoutParams);
            ((GridLayout) gridDialog.thumbnailGrid).removeAllViews(); // placed again in the new columns
            ((GridLayout) gridDialog.thumbnailGrid).setColumnCount(division);
            gridDialog.populateCategories();
        } else if (action == 3) {
            final ThumbnailGridDialog gridDialog = this.owner;
            gridDialog.onMoreClick();
            return;
        } else {
            // For any other action, v must be an ImageView whose tag is a String key. The key is
            // applied to the member being added or edited, and then the dialog closes.
            final ThumbnailGridDialog gridDialog = this.owner;
            // show selected image
            ImageView imageView = (ImageView) v;
            // startMs is cleared so an edited member's thumbnailIndex is stored as null further
            // down.
            gridDialog.startMs = null;
            gridDialog.statusText = (String) imageView.getTag();
            // A key starting with alphanum_ is replaced by one built through
            // AppResources.toIconKey. It uses the proposed name when adding and the member's first
            // name when editing.
            boolean memberSelected = gridDialog.statusText.startsWith("alphanum_");

            MemberRecord member = (MemberRecord) gridDialog.publisher;

            ActiveConfig proposedMember = (ActiveConfig) gridDialog.request;
            boolean adding = gridDialog.isNew;
            Lev_ThisApplication app = (Lev_ThisApplication) gridDialog.app;
            if (memberSelected) {
                gridDialog.statusText = AppResources.toIconKey( adding ? proposedMember.details.name : member.firstName);
            }
            RoundedBitmapDrawable memberIcon = (RoundedBitmapDrawable) imageView.getDrawable();
            // When adding, the panel gets a new icon that iconTheme.createIcon builds from the
            // bitmap. When editing, the clicked drawable itself is shown.
            if (adding) {
                    app.newMemberPanel.iconView.setTag( gridDialog.statusText );
                    memberIcon = app.iconTheme.createIcon(memberIcon.getBitmap());
                    app.newMemberPanel.iconView.setImageDrawable(memberIcon);
            } else {
                    app.editMemberPanel.iconView.setTag( gridDialog.statusText );
                    app.editMemberPanel.iconView.setImageDrawable(memberIcon);
            }
            final String KEY_SAVE_CLICK = "Dialog_SelectThumbnailGrid.SaveClick: ";

            final String TAG_ADD_REC =  KEY_SAVE_CLICK;
            try {
                app.logAction(TAG_ADD_REC, "action SaveClick", Lev_ThisApplication.LOG_ACTION);
                String ERROR_PROCESS = "Dialog_SelectThumbnailGrid.ApplyFieldChanges: ";
                try {

                    // A failure in updateButtons is logged under its own tag, and the save
                    // continues.
                    gridDialog.updateButtons();

                } catch (Exception e) {
                    app.logError(e, ERROR_PROCESS, null);
                }
                // The key is written back to the proposed member's details when adding, and this
                // is skipped when there is no proposed member. Otherwise it goes to the member
                // record.
                if (adding) {
                    if (proposedMember != null) {
                        proposedMember.details.iconKey = gridDialog.statusText;
                    }
                } else {
                    member.thumbnailIndex = gridDialog.startMs;
                    member.memberIcon = gridDialog.statusText;
                }
                ((Runnable) gridDialog.callback).run();
                ((AlertDialogHelper) gridDialog.dialog).dismissDialog();
                // Reached after the callback has run and the dialog is dismissed. An exception in
                // either step skips this and is logged under the save tag.
                gridDialog.dialog = null;
                Lev_ThisApplication.markActivity();
            } catch (Exception e) {
                app.logError(e, TAG_ADD_REC, null);
            }

            return;
        }
    }

    /**
     * Builds the same listener as the two-argument constructor from owner and action.
     */
    public ThumbnailGridClickListener(ThumbnailGridDialog owner, String tag, int action) {
        this.action = action;
        this.owner = owner;
    }
}
