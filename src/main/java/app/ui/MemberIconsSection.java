/*
 * Builds and manages the collapsible group-emoji section inside a grid layout for one page. The
 * constructor looks up the section's views, sets their starting visibility and text, and wires the
 * button and emoji views to listeners. refreshMemberData reads the current group and member
 * records from the host page. It then posts a renderer to the grid, which runs on the UI thread.
 * toggleContent switches between the header-and-button view and the expanded emoji row.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

public final class MemberIconsSection extends ViewModelBase {
    public final ActivityContext owner;
    public final ViewGroup constraintGrid;
    public final RelativeLayout headerLayout;
    public final Button emojiButton;
    public final LinearLayout emojiContentLayout;
    public final TextView emojiDisplay;
    public final LinearLayout emojiRowLayout;

    public final ImageView groupImageView1;
    public final ImageView groupImageView2;

    public final TextView labelTextView;
    /**
     * Stays null until refreshMemberData finds a group record through the host page.
     */
    public GroupRecord member = null;
    // the emoji content and the page state as the section's button (ClickDispatcher2 kind 18) names them
    public LinearLayout hintPanel;
    public ActivityState memberIcons;
    // the section's log name and its label text; this device's report state and the two emoji views as the
    // section's renderer (TaskDispatchRunnable kind 4) names them
    public String formName;
    public String defaultText;
    public ReportState memberData;
    public ImageView iconLeft, iconRight;

    //// *********************************************************************************************
    public MemberIconsSection(ActivityContext hctx, GridLayout lista, ActivityState hExpandList) {

        this.formName = "MemberIconsGrid" + ".GroupSectionEmoji";
        String titleLabel = this.formName + ": ";

        // Group mode selects which of two string resources becomes the label and button text.
        this.defaultText = !hctx.settings.groupMode ?
                hctx.context.getString(2131887337) :
                hctx.context.getString(2131887346);
        // The host is stored here because refreshMemberData, called at the end of this
        // constructor, reads it.
        this.host = hExpandList;

        this.owner = hctx;
        this.constraintGrid = lista;

        this.headerLayout = this.constraintGrid.findViewById(2131297678);
        // The section starts with the header and button shown and the emoji content and row
        // hidden.
        this.headerLayout.setVisibility(View.VISIBLE);
        this.emojiContentLayout = this.constraintGrid.findViewById(2131297110);
        this.emojiContentLayout.setVisibility(View.GONE);
        this.hintPanel = this.emojiContentLayout;
        this.memberIcons = hExpandList;
        this.emojiButton = this.constraintGrid.findViewById(2131296417);
        this.emojiButton.setVisibility(View.VISIBLE);
        this.emojiRowLayout = this.constraintGrid.findViewById(2131297111);
        // The button's dispatcher gets the title label as its log prefix.
        this.emojiButton.setOnClickListener(new ClickDispatcher2(this, 18, titleLabel));
        // The emoji row and the emoji display share the same kind of reset listener.
        this.emojiRowLayout.setOnClickListener(new ToggleResetListener(0));
        this.emojiRowLayout.setVisibility(View.GONE);
        this.groupImageView1 = this.constraintGrid.findViewById(2131296860);
        this.groupImageView2 = this.constraintGrid.findViewById(2131296856);
        this.iconLeft = this.groupImageView1;
        this.iconRight = this.groupImageView2;

        // Initialize label hidden, sharing the default text with the button
        this.labelTextView = this.constraintGrid.findViewById(2131299029);
        this.labelTextView.setVisibility(View.GONE);
        this.labelTextView.setText(this.defaultText);
        this.emojiButton.setText(this.defaultText);
        this.defaultText = this.defaultText;

        // Get the icon drawable from label
        Drawable[] iconDrawables = this.labelTextView.getCompoundDrawables();
        // getCompoundDrawables returns the left, top, right and bottom drawables in that order, so
        // index 0 is the label's left icon. It is null if the label has none.
        this.icon = iconDrawables[0];

        this.defaultText = this.labelTextView.getText().toString();
        this.emojiDisplay = this.constraintGrid.findViewById(2131299028);
        this.emojiDisplay.setVisibility(View.VISIBLE);
        this.emojiDisplay.setOnClickListener(new ToggleResetListener(0));

            // Refreshing last ensures every view field is assigned before the posted renderer can
            // use it.
            this.refreshMemberData();
    }

    //// *********************************************************************************************
    public final void toggleContent() {
        // The label is hidden in both branches. Only the header and button change, and they are
        // shown only when the emoji row is not visible.
        if (this.emojiRowLayout.getVisibility() == View.VISIBLE) {
            this.headerLayout.setVisibility(View.GONE);
            this.emojiButton.setVisibility(View.GONE);
            this.labelTextView.setVisibility(View.GONE);
        } else {
            this.labelTextView.setVisibility(View.GONE);
            this.headerLayout.setVisibility(View.VISIBLE);
            this.emojiButton.setVisibility(View.VISIBLE);
        }
    }

    //// *********************************************************************************************
    public final void refreshMemberData() {
        // member is cleared first, so a missing host, page or context leaves it null. memberData
        // keeps whatever value it had before.
        this.member = null;
        if (this.host != null && this.host.page != null && this.host.page.activityContext != null) {
            this.member = this.host.page.activityContext.groupRecord;
            this.memberData = this.host.page.activityContext.memberRecord;
        }
        // Posting queues the renderer on the grid's message queue, so it runs later on the UI
        // thread rather than inside this call.
        TaskDispatchRunnable runOnMain = new TaskDispatchRunnable(4, this);
        this.constraintGrid.post(runOnMain);
    }
}
