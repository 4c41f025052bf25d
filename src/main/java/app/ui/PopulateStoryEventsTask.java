/*
 * Rebuilds the story events list of a group tab from a database cursor and runs as a Runnable. It
 * clears the list and the tab's row caches, then reads up to recordCount rows through the events
 * table reader. It counts all rows, the rows without a server event log id, and how many of those
 * are marked sent. When the story section shows events, each row gets a date header whenever its
 * date differs from the previous row's. The row is then given an inflated item, chosen by its sent
 * flag and link id, which is bound by the tab page and wired with click listeners. Finally the
 * counts are stored on the story section and the tab refreshes its section counts and header.
 */
package app.ui;

import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import app.device.Util;

public final class PopulateStoryEventsTask implements Runnable {
    public final TabPageGroup tabPage;
    /**
     * Caps the number of rows read; the loop also stops early when the cursor has no next row.
     */
    public final int recordCount;
    /**
     * The cursor is read from its first row onward and is not closed by this task.
     */
    public final Cursor cursor;
    public final StoryEventsTable eventReader;
    /**
     * When true, every date header also gets the system-time note appended.
     */
    public final boolean showLocaleDate;

    public PopulateStoryEventsTask(TabPageGroup tabPage, int recordCount, Cursor cursor,
                                   StoryEventsTable eventReader, boolean showLocaleDate) {
        this.tabPage = tabPage;
        this.recordCount = recordCount;
        this.cursor = cursor;
        this.eventReader = eventReader;
        this.showLocaleDate = showLocaleDate;
    }

    @Override
    public void run() {
        // A java.util.Formatter pattern giving abbreviated weekday, day of month and abbreviated
        // month. The %< flag reuses the same argument, so one timestamp fills all three fields.
        final String vsuccessDateId = "%ta %<td %<tb";
        Cursor c = this.cursor;
        StoryEventsTable d = this.eventReader;
        TabPageGroup a = this.tabPage;
        Util formatter = a.dateFormatter;
        Lev_ThisApplication app = a.app;

        // Without a main activity the whole rebuild is skipped and no counts change.
        if (app.mainActivity != null) {
            try {
                MainController q1 = a.controller;
                CloseablePanel filterPrevious = q1.storySection;
                MemberPanel layoutPrevious = q1.memberPanel;
                // The story section's filter is pointed at this tab's group before the list is
                // rebuilt.
                filterPrevious.filterGroup = a.group;
                LinearLayout vroot2 = filterPrevious.eventsList;

                // counters keep the values reached so far if reading stops with an error
                int totalRecords = 0;
                int unsyncedRecords = 0;
                int unsyncedSent = 0;

                try {
                    // The today and yesterday labels use the same pattern as the headers, so plain
                    // string equality can match them. Yesterday is now minus 86,400,000 ms.
                    String s_ToDay = "" + formatter.formatWithPattern(formatter.now(), vsuccessDateId);
                    String s_Yesterday = ""
                            + formatter.formatWithPattern(formatter.now() - (1000 * 60 * 60 * 24), vsuccessDateId);

                    int millis = 86400000;
                    String lastdateHeader;
                    LayoutInflater li;
                    // The placeholder, progress and footer views are hidden up front, even when
                    // the cursor turns out to be empty.
                    filterPrevious.placeholderView.setVisibility(View.GONE);
                    filterPrevious.progressView.setVisibility(View.GONE);
                    filterPrevious.footerView.setVisibility(View.GONE);

                    li = LayoutInflater.from(a.context);

                    lastdateHeader = "";

                    vroot2.setBackgroundColor(a.backgroundColor.intValue());
                    // Old rows are removed, and the tab's cached rows and ids are cleared with
                    // them so the caches match the rebuilt list.
                    vroot2.removeAllViewsInLayout();

                    a.cachedRows.clear();
                    a.cachedRowIds.clear();

                    // An empty cursor leaves the list empty and all three counts at zero.
                    if (c.moveToFirst()) {

                        float vImageSizePx_Scaling = (float) 32;
                        // Converts 32 dp to pixels; for example, a density of 2.0 gives 64 px,
                        // which bindEventView uses as the image size.
                        int vImageDimensionInt = (int) (vImageSizePx_Scaling
                                * app.displayMetrics.density); // pixels
                        long createdA = 0;
                        long modifiedA = 0;
                        long syncedCreatedA = 0;
                        long serverTimeA = 0;
                        for (int idx = 0; idx < this.recordCount; idx++) {

                            RowRecord b = d.readRow(c);

                            if (createdA < b.created.getTime()) {
                                createdA = b.created.getTime();
                            }

                            if (modifiedA < b.lastUpdate.getTime()) {
                                modifiedA = b.lastUpdate.getTime();
                            }

                            totalRecords += 1;
                            boolean thisIsSent = b.sent;
                            // A row with no eventLogId counts as unsynced, and if it is also sent
                            // it counts toward unsyncedSent. For example, 5 rows of which 2 lack
                            // an id and 1 of those is sent give total 5, pending 2 and own pending
                            // 1.
                            if (b.eventLogId == null) {
                                unsyncedRecords += 1;
                                if (thisIsSent == true) {
                                    unsyncedSent += 1;
                                }
                            } else {
                                if (syncedCreatedA < b.created.getTime()) {
                                    syncedCreatedA = b.created.getTime();
                                }

                                if (serverTimeA < b.eventLogId) {
                                    serverTimeA = b.eventLogId;
                                }
                            }

                            // With events hidden no views are built, but the counting above still
                            // runs for every row read.
                            if (true == filterPrevious.showEvents) {
                                String dateHeader = ""
                                        + formatter.format(b.eventTimestampMs,
                                        vsuccessDateId);
                                // A header is added only when the formatted date differs from the
                                // previous row's, so rows share a header only when they are
                                // consecutive.
                                boolean containsToday = dateHeader.equals(lastdateHeader);
                                Resources r = a.resources;
                                if (!containsToday) {

                                    lastdateHeader = dateHeader;
                                    // The suffix starts as the today label when the date matches
                                    // today, is replaced by the yesterday label when it matches
                                    // yesterday, and may then have the system-time note appended.
                                    String dateSuffix =
                                            dateHeader.equals(s_ToDay) == true ?
                                                    " (" + r.getString(R.string.statusToday)
                                                            + ")" :
                                                    "";
                                    if (dateHeader.equals(s_Yesterday)) {
                                        dateSuffix =
                                                " (" + r.getString(R.string.statusYesterday)
                                                        + ")";
                                    }
                                    if (true == this.showLocaleDate) {
                                        dateSuffix += (" " + r.getString(R.string.lovations_FromSystemTime));
                                    }
                                    View header = (LinearLayout) li.inflate(
                                            R.layout.layout_inflate_tab_item_group_section,
                                            null);
                                    TextView h =
                                            (TextView) header.findViewById(
                                                    R.id.tvMainSectionLabel);

                                    h.setText(dateHeader + dateSuffix);
                                    header.setTag(null);
                                    vroot2.addView(header);
                                }

                                View view;
                                // Chooses between four item layouts: sent versus not sent, and
                                // with no link id versus with one.
                                if (b.sent == true) {
                                    if (b.linkEventLogId == null) {
                                        view =
                                                li.inflate(R.layout.layout_inflate_group_top_event,
                                                        null);
                                    } else {
                                        view =
                                                li.inflate(R.layout.layout_inflate_group_event_self,
                                                        null);
                                    }

                                } else {
                                    if (b.linkEventLogId == null) {
                                        view =
                                                li.inflate(R.layout.layout_inflate_group_top_event_other,
                                                        null);
                                    } else {
                                        view =
                                                li.inflate(R.layout.layout_inflate_group_event_other,
                                                        null);
                                    }
                                }

                                vroot2.addView((LinearLayout) view);
                                LinearLayout itemLayout =
                                        (LinearLayout) view.findViewById(
                                                R.id.lin_layout_inflate_list_item_with_count);
                                itemLayout.setVisibility(View.VISIBLE);

                                a.bindEventView(view, b, vImageDimensionInt);

                                TextView ctrl_Date =
                                        (TextView) view.findViewById(R.id.txtEventDate);
                                // The date line is shown only for rows without a link event log
                                // id.
                                ctrl_Date.setVisibility(
                                        b.linkEventLogId == null ? View.VISIBLE : View.GONE);

                                Button btnMoreMenu =
                                        (Button) view.findViewById(R.id.btnListItemDetailWithCount);
                                RelativeLayout vroot =
                                        (RelativeLayout) view.findViewById(
                                                R.id.linLayoutListItemDetail);

                                // The row area gets a ButtonClickListener3 built with the more
                                // button and mode 1, while the more button itself opens the story
                                // event handling for this row.
                                vroot.setOnClickListener(new ButtonClickListener3(
                                        btnMoreMenu,
                                        1));

                                btnMoreMenu.setOnClickListener(new StoryEventClickListener(a, b, filterPrevious, vroot, ctrl_Date));

                                // The task template is checked only for event types 220 and 221
                                // that have a template id and a timestamp within the last
                                // 86,400,000 ms.
                                if ((b.eventType.longValue() == 221L || b.eventType.longValue() == 220L)
                                        &&
                                        (b.taskTemplateId != null) &&
                                        ((b.eventTimestampMs > (formatter.now() - millis)))) {
                                    DialogConfig t = app.db.tasks
                                            .getTemplateById(b.taskTemplateId.intValue());
                                    if (t != null) {
                                        // If statusAt returns 3, the member panel's pendingCount
                                        // is incremented (this method never resets it) and the row
                                        // gets the overdue background. If it returns 1, the row's
                                        // event type is rewritten to 220 in memory. Any other
                                        // value leaves the row unchanged.
                                        int incomplete =
                                                t.statusAt(app.settings.tmmId, b.eventTimestampMs);
                                        if (incomplete > 0) {
                                            if (incomplete == 3) {
                                                layoutPrevious.pendingCount +=
                                                        1;
                                                Lev_ThisApplication.setBackground(
                                                        vroot,
                                                        r,
                                                        R.drawable.overdue_chart_selection_rect_background);
                                            } else if (incomplete == 1) {
                                                b.eventType = 220L;
                                            }
                                        }
                                    }
                                }
                            }

                            // Reading ends at recordCount rows or when the cursor is exhausted,
                            // whichever comes first.
                            if (!c.moveToNext()) {
                                break;
                            }

                        }

                        // The first recordCount children and the list itself are invalidated so
                        // they redraw with their new content.
                        if (true == filterPrevious.showEvents) {
                            vroot2.setTag(null);
                            for (int idx = 0; idx < this.recordCount; idx++) {
                                vroot2.getChildAt(idx).invalidate();
                            }
                            vroot2.invalidate();
                        }
                    }
                } catch (Exception ex) {
                    // An error while rebuilding is logged here, and execution continues so the
                    // counts reached so far are still stored below.
                    app.logException(ex, "TabPageGroup.PopulateMyStoryEvents_FromLocal: "
                            + "vroot.post.run inner: ", null);
                }

                filterPrevious.pendingCount = unsyncedRecords;
                filterPrevious.eventCount = totalRecords;
                filterPrevious.ownPendingCount = unsyncedSent;

                // The tab recomputes its section counts and header from the counts just stored.
                a.updateSectionCounts();
                a.refreshHeader();
            } catch (Exception ex) {
                app.logException(ex, "TabPageGroup.PopulateMyStoryEvents_FromLocal: "
                        + "vroot.post.run: ", null);
            }
        }
    }
}
