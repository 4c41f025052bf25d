package app.listeners;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import app.ui.MemberIconsGroupSection;

/** The header button of the members section (MemberIconsGrid.GroupSectionAllMembers): it opens or closes the section. */
public final class ExpandClickListener implements View.OnClickListener {
    public final MemberIconsGroupSection section;
    public final String tag;

    public ExpandClickListener(MemberIconsGroupSection section, String tag) {
        this.section = section;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        MemberIconsGroupSection section = this.section;
        Lev_ThisApplication app = section.owner.app;
        try {
            boolean isExpanded = section.expandedLayout.getVisibility() == View.VISIBLE;
            app.logAction(tag, isExpanded ? "pressed llGroupSectionAllMembers HIDE" : "pressed llGroupSectionAllMembers SHOW",
                    Lev_ThisApplication.uiAction, view.getId());
            if (isExpanded) {
                section.close();
            } else {
                section.expand();
            }
        } catch (Exception e) {
            app.logError(e, tag, null);
        }
    }
}
