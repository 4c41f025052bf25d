/*
 * Handles clicks on the buttons of a member view's pending-tasks section; kind picks the button.
 * Kind 0 toggles the section, kind 1 is the back button and any other kind is refresh. Each case
 * first logs a trace through the controller's logger with a fixed message id, then acts on the
 * MainController that owns the view.
 */
package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class PendingButtonListener implements View.OnClickListener {

    public final MemberSectionView host;
    public final String tag;
    public final int kind;
    public PendingButtonListener(MemberSectionView n, String s, int i1) {
        this.kind = i1;
        this.host = n;
        this.tag = s;
    }
    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                String method_name = this.tag;
                MemberSectionView vp = this.host;
                MainController p = vp.owner;
                try {

                    int i_sectionPendingVisibility = vp.body.getVisibility();

                    Lev_ThisApplication a = p.logger;
                    // A currently visible body means this press hides the section; INVISIBLE or
                    // GONE means it shows it.
                    boolean isHide = i_sectionPendingVisibility == View.VISIBLE;
                    String s = "pressed llGroupSectionPending";
                    if (isHide) {
                        s += " HIDE";
                    } else {
                        s += " SHOW";
                    }
                    Integer i_id = Lev_ThisApplication.TRACE_LEVEL;
                    int i_level_for_message = 2131297124;
                    a.logTrace(method_name, s, i_id, i_level_for_message);

                    // Hiding goes back to the default section layout. Showing first resets the
                    // sections, then shows the pending section and refreshes its content.
                    if (isHide) {
                        boolean isTest = a.config.testMode;
                        if (isTest) {
                            a.logTrace(method_name, "renderSectionsDefault via llGroupSectionPending HIDE", i_id, i_level_for_message);
                        }
                        p.renderSectionsDefault();
                    } else {
                        p.resetSections();
                        p.showPendingSection();
                        vp.refreshPending();
                    }
                } catch (Exception ex) {
                    p.logger.logException(method_name, ex);
                }
                return;
            }
            case 1: {
                MemberSectionView vp = this.host;
                MainController p = vp.owner;
                p.logger.logTrace(this.tag, "pressed tbPendingBack", Lev_ThisApplication.TRACE_LEVEL, 2131298110);
                // Unchecks the first toggle before the default layout is restored.
                vp.firstToggle.setChecked(false);
                Lev_ThisApplication a = p.logger;
                String method_name = this.tag;
                Integer i_id = Lev_ThisApplication.TRACE_LEVEL;
                int i_level_for_message = 2131298110;
                boolean isTest = a.config.testMode;
                if (isTest) {
                    a.logTrace(method_name, "renderSectionsDefault via tbPendingBack", i_id, i_level_for_message);
                }
                p.renderSectionsDefault();
                return;
            }
            default: {
                MemberSectionView vp = this.host;
                MainController p = vp.owner;

                p.logger.logTrace(this.tag, "pressed tbPendingRefresh", Lev_ThisApplication.TRACE_LEVEL, 2131298112);
                ((ToggleButton) vp.footerView).setChecked(false);

                p.taskManager.reloadTasks(true, true, false);

                return;
            }
        }
    }

}
