package app.ui;

/**
 * Posted on the list of the story filter dialog (Dialog_StoryFilterMember): kinds 3 and 6 clear the
 * list when the group has no members or places to offer; the other kinds (all members 0, close 1,
 * cancel 4, all places 5) refresh the story with the filter as it now stands.
 */
public final class StoryFilterUpdateRunnable implements Runnable {
    public final StoryFilterMember dialog;
    public final int kind;

    public StoryFilterUpdateRunnable(StoryFilterMember dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void run() {
        StoryFilterMember dialog = this.dialog;
        switch (kind) {
            case 3:
            case 6:
                dialog.placesList.removeAllViews();
                return;
            default: {
                CloseablePanel filter = dialog.filterState;
                try {
                    filter.collectEventTypes();
                    filter.updateToggleStates();
                    filter.onRefresh();
                } catch (Exception e) {
                    dialog.app.logException(e, "Dialog_StoryFilterMember.vroot.post.run: ", null);
                }
                return;
            }
        }
    }
}
