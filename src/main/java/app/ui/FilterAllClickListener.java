/*
 * Handles the 'All' buttons of the story filter dialog. A click logs the press and clears either
 * the place or the member selection in the shared filter state. It then posts a
 * StoryFilterUpdateRunnable to the places list, so the update runs on the UI queue after this
 * click returns, and dismisses the dialog.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import com.torrenia.mobility.levmobility.R;

/// Click listener for the 'All' buttons of the story filter dialog.
/// Handles:
///   - txtStoryFilterAllPlaces    : mode 0
///   - txtStoryFilterAllMembers   : mode 1
public final class FilterAllClickListener implements View.OnClickListener {
//==============================================================================================

    public final int                mode;
    public final StoryFilterMember dialog;
    public final String            eventLabel;


    public FilterAllClickListener(StoryFilterMember storyFilter, String eventLabel, int mode)
    {
        this.mode            = mode; // 0=places, 1=members
        this.dialog          = storyFilter;
        this.eventLabel      = eventLabel;
    }
    @Override
    public void onClick(final View v)
    {
        switch (mode)
        {
            case 0:
                dialog.app.logAction(eventLabel, "pressed txtStoryFilterAllPlaces",
                        Lev_ThisApplication.LOG_LEVEL_CLICK, R.id.txtStoryFilterAllPlaces);
                // Clearing all three place fields removes the place filter; the member fields keep
                // their values.
                dialog.filterState.placeId = null;
                dialog.filterState.placeName = null;
                dialog.filterState.placeIconName = null;
                // A place reset posts update code 5; the member branch below posts code 0 instead.
                dialog.placesList.post(new StoryFilterUpdateRunnable(dialog, 5));
                dialog.dialog.dismissDialog();
                break;
            default: // mode 1
                dialog.app.logAction(eventLabel, "pressed txtStoryFilterAllMembers",
                        Lev_ThisApplication.LOG_LEVEL_CLICK, R.id.txtStoryFilterAllMembers);
                // Only the member id and name are cleared; the place fields stay as they were set.
                dialog.filterState.groupMemberId = null;
                dialog.filterState.groupMemberName = null;
                dialog.placesList.post(new StoryFilterUpdateRunnable(dialog, 0));
                dialog.dialog.dismissDialog();
                break;
        }
    }
}
