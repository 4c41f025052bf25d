package app.handlers;

import app.ui.EventEditorFragment;

/** Posted when the goto place editor opens for a chosen place (kind 11): the editor takes the place. */
public final class GotoPlaceRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public GotoPlaceRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        ((EventEditorFragment) owner).applyFieldChanges();
    }
}
