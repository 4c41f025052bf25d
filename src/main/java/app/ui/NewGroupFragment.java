/*
 * Builds the new-group tab page entirely in its constructor and hands the finished root layout to
 * onCreateView. The constructor inflates the layout, registers the fragment on the application
 * object, and wires toggles and icons to PageClickListener, ImageActionClickListener and
 * LongClickHandler, each with a kind number. It then chooses between the continue layout for the
 * first group setup and the normal setup layout. Button visibility follows application flags and
 * the account's group count.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import app.device.Util;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;
import layouts.DbPlace;
import androidx.core.content.res.ResourcesCompat;

public class NewGroupFragment extends Fragment {
	public final Context context;
	public final Lev_ThisApplication app;
	public final Util prefs;

	public TextView hintText;
	public LinearLayout rootLayout;
	public LinearLayout collapsedLayout;
	public LinearLayout continueLayout;
	public LinearLayout setupLayout;

	public ToggleButton nextToggle;
	public ToggleButton skipToggle;
	public ToggleButton submitButton; // pressed once after the first group setup (TaskDispatchRunnable kind 9)
	public ToggleButton editToggle;
	public ToggleButton memberToggle;

	public ToggleButton firstToggle = null;
	public ToggleButton secondToggle = null;
	public ToggleButton thirdToggle = null;

	public Long pendingGroupId = null;
	public String pendingName = null;
	// the last join's result text (BackgroundTask kind 4 shows it in the join dialog)
	public String statusText = null;

	public final EmojiInitRunnable placeholder = new EmojiInitRunnable(0);

	public NewGroupFragment() {
		String parentTag = "TabPageNewGroup";
		// Tag passed to every listener and to the log; it reads "TabPageNewGroup.TabPageNewGroup
		// NEW: ".
		String tag = parentTag.concat(".TabPageNewGroup NEW: ");

		// The context comes from LocaleHelper.appContext, not from an attached host, so the
		// constructor can build views before the fragment is attached.
		context = LocaleHelper.appContext;
		Resources res = context.getResources();
		app = (Lev_ThisApplication) context.getApplicationContext();
		prefs = app.timeFormatter;

		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			ResourcesCompat.getDrawable(context.getResources(), 2131231614, null);
			// The fragment is registered on the application under both fields before inflation, so
			// those references exist even if a later step throws.
			app.newGroupPage = app.newGroupFragment = this;
			View view = inflater.inflate(2131493131, null);
			rootLayout = view.findViewById(R.id.tabpageNewGroupBase);

			this.firstToggle = view.findViewById(R.id.tbNewGroupAlerts);
			this.firstToggle.setOnClickListener(new PageClickListener(this, tag, 0));
			this.secondToggle = view.findViewById(R.id.tbNewGroupAssets);
			this.secondToggle.setOnClickListener(new PageClickListener(this, tag, 4));

			TextView anomalyIcon = view.findViewById(R.id.tvAnomalyIcon);
			anomalyIcon.setVisibility(View.INVISIBLE);
			TextView gps = view.findViewById(R.id.tvTimerIcon);
			gps.setOnClickListener(new ImageActionClickListener(this, tag, 0));
			gps.setVisibility(View.GONE);

			this.collapsedLayout = view.findViewById(R.id.tabpageSubTitle);
			this.collapsedLayout.setVisibility(View.GONE);
			this.thirdToggle = view.findViewById(R.id.tbNewGroupPages);
			this.thirdToggle.setOnClickListener(new PageClickListener(this, tag, 5));
			this.thirdToggle.setOnLongClickListener(new LongClickHandler(this, 11, tag));
			app.sectionViews.headerRow = collapsedLayout; // the home page's divider row and page toggle, as a group page's myGroupDivider and myGroupToggle
			app.sectionViews.headerToggle = thirdToggle;

			LinearLayout tabLayout = view.findViewById(R.id.tabsGroupLayout);
			this.continueLayout = view.findViewById(R.id.tabpageNewGroupContinue);
			this.setupLayout = view.findViewById(R.id.tabpageNewGroupSetup);
			this.nextToggle = view.findViewById(R.id.tbNewGroupNext);
			this.skipToggle = view.findViewById(R.id.tbNewGroupSkip);
			// submitButton is the same view as skipToggle, not a separate button.
			this.submitButton = this.skipToggle;
			this.editToggle = view.findViewById(R.id.tbNewGroupEdit);
			this.memberToggle = view.findViewById(R.id.tbNewGroupMember);
			TextView title = view.findViewById(R.id.tvNewGroupHead);
			TextView elENewGroup = view.findViewById(R.id.etNewGroupSender);
			TextView elENewGroupHead = view.findViewById(R.id.tvNewGroupHintSMS);
			TextView businessMailTitle = view.findViewById(R.id.tvNewGroupUserMsg);
			// The label shows the first string, a line break, and then the second string in
			// brackets.
			businessMailTitle.setText(res.getString(2131887101) + "\n(" + res.getString(2131887102) + ")");
			this.hintText = view.findViewById(R.id.etNewGroupHeader);
			TextView elmailnewGroup = view.findViewById(R.id.etNewGroupText);
			TextView tabpageNewGroupEditIcon = view.findViewById(R.id.tvNewGroupEditIcon);
			tabpageNewGroupEditIcon.setVisibility((app.showGroupIcons) ? View.VISIBLE : View.GONE);
			tabpageNewGroupEditIcon.setOnClickListener(new ImageActionClickListener(this, tag, 1));
			TextView tabpageNewGroupDeleteIcon = view.findViewById(R.id.tvNewGroupDeleteIcon);
			tabpageNewGroupDeleteIcon.setVisibility((app.showGroupIcons) ? View.VISIBLE : View.GONE);
			tabpageNewGroupDeleteIcon.setOnClickListener(new ImageActionClickListener(this, tag, 2));
			this.nextToggle.setOnClickListener(new PageClickListener(this, tag, 6));

			// On first group setup the continue layout replaces the hint and setup layout, and the
			// tracker is activated. In this branch skipToggle gets its only click listener (kind
			// 1), and TaskDispatchRunnable kind 9 is posted to run one second later. Otherwise
			// skipToggle is left without a listener here.
			if (app.isFirstGroupSetup) {
				this.hintText.setVisibility(View.GONE);
				this.setupLayout.setVisibility(View.GONE);
				this.continueLayout.setVisibility(View.VISIBLE);
				app.log(tag, "tbNewGroupContinue VISIBLE", Lev_ThisApplication.stateLevel);
				app.newGroupTracker.setActive(true);
				this.skipToggle.setOnClickListener(new PageClickListener(this, tag, 1));
				rootLayout.postDelayed(new TaskDispatchRunnable(9, this), 1000);
			} else {
				this.hintText.setVisibility(View.VISIBLE);
				this.setupLayout.setVisibility(View.VISIBLE);
				this.continueLayout.setVisibility(View.GONE);
			}
			this.editToggle.setOnClickListener(new PageClickListener(this, tag, 2));
			this.memberToggle.setOnClickListener(new PageClickListener(this, tag, 3));

			// hideNewGroupButtons hides next, edit and skip but not memberToggle, which shows only
			// when the account has at least one group. The title is INVISIBLE in both branches, so
			// it keeps its space.
			int newGroupButtonsVis = app.hideNewGroupButtons ? View.GONE : View.VISIBLE;
			this.nextToggle.setVisibility(newGroupButtonsVis);
			this.editToggle.setVisibility(newGroupButtonsVis);
			this.skipToggle.setVisibility(newGroupButtonsVis);
			if (app.accountInfo.groupCount > 0) {
				this.memberToggle.setVisibility(View.VISIBLE);
				title.setVisibility(View.INVISIBLE);
			} else {
				this.memberToggle.setVisibility(View.GONE);
				title.setVisibility(View.INVISIBLE);
			}
			elENewGroup.setVisibility(View.GONE);
			elENewGroupHead.setVisibility(View.GONE);
			businessMailTitle.setVisibility(View.VISIBLE);
			elmailnewGroup.setVisibility(View.GONE);
			// When mainActivity is null at construction, tabs are not prepared and no DbPlace is
			// built for the tab layout.
			if (app.mainActivity != null) {
				app.mainActivity.prepareTabs();
				new DbPlace(tabLayout, false);
			}
			view.setTag(this);
		} catch (Exception ignored) {
			app.getClass();
		}
	}

	/**
	 * Ignores the inflater, container and saved state, and returns the layout built by the
	 * constructor, the same instance on every call.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		return rootLayout;
	}
}
