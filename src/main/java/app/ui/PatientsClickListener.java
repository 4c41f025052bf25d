/*
 * Reacts to clicks in a group's Patients section, with each instance bound to the section view and
 * a click index. Index 0 decides between collapsing and expanding from whether detailLayout is
 * currently visible. Index 1 unchecks the back toggle and restores default sections only when the
 * section is checked. Index 2 creates a new member or device row in the current group and starts
 * AddMemberTask with it. Any other index opens the members view style screen. Each button path
 * logs through the owning MainController's app with the tag given at construction.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** Click handlers for buttons in the Patients (participants) section — collapse header, back, add member, sort. */
public final class PatientsClickListener implements View.OnClickListener {
    public final int index;
    public final String logTag;
    public final GroupSectionView parent;

    public PatientsClickListener(GroupSectionView section, String tag, int clickId) {
        index = clickId;
        parent = section;
        logTag = tag;
    }

    /**
     * A visible detailLayout counts as expanded. Collapsing redraws the default section layout,
     * while expanding first closes and resets the sections and then expands this one. Any
     * exception is logged rather than thrown to the click handler.
     */
    private void collapseOrExpand() {
        String TAG = logTag;
        GroupSectionView contacts = parent;
        MainController page = contacts.owner;
        try {
            boolean expanded = contacts.detailLayout.getVisibility() == View.VISIBLE;
            page.app.logEvent(TAG, ("pressed llGroupSectionPatients" + (expanded ? " HIDE" : " SHOW")), Lev_ThisApplication.UI_LOG_LEVEL, 2131297122);
            if (expanded) {
                // This extra log line is written only when the notifier's verboseLogging flag is
                // on.
                if(page.app.notifier.verboseLogging) page.app.logEvent(TAG, "renderSectionsDefault via llGroupSectionPatients HIDE", Lev_ThisApplication.UI_LOG_LEVEL, 2131297122);
                page.renderSectionsDefault();
            } else {
                page.closeSections();
                page.resetSections();
                contacts.expand();
            }
        } catch (Exception e) {
            page.app.logException(TAG, e);
        }

    }

    @Override
    public void onClick(View view) {
        switch (index) {
            // Listed first, but it only runs for indices other than 0, 1 and 2.
            default: {
                GroupSectionView contacts = parent;
                MainController controller = contacts.owner;
                controller.app.logEvent(logTag, "pressed tbPatientsSort", Lev_ThisApplication.UI_LOG_LEVEL, 2131298109);
                contacts.toggleThree.setChecked(false);
                new MembersViewStyleScreen(controller.fragment, controller.app.activity, true);
                break;
            }
            case 0: {
                collapseOrExpand();
                break;
            }
            case 1: {
                GroupSectionView contacts = parent;
                contacts.owner.app.logEvent(logTag, "pressed tbPatientsBack", Lev_ThisApplication.UI_LOG_LEVEL, 2131298108);
                contacts.toggleOne.setChecked(false);
                // Without contacts.checked the back press only unchecks the toggle.
                if (contacts.checked) contacts.owner.renderSectionsDefault();
                break;
            }
            case 2: {
                GroupSectionView contacts = parent;
                MainController controller = contacts.owner;
                controller.app.logEvent(logTag, "pressed tbPatientsAddMember", Lev_ThisApplication.UI_LOG_LEVEL, 2131298107);
                contacts.toggleTwo.setChecked(false);
                GroupDevicesTable members = controller.app.store.members;
                TabPageGroup fragment = controller.fragment;
                // A new row is created for the fragment's group id and converted to a MemberRecord
                // before being handed to AddMemberTask along with the fragment.
                MemberRecord record = controller.memberRecordFor(members.newMemberOrDevice(fragment.group.id));
                new AddMemberTask(fragment, record, 4);
                break;
            }
        }
    }
}
