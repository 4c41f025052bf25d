/*
 * Runs one deferred refresh step on the member filter panel, picked by the action index. Actions
 * 0, 2 and 5 update the panel's toggle states and then refresh it. Actions 1 and 4 only update the
 * toggles. Action 3 empties memberFilterList, and any other action empties filterGrid.
 */
package app.ui;

/**
 * Deferred refresh steps for the member filter panel: updates its toggle states
 * or clears one of its layouts, depending on the action.
 */
public final class LayoutRefreshTask implements Runnable {

    public final int action;
    public final StoryFilterMember owner;

    public LayoutRefreshTask(StoryFilterMember owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.action) {

            case 0: {
                CloseablePanel filterState = owner.filterState;
                // The toggles are updated before onRefresh, so the refresh runs against the
                // updated toggle states.
                filterState.updateToggleStates();
                filterState.onRefresh();
                return;
            }
            case 1:
                owner.filterState.updateToggleStates();
                return;
            case 2: {
                CloseablePanel filterState = owner.filterState;
                filterState.updateToggleStates();
                filterState.onRefresh();
                return;
            }
            case 3: {
                StoryFilterMember member = owner;
                // removeAllViewsInLayout does not request a new layout pass, so invalidate follows
                // to force a redraw of the emptied list.
                member.memberFilterList.removeAllViewsInLayout();
                member.memberFilterList.invalidate();
                return;
            }
            case 4:
                owner.filterState.updateToggleStates();
                return;
            case 5: {
                CloseablePanel filterState = owner.filterState;
                filterState.updateToggleStates();
                filterState.onRefresh();
                return;
            }
            default: {
                StoryFilterMember member = owner;
                member.filterGrid.removeAllViewsInLayout();
                member.filterGrid.invalidate();
                return;
            }
        }
    }
}
