package app.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

/**
 * Fills the list of a dialog with the rows of a local cursor (posted on the list's view):
 * the group's places in the journey dialog (kind 0), the place selection (2) and the
 * story filter (3); the group's members in the member selection (1) and the story
 * filter (4). Each row is a toggle tagged with its record; a click selects it (the
 * list's tag is the selected record).
 */
public final class PlaceListPoster implements Runnable {
    public final Object owner;
    public final int rowCount;
    public final Cursor cursor;
    public final Object table;
    public final int kind;

    public PlaceListPoster(Object owner, int rowCount, Cursor cursor, Object table, int kind) {
        this.owner = owner;
        this.rowCount = rowCount;
        this.cursor = cursor;
        this.table = table;
        this.kind = kind;
    }

    @Override
    public final void run() {
        LinearLayout list;
        switch (kind) {
            case 0:
                list = ((JourneyDialog) owner).titlePanel;
                break;
            case 1:
                list = ((MemberDialog) owner).memberList;
                break;
            case 2:
                list = (LinearLayout) ((MultiModeDialog) owner).contentPanel;
                break;
            case 4:
                list = ((StoryFilterMember) owner).memberFilterList; // the story filter's list of members (LayoutRefreshTask 3 clears it)
                break;
            default:
                list = ((StoryFilterMember) owner).placesList;
                break;
        }
        list.removeAllViews();
        if (!cursor.moveToFirst()) {
            return;
        }
        if (kind == 1) {
            // Dialog_SelectMember: a row for all members (the group map), then a row per member (its route map)
            MemberDialog dialog = (MemberDialog) owner;
            dialog.syncToggle = android.view.LayoutInflater.from(list.getContext());
            dialog.renderMember(null, null);
            for (int row = 0; row < rowCount; row++) {
                MemberRecord member = ((GroupDevicesTable) table).readRow(cursor);
                dialog.renderMember(member, member.device);
                if (!cursor.moveToNext()) {
                    break;
                }
            }
            return;
        }
        for (int row = 0; row < rowCount; row++) {
            String label;
            Object record;
            if (kind == 1 || kind == 4) {
                MemberRecord member = ((GroupDevicesTable) table).readRow(cursor);
                record = member;
                label = member.firstName != null ? member.firstName : member.memberLabel;
            } else {
                PlaceRecord2 place = ((GroupPlacesTable) table).readRow(cursor);
                record = place;
                label = place.label;
            }
            ToggleButton item = new ToggleButton(list.getContext());
            item.setText(label);
            item.setTextOn(label);
            item.setTextOff(label);
            item.setTag(record);
            item.setOnClickListener(this::select);
            if (kind == 4) {
                // a member's row, with the member's icon: a tap filters the story on the member (ClickHandler4 kind 3)
                item.setCompoundDrawablesWithIntrinsicBounds(((StoryFilterMember) owner).resolveFilterItem((MemberRecord) record), null, null, null);
                item.setOnClickListener(new ClickHandler4((StoryFilterMember) owner, item, (MemberRecord) record));
            }
            list.addView(item);
            if (!cursor.moveToNext()) {
                break;
            }
        }
        list.setVisibility(View.VISIBLE);
        list.invalidate();
    }

    /** A row was clicked: it alone is checked and its record is the list's selection. */
    private void select(View view) {
        LinearLayout list = (LinearLayout) view.getParent();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            ((ToggleButton) child).setChecked(child == view);
        }
        list.setTag(view.getTag());
    }
}
