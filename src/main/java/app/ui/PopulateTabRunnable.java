/*
 * Rebuilds one of two panels on a group tab page from rows of a local database cursor, choosing
 * the panel by mode: 0 fills the group links panel, and any other value fills the tasks panel and
 * its group header. Each path clears its section layouts and the page's rendered item and key
 * collections, then reads up to rowCount rows. It sorts each record into a section through the tab
 * page's add-view methods, then writes counted section headers and shows only the sections that
 * have children. Errors are logged through the application object, and the tab page's
 * onPopulateDone is still called after an error inside the row-handling block. Because run changes
 * views, it has to execute on the thread that owns them.
 */
package app.ui;

import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Fills the group links panel (mode 0) or the tasks panel (any other mode)
 * of a tab page from the rows of a local cursor.
 */
public final class PopulateTabRunnable implements Runnable {
    /**
     * Only 0 selects the group links path; every other value, negative ones included, runs the
     * tasks path.
     */
    public final int mode;
    public final TabPageGroup tabPage;
    /**
     * Upper bound on rows read, not an exact count: the loops also stop when the cursor runs out,
     * so a value larger than the cursor is harmless, while zero or a negative value reads no rows
     * at all.
     */
    public final int rowCount;
    /**
     * Read from its first row by run and never closed or moved back here, so whoever created it
     * keeps responsibility for closing it.
     */
    public final Cursor cursor;

    /**
     * Nothing is checked here; a null tab page only fails when run dereferences it before any of
     * its error handling begins, so that exception leaves run unlogged.
     */
    public PopulateTabRunnable(TabPageGroup tabPage, int rowCount, Cursor cursor, int mode) {
        this.mode = mode;
        this.tabPage = tabPage;
        this.rowCount = rowCount;
        this.cursor = cursor;
    }

    @Override
    public final void run() {
        // Fields are copied into locals once so both paths read a single snapshot of the
        // constructor arguments.
        int rowCount = this.rowCount;
        TabPageGroup tabPage = this.tabPage;
        Cursor cursor = this.cursor;
        switch (mode) {
            case 0: {
                long latestLinkTime = 0L;
                Resources resources = tabPage.resources;
                Lev_ThisApplication app = tabPage.app;
                // With no current activity nothing on screen is changed and onPopulateDone is not
                // called, so the page is not told that populating finished.
                if (app.currentActivity != null) {
                    try {
                        GroupLinksPanel panel = tabPage.controller.groupLinksPanel;
                        // The panel records the selected group before any row is read, so it holds
                        // the group even if reading later fails.
                        panel.group = tabPage.selectedGroup;
                        View root = panel.root;
                        LinearLayout noGroupLayout = panel.noGroupLayout;
                        LinearLayout otherGroupLayout = panel.otherGroupLayout;
                        LinearLayout ownGroupLayout = panel.ownGroupLayout;
                        // Errors from here on are caught and logged without rethrowing, and
                        // control falls through to onPopulateDone, so a half-filled panel still
                        // counts as finished.
                        try {
                            ownGroupLayout.setBackgroundColor(tabPage.backgroundColor.intValue());
                            otherGroupLayout.setBackgroundColor(tabPage.backgroundColor.intValue());
                            noGroupLayout.setBackgroundColor(tabPage.backgroundColor.intValue());
                            // removeAllViewsInLayout removes children without requesting a new
                            // layout pass, which is why every layout and the root are invalidated
                            // just below.
                            ownGroupLayout.removeAllViewsInLayout();
                            otherGroupLayout.removeAllViewsInLayout();
                            noGroupLayout.removeAllViewsInLayout();
                            // All three sections start hidden and are shown again only when rows
                            // land in them, so an empty section never appears.
                            ownGroupLayout.setVisibility(View.GONE);
                            otherGroupLayout.setVisibility(View.GONE);
                            noGroupLayout.setVisibility(View.GONE);
                            ownGroupLayout.invalidate();
                            otherGroupLayout.invalidate();
                            noGroupLayout.invalidate();
                            root.invalidate();
                            // Both collections are emptied before any view is added, so each run
                            // starts the page's record of shown items from nothing instead of
                            // adding to the last run's.
                            tabPage.renderedItems.clear();
                            tabPage.renderedKeys.clear();
                            // An empty cursor skips the loop and the header update entirely,
                            // leaving all sections hidden and the headers holding their previous
                            // text.
                            if (cursor.moveToFirst()) {
                                // For example, with rowCount 10 and a cursor of 4 rows, four rows
                                // are read and the failed moveToNext after the fourth ends the
                                // loop.
                                for (int row = 0; row < rowCount; row++) {
                                    // A null record is skipped both for the newest-time tracking
                                    // and for view creation, but it still uses up one of the
                                    // rowCount iterations.
                                    PlaceRecord link = app.database.groupLinkTable.readRow(cursor);
                                    // Keeps the largest createdAt seen; it starts at 0, so only
                                    // positive timestamps replace it.
                                    if (link != null && latestLinkTime < link.createdAt) {
                                        latestLinkTime = link.createdAt;
                                    }
                                    // When the panel is not active, rows are still read but no
                                    // views are added and the headers below are left as they were.
                                    if (panel.active && link != null) {
                                        // links without a group, of the selected group, or of another group
                                        Long groupId = link.depotId;
                                        // Routing example: with the selected group's id 5, a link
                                        // whose depotId is 5 goes to the own layout, 7 goes to the
                                        // other layout, and null goes to the no-group layout; a
                                        // null selected group id makes the unboxing throw, which
                                        // the inner handler logs, ending the loop.
                                        tabPage.addGroupLinkView(groupId == null ? noGroupLayout
                                                : groupId.longValue() == tabPage.selectedGroup.id.longValue()
                                                        ? ownGroupLayout : otherGroupLayout,
                                                link, true);
                                    }
                                    if (!cursor.moveToNext()) {
                                        break;
                                    }
                                }
                                if (panel.active) {
                                    // The tag of each section is cleared before its header is
                                    // rewritten.
                                    ownGroupLayout.setTag(null);
                                    int ownCount = ownGroupLayout.getChildCount();
                                    // The header puts the group name and a resource label on two
                                    // lines, with the child count in parentheses formatted under
                                    // the application's locale, so three children give a count
                                    // part of "(3)".
                                    panel.ownGroupHeader.setText(String.format(app.locale, "%s\n%s (%d)",
                                            tabPage.selectedGroup.name, resources.getString(2131886745),
                                            Integer.valueOf(ownCount)));
                                    // A section is made visible only when at least one view was
                                    // added to it; otherwise it stays hidden from the reset above.
                                    if (ownCount > 0) {
                                        ownGroupLayout.setVisibility(View.VISIBLE);
                                    }
                                    // Every child is invalidated one by one so each new row view
                                    // redraws, then the section itself is invalidated.
                                    for (int index = 0; index < ownCount; index++) {
                                        ownGroupLayout.getChildAt(index).invalidate();
                                    }
                                    ownGroupLayout.invalidate();
                                    noGroupLayout.setTag(null);
                                    int noGroupCount = noGroupLayout.getChildCount();
                                    // Same pattern as the own-group header, using a different
                                    // resource label and the no-group layout's child count.
                                    panel.noGroupHeader.setText(String.format(app.locale, "%s\n%s (%d)",
                                            tabPage.selectedGroup.name, resources.getString(2131886744),
                                            Integer.valueOf(noGroupCount)));
                                    if (noGroupCount > 0) {
                                        noGroupLayout.setVisibility(View.VISIBLE);
                                    }
                                    for (int index = 0; index < noGroupCount; index++) {
                                        noGroupLayout.getChildAt(index).invalidate();
                                    }
                                    noGroupLayout.invalidate();
                                    otherGroupLayout.setTag(null);
                                    int otherCount = otherGroupLayout.getChildCount();
                                    // Unlike the two headers above, this one puts the group name
                                    // and label on one line separated by a space.
                                    panel.otherGroupHeader.setText(String.format(app.locale, "%s %s (%d)",
                                            tabPage.selectedGroup.name, resources.getString(2131886742),
                                            Integer.valueOf(otherCount)));
                                    if (otherCount > 0) {
                                        otherGroupLayout.setVisibility(View.VISIBLE);
                                    }
                                    for (int index = 0; index < otherCount; index++) {
                                        otherGroupLayout.getChildAt(index).invalidate();
                                    }
                                    otherGroupLayout.invalidate();
                                    // The root is invalidated last so the panel redraws after all
                                    // three sections have their final visibility and header text.
                                    root.invalidate();
                                }
                            }
                        } catch (Exception inner) {
                            app.logException(inner, "TabPageGroup.PopulateMyGroupLinks_FromLocal: "
                                    .concat("vroot.post.run inner: "), null);
                        }
                        // Runs after success or after an inner error, but an exception before the
                        // inner try, such as a missing controller or panel, goes to the outer
                        // handler and skips this call.
                        tabPage.onPopulateDone();
                    } catch (Exception e) {
                        app.logException(e, "TabPageGroup.PopulateMyGroupLinks_FromLocal: "
                                .concat("vroot.post.run: "), null);
                    }
                }
                return;
            }
            default: {
                Resources resources = tabPage.resources;
                Lev_ThisApplication app = tabPage.app;
                // Same guard as the links path: without a current activity the tasks panel and its
                // counts stay untouched.
                if (app.currentActivity != null) {
                    try {
                        MainController controller = tabPage.controller;
                        TasksPanel panel = controller.tasksPanel;
                        // As in the links path, the panel's group is set before the page state is
                        // checked, so it changes even when nothing else does.
                        panel.group = tabPage.selectedGroup;
                        View root = panel.root;
                        TextView detailsText = panel.detailsText;
                        TextView titleText = panel.titleText;
                        View headerButton = panel.headerButton;
                        ImageView groupIcon = panel.groupIcon;
                        LinearLayout closedTasksLayout = panel.closedTasksLayout;
                        LinearLayout openTasksLayout = panel.openTasksLayout;
                        LinearLayout otherTasksLayout = panel.otherTasksLayout;
                        LinearLayout sharedTasksLayout = panel.sharedTasksLayout;
                        LinearLayout watchedTasksLayout = panel.watchedTasksLayout;
                        LinearLayout ownTasksLayout = panel.ownTasksLayout;
                        // counts stay at their last value if an inner error stops the loop
                        int ownTaskCount = 0;
                        // taskCount counts every non-null task read, while ownTaskCount counts
                        // only those whose relation to the current user is 3.
                        int taskCount = 0;
                        try {
                            GroupPageState pageState = controller.groupPageState;
                            // Without page state or a page, the whole inner block is skipped: no
                            // header, no list reset, and both counts are written back as zero.
                            if (pageState != null && pageState.page != null) {
                                GroupInfo group = pageState.page.group;
                                panel.emptyHeader.setVisibility(View.GONE);
                                panel.groupHeader.setVisibility(View.VISIBLE);
                                headerButton.setVisibility(View.VISIBLE);
                                // A new click listener bound to this tab page replaces the
                                // previous one on each run.
                                headerButton.setOnClickListener(new GroupTabClickListener(tabPage));
                                groupIcon.setImageDrawable(app.uiStyle.getGroupDrawable(group));
                                groupIcon.setVisibility(View.VISIBLE);
                                // Padding is given in density-independent units and truncated to
                                // whole pixels: at density 2.0 it is 12 px without a custom image
                                // and 2 px with one, and at density 1.5 the 1.5 px case truncates
                                // to 1.
                                int padding = (int) ((group.customImage == null ? 6 : 1) * app.displayMetrics.density);
                                groupIcon.setPadding(padding, padding, padding, padding);
                                panel.headerPlaceholder.setVisibility(View.GONE);
                                titleText.setText(group.name);
                                // A group without an id gets the secondary text color, and one
                                // with an id gets the primary color.
                                titleText.setTextColor(group.id == null
                                        ? app.uiStyle.secondaryTextColor : app.uiStyle.primaryTextColor);
                                String parentLabel = resources.getString(2131886961);
                                String altPublicLabel = resources.getString(2131886913);
                                String publicLabel = resources.getString(2131886884);
                                String flaggedLabel = resources.getString(2131886935);
                                String attachmentLabel = resources.getString(2131886114);
                                // The notify toggle is checked exactly when the group is not
                                // flagged in the page's memberships.
                                boolean flagged = tabPage.memberships.isFlagged(group.id);
                                panel.notifyToggle.setChecked(!flagged);
                                Long parentId = group.parentId;
                                // A parent id of 0 counts the same as no parent.
                                boolean hasParent = parentId != null && parentId.longValue() != 0L;
                                Long flags = group.flags;
                                // The group counts as public when its flags are null or have bit 1
                                // clear.
                                boolean isPublic = !(flags != null && (flags.longValue() & 1L) != 0L);
                                // builds a comma separated list of the group's properties
                                if (!flagged) {
                                    flaggedLabel = "";
                                }
                                if (hasParent) {
                                    // At this point the flagged label is the only text before the
                                    // parent label, so testing it is the same as testing the
                                    // details built so far.
                                    if (!flaggedLabel.isEmpty()) {
                                        parentLabel = ", ".concat(parentLabel);
                                    }
                                } else {
                                    parentLabel = "";
                                }
                                String details = flaggedLabel.concat(parentLabel);
                                if (group.attachment != null) {
                                    if (!details.isEmpty()) {
                                        attachmentLabel = ", ".concat(attachmentLabel);
                                    }
                                } else {
                                    attachmentLabel = "";
                                }
                                details = details.concat(attachmentLabel);
                                // The application's altWording setting only picks which resource
                                // string stands for public; the joining rules are the same in both
                                // branches.
                                if (app.altWording) {
                                    if (isPublic) {
                                        if (!details.isEmpty()) {
                                            altPublicLabel = ", ".concat(altPublicLabel);
                                        }
                                    } else {
                                        altPublicLabel = "";
                                    }
                                    details = details.concat(altPublicLabel);
                                } else {
                                    if (isPublic) {
                                        if (!details.isEmpty()) {
                                            publicLabel = ", ".concat(publicLabel);
                                        }
                                    } else {
                                        publicLabel = "";
                                    }
                                    details = details.concat(publicLabel);
                                }
                                // 0 is View.VISIBLE and 8 is View.GONE, so the details line
                                // disappears when the group has none of these properties.
                                detailsText.setVisibility(!details.isEmpty() ? 0 : 8);
                                detailsText.setText(details);
                                panel.footerView.setVisibility(View.GONE);
                                panel.hintView.setVisibility(View.GONE);
                                // The six task sections are reset the same way as the link
                                // sections: background color, children removed, hidden, then
                                // invalidated along with the root.
                                ownTasksLayout.setBackgroundColor(tabPage.backgroundColor.intValue());
                                watchedTasksLayout.setBackgroundColor(tabPage.backgroundColor.intValue());
                                sharedTasksLayout.setBackgroundColor(tabPage.backgroundColor.intValue());
                                otherTasksLayout.setBackgroundColor(tabPage.backgroundColor.intValue());
                                openTasksLayout.setBackgroundColor(tabPage.backgroundColor.intValue());
                                closedTasksLayout.setBackgroundColor(tabPage.backgroundColor.intValue());
                                ownTasksLayout.removeAllViewsInLayout();
                                watchedTasksLayout.removeAllViewsInLayout();
                                sharedTasksLayout.removeAllViewsInLayout();
                                otherTasksLayout.removeAllViewsInLayout();
                                openTasksLayout.removeAllViewsInLayout();
                                closedTasksLayout.removeAllViewsInLayout();
                                ownTasksLayout.setVisibility(View.GONE);
                                watchedTasksLayout.setVisibility(View.GONE);
                                sharedTasksLayout.setVisibility(View.GONE);
                                otherTasksLayout.setVisibility(View.GONE);
                                openTasksLayout.setVisibility(View.GONE);
                                closedTasksLayout.setVisibility(View.GONE);
                                ownTasksLayout.invalidate();
                                watchedTasksLayout.invalidate();
                                sharedTasksLayout.invalidate();
                                otherTasksLayout.invalidate();
                                openTasksLayout.invalidate();
                                closedTasksLayout.invalidate();
                                root.invalidate();
                                // Cleared here rather than at the top of run, so a missing page
                                // state leaves the previous collections in place.
                                tabPage.renderedItems.clear();
                                tabPage.renderedKeys.clear();
                                // An empty cursor leaves all six sections hidden with their old
                                // headers, and both counts stay zero.
                                if (cursor.moveToFirst()) {
                                    long latestCreated = 0L;
                                    long latestModified = 0L;
                                    for (int row = 0; row < rowCount; row++) {
                                        // A null task adds nothing to either count and creates no
                                        // view, but it still uses up one iteration of the row
                                        // limit.
                                        DialogConfig task = app.database.taskTable.templateFromCursor(cursor);
                                        if (task != null) {
                                            // Tracks the newest creation and update times seen; a
                                            // task with a null timestamp or null flags throws on
                                            // access, and the inner handler then stops the loop
                                            // with counts partial.
                                            if (latestCreated < task.createTimestamp.getTime()) {
                                                latestCreated = task.createTimestamp.getTime();
                                            }
                                            if (latestModified < task.lastUpdate.getTime()) {
                                                latestModified = task.lastUpdate.getTime();
                                            }
                                            taskCount++;
                                            Long priority = task.taskPreset;
                                            if (priority != null) {
                                                long value = priority;
                                                int sign = value < 0L ? -1 : value == 0L ? 0 : 1;
                                            }
                                            // The relation is measured against the current user's
                                            // id to decide whether a task counts as the user's
                                            // own.
                                            int userRelation = task.relationTo(app.currentUser.id, task.actorMemberId);
                                            if (userRelation > 0 && userRelation == 3) {
                                                ownTaskCount++;
                                            }
                                        }
                                        if (panel.active && task != null) {
                                            // Section placement uses the relation to the displayed
                                            // group's id, so a task can count as the user's own
                                            // but appear in another section.
                                            int groupRelation = task.relationTo(group.id, task.actorMemberId);
                                            LinearLayout target;
                                            // Routing example: relation 3 goes to own, 2 to
                                            // shared, 4 to watched, and any other positive value
                                            // to other; zero or a negative relation goes to closed
                                            // when hasFlag matches the task's flags against 224,
                                            // and to open otherwise.
                                            if (groupRelation > 0) {
                                                if (groupRelation == 3) {
                                                    target = ownTasksLayout;
                                                } else if (groupRelation == 2) {
                                                    target = sharedTasksLayout;
                                                } else if (groupRelation == 4) {
                                                    target = watchedTasksLayout;
                                                } else {
                                                    target = otherTasksLayout;
                                                }
                                            } else {
                                                target = Lev_ThisApplication.hasFlag(task.flags.longValue(), 224L)
                                                        ? closedTasksLayout : openTasksLayout;
                                            }
                                            // No third argument is passed here, unlike the links
                                            // path, which passes true.
                                            tabPage.addTaskView(target, task, null);
                                        }
                                        if (!cursor.moveToNext()) {
                                            break;
                                        }
                                    }
                                    if (panel.active) {
                                        // The application's altTaskLabels setting chooses between
                                        // two resource strings for the own, shared, watched and
                                        // other headers; the open and closed headers have only
                                        // one.
                                        boolean altTaskLabels = app.altTaskLabels;
                                        ownTasksLayout.setTag(null);
                                        int ownCount = ownTasksLayout.getChildCount();
                                        // Each task header is a label followed by the child count
                                        // in parentheses, so a section with four task views shows
                                        // a count part of "(4)".
                                        panel.ownTasksHeader.setText(String.format(app.locale, "%s (%d)",
                                                altTaskLabels ? resources.getString(2131887693)
                                                        : resources.getString(2131887683),
                                                Integer.valueOf(ownCount)));
                                        if (ownCount > 0) {
                                            ownTasksLayout.setVisibility(View.VISIBLE);
                                        }
                                        for (int index = 0; index < ownCount; index++) {
                                            ownTasksLayout.getChildAt(index).invalidate();
                                        }
                                        ownTasksLayout.invalidate();
                                        sharedTasksLayout.setTag(null);
                                        // Headers are rewritten in the order own, shared, watched,
                                        // other, open, closed; each section only depends on its
                                        // own child count, so the order matters only for
                                        // readability.
                                        int sharedCount = sharedTasksLayout.getChildCount();
                                        panel.sharedTasksHeader.setText(String.format(app.locale, "%s (%d)",
                                                altTaskLabels ? resources.getString(2131887680)
                                                        : resources.getString(2131887686),
                                                Integer.valueOf(sharedCount)));
                                        if (sharedCount > 0) {
                                            sharedTasksLayout.setVisibility(View.VISIBLE);
                                        }
                                        for (int index = 0; index < sharedCount; index++) {
                                            sharedTasksLayout.getChildAt(index).invalidate();
                                        }
                                        sharedTasksLayout.invalidate();
                                        watchedTasksLayout.setTag(null);
                                        int watchedCount = watchedTasksLayout.getChildCount();
                                        panel.watchedTasksHeader.setText(String.format(app.locale, "%s (%d)",
                                                altTaskLabels ? resources.getString(2131887675)
                                                        : resources.getString(2131887684),
                                                Integer.valueOf(watchedCount)));
                                        if (watchedCount > 0) {
                                            watchedTasksLayout.setVisibility(View.VISIBLE);
                                        }
                                        for (int index = 0; index < watchedCount; index++) {
                                            watchedTasksLayout.getChildAt(index).invalidate();
                                        }
                                        watchedTasksLayout.invalidate();
                                        otherTasksLayout.setTag(null);
                                        int otherCount = otherTasksLayout.getChildCount();
                                        panel.otherTasksHeader.setText(String.format(app.locale, "%s (%d)",
                                                altTaskLabels ? resources.getString(2131887691)
                                                        : resources.getString(2131887685),
                                                Integer.valueOf(otherCount)));
                                        if (otherCount > 0) {
                                            otherTasksLayout.setVisibility(View.VISIBLE);
                                        }
                                        for (int index = 0; index < otherCount; index++) {
                                            otherTasksLayout.getChildAt(index).invalidate();
                                        }
                                        otherTasksLayout.invalidate();
                                        openTasksLayout.setTag(null);
                                        // Open tasks get a fixed label, whatever altTaskLabels is
                                        // set to.
                                        int openCount = openTasksLayout.getChildCount();
                                        panel.openTasksHeader.setText(String.format(app.locale, "%s (%d)",
                                                resources.getString(2131887694), Integer.valueOf(openCount)));
                                        if (openCount > 0) {
                                            openTasksLayout.setVisibility(View.VISIBLE);
                                        }
                                        for (int index = 0; index < openCount; index++) {
                                            openTasksLayout.getChildAt(index).invalidate();
                                        }
                                        openTasksLayout.invalidate();
                                        closedTasksLayout.setTag(null);
                                        int closedCount = closedTasksLayout.getChildCount();
                                        // The closed header also has one fixed label; the section
                                        // shows only when at least one task went to it.
                                        panel.closedTasksHeader.setText(String.format(app.locale, "%s (%d)",
                                                resources.getString(2131887674), Integer.valueOf(closedCount)));
                                        if (closedCount > 0) {
                                            closedTasksLayout.setVisibility(View.VISIBLE);
                                        }
                                        for (int index = 0; index < closedCount; index++) {
                                            closedTasksLayout.getChildAt(index).invalidate();
                                        }
                                        closedTasksLayout.invalidate();
                                        // The root is invalidated once all six sections have their
                                        // final visibility and header text.
                                        root.invalidate();
                                    }
                                }
                            }
                        } catch (Exception inner) {
                            app.logException(inner, "TabPageGroup.PopulateMyTasks_FromLocal: "
                                    .concat("vroot.post.run inner: "), null);
                        }
                        // Both counts are written even after an inner error, so they may be
                        // partial, and after a missing page state they are zero.
                        panel.ownTaskCount = ownTaskCount;
                        panel.taskCount = taskCount;
                        // As in the links path, this runs unless an exception happened before the
                        // inner try.
                        tabPage.onPopulateDone();
                    } catch (Exception e) {
                        // Catches failures while getting the controller or panel fields, and
                        // anything thrown by the count assignments or onPopulateDone, logging them
                        // under the tasks-populate prefix.
                        app.logException(e, "TabPageGroup.PopulateMyTasks_FromLocal: "
                                .concat("vroot.post.run: "), null);
                    }
                }
                return;
            }
        }
    }
}
