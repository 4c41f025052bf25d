/*
 * Binds a messaging section inside a grid. The constructor looks up the section's views in the
 * given container, sets their starting visibility and attaches click listeners. toggleExpanded
 * then shows or hides the button and footer depending on whether the header layout is visible. The
 * inherited title, subtitle, icon and host are filled here, and subtitle is first set from a
 * string resource, then replaced with the description view's text.
 */
package app.ui;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.R;

public final class MemberGroupSectionHolder extends ViewModelBase {
    
    public final MainController adapter;
    public final ViewGroup container;
    public final RelativeLayout infoLayout;
    public final TextView titleView;
    public final Button actionButton;

    public final LinearLayout expandLayout;
    public final LinearLayout extraLayout;
    public final TextView descriptionView;

    public MemberGroupSectionHolder(final MainController adapter, final GridLayout gt, final ActiveConfig config) {
        // The title also serves as the prefix of the tag handed to the button's listener.
        this.title = "MemberIconsGrid" + ".GroupSectionMessaging";
        String PROC_TAG = this.title + ": ";
        this.subtitle = adapter.resources.getString( R.string.group_title);
        this.adapter = adapter;
        this.container = gt;
        this.host = config;

        this.infoLayout = this.container.findViewById(R.id.layout_FooterMessaging);
        this.infoLayout.setVisibility(VISIBLE);

        this.titleView =  this.container.findViewById(R.id.textHeaderMessaging);
        this.titleView.setVisibility(VISIBLE); 
        this.titleView.setOnClickListener(new ConsumeClickListener(0));

        this.actionButton = this.container.findViewById(R.id.button_HeaderMessaging);
        this.actionButton.setVisibility(VISIBLE);
        // The listener gets this holder, code 21 and the tag, so it can reach the views held here.
        this.actionButton.setOnClickListener(new ClickDispatcher2(this, 21, PROC_TAG));

        this.extraLayout = this.container.findViewById(R.id.layout_MessagingActions);
        this.extraLayout.setVisibility(GONE);

        this.expandLayout = this.container.findViewById(R.id.layout_HeaderMessaging);
        this.expandLayout.setOnClickListener(new ConsumeClickListener(0));
        // The header layout starts hidden, so on a fresh holder toggleExpanded takes its second
        // branch and shows the button and footer.
        this.expandLayout.setVisibility(GONE);

        this.descriptionView = this.container.findViewById(R.id.textFooterMessaging);
        this.descriptionView.setVisibility(GONE);
        // Index 0 of getCompoundDrawables is the start or left drawable, and it is null when none
        // is set.
        this.icon = this.descriptionView.getCompoundDrawables()[0];
        this.subtitle = this.descriptionView.getText().toString();
    }

    public final void toggleExpanded() {
        // Only the action button and info layout differ between the branches, and the description
        // view is hidden in both. Nothing here changes expandLayout, so repeated calls take the
        // same branch until other code changes its visibility.
        if (this.expandLayout.getVisibility() == VISIBLE) {
            this.actionButton.setVisibility(GONE);
            this.infoLayout.setVisibility(GONE);
            this.descriptionView.setVisibility(GONE);
        } else {    // collapsed - need to show all info
            this.descriptionView.setVisibility(GONE);
            this.actionButton.setVisibility(VISIBLE);
            this.infoLayout.setVisibility(VISIBLE);
        }
    }
}
