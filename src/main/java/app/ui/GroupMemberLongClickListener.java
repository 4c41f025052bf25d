/*
 * Turns a long-click on a toggle button into opening the details of one group member. The toggle
 * is reset, then a where clause is built from the owner's group id and a member id taken from the
 * owner's event. Kind 0 uses the event's toTmmId and any other kind uses fromTmmId. That clause is
 * run against the group-member store. When a row comes back, it is turned into a ReportState,
 * shown in a new MemberDialog, and the owner's dialog is dismissed.
 */
package app.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.util.Locale;

public final class GroupMemberLongClickListener implements View.OnLongClickListener {

    public final StoryEventMenuDialog owner;
    public final String tag;
    /**
     * 0 selects the toTmmId branch; every other value falls to the default branch, which reads
     * fromTmmId.
     */
    public final int kind;

    public GroupMemberLongClickListener(StoryEventMenuDialog o, String t, int k) {
        this.owner = o;
        this.tag = t;
        this.kind = k;
    }

    @Override
    public boolean onLongClick(View v) {
        StoryEventMenuDialog view = owner;
        String logTag = tag;

        switch (kind) {
            case 0:
                TabPageGroup tpg = view.helper;
                Lev_ThisApplication app = view.app;
                // The view must be a ToggleButton. The cast and the unchecking sit outside the
                // try, so a failure here is not caught or logged.
                ToggleButton toggleButton = (ToggleButton) v;
                toggleButton.setChecked(false);

                try {
                    Locale groupLocale = app.locale;
                    String groupKey = "RegGroupID=%d";
                    Object[] groupArgs = new Object[1];
                    Long groupId = view.group.id;
                    // Narrowing the Long to int wraps any id above Integer.MAX_VALUE, and a null
                    // id throws a NullPointerException, which the catch below logs.
                    int groupIdValue = groupId.intValue();
                    Integer groupIdBoxed = Integer.valueOf(groupIdValue);
                    groupArgs[0] = groupIdBoxed;

                    // Formatting with app.locale means the digits follow that locale's number
                    // style.
                    String groupClause = String.format(groupLocale, groupKey, groupArgs);

                    Locale memberLocale = app.locale;
                    String memberKey = " AND RegGroupMemberID=%d";
                    Object[] memberArgs = new Object[1];
                    Long memberId = view.event.toTmmId;
                    int memberIdValue = memberId.intValue();
                    Integer memberIdBoxed = Integer.valueOf(memberIdValue);
                    memberArgs[0] = memberIdBoxed;
                    String memberClause = String.format(memberLocale, memberKey, memberArgs);

                    // combine both clauses
                    String where = groupClause + memberClause;

                    // With group id 12 and member id 7 the clause is "RegGroupID=12 AND
                    // RegGroupMemberID=7".
                    Cursor cursor = app.dataStore.groupMembers.query(where, null, null);

                    // move to first record
                    cursor.moveToFirst();

                    // If several rows match, only the first row, where the cursor was just moved,
                    // is read.
                    int count = cursor.getCount();
                    if (count > 0) {
                        MemberRecord record = app.dataStore.groupMembers.readRow(cursor);
                        // get member record
                        ReportState member = tpg.stateBuilder.build(record);

                        MemberDialog dialog = new MemberDialog(tpg, member);
                        dialog.bindMember(false);
                        // The owner's dialog is closed only after the member dialog has been built
                        // and bound, so a failure earlier leaves it open.
                        view.dialog.dismissDialog();
                    }
                } catch (Exception ex) {
                     app.logError(logTag, ex);
                }
                // Returning false reports the long-click as not consumed, so Android may still
                // deliver the view's normal click.
                return false;

            default:
                TabPageGroup tpg1 = view.helper;
                Lev_ThisApplication app1 = view.app;
                ToggleButton toggleButton1 = (ToggleButton) v;
                toggleButton1.setChecked(false);

                try {
                    String groupClause = String.format(app1.locale, "RegGroupID=%d", view.group.id.intValue());
                    Locale memberLocale = app1.locale;
                    String memberKey = " AND RegGroupMemberID=%d";
                    Object[] memberArgs = new Object[1];
                    Integer memberIdValue = view.event.fromTmmId.intValue();
                    Integer memberIdBoxed = Integer.valueOf(memberIdValue);
                    memberArgs[0] = memberIdBoxed;
                    String memberClause = String.format(memberLocale, memberKey, memberArgs);

                    String where = groupClause + memberClause;
                    Cursor cursor = app1.dataStore.groupMembers.query(where, null, null);
                    cursor.moveToFirst();

                    int count = cursor.getCount();
                    if (count > 0) {
                        MemberRecord record = app1.dataStore.groupMembers.readRow(cursor);
                        ReportState member = tpg1.stateBuilder.build(record);

                        MemberDialog dialog = new MemberDialog(tpg1, member);
                        dialog.bindMember(false);
                        view.dialog.dismissDialog();
                    }
                } catch (Exception ex) {
                    app1.logError(logTag, ex);
                }
                return false;
        }
    }
}
