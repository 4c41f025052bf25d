package app.ui;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.R;

/**
 * The section grid of a group page as its sections hold it: the {@link MainController}
 * of the page, which is also a context (it wraps the main activity).
 */
public class ActivityContext extends MainController {
    public ActivityContext(TabPageGroup page, GridLayout grid) {
        super(page, grid);
    }

    // ---- the members section's icons (MemberIconsGrid.renderMyMemberIcon_FromLocal and
    // renderMemberContactIcon_FromLocal): one icon per member of the group, from the local store

    /** Fills the members section's grid with the group's members. */
    public void renderMemberIcons() {
        String tag = "MemberIconsGrid.renderMyMemberIcon_FromLocal: ";
        GridLayout icons = listSection.iconGrid;
        Cursor cursor = null;
        try {
            icons.removeAllViews();
            GroupDevicesTable members = app.memberStore.memberTable;
            cursor = members.select(String.format(java.util.Locale.ROOT, "RegGroupID=%d", groupId), tabPage.memberSortOrder, null);
            if (cursor.moveToFirst()) {
                do {
                    MemberRecord record = members.readRow(cursor);
                    if (record != null) {
                        renderMyMemberIcon(icons, toReportState(record));
                    }
                } while (cursor.moveToNext());
            }
            icons.invalidate();
        } catch (Exception e) {
            app.logException(e, tag, null);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** A member's icon: its photo and name open the member's detail, a long press its options. */
    public void renderMyMemberIcon(ViewGroup icons, ReportState report) {
        View item = LayoutInflater.from(icons.getContext()).inflate(R.layout.layout_member_icon, icons, false);
        MemberRecord member = report.member;
        LinearLayout select = (LinearLayout) item.findViewById(R.id.llSelectMemberIcon);
        select.setTag(report);
        select.setOnClickListener(new MemberIconClickListener(this, false, select));
        ToggleButton memberToggle = (ToggleButton) item.findViewById(R.id.tbListItemMemberBtn);
        memberToggle.setTag(report);
        memberToggle.setOnClickListener(new MemberIconClickListener(this, false, select, 1));
        memberToggle.setOnLongClickListener(new MemberIconLongClickListener(this, member, 0));
        ((ImageView) item.findViewById(R.id.memberPhotoView)).setImageDrawable(app.icons.memberIcon(member));
        ((TextView) item.findViewById(R.id.DialogSelectMember_ThisMemberName)).setText(member.firstName);
        renderMemberContactIcon(item, report);
        icons.addView(item);
    }

    /** A member's contact toggles: call, SMS, e-mail and web when the member has them, else their edit toggles. */
    public void renderMemberContactIcon(View item, ReportState report) {
        MemberRecord member = report.member;
        boolean hasPhone = member.canCall();
        boolean hasEmail = member.memberEmail != null && !member.memberEmail.isEmpty() && !member.memberEmail.equals("+");
        boolean hasWeb = member.memberWeb != null && !member.memberWeb.isEmpty() && !member.memberWeb.equals("+");
        contactToggle(item, R.id.tbContactCall, hasPhone, new MemberContactClick(this, report, 0));
        contactToggle(item, R.id.tbContactSms, hasPhone, new MemberContactClick(this, report, 1));
        contactToggle(item, R.id.tbContactEmail, hasEmail, new MemberContactClick(this, report, 2));
        ToggleButton web = contactToggle(item, R.id.tbContactWeb, hasWeb, new MemberContactClick(this, report, 3));
        web.setOnLongClickListener(new MemberIconLongClickListener(this, member, 1));
        ToggleButton editPhone = (ToggleButton) item.findViewById(R.id.tbEditPhone);
        contactToggle(item, R.id.tbEditPhone, !hasPhone, new ContactToggleClickListener(this, editPhone, 1)).setTag(report);
        ToggleButton editEmail = (ToggleButton) item.findViewById(R.id.tbEditEmail);
        contactToggle(item, R.id.tbEditEmail, !hasEmail, new EmailIconClickListener(this, editEmail, true)).setTag(report);
        ToggleButton editWeb = (ToggleButton) item.findViewById(R.id.tbEditWeb);
        contactToggle(item, R.id.tbEditWeb, !hasWeb, new ContactToggleClickListener(this, editWeb, 0)).setTag(report);
    }

    private ToggleButton contactToggle(View item, int id, boolean shown, View.OnClickListener listener) {
        ToggleButton toggle = (ToggleButton) item.findViewById(id);
        toggle.setVisibility(shown ? View.VISIBLE : View.GONE);
        toggle.setOnClickListener(listener);
        return toggle;
    }
}
