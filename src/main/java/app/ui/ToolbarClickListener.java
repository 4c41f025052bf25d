/*
 * Dispatches presses on the group section menu's buttons to group actions, choosing the branch by
 * caseId and reaching the app, resources and group page through holder.controller. A typical
 * branch logs the press, closes open drawers, unchecks its toggle, does its action, then clears
 * the toggle's hint and passes it to the main activity's resetToggle. Actions launch the map
 * activity with intent extras, open dialogs for members, invites, group edits, deletes, colours
 * and view modes, open a drawer, or switch the menu between its grid and default sections. Edit,
 * delete and credit check config.isOwner and show a MessageDialog when it is false.
 */
package app.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.LevActivityFrag_Map;
import app.widget.MessageDialog;

public final class ToolbarClickListener implements View.OnClickListener {

    public final GroupSectionMenu holder;
    // Tag for logging
    public final String tag;
    /**
     * Ids 0 to 14 have their own branches; any other value runs the view-mode default.
     */
    public final int caseId;

    public ToolbarClickListener(final GroupSectionMenu holder, final String tag, final int caseId) {
        this.caseId = caseId; this.holder = holder; this.tag = tag;
    }

    @Override public final void onClick(final View v) {
        switch(caseId) {
        case 0: {
            final MainController myScope = holder.controller;
            myScope.app.dbugDisp(tag, "pressed tbAddMember", Lev_ThisApplication.logCategory, 2131297890);
            holder.addMemberToggle.setChecked(false);
            // Create a new member in the group and open the member editor
            final TabPageGroup fragmentGroup = myScope.groupPage;
            // A new member record is created in the current group's database and wrapped by
            // stateFor before the member editor opens on it, so the editor works on a record that
            // already exists.
            final MemberRecord newLocalId = myScope.app.database.members.newMemberOrDevice(fragmentGroup.config.group);
            final ReportState newState = myScope.stateFor(newLocalId);
            new EditMemberDialog(fragmentGroup, newState, 1);
        }   break;
        case 1: {
            final MainController myScope = holder.controller;
            myScope.app.dbugDisp(tag, "pressed tbInvite", Lev_ThisApplication.logCategory, 2131298033);

            myScope.app.mainActivity.drawerLayout.closeDrawers(false);
            holder.inviteToggle.setChecked(false);

            // When invites are blocked no dialog opens and the hint and reset steps are skipped,
            // but the collapse below still runs.
            if (!myScope.inviteBlocked()) {
                final TabPageGroup tp = myScope.groupPage;
                // Cleared before the prompt opens; the dialog's answers go to tp.inviteListener.
                tp.pendingInvite = null;
                // The toggle's label becomes the dialog title with line breaks flattened, for
                // example "Invite\nMember" becomes "Invite Member".
                final String promptTitle = holder.inviteToggle.getText().toString().replace("\n", " ");
                final Drawable img = myScope.app.images.inviteIcon;



                Resources res = myScope.resources;
                String txt1 = res.getString(2131886149);
                String txt2 = res.getString(2131886146);


                new YesNoCancelDialog(promptTitle, img, null, null, txt1, null, txt2, tp.inviteListener, null, null, myScope.app.mainActivity, null);

                holder.inviteToggle.setHint(null);
                myScope.app.mainActivity.resetToggle(holder.inviteToggle);
            }
            // Collapse back to the default sections when expanded
            if (holder.expanded) {
                myScope.renderSectionsDefault();
            }
        }   break;
        case 2: {
            final MainController myScope = holder.controller;
            myScope.app.dbugDisp(tag, "pressed tbGroupMap", Lev_ThisApplication.logCategory, 2131298022);

            myScope.app.mainActivity.drawerLayout.closeDrawers(false);
            holder.groupMapToggle.setChecked(false);
            // Opens the map activity in group mode; the add-place branch sends the same intent
            // plus an AddPlace extra whose key and value are the same string.
            final Intent i = new Intent(myScope.context,
                    LevActivityFrag_Map.class);
            i.putExtra("MapMode", "MobilityGroup");

            myScope.app.mainActivity.launchActivity(i);
            holder.groupMapToggle.setHint(null);
            myScope.app.mainActivity.resetToggle(holder.groupMapToggle);
        }   break;
        case 3: {
            final MainController myScope = holder.controller;
            myScope.app.dbugDisp(tag, "pressed tbAddPlace", Lev_ThisApplication.logCategory, 2131297892);

            myScope.app.mainActivity.drawerLayout.closeDrawers(false);
            holder.addPlaceToggle.setChecked(false);
            final Intent i = new Intent(myScope.context,
                    LevActivityFrag_Map.class);
            i.putExtra("MapMode", "MobilityGroup");
            i.putExtra("AddPlace", "AddPlace");

            myScope.app.mainActivity.launchActivity(i);
            holder.addPlaceToggle.setHint(null);
            myScope.app.mainActivity.resetToggle(holder.addPlaceToggle);
        }   break;
        case 4: {
            final MainController myScope = holder.controller;
            try {
                // Hide the menu grid when it is visible, otherwise show it
                final boolean showing = holder.menuLayout.getVisibility() == View.VISIBLE;
                myScope.app.dbugDisp(tag, "pressed llGroupMenuGrid" + (showing ? " HIDE" : " SHOW"), Lev_ThisApplication.logCategory, 2131297089);
                if (showing) {
                    if (myScope.app.settings.verboseLogging) {
                        myScope.app.dbugDisp(tag, "renderSectionsDefault" + " via " + "llGroupMenuGrid" + " HIDE", Lev_ThisApplication.logCategory, 2131297089);
                    }
                    myScope.renderSectionsDefault();
                } else {
                    // Sections are cleared before the group menu is shown, and the summary is
                    // refreshed last; any exception in either path is printed with the tag and
                    // swallowed.
                    myScope.clearSections();
                    myScope.showGroupMenu();
                    holder.refreshSummary();
                }
            } catch (final Exception ex) {
                myScope.app.printExc(tag, ex);
            }
        }   break;
        case 5: {
            final MainController myScope = holder.controller;
            myScope.app.dbugDisp(tag, "pressed tbMenuBack", Lev_ThisApplication.logCategory, 2131298092);
            holder.menuBackToggle.setChecked(false);
            // Back collapses to the default sections only when expanded; otherwise the press just
            // unchecks the toggle.
            if (holder.expanded) {
                myScope.renderSectionsDefault();
            }
        }   break;
        case 6: {
            final MainController myScope = holder.controller;
            // Unlike most branches, this one and buy-free do not log the press; failures from the
            // config call are logged with a label and not rethrown.
            holder.getHelpToggle.setChecked(false);
            try {
                myScope.groupPage.config.sendHelpEmail(myScope.app.mainActivity);
            } catch (final Exception e) {
                myScope.app.logException(e, tag.concat("btnGetHelpSendEmail.onClick: "), null);
            }
        }   break;
        case 7: {
            final MainController myScope = holder.controller;
            holder.buyFreeToggle.setChecked(false);
            try {
                myScope.groupPage.config.buyFree(myScope.app.mainActivity);
            } catch (final Exception e) {
                myScope.app.logException(e, tag.concat("btnBuyFree.onClick: "), null);
            }
        }   break;
        case 8: {
            final MainController myScope = holder.controller;
            myScope.app.dbugDisp(tag, "pressed tbGroupEdit", Lev_ThisApplication.logCategory, 2131298017);

            myScope.app.mainActivity.drawerLayout.closeDrawers(false);
            holder.groupEditToggle.setChecked(false);

            final ActiveConfig config = myScope.groupPage.config;
            // Only the group owner gets the editor; others see a message dialog, and both outcomes
            // still clear the hint and reset the toggle.
            if (config.isOwner) {
                new EditGroupDialog(config);
            } else {
                final String msg = myScope.resources.getString(2131887751);
                final MessageDialog alert = MessageDialog.make(myScope.app.mainActivity.rootView, msg);
                alert.prepare();
                alert.show();
            }

            holder.groupEditToggle.setHint(null);
            myScope.app.mainActivity.resetToggle(holder.groupEditToggle);
        }   break;
        case 9: {
            final MainController myScope = holder.controller;
            myScope.app.dbugDisp(tag, "pressed tbGroupDelete", Lev_ThisApplication.logCategory, 2131298016);

            myScope.app.mainActivity.drawerLayout.closeDrawers(false);
            holder.groupDeleteToggle.setChecked(false);
            final TabPageGroup fragmentGroup = myScope.groupPage;

            if (fragmentGroup.config.isOwner) {
                // An owner whose group has more than one member and a level at or above the
                // license's required level gets a refusal message, chosen by demo mode, instead of
                // a confirm dialog. Example: memberCount 3, level 2, requiredLevel 2 gives the
                // message; memberCount 1 goes to the confirm dialog whatever the level.
                if ((fragmentGroup.config.memberCount > 1) && (fragmentGroup.config.group.level >= myScope.license.requiredLevel())) {
                    final String eMsg;
                    if (myScope.app.demoMode) {
                        eMsg = myScope.resources.getString(2131887857);
                    } else {
                        eMsg = myScope.resources.getString(2131887856);
                    }
                    final MessageDialog alert = MessageDialog.make(myScope.app.mainActivity.rootView, eMsg);
                    alert.prepare();
                    alert.show();
                    // After the message the group menu is redrawn and the section list refreshed;
                    // unless refreshes are suppressed, a PostedActionRunnable with id 15 is posted
                    // to the root view, so it runs later on the UI thread rather than inside this
                    // click.
                    myScope.clearSections();
                    myScope.showGroupMenu();
                    myScope.sectionList.refresh();
                    if (!myScope.app.refreshSuppressed) {
                        myScope.app.mainActivity.rootView.post(new PostedActionRunnable(holder, 15, tag));
                    }
                } else {
                    // Formats the group's number and name with the app locale, for example number
                    // 4 and name "Home" give "4 : Home".
                    final String ok = String.format(myScope.app.locale, "%d : %s",  fragmentGroup.config.number,  fragmentGroup.config.name);
                    final String name =  fragmentGroup.config.details.name;
                    final String msg = myScope.resources.getString(2131887863);


                    final String txt1 = myScope.resources.getString(2131886151);
                    final String txt2 = myScope.resources.getString(2131886146);
                    // The user's choice is handled by holder.confirmAction, not by this listener.
                    new YesNoCancelDialog(msg, null, name, ok, txt1, null, txt2, holder.confirmAction, null, null, myScope.app.mainActivity, null);
                }
            } else {
                final String errMsg = myScope.resources.getString(2131887750);
                final MessageDialog alert = MessageDialog.make(myScope.app.mainActivity.rootView, errMsg);
                alert.prepare();
                alert.show();
            }

            // Runs in all three delete outcomes: refusal, confirm dialog and non-owner message.
            holder.groupDeleteToggle.setHint(null);
            myScope.app.mainActivity.resetToggle(holder.groupDeleteToggle);
        }   break;
        case 10: {
            final MainController myScope = holder.controller;
            myScope.app.dbugDisp(tag, "pressed tbAllGroups", Lev_ThisApplication.logCategory, 2131297894);

            myScope.app.mainActivity.drawerLayout.closeDrawers(false);
            holder.allGroupsToggle.setChecked(false);
            // The toggle is reset before the groups drawer opens.
            holder.allGroupsToggle.setHint(null);
            myScope.app.mainActivity.resetToggle(holder.allGroupsToggle);
            myScope.app.mainActivity.drawerLayout.openDrawer(myScope.app.mainActivity.groupsDrawer);
        }   break;
        case 11: {
            final MainController myScope = holder.controller;
            myScope.app.dbugDisp(tag, "pressed tbMainMenu", Lev_ThisApplication.logCategory, 2131298078);

            myScope.app.mainActivity.drawerLayout.closeDrawers(false);
            holder.mainMenuToggle.setChecked(false);
            myScope.app.mainActivity.drawerLayout.openDrawer(myScope.app.mainActivity.mainMenuDrawer);
        }   break;
        case 12: {
            final MainController myScope = holder.controller;
            myScope.app.dbugDisp(tag, "pressed tbGroupCredit", Lev_ThisApplication.logCategory, 2131298015);


            myScope.app.mainActivity.drawerLayout.closeDrawers(false);
            holder.groupCreditToggle.setChecked(false);

            final TabPageGroup fragment = myScope.groupPage;
            if (fragment.config.isOwner) {
                // Owners run the page's credit action directly; non-owners get a message dialog
                // instead.
                fragment.creditAction.run();
            } else {
                final String creditMsg = myScope.resources.getString(2131887752);
                final MessageDialog alert = MessageDialog.make(myScope.app.mainActivity.rootView, creditMsg);
                alert.prepare();
                alert.show();
            }

            holder.groupCreditToggle.setHint(null);
            myScope.app.mainActivity.resetToggle(holder.groupCreditToggle);
        }   break;
        case 13: {
            final MainController myScope = holder.controller;
            myScope.app.dbugDisp(tag, "pressed tbShowAbsTimestamps", Lev_ThisApplication.logCategory, 2131298215);

            myScope.app.mainActivity.drawerLayout.closeDrawers(false);
            // Reads the checked state the click just produced and passes it on, then sets the
            // toggle from app.showAbsoluteTimestamps, so it shows whatever that flag holds after
            // the call rather than the raw click state; the refresh button is clicked afterwards
            // to redraw the page.
            final boolean enabled = holder.absTimestampsToggle.isChecked();
            myScope.groupPage.setShowAbsTimestamps(enabled);
            holder.absTimestampsToggle.setChecked(myScope.app.showAbsoluteTimestamps);
            myScope.groupPage.refreshButton.performClick();

            holder.absTimestampsToggle.setHint(null);
            myScope.app.mainActivity.resetToggle(holder.absTimestampsToggle);
        }   break;
        case 14: {
            // The toggle is unchecked before logging here, and the colour dialog takes the page
            // adapter's group page rather than controller.groupPage.
            holder.themeToggle.setChecked(false);
            final MainController myScope = holder.controller;
            myScope.app.dbugDisp(tag, "pressed tbTheme", Lev_ThisApplication.logCategory, 2131298275);
            new SelectColourDialog(myScope.app.mainActivity.pageAdapter.groupPage);
        }   break;
        default: {
            final MainController myScope = holder.controller;
            // Fallback for every unlisted id: opens the view-mode dialog on the controller's group
            // page, then clears the hint and resets the toggle.
            myScope.app.dbugDisp(tag, "pressed tbViewMode", Lev_ThisApplication.logCategory, 2131298290);
            myScope.app.mainActivity.drawerLayout.closeDrawers(false);
            holder.viewModeToggle.setChecked(false);
            new ViewModeDialog(myScope.groupPage, myScope.app.mainActivity);

            holder.viewModeToggle.setHint(null);
            myScope.app.mainActivity.resetToggle(holder.viewModeToggle);
        }   break;
        }
    }
}
