/*
 * Handles four buttons of a group section's web area, chosen by action: 0 shows or hides the web
 * section, 1 goes back, 2 opens the member editor and any other value opens the colour panel. Each
 * button writes a debug entry through the owning MainController's app, and buttons 1 onward
 * uncheck their toggle straight away.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class WebToolbarClickListener implements View.OnClickListener {

    public final GroupSectionView host;
    public final String tag;
    public final int action;

    public WebToolbarClickListener(
        final GroupSectionView host, final String tag, final int action) {
        this.action = action;
        this.host = host;
        this.tag = tag;
    }

    @Override
    public void onClick(final View view) {
        switch (action) {
            case 0:
                final String _tag = tag;
                final GroupSectionView host = this.host;
                final MainController owner = host.owner;
                try {
                    // The web section counts as open while the detail layout is visible, so a
                    // press then hides it by rendering the default sections; otherwise the other
                    // sections collapse before the web section expands and loads.
                    final boolean hideAction =
                        host.detailLayout.getVisibility() == View.VISIBLE;
                    owner.app.debug(_tag, "pressed llGroupSectionWeb".concat(hideAction ? " HIDE" : " SHOW"),
                            Lev_ThisApplication.CATEGORY_UI, 2131297140);
                    if (hideAction) {
                        if (owner.app.settings.dayRollover) {
                            owner.app.debug(_tag, "renderSectionsDefault via llGroupSectionWeb HIDE",
                                Lev_ThisApplication.CATEGORY_UI, 2131297140);
                        }
                        owner.renderSectionsDefault();
                    } else {
                        owner.collapseSections();
                        owner.expandWebSection();
                        host.loadWebSection();
                    }
                } catch (Exception ex) {
                    // A failure while toggling is logged and not rethrown, so the click handler
                    // returns normally.
                    owner.app.logError(_tag, ex);
                }
                break;
            case 1:
                final GroupSectionView re = this.host;
                re.owner.app.debug(tag, "pressed tbWebBack",
                    Lev_ThisApplication.CATEGORY_UI, 2131298293);
                re.toggleOne.setChecked(false);
                // The default sections are rendered only when the web view is open; otherwise the
                // press just resets the toggle.
                if (re.webOpen) { re.owner.renderSectionsDefault(); }
                break;
            case 2:
                final GroupSectionView mw = this.host;
                final MainController ow = mw.owner;
                ow.app.debug(tag, "pressed tbWebAddMember",
                    Lev_ThisApplication.CATEGORY_UI, 2131298292);
                mw.toggleTwo.setChecked(false);
                // The dialog is built from the member item for the current group's members.
                new EditMemberDialog(ow.screen,
                    ow.toMemberItem(ow.app.tables.members
                        .findByGroupId(ow.screen.group.id)),
                        3);
                break;
            default:
                final GroupSectionView sw = this.host;
                final MainController os = sw.owner;
                os.app.debug(tag, "pressed tbWebSort",
                    Lev_ThisApplication.CATEGORY_UI, 2131298294);
                sw.toggleThree.setChecked(false);
                // The panel is opened for the main activity with the flag set to true.
                new ColourPanel(os.screen,
                    os.app.mainActivity, true);
        }
    }
}
