/*
 * Long-press handler for icons in a member grid. Mode 0 logs the action and opens the options for
 * the stored member, consuming the press. Any other mode treats the pressed view as a ToggleButton
 * and unchecks it. Then, when the member has a web address, it opens that address in the help
 * screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivityFrag_Help;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;


public final class MemberIconLongClickListener implements View.OnLongClickListener
{
    public final int mode;
    public MemberIconLongClickListener(ActivityContext _ac, MemberRecord _mem, int _c)
    {
        this.member = _mem;
        this.ac = _ac;
        mode = _c;
    }
    public final MemberRecord member;
    public final ActivityContext ac;
    @Override
    public final boolean onLongClick(View v)
    {
        switch (this.mode) {
            default:
                final ActivityContext thisContext = this.ac;
                MemberRecord thisMember = this.member;
                Lev_ThisApplication app_T = thisContext.app;
                ToggleButton tMbtn = (ToggleButton) v;
                tMbtn.setChecked(false);
                try {
                    // A null contact info or address throws, and the catch logs it; an empty
                    // address does nothing.
                    String aUrl = thisMember.contactInfo.webAddress;
                    if (!aUrl.isEmpty()) {
                        Intent intent=null;
                        if (!aUrl.contains("://"))
                        {
                            aUrl = "https://".concat(aUrl);
                        }
                        // Title and URL are stored on the application and also passed as intent
                        // extras to the help activity.
                        app_T.helpUrl = aUrl;
                        app_T.helpTitle = thisMember.firstName;
                        app_T.helpSubTitle = "";
                        intent = new Intent(thisContext.context, LevActivityFrag_Help.class);
                        intent.putExtra("HelpURL", app_T.helpUrl);
                        intent.putExtra("HelpTitle", app_T.helpTitle);
                        intent.putExtra("HelpSubTitle", app_T.helpSubTitle);
                        final Lev_ThisApplication app_T2 = app_T;
                        app_T2.activity.startActivity(intent);
                    }

                } catch (Exception e) {
                    app_T.logError("MemberIconsGrid.renderMemberContactIcon_FromLocal: ", e);
                }
                // The web-address branch returns false, leaving the long press unconsumed.
                break;
            case 0:
                final ActivityContext ac = this.ac;
                Integer TAG_TOAST2 = Lev_ThisApplication.actionLogType;
                Integer TOAST_ID4 = 2131297302;
                ac.app.logAction("MemberIconsGrid.renderMyMemberIcon_FromLocal: ", "long pressed llSelectMemberIcon", TAG_TOAST2, TOAST_ID4);
                ac.memberIcons.showMemberOptions(this.member);
                return true;
        }
        return false;
    }
}
