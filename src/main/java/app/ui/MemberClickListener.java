package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;


public final class MemberClickListener implements View.OnClickListener
{
    public final int kind;

    public final MemberDialog panel;

    public final MemberRecord member;

    public MemberClickListener(final MemberDialog memberDialog,
                              final MemberRecord state, final int i)
    {
        kind = i;
        panel = memberDialog;
        member = state;
    }

    @Override
    public final void onClick(final View parent)
    {
        switch (kind)
        {
            case 0:
            {
                ToggleButton button = (ToggleButton) parent;
                button.setChecked(false);

                if ((BeaconScanner) panel.titleView == null)
                {
                    if (!panel.app.isBluetoothLeSupported())
                    {
                        final String text = panel.resources.getString(2131887404);
                        new YesNoCancelDialog(member.displayName, null, text, null, null, null, panel.resources.getString(2131886148), null, null, null, panel.app.mainActivity, null);
                        return;
                    }

                    panel.titleView = new BeaconScanner(panel.app);
                }

                if (!panel.app.isBluetoothLeSupported())
                {
                    final String text = panel.resources.getString(2131887404);
                    new YesNoCancelDialog(member.displayName, null, text, null, null, null, panel.resources.getString(2131886148), null, null, null, panel.app.mainActivity, null);
                    return;
                }

                if ((BeaconScanner) panel.titleView == null)
                {
                    final String text = panel.resources.getString(2131887404);
                    new YesNoCancelDialog(member.displayName, null, text, null, null, null, panel.resources.getString(2131886148), null, null, null, panel.app.mainActivity, null);
                    return;
                }

                if (!((BeaconScanner) panel.titleView).isAvailable())
                {
                    final String text = panel.resources.getString(2131887404);
                    new YesNoCancelDialog(member.displayName, null, text, null, null, null, panel.resources.getString(2131886148), null, null, null, panel.app.mainActivity, null);
                    return;
                }

                if (!((BeaconScanner) panel.titleView).bluetoothAdapter.isEnabled())
                {
                    final String text = panel.resources.getString(2131887403);
                    new YesNoCancelDialog(member.displayName, null, text, null, null, null, panel.resources.getString(2131886148), null, null, null, panel.app.mainActivity, null);
                    return;
                }

                if (!panel.app.isServiceEnabled())
                {
                    final String text = panel.resources.getString(2131887417);
                    new YesNoCancelDialog(member.displayName, null, text, null, null, null, panel.resources.getString(2131886148), null, null, null, panel.app.mainActivity, null);
                    return;
                }

                if (panel.app.isScannerBusy())
                {
                    final String text = panel.resources.getString(2131887413);
                    new YesNoCancelDialog(member.displayName, null, text, null, null, null, panel.resources.getString(2131886148), null, null, null, panel.app.mainActivity, null);
                    return;
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                {
                    if (!panel.app.hasPermission("android.permission.BLUETOOTH_ADMIN"))
                    {
                        final String text = panel.resources.getString(2131887418);
                        new ActionDialog(member.displayName, null, null, null, text, panel.app.dialogStyles.bluetoothStyle, panel.app.mainActivity, panel.groupId);
                        return;
                    }
                }
                else if (!panel.app.hasPermission("android.permission.BLUETOOTH_SCAN"))
                {
                    final String text = panel.resources.getString(2131887889);
                    new YesNoCancelDialog(panel.resources.getString(2131887898), null, text, null, panel.resources.getString(2131886160), null, panel.resources.getString(2131886146), panel.app.mainActivity.scanPermissionLauncher, null, null, panel.app.mainActivity, null);
                    return;
                }
                else if (!panel.app.hasPermission("android.permission.BLUETOOTH_CONNECT"))
                {
                    final String text = panel.resources.getString(2131887888);
                    new YesNoCancelDialog(panel.resources.getString(2131887898), null, text, null, panel.resources.getString(2131886160), null, panel.resources.getString(2131886146), panel.app.mainActivity.connectPermissionLauncher, null, null, panel.app.mainActivity, null);
                    return;
                }

                final String prompt = panel.resources.getString(2131886233);
                // a device mode of 600 gets the disconnect command, any other mode a blink
                final String nextKey = ((member.record.deviceMode.longValue() != 600L) ? "*blink" : "disconnect");
                new ActionDialog(member.displayName, null, null, null, prompt, panel.app.dialogStyles.bluetoothStyle, panel.app.mainActivity, panel.groupId);

                final LevActivity_Main activity = panel.app.mainActivity;
                activity.commandTarget = member.record.deviceAddress;

                // LevActivity_Main.returnCommandsToMain

                // only takes and releases the queue's lock
                synchronized (activity.commandQueue)
                {
                }

                if (activity.commandThread == null)
                {
                    activity.commandQueue.reset();
                    activity.startCommandThread();
                }

                if (activity.commandRunnable != null)
                {
                    activity.pendingCommand = nextKey;
                    activity.mainView.invalidate();
                    activity.mainView.postDelayed(activity.commandRunnable, 200L);
                }
                return;
            }

            case 1:
            {
                final Integer logLevel = Lev_ThisApplication.logLevel;
                final Integer buttonId = 2131298086;
                final Lev_ThisApplication app = panel.app;

                app.logEvent("Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ", "pressed tbMemberTasks", logLevel, buttonId);
                ((ToggleButton) parent).setChecked(false);

                final MemberRecord record = member.record;

                if (record.taskKey != null)
                    new TaskDetailFragment(
                            panel.session.container, app.mainActivity,
                            null, null, record
                    );

                return;
            }

            case 2:
            {
                final Integer logLevel = Lev_ThisApplication.logLevel;
                final Integer buttonId = 2131298084;
                panel.app.logEvent("Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ", "pressed tbMemberMap", logLevel, buttonId);
                ((ToggleButton) parent).setChecked(false);
                panel.session.showOnMap(member);
                panel.dialog.dismissDialog();
                return;
            }

            case 3:
            {
                final Integer logLevel = Lev_ThisApplication.logLevel;
                final Integer buttonId = 2131298241;
                panel.app.logEvent("Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ", "pressed tbTableReport", logLevel, buttonId);
                ((ToggleButton) parent).setChecked(false);
                new ReportScreen(panel.session, member);
                return;
            }

            case 4:
            {
                final Integer logLevel = Lev_ThisApplication.logLevel;
                final Integer buttonId = 2131298181;
                panel.app.logEvent("Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ", "pressed tbSensorReport", logLevel, buttonId);
                ((ToggleButton) parent).setChecked(false);
                new ConfirmScreen(panel.session, member);
                return;
            }

            case 5:
            {
                final Integer logLevel = Lev_ThisApplication.logLevel;
                final Integer buttonId = 2131298032;
                panel.app.logEvent("Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ", "pressed tbInfoMessage", logLevel, buttonId);
                ((ToggleButton) parent).setChecked(false);

                final TabPageGroup session = panel.session;
                final ReportState current = session.pager.currentMember;

                if (current != null && current.record != null)
                    new NewMessageDialog(session, current, null, null);

                return;
            }

            case 6:
            {
                final MemberRecord state = member;
                final MemberDialog memberDialog = panel;
                final Lev_ThisApplication app = panel.app;
                ((ToggleButton) parent).setChecked(false);

                try
                {
                    if (!(((String) parent.getTag()).isEmpty()))
                    {
                        final Intent dialIntent = new Intent("android.intent.action.DIAL");
                        dialIntent.setData(Uri.parse("tel:".concat(state.record.phoneNumber)));
                        app.mainActivity.startActivity(dialIntent);
                    }

                    return;
                }
                catch (ActivityNotFoundException e)
                {
                    final Resources resources = memberDialog.resources;
                    final Integer messageId = 2131887742;

                    final String s = resources.getString(messageId);
                    final CharSequence label = ((ToggleButton) parent).getText();

                    final LevActivity_Main mainActivity = app.mainActivity;
                    new ActionDialog(label.toString().trim(), null, null, null, s, app.dialogStyles.phoneStyle, mainActivity, memberDialog.groupId);
                    return;
                }
                catch (Exception e)
                {
                    app.logException(e, "Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ", null);
                    return;
                }
            }

            case 7:
            {
                final Integer logLevel = Lev_ThisApplication.logLevel;
                final Integer buttonId = 2131298035;
                panel.app.logEvent("Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ", "pressed tbInviteCancel", logLevel, buttonId);
                ((ToggleButton) parent).setChecked(false);

                if (member.record.inviteCode != null)
                {
                    panel.cancelInvite();
                    panel.dialog.dismissDialog();
                }

                return;
            }

            case 8:
            {
                final Integer logLevel = Lev_ThisApplication.logLevel;
                final Integer buttonId = 2131298039;
                panel.app.logEvent("Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ", "pressed tbInviteSMS", logLevel, buttonId);
                ((ToggleButton) parent).setChecked(false);

                if (!member.isJoined)
                    panel.session.sendSmsInvite(member.record, true);

                return;
            }

            case 9:
            {
                final Integer logLevel = Lev_ThisApplication.logLevel;
                final Integer buttonId = 2131298037;
                panel.app.logEvent("Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ", "pressed tbInviteEmail", logLevel, buttonId);
                ((ToggleButton) parent).setChecked(false);
                panel.session.sendEmailInvite(member.record);
                return;
            }

            default:
            {
                final Integer logLevel = Lev_ThisApplication.logLevel;
                final Integer buttonId = 2131298085;
                panel.app.logEvent("Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ", "pressed tbMemberStory", logLevel, buttonId);
                ((ToggleButton) parent).setChecked(false);

                final TabPageGroup session = panel.session;
                session.pager.showStoryPage();

                final CloseablePanel storyPanel = session.pager.storyPanel;
                storyPanel.groupMemberId = member.record.storyId;
                storyPanel.groupMemberName = member.displayName;
                storyPanel.refresh();

                panel.dialog.dismissDialog();
                return;
            }
        }
    }
}
