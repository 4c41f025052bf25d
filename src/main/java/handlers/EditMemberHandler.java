package handlers;

import android.os.Handler;
import android.os.Looper;

/** The member editor's handler (kind 6, Dialog_EditMember): its delayed actions run on the main thread. */
public final class EditMemberHandler extends Handler {
    public final int kind;
    public final Object owner;

    public EditMemberHandler(int kind, Object owner) {
        super(Looper.getMainLooper());
        this.kind = kind;
        this.owner = owner;
    }
}
