/*
 * Handles taps on the group story section and its controls, with caseId choosing the control. The
 * section header opens or closes the story. Two back buttons clear their sort toggle and restore
 * the default layout, and two filter labels each clear their filter. owner is the CloseablePanel
 * whose fields the branches change, and its host3 controller does the logging and re-rendering.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

public final class StoryClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        switch (caseId) {
            case 0:
            String tag = screenTag;
            CloseablePanel section = owner;
            MainController controller = section.host3;
            try {
                Lev_ThisApplication app = controller.app;
                // The very first tap is turned into a long click on the header instead of a
                // toggle. The flag is also saved to preferences, so later taps toggle normally.
                if (app.firstClickStory) {
                    app.firstClickStory = false;
                    app.preferences.setBoolean("FirstClickStory", false);
                    section.storyHeader.performLongClick();
                    return;
                }
                boolean expanded;
                // The story counts as open when its detail layout is visible, and this decides
                // both the log text and the branch taken below.
                if (section.detailLayout.getVisibility() == View.VISIBLE)
                    expanded = true;
                else
                    expanded = false;
                StringBuilder sb = new StringBuilder();
                sb.append("pressed llGroupSectionStory");
                if (expanded)
                    sb.append(" HIDE");
                else
                    sb.append(" SHOW");
                app.logAction(tag, sb.toString(), Lev_ThisApplication.CLICK_LEVEL, R.id.llGroupSectionStory);
                if (expanded) {
                    if (app.options.verboseLog)
                        app.logAction(tag, "renderSectionsDefault via llGroupSectionStory HIDE", Lev_ThisApplication.CLICK_LEVEL, R.id.llGroupSectionStory);
                    controller.renderSectionsDefault();
                    return;
                }
                // If either hint layout is showing, memberToggle is checked before the other
                // sections collapse and refresh and the story expands.
                if ((section.hintLayoutB.getVisibility() == View.VISIBLE) || (section.hintLayoutA.getVisibility() == View.VISIBLE))
                    section.memberToggle.setChecked(true);
                controller.collapseOtherSections();
                controller.refreshSections();
                section.expandStory();
            }
            catch (Exception ex) {
                controller.app.logError(tag, ex);
            }
            return;

            case 1:
            owner.host3.app.logAction(screenTag, "pressed tbStoryBack", Lev_ThisApplication.CLICK_LEVEL, R.id.tbStoryBack);
            owner.sortToggleA.setChecked(false);
            // Re-rendering happens only while the panel is active; otherwise only the toggle is
            // cleared.
            if (owner.active)
                owner.host3.renderSectionsDefault();
            return;

            case 2:
            owner.host3.app.logAction(screenTag, "pressed tbStoryBack2", Lev_ThisApplication.CLICK_LEVEL, R.id.tbStoryBack2);
            owner.sortToggleB.setChecked(false);
            if (owner.active)
                owner.host3.renderSectionsDefault();
            return;

            case 3:
            owner.host3.app.logAction(screenTag, "pressed tvFilterGroupStoryByMember", Lev_ThisApplication.CLICK_LEVEL, R.id.tvFilterGroupStoryByMember);
            // Clearing both name and id removes the member filter, and updateToggleStates then
            // refreshes the controls.
            owner.groupMemberName = null;
            owner.groupMemberId = null;
            owner.updateToggleStates();
            return;

            // Any caseId other than 0 to 3 clears the place filter's icon, id and name.
            default:
            owner.host3.app.logAction(screenTag, "pressed tvFilterGroupStoryByPlace", Lev_ThisApplication.CLICK_LEVEL, R.id.tvFilterGroupStoryByPlace);
            owner.placeIconName = null;
            owner.placeId = null;
            owner.placeName = null;
            owner.updateToggleStates();
            return;
        }
    }

    public final int caseId;
    public final CloseablePanel owner;
    public final String screenTag;

    public StoryClickListener(CloseablePanel owner, String screenTag, int caseId) {
        this.caseId = caseId;
        this.owner = owner;
        this.screenTag = screenTag;
    }
}
