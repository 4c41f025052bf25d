/*
 * Runs one action against a TabPageGroup, chosen by the action code. Code 0 saves the privacy
 * level, 1 saves group parameters, 2 asks for storage permission, 3 shows the route view, and any
 * other code asks for SMS permission. The two save actions guard against re-entry with a page
 * flag, take the page's database lock, write, and refresh the page. They clear the flag on the way
 * out.
 */
package app.ui;

import android.os.Build;
import androidx.core.app.ActivityCompat;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class GroupTaskRunnable implements Runnable
{
    public final int action;
    public final TabPageGroup page;

    public GroupTaskRunnable(TabPageGroup page, int action) {
        this.action = action;
        this.page = page;
    }

    @Override
    public final void run() {
        TabPageGroup page = this.page;

        switch (this.action) {
        case 0:
            try {
                // The flag keeps a second run from starting a save while one is in progress. If
                // the lock cannot be taken, the write and the refresh are skipped.
                if (!page.settingPrivacyLevel) {
                    page.settingPrivacyLevel = true;
                    if (page.db.lock("TabPageGroup.Runnable_DB_TMM_SetPrivacyLevel.run: "))
                    {
                        page.db.setPrivacyLevel(page.activeGroup, page.privacyLevel);
                        // Listeners on the active group are told of the change before the page
                        // refreshes.
                        page.activeGroup.changeListener.onChanged(page.activeGroup, false);

                        page.refresh(true);
                    }
                }
            }
            catch (Exception e) {
                page.app.logException("TabPageGroup.Runnable_DB_TMM_SetPrivacyLevel.run: ", e);
            }
            finally {
                page.db.unlock("TabPageGroup.Runnable_DB_TMM_SetPrivacyLevel.run: ");
            }
            page.settingPrivacyLevel = false;
            return;

        case 1:
            try {
                if (!page.settingGroupParameters) {
                    page.settingGroupParameters = true;
                    if (page.db.lock("TabPageGroup.Runnable_DB_TMM_SetGroupParameters.run: "))
                    {
                        page.db.setGroupParameters(page.activeGroup);

                        page.refresh(true);
                    }
                }
            }
            catch (Exception e) {
                page.app.logError(e, "TabPageGroup.Runnable_DB_TMM_SetGroupParameters.run: ", null);
            }
            finally {
                page.db.unlock("TabPageGroup.Runnable_DB_TMM_SetGroupParameters.run: ");
            }
            page.settingGroupParameters = false;
            return;

        case 2:
            page.app.logAction("TabPageGroup.RunnableGrantPermissionStorage: ", "action RunnableGrantPermissionStorage", Lev_ThisApplication.LEVEL_ACTION);

            // From API level 33 on, image access is requested with READ_MEDIA_IMAGES. Older levels
            // ask for WRITE_EXTERNAL_STORAGE, and each uses its own request code.
            if(Build.VERSION.SDK_INT >= 33)
                ActivityCompat.requestPermissions(page.app.mainActivity, new String[] { "android.permission.READ_MEDIA_IMAGES" }, 142);
            else
                ActivityCompat.requestPermissions(page.app.mainActivity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 140);
            return;

        case 3:
            try {
                // A failure to show the route view is logged rather than thrown.
                page.showPage(MainController.routeView);
            }
            catch (Exception e) {
                page.app.logException("TabPageGroup.MapMemberRouteRunnable.run: ", e);
            }
            return;

        default:
            page.app.logAction("TabPageGroup.RunnableGrantPermissionSMS: ", "action RunnableGrantPermissionSMS", Lev_ThisApplication.LEVEL_ACTION);

            ActivityCompat.requestPermissions(page.app.mainActivity, new String[] { "android.permission.SEND_SMS" }, 130);
            return;
        } // switch
    }
}
