package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

/**
 * UI holder for a group-section "blank" entry,
 * including a "blank layout", "action layout", content, title, and message views.
 */
public final class GroupSectionBlankHolder extends ViewModelBase {
  public final MainController owner;
  public final ViewGroup container;
  public final LinearLayout blankLayout;
  public final LinearLayout actionLayout;
  public final RelativeLayout contentLayout;
  public final TextView titleView;
  public final TextView messageView;
  /** the section's log name and the group config it shows */
  public String hint;
  public ActiveConfig groups;

  /**
   * Every child view is looked up in gridLayout, so each id must exist there; findViewById returns
   * null for a missing one, and the following call on it throws.
   */
  public GroupSectionBlankHolder(MainController parent, GridLayout gridLayout, ActiveConfig member) {
    owner = parent;
    this.hint = "MemberIconsGrid.GroupSectionBlank";
    String tag = hint.concat(": ");
    // subtitle starts empty and is replaced at the end with the message view's text.
    subtitle = "";
    groups = member;
    container = gridLayout;
    LinearLayout layout = gridLayout.findViewById(
        2131297104);
    blankLayout = layout;
    layout.setVisibility(View.GONE);

    blankLayout.setOnClickListener(new ClickDispatcher2(this,
      16, tag));

    blankLayout.setOnLongClickListener(new DialogLongClickListener(5, this));

    LinearLayout actionLayout = gridLayout.findViewById(2131297105);
    this.actionLayout = actionLayout;
    actionLayout.setOnClickListener(new ToggleResetListener(0));
    actionLayout.setVisibility(View.GONE);
    contentLayout = gridLayout.findViewById(2131297675);
    contentLayout.setVisibility(View.VISIBLE);
    titleView = gridLayout.findViewById(2131299021);
    titleView.setVisibility(View.VISIBLE);
    TextView text = gridLayout.findViewById(2131299022);
    messageView = text;
    text.setVisibility(View.GONE);
    // Index 0 of getCompoundDrawables is the left drawable, which is null when none is set.
    icon = text.getCompoundDrawables()[0];
    subtitle = text.getText().toString();
  }

  /** Hides the title, content and message views while the action layout is shown;
   * otherwise shows the title and content and hides the message. */
  public final void updateVisibility() {
    // Only VISIBLE counts as shown; an INVISIBLE or GONE action layout leads to the second branch.
    int tempVis = this.actionLayout.getVisibility();
    TextView editButton = this.messageView;
    View contentView = this.contentLayout;
    TextView titleView = this.titleView;
    if (tempVis == View.VISIBLE) {
      tempVis = View.GONE;
      titleView.setVisibility(tempVis);
      contentView.setVisibility(tempVis);
      editButton.setVisibility(tempVis);
      return;
    }
    editButton.setVisibility(View.GONE);
    titleView.setVisibility(View.VISIBLE);
    contentView.setVisibility(View.VISIBLE);
  }
}
