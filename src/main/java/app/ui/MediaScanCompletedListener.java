/*
 * Receives media-scanner completion callbacks for several screens, with caseId choosing the owner
 * type. Each branch casts ownerRef to one screen class and calls getClass on it, so a null
 * ownerRef or one of another type throws from inside the callback.
 */
package app.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        switch (caseId) {
            case 0:
            ((TaskDetailFragment)ownerRef).getClass();
            return;

            case 1:
            ((TaskEditDialog)ownerRef).getClass();
            return;

            case 2:
            ((NewMessageDialog)ownerRef).getClass();
            return;

            case 3:
            ((EditMemberDialog)ownerRef).getClass();
            return;

            // Any caseId other than 0 to 3 is handled as the EditGroupDialog case.
            default:
            ((EditGroupDialog)ownerRef).getClass();
        }
    }

    public final int caseId;
    public final Object ownerRef;

    public MediaScanCompletedListener(int caseId, Object ownerRef) {
        this.caseId = caseId;
        this.ownerRef = ownerRef;
    }
}
