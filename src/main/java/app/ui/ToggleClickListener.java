/*
 * Handles clicks for several main-screen buttons with one listener class, choosing the behaviour
 * by the action number given at construction. Each branch first logs the press with the tag and
 * the button's resource id. Cases 0 to 7 then uncheck a toggle so it acts as a one-shot press, and
 * act on the shared host and its ActivityContext by re-rendering sections, building a dialog or
 * task, or navigating. Branches that need a selected member stop after unchecking when the report
 * or its member is null.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

public final class ToggleClickListener implements View.OnClickListener {
    public final MainScreenHost owner;
    public final String tag;
    public final int action;

    /**
     * action picks the branch in onClick: 0 to 7, with any other value toggling the group section.
     * tag is passed to every log call.
     */
    public ToggleClickListener(MainScreenHost owner, String tag, int action) {
        this.action = action;
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        MainScreenHost host = owner;
        ActivityContext ctx = host.activityContext;
        switch (action) {
            case 0: {
                Lev_ThisApplication logger = ctx.logger;
                logger.log(tag, "pressed tbEditMe",
                        Lev_ThisApplication.defaultLevel, R.id.tbEditMe);
                // silentToggle is unchecked before the member check, so it is reset even when
                // handlerThree is not run.
                host.silentToggle.setChecked(false);
                ReportState report = ctx.report;
                if (report == null || report.member == null) {
                    return;
                }
                host.handlerThree.run();
                return;
            }
            case 1: {
                Lev_ThisApplication logger = host.activityContext.logger;
                logger.log(tag, "pressed tbMeBack",
                        Lev_ThisApplication.defaultLevel, R.id.tbMeBack);
                host.alarmToggle.setChecked(false);
                // host.checked decides whether the default sections are rendered again. When it is
                // false, the click only unchecks alarmToggle.
                boolean expanded = host.checked;
                if (expanded) {
                    host.activityContext.renderSectionsDefault();
                    return;
                }
                return;
            }
            case 2: {
                Lev_ThisApplication logger = ctx.logger;
                logger.log(tag, "pressed tbJourney",
                        Lev_ThisApplication.defaultLevel, R.id.tbJourney);
                // The clicked view must be a ToggleButton or the cast throws; cases 3 and 4 make
                // the same cast.
                ToggleButton toggle = (ToggleButton) view;
                toggle.setChecked(false);
                Lev_ThisApplication app = ctx.logger;
                ActiveConfig activeConfig = app.mainActivity.activeConfig;
                JourneyDialog dialog = new JourneyDialog(activeConfig);
                // After the JourneyDialog is built, the lock toggle's hint is cleared and the
                // toggle is passed to showHint.
                ToggleButton lock = host.lockToggle;
                lock.setHint(null);
                app.mainActivity.showHint(lock);
                return;
            }
            case 3: {
                ActivityContext localActiveConfig = ctx;
                localActiveConfig.logger.log(tag, "pressed tbGotoPlace",
                        Lev_ThisApplication.defaultLevel, R.id.tbGotoPlace);
                ((ToggleButton) view).setChecked(false);
                Lev_ThisApplication app = localActiveConfig.logger;
                // When the app reports active, goToPlace is called with the context and main
                // activity. Otherwise the sections are cleared and rebuilt, and the places section
                // is marked expanded before expand is called on it.
                if (app.isActive()) {
                    LevActivity_Main mainActivity = app.mainActivity;
                    app.goToPlace(localActiveConfig.context, mainActivity, false);
                    return;
                } else {
                    localActiveConfig.clearSections();
                    localActiveConfig.renderSections();
                    GroupPlacesSection placesSection = localActiveConfig.placesSection;
                    placesSection.expanded = true;
                    placesSection.expand();
                    return;
                }
            }
            case 4: {
                ActivityContext screen = ctx;
                screen.logger.log(tag, "pressed tbActivityReport",
                        Lev_ThisApplication.defaultLevel, R.id.tbActivityReport);
                ((ToggleButton) view).setChecked(false);
                // ActivityReportDialog is built only for a report whose member is set.
                ReportState currentReport = screen.report;
                if (currentReport != null) {
                    MemberRecord member = currentReport.member;
                    if (member != null) {
                        TabPageGroup tabGroup = screen.tabGroup;
                        ReportState report = screen.report;
                        ActivityReportDialog dialog = new ActivityReportDialog(tabGroup, report);
                        return;
                    }
                    return;
                }
                return;
            }
            case 5: {
                Lev_ThisApplication logger = ctx.logger;
                logger.log(tag, "pressed tbEmoji",
                        Lev_ThisApplication.defaultLevel, R.id.tbEmoji);
                host.notifyToggle.setChecked(false);
                ReportState report = ctx.report;
                if (report == null || report.member == null) {
                    return;
                }
                ActiveConfig activeConfig = host.activeConfig;
                MemberRecord member = report.member;
                // host.activeConfig is cast to ActivityState, so it must be one here or the cast
                // throws.
                EmojiGridDialog dialog = new EmojiGridDialog(member, (ActivityState) activeConfig, null);
                return;
            }
            case 6: {
                ActivityContext screen = ctx;
                screen.logger.log(tag, "pressed tbMessage",
                        Lev_ThisApplication.defaultLevel, R.id.tbMessage);
                // Like case 4, but it unchecks vibrateToggle instead of the clicked view and
                // builds a NewMessageDialog.
                host.vibrateToggle.setChecked(false);
                ReportState currentReport = screen.report;
                if (currentReport != null) {
                    MemberRecord member = currentReport.member;
                    if (member != null) {
                        TabPageGroup tabGroup = screen.tabGroup;
                        ReportState report = screen.report;
                        NewMessageDialog dialog = new NewMessageDialog(tabGroup, report, null, null);
                        return;
                    }
                    return;
                }
                return;
            }
            case 7: {
                ActivityContext screen = ctx;
                screen.logger.log(tag, "pressed tbSharing2",
                        Lev_ThisApplication.defaultLevel, R.id.tbSharing2);
                host.soundToggle.setChecked(false);
                // GONE hides trackToggle without keeping its layout space; then the SharingTask is
                // built.
                host.trackToggle.setVisibility(View.GONE);
                LevActivity_Main mainActivity = screen.logger.mainActivity;
                ActiveConfig activeConfig = host.activeConfig;
                SharingTask sharingTask = new SharingTask(activeConfig, mainActivity);
                return;
            }
            default:
                String tag = this.tag;
                try {
                    // Visibility decides the direction. If visible, the press hides the section
                    // (logged HIDE) by rendering the default sections. If hidden, it shows it
                    // (logged SHOW) by clearing, rendering and expanding.
                    boolean isExpanded = host.expandedLayout.getVisibility() == View.VISIBLE;
                    Lev_ThisApplication logger = ctx.logger;
                    StringBuilder sb = new StringBuilder();
                    sb.append("pressed llGroupSectionMyDevice");
                    sb.append(isExpanded ? " HIDE" : " SHOW");
                    logger.log(tag, sb.toString(),
                            Lev_ThisApplication.defaultLevel, R.id.llGroupSectionMyDevice);
                    if (isExpanded) {
                        Lev_ThisApplication localLogger = ctx.logger;
                        // The extra log line is written only when debugEnabled is set.
                        if (localLogger.config.debugEnabled) {
                            localLogger.log(tag,
                                    "renderSectionsDefault via llGroupSectionMyDevice HIDE",
                                    Lev_ThisApplication.defaultLevel, R.id.llGroupSectionMyDevice);
                        }
                        ctx.renderSectionsDefault();
                    } else {
                        ctx.clearSections();
                        ctx.renderSections();
                        host.expand();
                    }
                } catch (Exception e) {
                    // Any exception in this branch is logged with the tag and not rethrown.
                    ctx.logger.logError(tag, e);
                }
                break;
        }
    }
}
