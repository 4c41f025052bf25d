/*
 * Records one milestone time of a task when its button is pressed: mode 0 sets the start time, 1
 * the second progress time, 2 the third, and any other value the first. Each branch hides the
 * button, takes now from the fragment's time formatter, and writes that time to both the group and
 * the member DialogConfig. It then saves each one through its own table, sends a message carrying
 * both, and reloads the task details.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class SyncTimestampTask implements Runnable {

    /**
     * Fixed at construction; it picks which timestamp field run sets.
     */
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
                // The button is hidden as soon as the milestone is stamped, before anything is
                // saved.
                button.setVisibility(View.GONE);
                Lev_ThisApplication app = fragment.app;
                // The same value is kept on the fragment as currentTimeMs and becomes the group's
                // time, which is then copied to the member, so all three match.
                Long timestamp = fragment.currentTimeMs = fragment.timeFormatter.now();
                group.startedMs = timestamp;
                // isPending is set before updateTask, so the saved task carries it along with the
                // new time.
                group.isPending = true;
                app.sqliteStore.taskTable.updateTask(group);
                member.myStartedMs = group.startedMs;
                app.sqliteStore.configTable.updateConfig(member);
                // The message goes out only after both saves, and loadTaskDetails runs last, so
                // the screen is rebuilt from the stored values.
                fragment.messenger.send(231, member, group);
                fragment.loadTaskDetails();
                break;
            }
            case 1: {
                TaskDetailFragment fragment = screen;
                button.setVisibility(View.GONE);
                Lev_ThisApplication app = fragment.app;
                Long timestamp = fragment.currentTimeMs = fragment.timeFormatter.now();
                group.progress2Ms = timestamp;
                group.isPending = true;
                app.sqliteStore.taskTable.updateTask(group);
                member.myProgress2Ms = group.progress2Ms;
                app.sqliteStore.configTable.updateConfig(member);
                fragment.messenger.send(235, member, group);
                fragment.loadTaskDetails();
                break;
            }
            case 2: {
                TaskDetailFragment fragment = screen;
                button.setVisibility(View.GONE);
                Lev_ThisApplication app = fragment.app;
                Long timestamp = fragment.currentTimeMs = fragment.timeFormatter.now();
                group.progress3Ms = timestamp;
                group.isPending = true;
                app.sqliteStore.taskTable.updateTask(group);
                member.myProgress3Ms = group.progress3Ms;
                app.sqliteStore.configTable.updateConfig(member);
                fragment.messenger.send(236, member, group);
                fragment.loadTaskDetails();
                break;
            }
            default: {
                TaskDetailFragment fragment = screen;
                button.setVisibility(View.GONE);
                Lev_ThisApplication app = fragment.app;
                Long timestamp = fragment.currentTimeMs = fragment.timeFormatter.now();
                group.progress1Ms = timestamp;
                group.isPending = true;
                app.sqliteStore.taskTable.updateTask(group);
                member.myProgress1Ms = group.progress1Ms;
                app.sqliteStore.configTable.updateConfig(member);
                fragment.messenger.send(234, member, group);
                fragment.loadTaskDetails();
                break;
            }
        }
    }
}
