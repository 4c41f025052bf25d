/*
 * Runs one of three deferred actions on a new-message dialog, chosen by kind at construction:
 * saving the pending text, asking for image or storage permission, or clearing the picked picture
 * and attachment.
 */
package app.ui;

import android.os.Build;
import android.view.View;
import androidx.core.app.ActivityCompat;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class ActionTask implements Runnable {
    public final int kind;
    public final NewMessageDialog owner;

    public ActionTask(NewMessageDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                NewMessageDialog owner = this.owner;
                owner.app.logEvent("Dialog_NewMessage.RunnableSavePigeonHole: ", "action RunnableSavePigeonHole", Lev_ThisApplication.actionLevel);
                // pendingText is cleared only after onSaveClick has used it, so a later save
                // starts with no leftover text.
                owner.onSaveClick(owner.pendingText);
                owner.pendingText = null;
                return;
            }
            case 1: {
                NewMessageDialog owner = this.owner;
                owner.app.logEvent("Dialog_NewMessage.RunnableGrantPermissionStorage: ", "action RunnableGrantPermissionStorage", Lev_ThisApplication.actionLevel);
                // Android 13+ asks for image access instead of general storage write access
                if (Build.VERSION.SDK_INT >= 33) {
                    // The two requests use different request codes, so the permission result can
                    // be matched to the request that was made.
                    ActivityCompat.requestPermissions(owner.app.mainActivity, new String[]{"android.permission.READ_MEDIA_IMAGES"}, 142);
                } else {
                    ActivityCompat.requestPermissions(owner.app.mainActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 140);
                }
                return;
            }
            default: {
                NewMessageDialog owner = this.owner;
                // Both image views are tagged DELETE rather than only emptied; the picture shows
                // the cache's placeholder, the attachment is blanked, and refreshFields(false)
                // then updates the dialog to match.
                owner.pictureImage.setTag("DELETE");
                owner.attachmentImage.setTag("DELETE");
                owner.pictureImage.setImageBitmap(owner.app.imageCache.placeholderBitmap);
                owner.attachmentImage.setImageBitmap(null);
                owner.imageOptionsLayout.setVisibility(View.GONE);
                owner.refreshFields(false);
                return;
            }
        }
    }
}
