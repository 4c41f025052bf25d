package app.ui;

import android.view.View;
import android.widget.Button;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class SyncTimestampTask implements Runnable {

    public final int mode;
    public final TaskDetailFragment screen;
    public final Button button;
    public final DialogConfig group;
    public final DialogConfig member;

    public SyncTimestampTask(TaskDetailFragment screen, Button button, DialogConfig group, DialogConfig member, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.button = button;
        this.group = group;
        this.member = member;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                TaskDetailFragment fragment = screen;
                button.setVisibility(View.GONE);
                Lev_ThisApplication app = fragment.app;
                Long timestamp = fragment.lastTimestamp = fragment.timeFormatter.now();
                group.syncedAt = timestamp;
                group.modified = true;
                app.sqliteStore.taskTable.updateTask(group);
                member.syncedAt = group.syncedAt;
                app.sqliteStore.configTable.updateConfig(member);
                fragment.messenger.send(231, member, group);
                fragment.updateUi();
                break;
            }
            case 1: {
                TaskDetailFragment fragment = screen;
                button.setVisibility(View.GONE);
                Lev_ThisApplication app = fragment.app;
                Long timestamp = fragment.lastTimestamp = fragment.timeFormatter.now();
                group.activatedAt = timestamp;
                group.modified = true;
                app.sqliteStore.taskTable.updateTask(group);
                member.activatedAt = group.activatedAt;
                app.sqliteStore.configTable.updateConfig(member);
                fragment.messenger.send(235, member, group);
                fragment.updateUi();
                break;
            }
            case 2: {
                TaskDetailFragment fragment = screen;
                button.setVisibility(View.GONE);
                Lev_ThisApplication app = fragment.app;
                Long timestamp = fragment.lastTimestamp = fragment.timeFormatter.now();
                group.completedAt = timestamp;
                group.modified = true;
                app.sqliteStore.taskTable.updateTask(group);
                member.completedAt = group.completedAt;
                app.sqliteStore.configTable.updateConfig(member);
                fragment.messenger.send(236, member, group);
                fragment.updateUi();
                break;
            }
            default: {
                TaskDetailFragment fragment = screen;
                button.setVisibility(View.GONE);
                Lev_ThisApplication app = fragment.app;
                Long timestamp = fragment.lastTimestamp = fragment.timeFormatter.now();
                group.declinedAt = timestamp;
                group.modified = true;
                app.sqliteStore.taskTable.updateTask(group);
                member.declinedAt = group.declinedAt;
                app.sqliteStore.configTable.updateConfig(member);
                fragment.messenger.send(234, member, group);
                fragment.updateUi();
                break;
            }
        }
    }
}
