/*
 * Refreshes the main activity when run, holding a monitor service, a log tag prefix and a mode;
 * both switch branches perform the same refresh.
 */
package app.ui;

import com.torrenia.mobility.levmobility.LevService_Monitor;

public final class MonitorPostRunnable implements Runnable
{
    public final int mode;
    public final String logTag;
    public final LevService_Monitor monitor;

    public MonitorPostRunnable(LevService_Monitor service, String logTag, int mode)
    {this.mode = mode; this.monitor = service; this.logTag = logTag;}

    @Override
    public void run()
    {
        final String logTag = this.logTag;
        final LevService_Monitor monitor = this.monitor;
        switch (this.mode)
        {
            // A failed refresh is logged under the stored tag plus vroot.post.run: and is not
            // rethrown out of run.
            case 0:
                // Refresh the main activity
                try {monitor.app.mainActivity.refresh();}
                catch (Exception ex) {monitor.app.logError(logTag.concat("vroot.post.run: "), ex);}
                break;

            default:
                // Refresh the main activity
                try {monitor.app.mainActivity.refresh();}
                catch (Exception ex) {monitor.app.logError(logTag.concat("vroot.post.run: "), ex);}
        }
    }
}
