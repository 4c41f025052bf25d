package app.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.sql.Timestamp;

/**
 * Handles a tap on a story event row. The first tap acknowledges the event, and a tap on an
 * already acknowledged event opens its menu.
 */
public final class StoryEventClickListener implements View.OnClickListener
{
    public  final RowRecord        event;
    public  final RelativeLayout    iconLayout;
    public  final String            logTag;
    public  final TabPageGroup    fragment;
    public  final TextView statusText;
    public  final CloseablePanel        tabState;

    public StoryEventClickListener(TabPageGroup frag, RowRecord evt, CloseablePanel tab, RelativeLayout btnLayout, TextView ivStatus)
    {
        fragment = frag;
        event = evt;
        logTag = "TabPageGroup.PopulateMyStoryEvents_FromLocal: ";
        tabState = tab;
        iconLayout = btnLayout;
        statusText = ivStatus;
    }

    @Override
    public final void onClick(View paramView)
    {
        Resources res = this.fragment.resources;
        Lev_ThisApplication app = this.fragment.app;
	CloseablePanel tabState = this.tabState;
        // A null ackTimestamp marks the event as not yet acknowledged. It is stamped with the
        // server time, not the device time.
        if (this.event.ackTimestamp == null)
        {
            this.event.ackTimestampMs = this.fragment.timeUtil.getServerTime();
            this.event.ackTimestamp = new Timestamp(this.event.ackTimestampMs.longValue());

            // The counts, the background, the task detail and the refresh run only when the
            // database update succeeds.
            if (app.db.storyEvents.updateAckTimestamp(this.event.eventLogId, null, this.event.ackTimestampMs, null))
            {
              app.logAction(this.logTag + "llStoryEventBtn.OnClick");

              // Counts are lowered only while above zero, so they never go negative.
              if (tabState.pendingCount > 0L)
                tabState.pendingCount = (tabState.pendingCount - 1L);


            // Alert events also lower limitValue and get a different background from other events.
            if (this.event.isAlert) {
                if (tabState.limitValue > 0L)
                    tabState.limitValue = (tabState.limitValue - 1L);

                Lev_ThisApplication.setViewBackground(this.iconLayout, res, 2131231974);
            } else {
                Lev_ThisApplication.setViewBackground(this.iconLayout, res, 2131232020);
            }
              this.statusText.setVisibility(View.GONE);
              app.mainActivity.refreshBadges();
            if (this.event.taskTemplateId != null)
            {
                DialogConfig job = app.db.tasks.getTemplateById(this.event.taskTemplateId.intValue());

                if (job != null)
                {

                 // Only event types from 201 to 298 pass their event time to the task detail. All
                 // other types pass null.
                 Long story = (this.event.eventType.intValue() > 200) && (this.event.eventType.intValue() < 299) ? this.event.eventTimestampMs : null;

                new TaskDetailFragment(this.fragment.hostActivity, app.mainActivity, job, story, null);
            }
            }
            this.fragment.refreshEvents();
            this.fragment.refreshHeader();
            // The event panel closes once no pending events remain.
            if (tabState.pendingCount <= 0L) {
                    this.fragment.hideEventPanel();
            }
            }

        }
        else
        {
            // altStoryLabel picks which of two labels titles the menu dialog.
            String storyFragment = res.getString(app.altStoryLabel ? 2131887587 : 2131887586 );
            new StoryEventMenuDialog(storyFragment, app.mainActivity, this.event, tabState);
        }
    }
}
