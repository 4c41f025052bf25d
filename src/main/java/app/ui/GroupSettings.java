package app.ui;

import java.util.HashSet;
import java.util.Set;

import groups.PlaceState;

/**
 * The settings of the group a page shows that the map and the task details read: its
 * header colour, the members checked in and selected, and the place the user navigates to.
 */
public class GroupSettings {
    /** Where the user is navigating in the group (the map's selected place). */
    public static class Navigation {
        public PlaceState placeState = new PlaceState();
    }

    public ActiveConfig config;
    /** The page that shows the group (the task editor opens on it). */
    public TabPageGroup page;
    public Long color;
    public Long headerColor;
    public final Navigation navigation = new Navigation();
    public final Set<Long> checkedIn = new HashSet<>();
    public final Set<Long> selectedMembers = new HashSet<>();

    /** True when the member (RegGroupMemberID) has checked in. */
    public boolean isCheckedIn(Long memberId) {
        return memberId != null && checkedIn.contains(memberId);
    }

    /** True when the member (TMM_ID) is selected to show on the map; no selection shows all. */
    public boolean isMemberSelected(Long tmmId) {
        return selectedMembers.isEmpty() || (tmmId != null && selectedMembers.contains(tmmId));
    }
}
