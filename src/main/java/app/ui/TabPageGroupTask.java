/*
 * Runs one page operation of a TabPageGroup per task, chosen by an integer action code: querying
 * story events and tasks from the local store, rebuilding section headers, clearing rendered
 * panels, recolouring neighbouring tab dividers, and a default sync routine. The sync routine
 * consumes the page's pending flags in a fixed order. It posts further TabPageGroupTask instances
 * (actions 1 to 5) to the page view's message queue and starts action 7 on a new thread, so one
 * task can fan out into several. State is shared only through the page: its pending flags,
 * syncRunning, dbConnection, busy indicator and timestamps. Actions 7, 8, 9 and the default
 * routine call sleepMillis(200) on whichever thread runs them.
 */
package app.ui;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.device.AppSettings;
import app.device.Util;
import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Runs one of the page actions of a {@link TabPageGroup}, chosen by {@link #action}.
 */
public final class TabPageGroupTask implements Runnable {
   /**
    * Page that every action reads and mutates; tasks created for the same page share its flags and
    * views through this reference.
    */
   public final TabPageGroup page;
   /**
    * Selects the branch in run(); 0 to 20 have their own cases, and any other value, including
    * negatives, falls to the default sync routine.
    */
   public final int action;

   public TabPageGroupTask(TabPageGroup page, int action) {
      this.action = action;
      this.page = page;
   }

   /**
    * Action 9. Posts a PlotTask for the story section, optionally marks the page busy and pauses,
    * then counts unacknowledged alerts for the group. It queries at most "100" rows, newest event
    * first with creation time breaking ties, and hands the cursor to showStoryCursor. When
    * unacknowledged rows exist, only those are shown and hasUnacked is true. Busy is cleared at
    * the end even after an exception.
    */
   private final void loadStoryEvents() {
      boolean hasUnacked = false;
      TabPageGroup page = this.page;
      Lev_ThisApplication app = page.app;
      // Returns before the try block, so the closing setBusy(FALSE) is skipped; busy was never set
      // on this path.
      if(app.activity == null) {
         return;
      }

      try {
         View pageView = page.pageView;
         // Without a page view nothing is queried, but busy is still cleared below.
         if(pageView != null) {
            CloseablePanel story = page.config.host.sections.storySection;
            pageView.post(new PlotTask(page, story));
            // With showLoading, the busy indicator goes up and a short pause runs before any
            // query.
            if(story.showLoading) {
               page.setBusy(Boolean.TRUE);
               page.timeFormatter.sleepMillis(200);
            }

            StoryEventsTable alertsTable = app.store.alertsTable;
            Long groupId = page.config.groupId;
            // The count condition joins the unacknowledged test with the group clause built from
            // this page's groupId; the result drives the branch choice below.
            story.unackedCount = alertsTable.count(" (AckTimestamp_ms IS NULL)".concat(String.format(alertsTable.context.app.groupFormat, " AND (RegGroupID=%d)", groupId)));
            StringBuilder where = new StringBuilder();
            where.append(String.format(app.groupFormat, " (RegGroupID=%d)", page.config.groupId));
            // The user's filterSummary is added only when nothing is unacknowledged, so the
            // unacknowledged-only list ignores the filter.
            if(story.unackedCount == 0L) {
               where.append(story.filterSummary);
            }

            String selection = where.toString();
            Cursor cursor;
            // Example: a count of 3 first queries unacknowledged rows only; if that cursor has
            // rows, hasUnacked is true. If it comes back empty despite the count, the full group
            // selection is queried instead and hasUnacked stays false.
            if(story.unackedCount > 0L) {
               cursor = app.store.alertsTable.query(selection.concat(" AND (AckTimestamp_ms IS NULL)"), "EventTimestamp_ms DESC, CreateTimestamp_ms DESC", "100");
               cursor.moveToFirst();
               if(cursor.getCount() > 0) {
                  hasUnacked = true;
               } else {
                  cursor = app.store.alertsTable.query(selection, "EventTimestamp_ms DESC, CreateTimestamp_ms DESC", "100");
               }
            } else {
               cursor = app.store.alertsTable.query(selection, "EventTimestamp_ms DESC, CreateTimestamp_ms DESC", "100");
            }

            page.showStoryCursor(cursor, hasUnacked);
            LevActivity_Main activity = app.activity;
            // The activity is read again after the queries, so the refresh and visibility updates
            // are skipped if it has been cleared meanwhile.
            if(activity != null) {
               activity.refreshStory();
               page.updateStoryVisibility();
               page.updateTasksVisibility();
            }
         }
      } catch (Exception e) {
         // The error is reported and control continues to the busy reset below.
         app.reportError(e, "TabPageGroup.GetMyStoryEvents: ", null);
      }

      page.setBusy(Boolean.FALSE);
   }

   /**
    * Action 12. Binds the page config to the story panel and zeroes its three counters. With
    * timestampA at 0, a later header redraw (action 14) takes its empty-state branch.
    */
   private final void populateStoryEventsFromLocal() {
      TabPageGroup page = this.page;
      Lev_ThisApplication app = page.app;
      if(app.activity == null) {
         return;
      }

      try {
         CloseablePanel story = page.sections.storySection;
         story.config = page.config;
         long reset = 0L;
         story.timestampA = reset;
         story.lastUpdateA = reset;
         story.limitValue = reset;
         page.updateStoryVisibility();
         page.updateTasksVisibility();
      } catch (Exception e) {
         app.reportException("TabPageGroup.PopulateMyStoryEvents_FromLocal: ".concat("vroot.post.run: "), e);
      }
   }

   /**
    * Action 13. Empties the three link panels and invalidates each of them and the grid.
    */
   private final void removeRenderedGroupLinks() {
      TabPageGroup page = this.page;

      try {
         GroupLinksSection links = page.sections.linksSection;
         ViewGroup panelOne = links.panelOne;
         LinearLayout panelThree = links.panelThree;
         LinearLayout panelTwo = links.panelTwo;
         // removeAllViewsInLayout does not request a layout pass, so the invalidate calls below
         // schedule the redraw of the emptied panels.
         panelOne.removeAllViewsInLayout();
         panelTwo.removeAllViewsInLayout();
         panelThree.removeAllViewsInLayout();
         links.panelOne.invalidate();
         panelTwo.invalidate();
         panelThree.invalidate();
         links.linksGrid.invalidate();
      } catch (Exception e) {
         page.app.reportException("TabPageGroup.RemoveRenederedGroupLinks: ".concat("vroot.post.run: "), e);
      }
   }

   /**
    * Action 14. Chooses the title resource by compactLabels, then picks one of two states by
    * timestampA. A positive value hides the member toggle (left checked), settings, menu and
    * filter rows and shows the extra and place views. Zero or negative reverses that. The same
    * header text is written to all five labels and stored in headerText.
    */
   private final void redrawStoryHeader() {
      TabPageGroup page = this.page;
      Resources resources = page.resources;
      Lev_ThisApplication app = page.app;

      try {
         CloseablePanel story = page.sections.storySection;
         String title;
         if(app.compactLabels) {
            title = resources.getString(2131887335);
         } else {
            title = resources.getString(2131887353);
         }

         long eventCount = story.timestampA;
         boolean showCounts = app.showCounts;
         View filterRow = story.filterRow;
         View menuLayout = story.menuLayout;
         View overrideToggle = story.overrideToggle;
         View settingsLayoutB = story.settingsLayoutB;
         View settingsLayoutA = story.settingsLayoutA;
         View placeToggle = story.placeToggle;
         View extraLayout = story.extraLayout;
         View eventsToggle = story.eventsToggle;
         ToggleButton memberToggle = story.memberToggle;
         String header = title;
         // Example with showCounts: timestampA 12 and limitValue 5 give "title (5/12)"; limitValue
         // 0 gives "title (12)". Without showCounts the plain title is kept.
         if(eventCount > 0L) {
            if(showCounts) {
               long limit = story.limitValue;
               if(limit > 0L) {
                  header = String.format(app.countFormat, "%s (%d/%d)", title, Long.valueOf(limit), Long.valueOf(story.timestampA));
               } else {
                  header = String.format(app.countFormat, "%s (%d)", title, Long.valueOf(eventCount));
               }
            }

            memberToggle.setChecked(true);
            memberToggle.setVisibility(View.GONE);
            eventsToggle.setVisibility(View.GONE);
            extraLayout.setVisibility(View.VISIBLE);
            placeToggle.setVisibility(View.VISIBLE);
            settingsLayoutA.setVisibility(View.GONE);
            settingsLayoutB.setVisibility(View.GONE);
            overrideToggle.setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);
            filterRow.setVisibility(View.GONE);
            story.limited = false;
            // limited is reset first, so it ends true only when limitValue is positive.
            if(story.limitValue > 0L) {
               story.limited = true;
            }

            story.headerReady = true;
         } else {
            story.limited = false;
            story.headerReady = false;
            memberToggle.setChecked(false);
            memberToggle.setVisibility(View.GONE);
            eventsToggle.setVisibility(View.GONE);
            extraLayout.setVisibility(View.GONE);
            placeToggle.setVisibility(View.GONE);
            settingsLayoutA.setVisibility(View.VISIBLE);
            settingsLayoutB.setVisibility(View.VISIBLE);
            overrideToggle.setVisibility(View.VISIBLE);
            menuLayout.setVisibility(View.VISIBLE);
            filterRow.setVisibility(View.VISIBLE);
            // The empty state takes its count from lastUpdateA instead; 0 leaves the plain title.
            if(showCounts) {
               long lastUpdate = story.lastUpdateA;
               if(lastUpdate > 0L) {
                  header = String.format(app.countFormat, "%s (%d)", title, Long.valueOf(lastUpdate));
               }
            }
         }

         story.titleLabel.setText(header);
         story.ackButton.setText(header);
         story.upButton.setText(header);
         story.downButton.setText(header);
         story.counterLabel.setText(header);
         story.headerText = header;
         // Runs only after limited and headerReady have been updated for the chosen state, then
         // the whole page is redrawn.
         story.updateVisibility();
         page.redrawPage();
      } catch (Exception e) {
         app.reportException("TabPageGroup.RedrawStoryHeader: ".concat("vroot.post.run: "), e);
      }
   }

   /**
    * Action 15. When pendingCount is positive, hides the pin toggle, extra panel and summary row
    * and marks the header ready. Otherwise it shows them and may add lastUpdate to the title.
    * Every title view and both stored strings receive the same header.
    */
   private final void redrawTasksHeader() {
      TabPageGroup page = this.page;
      Resources resources = page.resources;
      Lev_ThisApplication app = page.app;

      try {
         GroupSectionTasksView tasks = page.sections.tasksSection;
         String header;
         if(tasks.pendingCount > 0L) {
            if(app.showCounts) {
               header = String.format(app.countFormat, "%s (%d)", resources.getString(2131887354), Long.valueOf(tasks.pendingCount));
            } else {
               header = resources.getString(2131887354);
            }

            tasks.pinToggle.setVisibility(View.GONE);
            tasks.extraPanel.setVisibility(View.GONE);
            tasks.summaryRow.setVisibility(View.GONE);
            boolean hasPending = false;
            // Inside this branch pendingCount is already positive, so hasPending always ends true
            // here.
            if(tasks.pendingCount > 0L) {
               hasPending = true;
            }

            tasks.hasPending = hasPending;
            tasks.headerReady = true;
         } else {
            tasks.hasPending = false;
            tasks.headerReady = false;
            tasks.pinToggle.setVisibility(View.VISIBLE);
            tasks.extraPanel.setVisibility(View.VISIBLE);
            tasks.summaryRow.setVisibility(View.VISIBLE);
            // Example: showCounts with lastUpdate 7 gives "title (7)"; lastUpdate 0 gives the
            // plain title.
            if(app.showCounts && tasks.lastUpdate > 0L) {
               header = String.format(app.countFormat, "%s (%d)", resources.getString(2131887354), Long.valueOf(tasks.lastUpdate));
            } else {
               header = resources.getString(2131887354);
            }
         }

         tasks.titleView.setText(header);
         tasks.subtitleView.setText(header);
         tasks.metaView1.setText(header);
         tasks.metaView2.setText(header);
         tasks.sectionTitle = header;
         tasks.headerText = header;
         tasks.updateVisibility();
         page.redrawPage();
      } catch (Exception e) {
         app.reportException("TabPageGroup.RedrawTasksHeader: ".concat("vroot.post.run: "), e);
      }
   }

   /**
    * Action 16. Replaces the rendered events with a single placeholder row and hides the extra and
    * both settings layouts.
    */
   private final void removeRenderedStoryEvents() {
      TabPageGroup page = this.page;

      try {
         CloseablePanel story = page.sections.storySection;
         LinearLayout storyContainer = story.storyContainer;
         storyContainer.removeAllViewsInLayout();
         // Inflating with a null root ignores the layout's own layout_* attributes, so addView
         // below applies default parameters for the container.
         LinearLayout emptyView = (LinearLayout)LayoutInflater.from(page.context).inflate(2131493122, (ViewGroup)null);
         ((TextView)emptyView.findViewById(2131299369)).setText(page.resources.getString(2131887623));
         storyContainer.addView((View)emptyView);
         storyContainer.invalidate();
         story.extraLayout.setVisibility(View.GONE);
         story.settingsLayoutA.setVisibility(View.GONE);
         story.settingsLayoutB.setVisibility(View.GONE);
      } catch (Exception e) {
         page.app.reportException("TabPageGroup.RemoveRenederedStoryEvents: ".concat("vroot.post.run: "), e);
      }
   }

   /**
    * Action 17. Empties the six task slots without a layout request, then invalidates them and the
    * detail panel so they redraw.
    */
   private final void removeRenderedTasks() {
      TabPageGroup page = this.page;

      try {
         GroupSectionTasksView tasks = page.sections.tasksSection;
         ViewGroup slotD = tasks.slotD;
         LinearLayout slotI = tasks.slotI;
         LinearLayout slotH = tasks.slotH;
         LinearLayout slotG = tasks.slotG;
         LinearLayout slotF = tasks.slotF;
         LinearLayout slotE = tasks.slotE;
         slotD.removeAllViewsInLayout();
         slotE.removeAllViewsInLayout();
         slotF.removeAllViewsInLayout();
         slotG.removeAllViewsInLayout();
         slotH.removeAllViewsInLayout();
         slotI.removeAllViewsInLayout();
         tasks.slotD.invalidate();
         slotE.invalidate();
         slotF.invalidate();
         slotG.invalidate();
         slotH.invalidate();
         slotI.invalidate();
         tasks.detailPanel.invalidate();
      } catch (Exception e) {
         page.app.reportException("TabPageGroup.RemoveRenederedTasks: ".concat("vroot.post.run: "), e);
      }
   }

   /**
    * Action 20. Each call starts a new thread for page.backgroundTask; nothing here stops two from
    * running at once.
    */
   private final void startBackgroundTask() {
      TabPageGroup page = this.page;
      new Thread(page.backgroundTask).start();
   }

   /**
    * Dispatches on action; each case returns on its own, and exceptions in most cases are reported
    * through app rather than thrown.
    */
   @Override
   public final void run() {
      TabPageGroup page = this.page;
      switch(this.action) {
      case 0:
         page.refreshPage(true, false, true);
         return;
      case 1: {
         LevActivity_Main activity = page.app.activity;
         return;
      }
      // Posted by the sync routine after a group sync; case 3 makes the same call and differs only
      // in the reported message.
      case 2: {
         Lev_ThisApplication app = page.app;
         LevActivity_Main activity = app.activity;
         if(activity != null) {
            try {
               activity.syncGroupDevices();
            } catch (Exception e) {
               app.reportException("TabPageGroup.Runnable_DB_SyncGroupDevicesALL_run: ".concat("vroot.post.run requestUpdateLocalGroupDevices: "), e);
            }
         }

         return;
      }
      // Posted by the sync routine after a local sync.
      case 3: {
         Lev_ThisApplication app = page.app;
         LevActivity_Main activity = app.activity;
         if(activity != null) {
            try {
               activity.syncGroupDevices();
            } catch (Exception e) {
               app.reportException("TabPageGroup.Runnable_DB_SyncGroupDevicesALL_run: ".concat("vroot.post.run requestReloadLocalGroupDevices: "), e);
            }
         }

         return;
      }
      // Posted after a device reload: renders the places, then reapplies the selected group and
      // matched place highlights on the new views.
      case 4:
         try {
            GroupPlacesSection places = page.sections.placesSection;
            places.renderPlaces(page);
            places.highlightGroup(places.selectedGroupId, false);
            places.highlightPlace(places.matchedPlace);
         } catch (Exception e) {
            page.app.reportError(e, "TabPageGroup.Runnable_DB_SyncGroupDevicesALL_run: ".concat("vroot.post.run requestRedrawGroupDevices: "), null);
         }

         return;
      // Collapses every section before showing members and opening the list section.
      case 5:
         try {
            page.config.host.sections.collapseAll();
            page.config.host.sections.showMembers();
            page.config.host.sections.listSection.open();
         } catch (Exception e) {
            page.app.reportException("TabPageGroup.Runnable_DB_SyncGroupDevicesALL_run: ".concat("vroot.post.run requestOpenMembersAllSection: "), e);
         }

         return;
      // Redraws the page, then colours this page's divider and tab icon from the next page. It
      // also gives the previous page, or the app header when the previous index is homePage, this
      // page's colour and an on/off icon from this page's active flag.
      case 6: {
         Lev_ThisApplication app = page.app;
         try {
            if(app.activity == null) {
               return;
            }

            page.redrawPage();
            LevActivity_Main activity = app.activity;
            int currentPage = activity.currentPage;
            int pageCount = activity.pageCount;
            ToggleButton myGroupToggle = page.myGroupToggle;
            View myGroupDivider = page.myGroupDivider;
            // Example: currentPage 3 with pageCount 3 gives the empty colour and icon. With
            // currentPage 2 and firstPage 1, page 3 supplies the colour.
            if(currentPage >= pageCount) {
               myGroupDivider.setBackgroundColor(app.colours.emptyColour);
               myGroupDivider.setVisibility(View.GONE);
               page.setTabIcon(myGroupToggle, app.colours.emptyIcon);
            } else {
               int nextIndex = currentPage + 1;
               if(nextIndex >= activity.firstPage) {
                  // The page at that index is cast to TabPageGroup; a ClassCastException would
                  // land in the catch below.
                  TabPageGroup nextPage = (TabPageGroup)activity.pages.getPage(nextIndex);
                  myGroupDivider.setBackgroundColor(nextPage.placeColour.intValue());
                  myGroupDivider.setVisibility(View.GONE);
                  Drawable nextIcon;
                  if(nextPage.config.active) {
                     nextIcon = app.colours.onIcon;
                  } else {
                     nextIcon = app.colours.offIcon;
                  }

                  page.setTabIcon(myGroupToggle, nextIcon);
               }
            }

            LevActivity_Main current = app.activity;
            int shownPage = current.currentPage;
            int firstPage = current.firstPage;
            // Example: currentPage 2, firstPage 1, pageCount 5 gives previousIndex 1, which is in
            // range, so page 1 is recoloured. With currentPage 1 the index 0 is below firstPage,
            // and only a homePage of 0 recolours the header row.
            if(shownPage >= firstPage) {
               int previousIndex = shownPage - 1;
               if(previousIndex >= firstPage && previousIndex < current.pageCount) {
                  TabPageGroup previousPage = (TabPageGroup)current.pages.getPage(previousIndex);
                  previousPage.myGroupDivider.setBackgroundColor(page.placeColour.intValue());
                  previousPage.myGroupDivider.setVisibility(View.GONE);
                  Drawable previousIcon;
                  if(page.config.active) {
                     previousIcon = app.colours.onIcon;
                  } else {
                     previousIcon = app.colours.offIcon;
                  }

                  page.setTabIcon(previousPage.myGroupToggle, previousIcon);
               } else if(previousIndex == current.homePage) {
                  app.sectionViews.headerRow.setBackgroundColor(page.placeColour.intValue());
                  app.sectionViews.headerRow.setVisibility(View.GONE);
                  ToggleButton headerToggle = app.sectionViews.headerToggle;
                  Drawable headerIcon;
                  if(page.config.active) {
                     headerIcon = app.colours.onIcon;
                  } else {
                     headerIcon = app.colours.offIcon;
                  }

                  page.setTabIcon(headerToggle, headerIcon);
               }
            }

            GroupPlacesSection places = page.sections.placesSection;
            places.highlightGroup(places.selectedGroupId, false);
            places.highlightPlace(places.matchedPlace);
         } catch (Exception e) {
            app.reportError(e, "TabPageGroup.renderMyMobilityGroup: ".concat("vroot.post.run: "), null);
         }

         return;
      }
      // Started on its own thread by the sync routine. Follows the story loader's pattern: post
      // the plot, optional busy pause, load, then always clear busy when the activity exists.
      case 7: {
         Lev_ThisApplication app = page.app;
         if(app.activity != null) {
            try {
               View pageView = page.pageView;
               if(pageView != null) {
                  GroupSectionTasksView tasks = page.config.host.sections.tasksSection;
                  pageView.post(new PlotTask(page, tasks));
                  if(tasks.showLoading) {
                     page.setBusy(Boolean.TRUE);
                     page.timeFormatter.sleepMillis(200);
                  }

                  page.loadTasks();
                  page.updateTasksVisibility();
               }
            } catch (Exception e) {
               app.reportError(e, "TabPageGroup.GetMyTasks: ", null);
            }

            page.setBusy(Boolean.FALSE);
         }

         return;
      }
      // Unlike action 7, no PlotTask is posted; busy is cleared after loading or failing.
      case 8: {
         Lev_ThisApplication app = page.app;
         if(app.activity != null) {
            try {
               if(page.pageView != null) {
                  if(page.config.host.sections.linksSection.showLoading) {
                     page.setBusy(Boolean.TRUE);
                     page.timeFormatter.sleepMillis(200);
                  }

                  page.loadGroupLinks();
               }
            } catch (Exception e) {
               app.reportError(e, "TabPageGroup.GetMyGroupLinks: ", null);
            }

            page.setBusy(Boolean.FALSE);
         }

         return;
      }
      case 9:
         this.loadStoryEvents();
         return;
      // Empties the places container and invalidates it.
      case 10:
         try {
            GroupPlacesSection places = page.sections.placesSection;
            places.placesContainer.removeAllViewsInLayout();
            places.placesContainer.invalidate();
         } catch (Exception e) {
            page.app.reportException("TabPageGroup.RemoveRenederedGroupPlaces: ".concat("vroot.post.run: "), e);
         }

         return;
      // Writes the group name as the text, off text and on text of all three toggles, so the label
      // stays the same in either checked state. It then copies page.busy into the config.
      case 11: {
         ToggleButton pageToggleA = page.pageToggleA;
         ToggleButton pageToggleB = page.pageToggleB;

         try {
            pageToggleB.setText(page.config.name);
            pageToggleB.setTextOff(page.config.name);
            pageToggleB.setTextOn(page.config.name);
            pageToggleA.setText(page.config.name);
            pageToggleA.setTextOff(page.config.name);
            pageToggleA.setTextOn(page.config.name);
            page.pageToggleC.setText(page.config.name);
            page.pageToggleC.setTextOff(page.config.name);
            page.pageToggleC.setTextOn(page.config.name);
            page.config.busy = page.busy;
         } catch (Exception e) {
            page.app.reportError(e, "TabPageGroup.GetMyGroupDevices: ".concat("vroot.post.run tbMyGroupPage.setText: "), null);
         }

         return;
      }
      case 12:
         this.populateStoryEventsFromLocal();
         return;
      case 13:
         this.removeRenderedGroupLinks();
         return;
      case 14:
         this.redrawStoryHeader();
         return;
      case 15:
         this.redrawTasksHeader();
         return;
      case 16:
         this.removeRenderedStoryEvents();
         return;
      case 17:
         this.removeRenderedTasks();
         return;
      // Starts a GroupActionTask in mode 2 with a single empty string argument.
      case 18:
         new GroupActionTask(page, 2).execute(new String[]{""});
         return;
      case 19:
         new BackgroundTask(page).execute(new String[]{""});
         return;
      case 20:
         this.startBackgroundTask();
         return;
      // Sync routine. It returns at once when there is no activity or another run for this page is
      // active. syncRunning is raised before any work and lowered in the finally block. The
      // connection is created lazily and kept on the page for later runs.
      default: {
         Util timeFormatter = page.timeFormatter;
         Lev_ThisApplication app = page.app;
         if(app.activity == null || page.syncRunning) {
            return;
         }

         // Set before the try, so every path past this point clears it again in finally; the early
         // return above never set it.
         page.syncRunning = true;
         if(page.dbConnection == null) {
            page.dbConnection = new ColourList(app.appContext, app);
         }

         View pageView = page.pageView;
         ToggleButton tabToggle = page.tabToggle;
         try {
            if(pageView != null) {
               try {
                  pageView.post(new TabPageGroupTask(page, 1));
                  page.setBusy(Boolean.TRUE);
                  timeFormatter.sleepMillis(200);
                  page.headerBackground.setBackgroundColor(page.placeColour.intValue());
                  // A failed connection skips the remaining table syncs.
                  syncTables: {
                     if(page.pendingAlertSync) {
                        page.pendingAlertSync = false;
                        DatabaseCommon db = page.dbConnection;
                        if(!db.ensureConnected("TabPageGroup.Runnable_DB_SyncGroupDevicesALL_run: ", db.state.name)) {
                           break syncTables;
                        }

                        // After a successful story sync, dbLastAlertTime is persisted as "%d" text
                        // and copied into localLastAlertTime, which is persisted too. For example,
                        // 5000 is stored under both keys as "5000".
                        if(page.dbConnection.syncStoryEvents()) {
                           AppSettings settings = app.settings;
                           long alertTime = settings.dbLastAlertTime;
                           settings.dbLastAlertTime = alertTime;
                           Lev_ThisApplication logger = settings.owner.logger;
                           logger.prefs.putString("DB_LastAlertTimestamp_ms", String.format(logger.locale, "%d", Long.valueOf(alertTime)));
                           AppSettings localSettings = app.settings;
                           long localAlertTime = localSettings.localLastAlertTime = localSettings.dbLastAlertTime;
                           Lev_ThisApplication localLogger = localSettings.owner.logger;
                           localLogger.prefs.putString("Local_LastAlertTimestamp_ms", String.format(localLogger.locale, "%d", Long.valueOf(localAlertTime)));
                           app.logMessage("TabPageGroup.Runnable_DB_SyncGroupDevicesALL_run: ".concat("SyncStoryEvents()"));
                        }
                     }

                     if(page.pendingGroupSync) {
                        page.pendingGroupSync = false;
                        DatabaseCommon db = page.dbConnection;
                        // A group sync also needs isDue(refreshIntervalMs); when not due, the
                        // break also skips the local sync below.
                        if(!db.ensureConnected("TabPageGroup.Runnable_DB_SyncGroupDevicesALL_run: ", db.state.name) || !page.isDue(page.refreshIntervalMs)) {
                           break syncTables;
                        }

                        // One server timestamp becomes lastSyncTimeMs and the zone table's sync
                        // time for this group, before action 2 is posted.
                        Long syncTime = page.lastSyncTimeMs = timeFormatter.getServerTime();
                        app.store.zonesTable.setSyncTime(page.config.groupId, syncTime);
                        pageView.post(new TabPageGroupTask(page, 2));
                     }

                     if(page.pendingLocalSync) {
                        page.pendingLocalSync = false;
                        DatabaseCommon db = page.dbConnection;
                        // As the last step in the block, a failed check here skips only the local
                        // sync; isDue(0L) is passed as the interval.
                        if(db.ensureConnected("TabPageGroup.Runnable_DB_SyncGroupDevicesALL_run: ", db.state.name) && page.isDue(0L)) {
                           long now = timeFormatter.getServerTime();
                           page.lastLocalSyncMs = now;
                           // Both timestamps take the same server time, so a local sync also
                           // counts as the latest sync.
                           page.lastSyncTimeMs = now;
                           app.store.zonesTable.setLastRefreshTime(page.config.groupId, page.lastLocalSyncMs);
                           pageView.post(new TabPageGroupTask(page, 3));
                        }
                     }
                  }

                  // The tab toggles stay checked while the remaining reloads run and are unchecked
                  // in finally.
                  page.setToggleChecked(tabToggle, true);
                  LevActivity_Main activity = app.activity;
                  if(activity != null) {
                     page.setToggleChecked(activity.groupTab, true);
                  }

                  // The devices are reset before loading and the list is refreshed. Action 4 is
                  // posted to redraw places, the listener is told with false, and the header is
                  // updated.
                  if(page.pendingDevicesReload) {
                     page.pendingDevicesReload = false;
                     page.lastDevicesReloadMs = timeFormatter.getServerTime();
                     LevActivity_Main devicesActivity = app.activity;
                     if(devicesActivity != null) {
                        page.setToggleChecked(devicesActivity.groupTab, true);
                     }

                     page.config.resetDevices();
                     page.loadGroupDevices();
                     page.refreshDeviceList();
                     pageView.post(new TabPageGroupTask(page, 4));
                     GroupConfig config = page.config;
                     config.listener.onGroupChanged(config, false);
                     page.updateGroupHeader();
                  }

                  if(page.pendingOpenMembers) {
                     page.pendingOpenMembers = false;
                     pageView.post(new TabPageGroupTask(page, 5));
                  }

                  if(page.pendingStoryReload) {
                     page.pendingStoryReload = false;
                     LevActivity_Main storyActivity = app.activity;
                     if(storyActivity != null) {
                        page.setToggleChecked(storyActivity.groupTab, true);
                     }

                     page.reloadStory();
                  }

                  // Tasks load on a separate thread through action 7, which manages busy on its
                  // own; this routine does not wait for it.
                  if(page.pendingTasksReload) {
                     page.pendingTasksReload = false;
                     LevActivity_Main tasksActivity = app.activity;
                     if(tasksActivity != null) {
                        page.setToggleChecked(tasksActivity.groupTab, true);
                     }

                     new Thread(new TabPageGroupTask(page, 7)).start();
                  }
               } catch (Exception e) {
                  app.reportError(e, "TabPageGroup.Runnable_DB_SyncGroupDevicesALL_run: ", null);
               }
            }
         } finally {
            // dbConnection is non-null here because of the lazy creation above, so release runs
            // even when the page view was missing.
            page.dbConnection.release("TabPageGroup.Runnable_DB_SyncGroupDevicesALL_run: ");
            page.syncRunning = false;
            // onSyncEnded is called after syncRunning is lowered; the toggles are unchecked
            // afterwards, including the activity's group tab when an activity still exists.
            page.onSyncEnded();
            page.setToggleChecked(tabToggle, false);
            LevActivity_Main activity = app.activity;
            if(activity != null) {
               page.setToggleChecked(activity.groupTab, false);
            }
         }

         return;
      }
      }
   }
}
