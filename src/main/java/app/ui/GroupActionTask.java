/*
 * Runs one of ten group, invite, link or member store operations off the UI thread and shows the
 * outcome in the page's views. The action number given to the constructor picks the branch in all
 * three AsyncTask callbacks. onPreExecute shows the activity's progress indicator. doInBackground
 * guards the operation with its own busy flag on the shared TabPageGroup, opens the store, makes
 * one store call and returns null or a user-facing error string. onPostExecute hides progress and
 * shows that string, or uses the Aggregate kept in result: its count chooses between showing the
 * default status text and the branch's follow-up refresh or posted action.
 */
package app.ui;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;

import app.device.Aggregate;
import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/**
 * Each instance performs one store operation, because action is fixed and every callback switches
 * on it. Values 0 to 8 each have their own case. Any other value, including a negative one, runs
 * the default branches, which call deleteMember and use the member-deletion banners and follow-up.
 */
public final class GroupActionTask extends AsyncTask
   {
    /**
     * Holds all the state the task reads and writes: store, resources, app, views, config,
     * linkTarget and the per-operation busy flags. Every callback dereferences it without a null
     * check, so it must be non-null.
     */
    public final TabPageGroup pageGroup;
    /**
     * Selects the branch in doInBackground, onPreExecute and onPostExecute alike, so the three
     * always handle the same operation.
     */
    public final int action;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible to the UI-thread callback. It stays null when the busy check, store.begin or an
     * exception ends the branch before the store call. Each of those paths also returns a non-null
     * message, so onPostExecute reads result.count only after a successful call.
     */
    public Aggregate result;

    /**
     * Stores both values without checks. Nothing runs until the caller executes the task, after
     * which the AsyncTask callbacks run in order: pre, background, post.
     */
    public GroupActionTask(TabPageGroup pageGroup, int action)
        {
        this.action = action;
            this.pageGroup = pageGroup;
        }

    /**
     * Runs on the background thread and ignores its argument array; all inputs come from
     * pageGroup. Every branch returns null for success or a string from resources for failure.
     * Example, action 5: blockBusy is false and store.begin returns true, so blockLink(config,
     * linkTarget) runs. A non-null Aggregate leaves message null; a null one yields the retriable
     * groups-operation error instead.
     */
    @Override
    public final Object doInBackground(Object[] objects)
        {
        // The case numbers match those in onPreExecute and onPostExecute one for one. An action
        // added here alone would still reach the default member-deletion branches in the other two
        // switches.
        switch (action)
            {
            case 0:
                {
                // Tags the store's begin and end calls and any logged exception, so log lines from
                // this branch can be told apart.
                final String logBanner = "TabPageGroup" + ".DB_TMM_GroupDelete_Task.doInBackground: ";
                // Null is the success signal read by onPostExecute. Each failure path below
                // replaces it with a resource string.
                String message = null;
                try
                    {
                    // A repeated request while deleteBusy is set returns the busy text and makes
                    // no store call.
                    if (pageGroup.deleteBusy)
                        message = pageGroup.resources.getString (R.string.error_operation_busy);
                    else
                        {
                        // Set before store.begin so that another task starting in the meantime
                        // already sees the flag.
                        pageGroup.deleteBusy = true;
                        // A false return means the store could not be opened. The user gets the
                        // retriable message and the delete is not attempted.
                        if (!pageGroup.store.begin (logBanner))
                            message = pageGroup.resources.getString (R.string.retriable_error_opening_account_db);
                        else
                            {
                            // Only the page config is passed. A null Aggregate counts as a
                            // retriable failure; any non-null one counts as success, whatever its
                            // count.
                            result = pageGroup.store.deleteGroup(pageGroup.config);
                            if (result == null)
                                message = pageGroup.resources.getString(R.string.retriable_error_performing_groups_db_operation);
                            }
                        }
                    }
                catch (Exception ex)
                    {
                    // Exceptions from begin, the store call or the busy check's getString all end
                    // here. The user sees the unexpected-error text and the exception is logged
                    // under this branch's banner.
                    message = pageGroup.resources.getString(R.string.unexpected_error_performing_groups_db_operation);
                    pageGroup.app.logError(logBanner, ex);
                    }

                finally
                    {
                    // Runs on every exit from the try, including the busy and failed-begin paths,
                    // so end is called once per task whatever path was taken.
                    pageGroup.store.end(logBanner);
                    }
                // the busy flag is cleared only once the store has been released without an Error
                pageGroup.deleteBusy = false;
                // Passed to onPostExecute as its Object argument and cast back to String there.
                return message;
                }
            case 1:
                {
                // The invite-accept branch repeats the delete pattern with its own flag, busy text
                // and store call.
                final String logBanner = "TabPageGroup" + ".DB_TMM_GroupInviteAccept_Task.doInBackground: ";
                String message = null;
                try
                    {
                    // Each operation has its own flag. An accept can therefore run while a delete
                    // is in progress; only a second accept is refused.
                    if (pageGroup.acceptBusy)
                        message = pageGroup.resources.getString (R.string.error_acceptance_operation_busy);
                    else
                        {
                        pageGroup.acceptBusy = true;
                        // The same banner is handed to begin here and to end in the finally block,
                        // pairing the two calls.
                        if (!pageGroup.store.begin (logBanner))
                            message = pageGroup.resources.getString (R.string.retriable_error_opening_account_db);
                        else
                            {
                            // A null Aggregate from acceptInvite is reported as retriable, so the
                            // user may simply try again.
                            result = pageGroup.store.acceptInvite(pageGroup.config);
                            if (result == null)
                                message = pageGroup.resources.getString(R.string.retriable_error_performing_groups_db_operation);
                            }
                        }
                    }
                catch (Exception ex)
                    {
                    message = pageGroup.resources.getString(R.string.unexpected_error_performing_groups_db_operation);
                    pageGroup.app.logError(logBanner, ex);
                    }

                finally
                    {
                    pageGroup.store.end(logBanner);
                    }
                // Cleared after end returns, so the next accept can run.
                pageGroup.acceptBusy = false;
                return message;
                }
            case 2:
                {
                // Invite creation uses createBusy and its own busy text; the rest of the branch
                // matches the others.
                final String logBanner = "TabPageGroup" + ".DB_TMM_GroupInviteCreate_Task.doInBackground: ";
                String message = null;
                try
                    {
                    if (pageGroup.createBusy)
                        message = pageGroup.resources.getString (R.string.error_create_invite_operation_busy);
                    else
                        {
                        pageGroup.createBusy = true;
                        if (!pageGroup.store.begin (logBanner))
                            message = pageGroup.resources.getString (R.string.retriable_error_opening_account_db);
                        else
                            {
                            // Only config is passed. The Aggregate's count later decides whether
                            // onPostExecute refreshes the member sections.
                            result = pageGroup.store.createInvite(pageGroup.config);
                            if (result == null)
                                message = pageGroup.resources.getString(R.string.retriable_error_performing_groups_db_operation);
                            }
                        }
                    }
                catch (Exception ex)
                    {
                    message = pageGroup.resources.getString(R.string.unexpected_error_performing_groups_db_operation);
                    pageGroup.app.logError(logBanner, ex);
                    }

                finally
                    {
                    pageGroup.store.end(logBanner);
                    }
                pageGroup.createBusy = false;
                return message;
                }
            case 3:
                {
                // Invite deletion is guarded by inviteDeleteBusy, which is separate from
                // deleteBusy, so deleting a group and deleting an invite never block each other.
                final String logBanner = "TabPageGroup" + ".DB_TMM_GroupInviteDelete_Task.doInBackground: ";
                String message = null;
                try
                    {
                    if (pageGroup.inviteDeleteBusy)
                        message = pageGroup.resources.getString (R.string.error_delete_invite_operation_busy);
                    else
                        {
                        pageGroup.inviteDeleteBusy = true;
                        if (!pageGroup.store.begin (logBanner))
                            message = pageGroup.resources.getString (R.string.retriable_error_opening_account_db);
                        else
                            {
                            // deleteInvite gets the page config only. Its result is judged by null
                            // here and by count in onPostExecute.
                            result = pageGroup.store.deleteInvite(pageGroup.config);
                            if (result == null)
                                message = pageGroup.resources.getString(R.string.retriable_error_performing_groups_db_operation);
                            }
                        }
                    }
                catch (Exception ex)
                    {
                    message = pageGroup.resources.getString(R.string.unexpected_error_performing_groups_db_operation);
                    pageGroup.app.logError(logBanner, ex);
                    }

                finally
                    {
                    pageGroup.store.end(logBanner);
                    }
                pageGroup.inviteDeleteBusy = false;
                return message;
                }
            case 4:
                {
                // Invite denial follows the same guard, open, call, release sequence under
                // denyBusy.
                final String logBanner = "TabPageGroup" + ".DB_TMM_GroupInviteDeny_Task.doInBackground: ";
                String message = null;
                try
                    {
                    if (pageGroup.denyBusy)
                        message = pageGroup.resources.getString (R.string.error_deny_invite_operation_busy);
                    else
                        {
                        pageGroup.denyBusy = true;
                        if (!pageGroup.store.begin (logBanner))
                            message = pageGroup.resources.getString (R.string.retriable_error_opening_account_db);
                        else
                            {
                            // A non-null result means success even with a count of 0;
                            // onPostExecute then just shows the default text.
                            result = pageGroup.store.denyInvite(pageGroup.config);
                            if (result == null)
                                message = pageGroup.resources.getString(R.string.retriable_error_performing_groups_db_operation);
                            }
                        }
                    }
                catch (Exception ex)
                    {
                    message = pageGroup.resources.getString(R.string.unexpected_error_performing_groups_db_operation);
                    pageGroup.app.logError(logBanner, ex);
                    }

                finally
                    {
                    pageGroup.store.end(logBanner);
                    }
                pageGroup.denyBusy = false;
                return message;
                }
            case 5:
                {
                // The link branches 5, 6 and 8 are the only store calls that also take
                // pageGroup.linkTarget.
                final String logBanner = "TabPageGroup" + ".DB_TMM_GroupLinkBlock_Task.doInBackground: ";
                String message = null;
                try
                    {
                    // blockBusy covers only blocking; unblocking uses its own unblockBusy flag.
                    if (pageGroup.blockBusy)
                        message = pageGroup.resources.getString (R.string.error_block_operation_busy);
                    else
                        {
                        pageGroup.blockBusy = true;
                        if (!pageGroup.store.begin (logBanner))
                            message = pageGroup.resources.getString (R.string.retriable_error_opening_account_db);
                        else
                            {
                            // Passes both the config and the link target. linkTarget is read when
                            // the background work runs, so a change made before that point is seen
                            // here.
                            result = pageGroup.store.blockLink(pageGroup.config, pageGroup.linkTarget);
                            if (result == null)
                                message = pageGroup.resources.getString(R.string.retriable_error_performing_groups_db_operation);
                            }
                        }
                    }
                catch (Exception ex)
                    {
                    message = pageGroup.resources.getString(R.string.unexpected_error_performing_groups_db_operation);
                    pageGroup.app.logError(logBanner, ex);
                    }

                finally
                    {
                    pageGroup.store.end(logBanner);
                    }
                pageGroup.blockBusy = false;
                return message;
                }
            case 6:
                {
                // Link deletion runs under linkDeleteBusy with its own busy text.
                final String logBanner = "TabPageGroup" + ".DB_TMM_GroupLinkDelete_Task.doInBackground: ";
                String message = null;
                try
                    {
                    if (pageGroup.linkDeleteBusy)
                        message = pageGroup.resources.getString (R.string.error_delete_link_operation_busy);
                    else
                        {
                        pageGroup.linkDeleteBusy = true;
                        if (!pageGroup.store.begin (logBanner))
                            message = pageGroup.resources.getString (R.string.retriable_error_opening_account_db);
                        else
                            {
                            // deleteLink receives the same two arguments as blockLink and
                            // unblockLink.
                            result = pageGroup.store.deleteLink(pageGroup.config, pageGroup.linkTarget);
                            if (result == null)
                                message = pageGroup.resources.getString(R.string.retriable_error_performing_groups_db_operation);
                            }
                        }
                    }
                catch (Exception ex)
                    {
                    message = pageGroup.resources.getString(R.string.unexpected_error_performing_groups_db_operation);
                    pageGroup.app.logError(logBanner, ex);
                    }

                finally
                    {
                    pageGroup.store.end(logBanner);
                    }
                pageGroup.linkDeleteBusy = false;
                return message;
                }
            case 7:
                {
                // Publishing a link takes only the config, unlike the other link branches.
                final String logBanner = "TabPageGroup" + ".DB_TMM_GroupLinkPublish_Task.doInBackground: ";
                String message = null;
                try
                    {
                    if (pageGroup.publishBusy)
                        message = pageGroup.resources.getString (R.string.error_publish_link_operation_busy);
                    else
                        {
                        pageGroup.publishBusy = true;
                        if (!pageGroup.store.begin (logBanner))
                            message = pageGroup.resources.getString (R.string.retriable_error_opening_account_db);
                        else
                            {
                            // A non-null result here leads onPostExecute, on a positive count, to
                            // refresh sections and the lifecycle before posting action code 22.
                            result = pageGroup.store.publishLink(pageGroup.config);
                            if (result == null)
                                message = pageGroup.resources.getString(R.string.retriable_error_performing_groups_db_operation);
                            }
                        }
                    }
                catch (Exception ex)
                    {
                    message = pageGroup.resources.getString(R.string.unexpected_error_performing_groups_db_operation);
                    pageGroup.app.logError(logBanner, ex);
                    }

                finally
                    {
                    pageGroup.store.end(logBanner);
                    }
                pageGroup.publishBusy = false;
                return message;
                }
            case 8:
                {
                // Unblocking mirrors blocking with its own flag and busy text.
                final String logBanner = "TabPageGroup" + ".DB_TMM_GroupLinkUnBlock_Task.doInBackground: ";
                String message = null;
                try
                    {
                    if (pageGroup.unblockBusy)
                        message = pageGroup.resources.getString (R.string.error_unblock_operation_busy);
                    else
                        {
                        pageGroup.unblockBusy = true;
                        if (!pageGroup.store.begin (logBanner))
                            message = pageGroup.resources.getString (R.string.retriable_error_opening_account_db);
                        else
                            {
                            // Same arguments as blockLink; the Aggregate's count decides whether
                            // action code 23 is posted afterwards.
                            result = pageGroup.store.unblockLink(pageGroup.config, pageGroup.linkTarget);
                            if (result == null)
                                message = pageGroup.resources.getString(R.string.retriable_error_performing_groups_db_operation);
                            }
                        }
                }
                catch (Exception ex)
                    {
                    message = pageGroup.resources.getString(R.string.unexpected_error_performing_groups_db_operation);
                    pageGroup.app.logError(logBanner, ex);
                    }

                finally
                    {
                    pageGroup.store.end(logBanner);
                    }
                pageGroup.unblockBusy = false;
                return message;
                }
            default:
                {
                // Reached for every action outside 0 to 8, not just a dedicated member-deletion
                // value.
                final String logBanner = "TabPageGroup" + ".DB_TMM_GroupMemberDelete_Task.doInBackground: ";
                String message = null;
                try
                    {
                    // The busy text depends on app.ownerMode, choosing the owner or non-owner
                    // wording.
                    if (pageGroup.memberDeleteBusy)
                        message = pageGroup.resources.getString (pageGroup.app.ownerMode ? R.string.error_delete_member_operation_busy_owner : R.string.error_delete_member_operation_busy);
                    else
                        {
                        // memberDeleteBusy is set only once the busy check has passed, as in every
                        // other branch.
                        pageGroup.memberDeleteBusy = true;
                        if (!pageGroup.store.begin (logBanner))
                            message = pageGroup.resources.getString (R.string.retriable_error_opening_account_db);
                        else
                            {
                            // In this branch the Aggregate's result field also carries the status
                            // text that onPostExecute shows.
                            this.result = pageGroup.store.deleteMember(pageGroup.config);
                            if (result == null)
                                message = pageGroup.resources.getString(R.string.retriable_error_performing_groups_db_operation);
                            }
                        }
                    }
                catch (Exception ex)
                    {
                    message = pageGroup.resources.getString(R.string.unexpected_error_performing_groups_db_operation);
                    pageGroup.app.logError(logBanner, ex);
                    }

                finally
                    {
                    pageGroup.store.end(logBanner);
                    }
                pageGroup.memberDeleteBusy = false;
                // Null here means success; onPostExecute then uses result.result for both the
                // status view and the dialog.
                return message;
                }
            }
        }

    /**
     * Runs on the UI thread before doInBackground. Each branch shows progress only when
     * app.activity is non-null and logs any exception, so a failure here does not propagate out of
     * the call that starts the task.
     */
    @Override
    public final void onPreExecute()
        {
        switch (action)
            {
            case 0:
                {
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupDelete_Task.onPreExecute: ";
                // With no activity the indicator is not shown. onPostExecute makes the same null
                // check before hiding it.
                if (pageGroup.app.activity != null)
                    try
                        {
                        pageGroup.app.activity.showProgress(true);
                        // Only the group-delete branch also tells the sections adapter that its
                        // data changed, and it does so before the store call runs.
                        pageGroup.host.mainController.sectionsAdapter.notifyChanged();
                        }
                    catch (Exception ex)
                        {
                        pageGroup.app.logError(LOG_BANNER, ex);
                        }
                break;
                }
            case 1:
                {
                // The remaining branches differ only in their log banner.
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupInviteAccept_Task.onPreExecute: ";
                if (pageGroup.app.activity != null)
                    try
                        {
                        pageGroup.app.activity.showProgress(true);
                        }
                    catch (Exception ex)
                        {
                        pageGroup.app.logError(LOG_BANNER, ex);
                        }
                break;
                }
            case 2:
                {
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupInviteCreate_Task.onPreExecute: ";
                if (pageGroup.app.activity != null)
                    try
                        {
                        pageGroup.app.activity.showProgress(true);
                        }
                    catch (Exception ex)
                        {
                        pageGroup.app.logError(LOG_BANNER, ex);
                        }
                break;
                }
            case 3:
                {
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupInviteDelete_Task.onPreExecute: ";
                if (pageGroup.app.activity != null)
                    try
                        {
                        pageGroup.app.activity.showProgress(true);
                        }
                    catch (Exception ex)
                        {
                        pageGroup.app.logError(LOG_BANNER, ex);
                        }
                break;
                }
            case 4:
                {
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupInviteDeny_Task.onPreExecute: ";
                if (pageGroup.app.activity != null)
                    try
                        {
                        pageGroup.app.activity.showProgress(true);
                        }
                    catch (Exception ex)
                        {
                        pageGroup.app.logError(LOG_BANNER, ex);
                        }
                break;
                }
            case 5:
                {
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupLinkBlock_Task.onPreExecute: ";
                if (pageGroup.app.activity != null)
                    try
                        {
                        pageGroup.app.activity.showProgress(true);
                        }
                    catch (Exception ex)
                        {
                        pageGroup.app.logError(LOG_BANNER, ex);
                        }
                break;
                }
            case 6:
                {
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupLinkDelete_Task.onPreExecute: ";
                if (pageGroup.app.activity != null)
                    try
                        {
                        pageGroup.app.activity.showProgress(true);
                        }
                    catch (Exception ex)
                        {
                        pageGroup.app.logError(LOG_BANNER, ex);
                        }
                break;
                }
            case 7:
                {
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupLinkPublish_Task.onPreExecute: ";
                if (pageGroup.app.activity != null)
                    try
                        {
                        pageGroup.app.activity.showProgress(true);
                        }
                    catch (Exception ex)
                        {
                        pageGroup.app.logError(LOG_BANNER, ex);
                        }
                break;
                }
            case 8:
                {
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupLinkUnBlock_Task.onPreExecute: ";
                if (pageGroup.app.activity != null)
                    try
                        {
                        pageGroup.app.activity.showProgress(true);
                        }
                    catch (Exception ex)
                        {
                        pageGroup.app.logError(LOG_BANNER, ex);
                        }
                break;
                }
            // Catches every action outside 0 to 8, matching the default branch in doInBackground.
            default:
                {
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupMemberDelete_Task.onPreExecute: ";
                if (pageGroup.app.activity != null)
                    try
                        {
                        pageGroup.app.activity.showProgress(true);
                        }
                    catch (Exception ex)
                        {
                        pageGroup.app.logError(LOG_BANNER, ex);
                        }
                }
            }
        }

    /**
     * Runs on the UI thread with the string returned by doInBackground. A non-null message is
     * shown in messageView after its hint. A count of 0 or less shows the config's default text. A
     * positive count also runs the branch's follow-up. When app.activity is null at this point
     * nothing happens, not even hiding progress.
     */
    @Override
    public final void onPostExecute(Object param1Object)
        {
        switch (action)
            {
            case 0:
                {
                // The cast holds because every doInBackground branch returns either a String or
                // null.
                final String message = (String)param1Object;
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupDelete_Task.onPostExecute: ";
                Lev_ThisApplication app = pageGroup.app;
                LevActivity_Main activity = app.activity;
                // The activity is read once into a local. Later code in this branch still uses
                // app.activity directly.
                if (activity != null)
                    try
                        {
                        // Progress is hidden first, so it disappears even if a later view call
                        // throws into the catch.
                        activity.showProgress(false);
                        if (message != null)
                            {
                            pageGroup.messageView.setVisibility(View.VISIBLE);
                            // The error is prefixed with the view's hint, and a missing hint
                            // becomes empty. Hint "Groups" with message "Busy" gives "Groups:
                            // Busy"; no hint gives ": Busy".
                            CharSequence hint = pageGroup.messageView.getHint();
                            if (hint == null)
                                hint = "";
                            pageGroup.messageView.setText(hint.toString() + ": " + message);
                            }
                        else if (result.count <= 0)
                            {
                            // Reached only with a null message, which means result is non-null. A
                            // count of 0 or less shows the default text and nothing more.
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            }
                        else
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);

                            // Both application fields are written before refresh is called, so
                            // anything refresh reads already holds this group's id and the dirty
                            // mark.
                            app.selectedGroupId = pageGroup.config.groupId;
                            app.groupsDirty = true;
                            app.activity.refresh();
                            }

                        }
                    catch (Exception ex)
                        {
                        // Branches 0 to 4 route exceptions to logError; branches 5 to 8 and
                        // default use reportError instead.
                        app.logError(LOG_BANNER, ex);
                        }
                break;
                }
            case 1:
                {
                // Accepting an invite ends the same way as the delete branch, except for its
                // follow-up.
                final String message = (String)param1Object;
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupInviteAccept_Task.onPostExecute: ";
                Lev_ThisApplication app = pageGroup.app;
                LevActivity_Main activity = app.activity;
                if (activity != null)
                    try
                        {
                        activity.showProgress(false);
                        if (message != null)
                            {
                            pageGroup.messageView.setVisibility(View.VISIBLE);
                            CharSequence hint = pageGroup.messageView.getHint();
                            if (hint == null)
                                hint = "";
                            pageGroup.messageView.setText(hint.toString() + ": " + message);
                            }
                        else if (result.count <= 0)
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            }
                        else
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            // Accepting, like creating an invite, calls setBusy(true). Deleting or
                            // denying an invite calls setBusy(false).
                            pageGroup.setBusy(true);
                            }
                        }
                    catch (Exception ex)
                        {
                        app.logError(LOG_BANNER, ex);
                        }
                break;
                }
            case 2:
                {
                // Invite creation has the largest follow-up: it refreshes the sections, updates a
                // member view, then calls setBusy.
                final String message = (String)param1Object;
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupInviteCreate_Task.onPostExecute: ";
                Lev_ThisApplication app = pageGroup.app;
                LevActivity_Main activity = app.activity;
                if (activity != null)
                    try
                        {
                        activity.showProgress(false);
                        if (message != null)
                            {
                            pageGroup.messageView.setVisibility(View.VISIBLE);
                            CharSequence hint = pageGroup.messageView.getHint();
                            if (hint == null)
                                hint = "";
                            pageGroup.messageView.setText(hint.toString() + ": " + message);
                            }
                        else if (result.count <= 0)
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            }
                        else
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            // Sections are refreshed first, then the member view to update is
                            // chosen from the owner's filterId.
                            pageGroup.config.owner.mainController.refreshSections();
                            MemberSectionView sect = null;
                            // filterId is a nullable reference compared with 0L below, which
                            // unboxes it, so the null test must come first to avoid a
                            // NullPointerException. Null and any non-zero id both open
                            // memberSection; only 0 refreshes memberSections instead.
                            if (pageGroup.config.owner.filterId == null)
                                {
                                sect = pageGroup.config.owner.mainController.memberSection;
                                sect.openSection();
                                }
                            else if (pageGroup.config.owner.filterId == 0L)
                                pageGroup.config.owner.mainController.memberSections.refresh();
                            else
                                {
                                sect = pageGroup.config.owner.mainController.memberSection;
                                sect.openSection();
                                }
                            // Called on every positive-count path, after the section work and
                            // whichever filterId case ran.
                            pageGroup.setBusy(true);
                            }
                        }
                    catch (Exception ex)
                        {
                        app.logError(LOG_BANNER, ex);
                        }
                break;
                }
            case 3:
                {
                // Invite deletion's follow-up is only setBusy(false).
                final String message = (String)param1Object;
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupInviteDelete_Task.onPostExecute: ";
                Lev_ThisApplication app = pageGroup.app;
                LevActivity_Main activity = app.activity;
                if (activity != null)
                    try
                        {
                        activity.showProgress(false);
                        if (message != null)
                            {
                            pageGroup.messageView.setVisibility(View.VISIBLE);
                            CharSequence hint = pageGroup.messageView.getHint();
                            if (hint == null)
                                hint = "";
                            pageGroup.messageView.setText(hint.toString() + ": " + message);
                            }
                        else if (result.count <= 0)
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            }
                        else
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            // Runs only when the count is positive. A count of 0 leaves the busy
                            // state as it was.
                            pageGroup.setBusy(false);
                            }
                        }
                    catch (Exception ex)
                        {
                        app.logError(LOG_BANNER, ex);
                        }
                break;
                }
            case 4:
                {
                // Invite denial ends exactly like invite deletion, including setBusy(false) on a
                // positive count.
                final String message = (String)param1Object;
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupInviteDeny_Task.onPostExecute: ";
                Lev_ThisApplication app = pageGroup.app;
                LevActivity_Main activity = app.activity;
                if (activity != null)
                    try
                        {
                        activity.showProgress(false);
                        if (message != null)
                            {
                            pageGroup.messageView.setVisibility(View.VISIBLE);
                            CharSequence hint = pageGroup.messageView.getHint();
                            if (hint == null)
                                hint = "";
                            pageGroup.messageView.setText(hint.toString() + ": " + message);
                            }
                        else if (result.count <= 0)
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            }
                        else
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            pageGroup.setBusy(false);
                            }
                        }
                    catch (Exception ex)
                        {
                        app.logError(LOG_BANNER, ex);
                        }
                break;
                }
            case 5:
                {
                // The link branches hand their follow-up to the main controller's handler rather
                // than acting directly.
                final String message = (String)param1Object;
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupLinkBlock_Task.onPostExecute: ";
                Lev_ThisApplication app = pageGroup.app;
                LevActivity_Main activity = app.activity;
                if (activity != null)
                    try
                        {
                        activity.showProgress(false);
                        if (message != null)
                            {
                            pageGroup.messageView.setVisibility(View.VISIBLE);
                            CharSequence hint = pageGroup.messageView.getHint();
                            if (hint == null)
                                hint = "";
                            pageGroup.messageView.setText(hint.toString() + ": " + message);
                            }
                        else if (result.count <= 0)
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            }
                        else
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            // The follow-up is queued only while app.activity is non-null and
                            // pageGroup.mainController's lifecycle reports resumed. Otherwise it
                            // is not posted, and nothing else here retries it.
                            if (app.activity != null)
                                if (pageGroup.mainController.lifecycle.resumed)
                                    pageGroup.mainController.handler.post(new PostedActionRunnable(this, 20, LOG_BANNER));
                            }
                        }
                    catch (Exception ex)
                        {
                        // reportError takes the exception, the banner and a third argument that is
                        // null in every call in this task.
                        app.reportError(ex, LOG_BANNER, null);
                        }
                break;
                }
            case 6:
                {
                // Link deletion ends as link blocking does, but posts action code 21.
                final String message = (String)param1Object;
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupLinkDelete_Task.onPostExecute: ";
                Lev_ThisApplication app = pageGroup.app;
                LevActivity_Main activity = app.activity;
                if (activity != null)
                    try
                        {
                        activity.showProgress(false);
                        if (message != null)
                            {
                            pageGroup.messageView.setVisibility(View.VISIBLE);
                            CharSequence hint = pageGroup.messageView.getHint();
                            if (hint == null)
                                hint = "";
                            pageGroup.messageView.setText(hint.toString() + ": " + message);
                            }
                        else if (result.count <= 0)
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            }
                        else
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            // Checked the same way as in the block branch: activity present and
                            // lifecycle resumed before posting.
                            if (app.activity != null)
                               if (pageGroup.mainController.lifecycle.resumed)
                                   pageGroup.mainController.handler.post(new PostedActionRunnable(this, 21, LOG_BANNER));
                            }
                        }
                    catch (Exception ex)
                        {
                        app.reportError(ex, LOG_BANNER, null);
                        }
                break;
                }
            case 7:
                {
                // Publishing refreshes through config.owner's controller but posts through
                // pageGroup.mainController's handler.
                final String message = (String)param1Object;
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupLinkPublish_Task.onPostExecute: ";
                Lev_ThisApplication app = pageGroup.app;
                LevActivity_Main activity = app.activity;
                if (activity != null)
                    try
                        {
                        activity.showProgress(false);
                        if (message != null)
                            {
                            pageGroup.messageView.setVisibility(View.VISIBLE);
                            CharSequence hint = pageGroup.messageView.getHint();
                            if (hint == null)
                                hint = "";
                            pageGroup.messageView.setText(hint.toString() + ": " + message);
                            }
                        else if (result.count <= 0)
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            }
                        else
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            // Handler.post queues the runnable for a later pass of the handler, so
                            // action 22 runs after both refresh calls have returned.
                            pageGroup.config.owner.mainController.refreshSections();
                            pageGroup.config.owner.mainController.lifecycle.refresh();
                            if (app.activity != null)
                                if (pageGroup.mainController.lifecycle.resumed)
                                    pageGroup.mainController.handler.post(new PostedActionRunnable(this, 22, LOG_BANNER));
                            }
                        }
                    catch (Exception ex)
                        {
                        app.reportError(ex, LOG_BANNER, null);
                        }
                break;
                }
            case 8:
                {
                // Unblocking ends like blocking except for action code 23.
                final String message = (String)param1Object;
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupLinkUnBlock_Task.onPostExecute: ";
                Lev_ThisApplication app = pageGroup.app;
                LevActivity_Main activity = app.activity;
                if (activity != null)
                    try
                        {
                        activity.showProgress(false);
                        if (message != null)
                            {
                            pageGroup.messageView.setVisibility(View.VISIBLE);
                            CharSequence hint = pageGroup.messageView.getHint();
                            if (hint == null)
                                hint = "";
                            pageGroup.messageView.setText(hint.toString() + ": " + message);
                            }
                        else if (result.count <= 0)
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            }
                        else
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText(pageGroup.config.defaultText);
                            // Without an activity or a resumed lifecycle the post is skipped, as
                            // in branches 5 to 7.
                            if (app.activity != null)
                              if (pageGroup.mainController.lifecycle.resumed)
                                pageGroup.mainController.handler.post(new PostedActionRunnable(this, 23, LOG_BANNER));
                            }
                        }
                    catch (Exception ex)
                        {
                        app.reportError(ex, LOG_BANNER, null);
                        }
                break;
                }
            default:
                {
                // Member deletion shows result.result instead of defaultText and may also open a
                // dialog.
                final String message = (String)param1Object;
                final String LOG_BANNER = "TabPageGroup" + ".DB_TMM_GroupMemberDelete_Task.onPostExecute: ";
                Lev_ThisApplication app = pageGroup.app;
                // Captured here for the dialog's title and button strings.
                Resources res = pageGroup.resources;
                LevActivity_Main activity = app.activity;
                if (activity != null)
                    try
                        {
                        activity.showProgress(false);
                            if (message != null)
                            {
                            pageGroup.messageView.setVisibility(View.VISIBLE);
                            CharSequence hint = pageGroup.messageView.getHint();
                            if (hint == null)
                                hint = "";
                            pageGroup.messageView.setText(hint.toString() + ": " + message);
                            }
                            else if (result.count <= 0)
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            // The cast requires deleteMember to put a String in result.result. Any
                            // other type throws a ClassCastException, which the catch passes to
                            // reportError.
                            pageGroup.config.statusView.setText((String)result.result);
                            // With a count of 0 or less, the same text also appears in a dialog
                            // titled with the long app name in owner mode or the short one
                            // otherwise, with OK as its only button text. The dialog object is not
                            // kept.
                            new YesNoCancelDialog(res.getString(app.ownerMode ? R.string.app_name_long : R.string.app_name_short), null, (String)result.result, null, null, null, res.getString(R.string.text_OK), null, null, null, app.activity, null);
                            }
                            else
                            {
                            pageGroup.config.statusView.setVisibility(View.VISIBLE);
                            pageGroup.config.statusView.setText((String)result.result);
                            // Posted on contentView with a 300 ms delay, and only when
                            // app.mainView is non-null. setBusy(false) on the next line runs at
                            // once, before that delayed action.
                            if (app.mainView != null)
                                pageGroup.contentView.postDelayed(new PostedActionRunnable(this, 24, LOG_BANNER), 300);
                            pageGroup.setBusy(false);
                            }
                        }
                    catch (Exception ex)
                        {
                        // Reported like the link branches. Exceptions from the dialog or the cast
                        // end here, after progress has already been hidden.
                        app.reportError(ex, LOG_BANNER, null);
                        }
                    }
                }
            }
        }
