/*
 * Handles clicks in the member detail dialog, choosing the action by the actionId given at
 * construction and acting on the shared MemberDialog. Ids 0, 1, 7, 9 and 10 start an edit or post
 * a MemberDetailRunnable to the member list. Ids 2, 5 and 6 read an SMS recipient, an email
 * address or a web address from the clicked toggle's tag and start an external activity. Id 8
 * deletes, while id 11 and the default case handle pending join requests. The toggle-based ids
 * uncheck the pressed ToggleButton first so it does not stay checked.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;


public final class MemberDetailClickListener2 implements View.OnClickListener {
    public final int actionId;
    public final MemberDialog holder;

    public MemberDetailClickListener2(MemberDialog holder, int actionId) {
        this.actionId = actionId;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Although listed first, the default branch runs only for ids outside 0 to 11; it accepts
        // a pending join and then dismisses the dialog.
        switch (this.actionId) {
            default: {
                MemberDialog dialog = holder;
                if (dialog.member.pendingJoin) {
                    dialog.onJoinAcceptClick();
                }
                dialog.dialog.dismissDialog();
                break;
            }
            case 0: {
                MemberDialog dialog0a = holder;
                // Nothing happens without an edit label. With one, an editable member gets an
                // AddMemberTask; otherwise a pending join is accepted. The dialog is dismissed in
                // either case.
                if (dialog0a.editLabel != null) {
                    if (dialog0a.canEdit) {
                        dialog0a.app.logEvent("Dialog_MemberDetail.EditClick: ", "action EditClick", Lev_ThisApplication.logLevel);
                        MemberRecord member = dialog0a.member;
                        TabPageGroup controller = dialog0a.session;
                        new AddMemberTask(controller, member, 0);
                    } else if (dialog0a.member.pendingJoin) {
                        dialog0a.onJoinAcceptClick();
                    }
                    dialog0a.dialog.dismissDialog();
                }
                break;
            }
            case 1: {
                MemberDialog dialog2a = holder;
                String moreLabel = (String) dialog2a.addButton;
                if (moreLabel != null) {
                    // While detail is not showing, the button opens it by posting
                    // MemberDetailRunnable kind 1 to memberList, which runs on the UI thread after
                    // this click returns. While detail is showing, the same button denies a
                    // pending join.
                    if (!dialog2a.isShowingDetail) {
                        dialog2a.app.logEvent("Dialog_MemberDetail.DetailClick: ", "action DetailClick", Lev_ThisApplication.logLevel);
                        View memberList = dialog2a.memberList;
                        MemberDetailRunnable moreRunnable = new MemberDetailRunnable(dialog2a, 1);
                        memberList.post(moreRunnable);
                        dialog2a.dialog.dismissDialog();
                    } else {
                        if (dialog2a.member.pendingJoin) {
                            dialog2a.onJoinDenyClick();
                        }
                        dialog2a.dialog.dismissDialog();
                    }
                }
                break;
            }
            case 2: {
                MemberDialog dialog3a = holder;
                Lev_ThisApplication app = dialog3a.app;
                ToggleButton button = (ToggleButton) view;
                button.setChecked(false);
                try {
                    // The tag must be a String; a null tag makes isEmpty throw, and the generic
                    // handler below logs it.
                    String tag = (String) view.getTag();
                    if (!tag.isEmpty()) {
                        Intent viewIntent = new Intent("android.intent.action.VIEW");
                        // Example: a tag of 12345 becomes the URI smsto:12345 for an ACTION_VIEW
                        // intent.
                        String smsUri = "smsto:".concat(tag);
                        viewIntent.setData(Uri.parse(smsUri));
                        LevActivity_Main context = app.activity;
                        context.startActivity(viewIntent);
                    }
                } catch (ActivityNotFoundException e) {
                    String message = dialog3a.resources.getString(R.string.text_install_email_no_arrive);
                    String buttonText = button.getText().toString().trim();
                    Drawable icon = app.icons.defaultIcon;
                    LevActivity_Main context2 = app.activity;
                    Long groupId = dialog3a.groupId;
                    new ActionDialog(buttonText, null, null, null, message, icon, context2, groupId);
                    return;
                } catch (Exception e) {
                    app.logError(e, "Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ", null);
                }
                break;
            }
            // Ids 3 and 4 only uncheck the toggle and do nothing else.
            case 3: {
                ((ToggleButton) view).setChecked(false);
                break;
            }
            case 4: {
                ((ToggleButton) view).setChecked(false);
                break;
            }
            case 5: {
                MemberDialog dialog4a = holder;
                Lev_ThisApplication app = dialog4a.app;
                ToggleButton button = (ToggleButton) view;
                button.setChecked(false);
                try {
                    String tag = (String) view.getTag();
                    if (!tag.isEmpty()) {
                        // ACTION_SENDTO with a bare mailto: URI and the address in EXTRA_EMAIL
                        // targets email apps; if none can handle it, the exception is only logged.
                        Intent viewIntent = new Intent("android.intent.action.SENDTO");
                        viewIntent.setData(Uri.parse("mailto:"));
                        String[] emailArray = {tag};
                        viewIntent.putExtra("android.intent.extra.EMAIL", emailArray);
                        LevActivity_Main context = app.activity;
                        context.startActivity(viewIntent);
                    }
                } catch (Exception e) {
                    app.logError(e, "Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ", null);
                }
                break;
            }
            case 6: {
                MemberDialog dialog5a = holder;
                Lev_ThisApplication app = dialog5a.app;
                ToggleButton button = (ToggleButton) view;
                button.setChecked(false);
                try {
                    String tag = (String) view.getTag();
                    if (!tag.isEmpty()) {
                        String uriStr = "https://";
                        if (tag.contains("://")) {
                            uriStr = tag;
                        } else {
                            uriStr = uriStr.concat(tag);
                        }
                        Uri uri = Uri.parse(uriStr);
                        Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                        LevActivity_Main context = app.activity;
                        context.startActivity(viewIntent);
                    }
                } catch (Exception e) {
                    app.logError(e, "Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ", null);
                }
                break;
            }
            case 7: {
                MemberDialog dialog6a = holder;
                String menuLabel = (String) dialog6a.menuLabel;
                // The menu runnable, kind 0, is posted only for a guest with a menu label; the
                // dialog is dismissed in both branches.
                if (menuLabel != null && dialog6a.isGuest) {
                    dialog6a.app.logEvent("Dialog_MemberDetail.MenuClick: ", "action MenuClick", Lev_ThisApplication.logLevel);
                    View memberList = dialog6a.memberList;
                    MemberDetailRunnable menuRunnable = new MemberDetailRunnable(dialog6a, 0);
                    memberList.post(menuRunnable);
                    dialog6a.dialog.dismissDialog();
                } else {
                    dialog6a.dialog.dismissDialog();
                }
                break;
            }
            case 8: {
                MemberDialog dialog = holder;
                MemberRecord member = dialog.member;
                // Delete runs only when the member is marked deletable, and the dialog is not
                // dismissed here.
                if (member.deletable) {
                    dialog.onDeleteClick();
                }
                break;
            }
            case 9: {
                // Id 9 starts the edit directly, whereas id 0 first requires an edit label and
                // canEdit.
                MemberDialog dialog = holder;
                dialog.app.logEvent("Dialog_MemberDetail.EditClick: ", "action EditClick", Lev_ThisApplication.logLevel);
                MemberRecord member = dialog.member;
                TabPageGroup controller = dialog.session;
                new AddMemberTask(controller, member, 0);
                break;
            }
            case 10: {
                // Id 10 opens the detail directly, whereas id 1 first checks the add button label
                // and the detail state.
                MemberDialog dialog = holder;
                dialog.app.logEvent("Dialog_MemberDetail.DetailClick: ", "action DetailClick", Lev_ThisApplication.logLevel);
                View memberList = dialog.memberList;
                MemberDetailRunnable detailRunnable = new MemberDetailRunnable(dialog, 1);
                memberList.post(detailRunnable);
                dialog.dialog.dismissDialog();
                break;
            }
            case 11: {
                // Id 11 denies a pending join, if there is one, and dismisses the dialog in every
                // case.
                MemberDialog dialog = holder;
                if (dialog.member.pendingJoin) {
                    dialog.onJoinDenyClick();
                }
                dialog.dialog.dismissDialog();
                break;
            }
        }
    }
}
