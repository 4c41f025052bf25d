package app.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.sql.Timestamp;

public final class StoryEventClickListener implements View.OnClickListener
{
    public  final RowRecord        event;
    public  final RelativeLayout    iconLayout;
    public  final String            logTag;
    public  final TabPageGroup    fragment;
    public  final TextView statusText;
    public  final MemberIconsSection2        tabState;

    public StoryEventClickListener(TabPageGroup frag, RowRecord evt, MemberIconsSection2 tab, RelativeLayout btnLayout, TextView ivStatus)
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
	MemberIconsSection2 tabState = this.tabState;
        if (this.event.updatedAt == null)
        {
            this.event.ownerId = this.fragment.timeUtil.getServerTime();
            this.event.updatedAt = new Timestamp(this.event.ownerId.longValue());

            if (app.db.storyEvents.updateAckTimestamp(this.event.recordId, null, this.event.ownerId, null))
            {
              app.logAction(this.logTag + (String)"llStoryEventBtn.OnClick");

              if (tabState.pendingCount > 0L)
                tabState.pendingCount = (tabState.pendingCount - 1L);


            if (this.event.active) {
                if (tabState.limitValue > 0L)
                    tabState.limitValue = (tabState.limitValue - 1L);

                Lev_ThisApplication.setViewBackground(this.iconLayout, res, 2131231974);
            } else {
                Lev_ThisApplication.setViewBackground(this.iconLayout, res, 2131232020);
            }
              this.statusText.setVisibility(View.GONE);
              app.mainActivity.refreshBadges();
            if (this.event.sessionId != null)
            {
                DialogConfig job = app.db.tasks.findById(this.event.sessionId.intValue());

                if (job != null)
                {

                 Long story = (this.event.accountId.intValue() > 200) && (this.event.accountId.intValue() < 299) ? this.event.sequence : null;

                new TaskDetailDialog(this.fragment.hostActivity, app.mainActivity, job, story, null);
            }
            }
            this.fragment.refreshEvents();
            this.fragment.refreshHeader();
            if (tabState.pendingCount <= 0L) {
                    this.fragment.hideEventPanel();
            }
            }

        }
        else
        {
            String storyFragment = res.getString(app.altStoryLabel ? 2131887587 : 2131887586 );
            new StoryEventMenuDialog(storyFragment, app.mainActivity, this.event, tabState);
        }
    }
}
