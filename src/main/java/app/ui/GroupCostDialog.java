/*
 * Builds and drives the group cost options dialog. The constructor resolves context, formatter and
 * the dialog style value. showDialog inflates the layout, binds each control to an
 * EditImageClickListener2 with its own kind, captures the start time and overdue days, then calls
 * updateCostDisplay. updateCostDisplay reads the engagement radios and the cost settings held in
 * costModel, sums the costs, writes the total and end date back into those settings and renders
 * them. onSaveClick passes the group page's formatted cost summary and breakdown to a new
 * GroupPaymentDialog. View fields are assigned only in showDialog, so updateCostDisplay depends on
 * it having run.
 */
package app.ui;
import app.device.SqlUtils;
import app.device.AppSettings;
import app.device.Util;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;


import java.sql.Timestamp;

public final class GroupCostDialog {

	public final Util dateFormatter;

	public Context context;
	public AlertDialogHelper dialog;
	public final Lev_ThisApplication app;
	public Resources resources;
	public ActiveConfig costModel;

	public LocaleBaseActivity parentActivity;
	/**
	 * Server time captured when the dialog is shown; the end date is counted forward from it.
	 */
	public long startMillis;
	public long endMillis;
	public Timestamp endTimestamp;
	/**
	 * Days to the current period's date scaled by its daily rate and truncated; zero or a negative
	 * value switches the pro-rata part off.
	 */
	public int overdueDays=0;
	/**
	 * overdueDays divided by the summed cost units, added as a fraction of a day to the engagement
	 * length.
	 */
	public float proRataFraction=0;
	/**
	 * Style value later passed to applyStyle, taken from the group page's themeStyle or the
	 * configured default dialog style. It stays null when the constructor runs without a main
	 * activity; showDialog fills it in then.
	 */
	public Long baseTimeMillis;

	public RadioGroup radioGroup;
	public CheckBox includeFirstCheck;
	public CheckBox includeSecondCheck;
	public CheckBox includeThirdCheck;
	public TextView baseCostText;
	public TextView secondCostText;
	public TextView thirdCostText;
	public TextView totalText;
	public TextView extraFeeText;
	public TextView perUnitText;
	public TextView summaryText;
	public TextView startDateText;
	public TextView summaryDateText;
	public TextView titleText;
	public TextView groupNameText;
	public TextView surchargeText;
	public TextView adjustOneText;
	public TextView adjustTwoText;
	public TextView adjustThreeText;
	public RadioButton presetOneRadio;
	public RadioButton presetTwoRadio;
	public RadioButton presetThreeRadio;
	public RadioButton presetFourRadio;
	public RadioButton firstRadio;
	public RadioButton secondRadio;
	public RadioButton thirdRadio;
	public Button breakdownButton;
	public TableLayout detailsTable;
	public LinearLayout optionsLayout;
	public TableRow rowTwo;
	public TableRow rowOne;
	public TableRow rowThree;
	public Button saveButton;
	
	/**
	 * Context and resources come from LocaleHelper.appContext rather than an activity. The style
	 * is resolved here only while a main activity exists, after that activity has refreshed its
	 * state.
	 */
	public GroupCostDialog(ActiveConfig costModel) {

		String logStr = "Dialog_GroupCostOptions".concat(".NEW: ");
		this.resources = (this.context = LocaleHelper.appContext).getResources();
		this.app=(Lev_ThisApplication) context.getApplicationContext();
		this.dateFormatter=app.dateFormatter;
		this.costModel=costModel;
		
		LevActivity_Main mainActivity = app.mainActivity;
		if(mainActivity!=null){

	    	mainActivity.refreshState();
			
			TabPageGroup groupPage = costModel.groupPage;
			baseTimeMillis = (groupPage!=null) 
					? groupPage.themeStyle 
	        			: Long.valueOf(app.config.defaultDialogStyle);
		}
	}

	/**
	* Passes the group's cost summary on to a new GroupPaymentDialog.
	*/
	public final void onSaveClick() {
	
		Integer dialogCode=Lev_ThisApplication.actionLogLevel; 
		String action="SaveClick";
		app.logAction("Dialog_GroupCostOptions."+ "SaveClick: ", "action "+action,dialogCode);

		// Everything passed on comes from the group page and app settings; activity is the one
		// stored by showDialog, so it is null if the dialog was never shown.
		TabPageGroup groupPage = costModel.groupPage;
		LocaleBaseActivity activity = parentActivity;
		Lev_ThisApplication pageApp = groupPage.app;
		// A failure while formatting or opening the payment dialog is logged and not rethrown, so
		// the click returns normally.
		try {
			String message = groupPage.context.getString(R.string.group_cost_payment) + "\n"
					+ groupPage.activeConfig.groupName + ".";
			// Joining with an empty string makes each result a String, and a null result becomes
			// the text "null".
			String costSummary = "" + groupPage.formatCostSummary(groupPage.activeConfig.costSettings);
			String costBreakdown = "" + groupPage.formatCostBreakdown(groupPage.activeConfig.costSettings);
			AppSettings settings;
			new GroupPaymentDialog(message, costSummary, costBreakdown, (settings = pageApp.settings).currentUser, null,
					settings.currentAccount, groupPage.selectedGroup, groupPage.selectedMember, null, activity,
					groupPage.themeStyle);
		} catch (Exception e) {
			pageApp.logException(e, "TabPageGroup.SetGroupParameters: ", null);
		}
	}

	/**
	* Recalculates the group cost from the dialog controls, stores the results in the cost settings
	* and refreshes the displayed values.
	*/
	public final void updateCostDisplay() {

		int onceOff=0;
		int oneMonth=30;
		int oneYear=365;
		
		int spendMultMonth;
		
		// The first checked radio decides the number of days: 0, 30 or 365. Example: with only
		// secondRadio checked, spendMultMonth is 30.
		if(firstRadio.isChecked()) 
			spendMultMonth=onceOff; 
		else if(secondRadio.isChecked()) 
				spendMultMonth=oneMonth; 
		else if(thirdRadio.isChecked()) 
						spendMultMonth= oneYear; 
				else 
					spendMultMonth= oneMonth; // default to monthly spend

		// select the preset matching the stored interval
		int presetInterval = costModel.costSettings.presetInterval;
		// Clearing first means a stored interval other than 1, 5, 15 or 60 leaves no preset
		// selected.
		radioGroup.clearCheck();
		if(presetInterval==1)
			radioGroup.check(presetOneRadio.getId());
		if(presetInterval==5)
			radioGroup.check(presetTwoRadio.getId());
		if(presetInterval==15)
			radioGroup.check(presetThreeRadio.getId());
		if(presetInterval==60)
			radioGroup.check(presetFourRadio.getId());
		
		// Each include flag multiplies its option cost, so 0 drops the option and 1 adds it once.
		// Example: baseCost 100 with groups 1×20, observers 0×15 and goals 1×10 gives baseSum 130.
		int groupsUnis = costModel.costSettings.includeGroups * costModel.costSettings.groupsCost;
		int observersUnis = costModel.costSettings.includeObservers * costModel.costSettings.observersCost;
		int goalsUnis = costModel.costSettings.includeGoals * costModel.costSettings.goalsCost;
		int baseSum = costModel.costSettings.baseCost 
					 	+ groupsUnis
					 	+ observersUnis
					 	+ goalsUnis; // base price + included options
		
		// Each extra is rate times count over 5, truncated term by term. Example: periodAdjustment
		// 10 × periodCount 3 gives 6, categoryAdjustment 4 × categoryCount 2 gives 8/5 = 1, and
		// surchargeRate 5 × 3 × 2 gives 6. extrasSum is then 13.
		int surchargeUnis= (int)(costModel.costSettings.surchargeRate * costModel.costSettings.periodCount
				* costModel.costSettings.categoryCount / 5.0F);
		int extrasSum = 
						(int) (costModel.costSettings.periodAdjustment * costModel.costSettings.periodCount / 5.0F)
					  + (int) (costModel.costSettings.categoryAdjustment * costModel.costSettings.categoryCount / 5.0F)
					  + surchargeUnis;
		
		// Continuing the example, sum is 143 and, at 30 days, dayCost is 4290.
		int sum = baseSum + extrasSum;
		int dayCost=sum * spendMultMonth;
		
		// With 10 overdue days and a sum of 143, about 0.07 of a day is added.
		proRataFraction = 
				(overdueDays>0)? (float)overdueDays / sum:0;
		
		// spendMultMonth = number of days the engagement covers: 0, 30 or 365
		float engagementPeriod =spendMultMonth + proRataFraction;

		// The day count becomes milliseconds and is truncated to long: 30 days adds 2,592,000,000
		// ms, and a fraction adds its share of one day.
		endMillis = startMillis + (long)(engagementPeriod * 86400000L);	
		endTimestamp =new Timestamp(endMillis);
		
		// The derived totals are stored back into costSettings, so later readers of the settings
		// see this calculation.
		costModel.costSettings.totalUnits=sum;
		costModel.costSettings.endMillis = endMillis;
		costModel.costSettings.endTimestamp =endTimestamp;
		
		// Float division: dayCost 4290 over unitCount 10 shows as 429.00. A unitCount of 0 yields
		// infinity or NaN instead of an exception.
		float unitCostDay =(float)dayCost/costModel.costSettings.unitCount;

        // render selected cost parameters to dialog
		String title = SqlUtils.concat(resources.getString(R.string.cost_options),"\n",costModel.groupName);

		dialog.setDialogTitle(title);
		titleText.setText(title);


		// The arguments print in the order label, extrasSum, baseCost, sum.
		totalText.setText( 
			String.format(app.displayLocale, "%s = %d + %d = %d", 
					resources.getString(R.string.cost_total),extrasSum,
					costModel.costSettings.baseCost,sum));


		surchargeText.setText(String.format(app.displayLocale, "%d",surchargeUnis));
		// These three texts show the group, observer and goal option amounts from above, each
		// formatted with the display locale.
		baseCostText.setText(String.format(app.displayLocale, "%d",groupsUnis));
		secondCostText.setText(String.format(app.displayLocale, "%d",observersUnis));
		thirdCostText.setText(String.format(app.displayLocale, "%d",goalsUnis));

		perUnitText.setText(String.format(app.displayLocale, "%d",sum));
		summaryText.setText(String.format(app.displayLocale, "%.2f",unitCostDay));
		breakdownButton.setText(
				costModel.groupPage.formatCostBreakdown(costModel.costSettings));
		
		adjustOneText.setText(String.format(app.displayLocale, "%d",costModel.costSettings.periodCount));
		adjustThreeText.setText(String.format(app.displayLocale, "%d",costModel.costSettings.categoryCount));
		// Pay-per-usage picks its own format string; either one is filled with usageUnits using
		// the default locale.
		String adjustTwoString=resources.getString( ( app.payPerUsage)
				? R.string.cost_adjustThree_payPerUsage 
						: R.string.cost_adjustThree);
		adjustTwoText.setText(String.format(adjustTwoString,costModel.costSettings.usageUnits));
		String perUnitString =resources.getString(R.string.perUnitCost_cheque);
		extraFeeText.setText(String.format(perUnitString,costModel.costSettings.chequesToApply));

		includeFirstCheck.setChecked(costModel.costSettings.includeGroups!=0);
		includeSecondCheck.setChecked(costModel.costSettings.includeObservers!=0);
		includeThirdCheck.setChecked(costModel.costSettings.includeGoals!=0);
		
		// Year, short month name and day all come from one argument, because the < flag reuses the
		// previous argument.
		String dateFormat = "%tY %<tb %<td";
		SqlUtils.setJoinedText(
				resources.getString(R.string.date_start)," ",	
				dateFormatter.formatWithPattern(costModel.currentPeriod.dateMillis, dateFormat),
				startDateText);
		
		// The overdue label is added only for positive overdueDays; otherwise the end-date text
		// ends with a bare line break.
		String endNote= (  overdueDays>0)?" ".concat(resources.getString(R.string.day_overdue)):"";
		String dateEndLabeled=resources.getString(R.string.date_end)+" "+
				dateFormatter.formatWithPattern(endMillis, dateFormat)+"\n"+	endNote;				
		summaryDateText.setText( dateEndLabeled );				
	}

	/** Shows the dialog over the main screen (the purchase screen's group cost button). */
	public final void show(final LevActivity_Main mainActivity) {
		showDialog(mainActivity);
	}

	/**
	* Instantiates and shows the dialog.
	*/
	public final void showDialog(final LevActivity_Main mainActivity) {
		
		Util dateFormatter=this.dateFormatter;
        String logStr = "Dialog_GroupCostOptions".concat(".showDialog: ");
        try{

        	// Rebinds context and resources and records mainActivity as parentActivity, which
        	// onSaveClick hands to the payment dialog.
        	this.context= LocaleHelper.appContext;
	    	this.resources =context.getResources();
        	parentActivity=mainActivity;
        	
        	String title = resources.getString(R.string.cost_options_title);

        	dialog = new AlertDialogHelper(mainActivity, R.layout.dialog_group_cost, false); 

        	// attach the content view and the button listeners to the builder
        	AlertDialog.Builder builder = dialog.builder;
        	builder.setCustomTitle(null);
        	builder.setView(dialog.contentView);
        	// The three builder buttons get null labels, and DialogClickListener5 kinds 0, 1 and 2
        	// tell them apart.
        	builder.setPositiveButton(null, new DialogClickListener5(this,0));
        	builder.setNegativeButton(null, new DialogClickListener5(this,1));
        	builder.setNeutralButton(null, new DialogClickListener5(this,2));
        	dialog.dialog=builder.create();
        	dialog.showDialog();

        	LinearLayout contentActions =(LinearLayout) dialog.contentView.findViewById(R.id.fragment_dialogContents);
        	// Covers the case where the constructor had no main activity and so never resolved the
        	// style.
        	if(baseTimeMillis==null){
        		TabPageGroup groupPage = costModel.groupPage;
        		baseTimeMillis = (groupPage!=null) 
        				? groupPage.themeStyle 
        					: Long.valueOf(app.config.defaultDialogStyle);
        	}
    		dialog.applyStyle(baseTimeMillis.intValue());
	    	
        	TextView titleView = (TextView) dialog.contentView.findViewById(R.id.title_placeholder);
        	titleView.setVisibility(View.GONE);
        	
        	titleText = (TextView) dialog.contentView.findViewById(R.id.dialog_groupCost_textTitle);
        	titleText.setText(title);
    		

        	Button closeDialogButton = (Button) dialog.contentView.findViewById(R.id.cost_closeDialog);
	    	// Each control gets an EditImageClickListener2 bound to this dialog. Kinds 0 to 16 are
	    	// each used once here, so the kind tells that listener which control fired.
	    	closeDialogButton.setOnClickListener(new EditImageClickListener2(this,1));
	    	
	    	optionsLayout=(LinearLayout) dialog.contentView.findViewById(R.id.linearlayout_options_contents);
	    	optionsLayout.setVisibility(View.VISIBLE);

	    	saveButton = (Button) dialog.contentView.findViewById(R.id.cost_saveDialog);
	    	saveButton.setOnClickListener(new EditImageClickListener2(this,2));
	    	saveButton.setVisibility(View.VISIBLE);
	    	
        	startDateText = (TextView) dialog.contentView.findViewById(R.id.dialog_groupCost_textDateStart);
	    	String label= resources.getString(R.string.date_start)+" ";
	    	startDateText.setText(label +dateFormatter.formatWithPattern(
	    			costModel.currentPeriod.dateMillis, "%tY %<tb %<td"));

	    	startDateText.setVisibility(View.GONE);
	    	
	    	// startMillis must be set before overdueDays and before updateCostDisplay reads both.
	    	// Example: a period date 3 days ahead with dailyRate 2 gives 3.0 × 2 = 6. A past date
	    	// gives a negative value, which updateCostDisplay treats like zero.
	    	startMillis = dateFormatter.getServerTime();
	    	// days until the current period's date, scaled by its rate
	    	overdueDays=(int)( ((float) (costModel.currentPeriod.dateMillis-startMillis) / 86400000L) * 
	    							costModel.currentPeriod.dailyRate);

        	summaryDateText = (TextView) dialog.contentView.findViewById(R.id.dialog_groupCost_textDateEnd);
        	summaryDateText.setVisibility(View.GONE);
	    	
        	groupNameText = (TextView) dialog.contentView.findViewById(R.id.dialog_groupCost_textGroupName);
        	groupNameText.setText(resources.getString(R.string.cost_options)+" "+
        			costModel.groupName);
        	groupNameText.setVisibility(View.GONE);
        	
        	firstRadio = (RadioButton) dialog.contentView.findViewById(R.id.radioButton_Group_YearCost_First);
        	firstRadio.setOnClickListener(new EditImageClickListener2(this,3));
        	firstRadio.setVisibility(View.GONE);
        	
        	secondRadio = (RadioButton) dialog.contentView.findViewById(R.id.radioButton_Group_YearCost_Second);
        	secondRadio.setOnClickListener(new EditImageClickListener2(this,4));
        	
        	thirdRadio = (RadioButton) dialog.contentView.findViewById(R.id.radioButton_Group_YearCost_Third);
        	thirdRadio.setOnClickListener(new EditImageClickListener2(this,5));
        	
        	
        	detailsTable = (TableLayout) dialog.contentView.findViewById(R.id.tableLayout_costDetails);
        	detailsTable.setVisibility(View.GONE);
        	
        	breakdownButton = (Button) dialog.contentView.findViewById(R.id.button_Group_paysByCheque_breakdown);
        	breakdownButton.setVisibility(View.VISIBLE);
        	breakdownButton.setOnClickListener(new EditImageClickListener2(this,6));
        	
        	radioGroup = (RadioGroup) dialog.contentView.findViewById(R.id.radioButton_Group_paysByCheque_preset);
        	
        	presetOneRadio = (RadioButton) dialog.contentView.findViewById(R.id.radioButton_Group_paysByCheque_preset_1);
        	presetOneRadio.setOnClickListener(new EditImageClickListener2(this,7));
        	
        	presetTwoRadio = (RadioButton) dialog.contentView.findViewById(R.id.radioButton_Group_paysByCheque_preset_2);
        	presetTwoRadio.setOnClickListener(new EditImageClickListener2(this,8));
        	
        	presetThreeRadio = (RadioButton) dialog.contentView.findViewById(R.id.radioButton_Group_paysByCheque_preset_3);
        	presetThreeRadio.setOnClickListener(new EditImageClickListener2(this,9));
        	
        	presetFourRadio = (RadioButton) dialog.contentView.findViewById(R.id.radioButton_Group_paysByCheque_preset_4);
        	presetFourRadio.setOnClickListener(new EditImageClickListener2(this,10));
        	
        	rowOne = (TableRow) dialog.contentView.findViewById(R.id.tableRow_Group_YearCost_First);
    		rowTwo = (TableRow) dialog.contentView.findViewById(R.id.tableRow_Group_YearCost_Second);
    		rowThree = (TableRow) dialog.contentView.findViewById(R.id.tableRow_Group_YearCost_Third);
    		
        	rowOne.setVisibility(View.GONE);
        	rowTwo.setVisibility(View.GONE);
        	rowThree.setVisibility(View.GONE);
        	
        	adjustOneText = (TextView) dialog.contentView.findViewById(R.id.dialog_groupCost_adjustOne);
        	adjustTwoText = (TextView) dialog.contentView.findViewById(R.id.dialog_groupCost_adjustTwo);
        	
        	Button buttonPeriodUp = (Button) dialog.contentView.findViewById(R.id.dialog_groupCost_button_period_up);
        	buttonPeriodUp.setOnClickListener(new EditImageClickListener2(this,11));
        	
        	Button buttonCatUp = (Button) dialog.contentView.findViewById(R.id.dialog_groupCost_button_cat_up);
        	buttonCatUp.setOnClickListener(new EditImageClickListener2(this,12));
        	
        	adjustThreeText = (TextView) dialog.contentView.findViewById(R.id.dialog_groupCost_adjustThree);
        	extraFeeText = (TextView) dialog.contentView.findViewById(R.id.dialog_groupCost_extraFee);
        	
        	Button buttonFeeUp = (Button) dialog.contentView.findViewById(R.id.dialog_groupCost_button_fee_up);
        	buttonFeeUp.setOnClickListener(new EditImageClickListener2(this,13));
        	
        	Button buttonTaxUp = (Button) dialog.contentView.findViewById(R.id.dialog_groupCost_button_tax_up);
        	buttonTaxUp.setOnClickListener(new EditImageClickListener2(this,14));

        	includeFirstCheck = (CheckBox) dialog.contentView.findViewById(R.id.checkBox_Group_YearCost_First);
        	includeFirstCheck.setOnClickListener(new EditImageClickListener2(this,15));
        	
        	includeSecondCheck = (CheckBox) dialog.contentView.findViewById(R.id.checkBox_Group_YearCost_Second);
        	includeSecondCheck.setOnClickListener(new EditImageClickListener2(this,16));
        	
        	includeThirdCheck = (CheckBox) dialog.contentView.findViewById(R.id.checkBox_Group_YearCost_Third);
        	includeThirdCheck.setOnClickListener(new EditImageClickListener2(this,0));
        	
        	surchargeText = (TextView) dialog.contentView.findViewById(R.id.dialog_groupCost_surcharge);
        	TextView  baseFeeText = (TextView) dialog.contentView.findViewById(R.id.dialog_groupCost_baseFee);	
        	baseCostText = (TextView) dialog.contentView.findViewById(R.id.dialog_groupCost_baseCost);
        	secondCostText = (TextView) dialog.contentView.findViewById(R.id.dialog_groupCost_secondCost);
        	thirdCostText = (TextView) dialog.contentView.findViewById(R.id.dialog_groupCost_thirdCost);
        	perUnitText = (TextView) dialog.contentView.findViewById(R.id.dialog_groupCost_perUnitCost);
        	summaryText =  (TextView) dialog.contentView.findViewById(R.id.dialog_groupCost_summaryCost);

        	totalText = (TextView) dialog.contentView.findViewById(R.id.dialog_groupCost_total);
	    	// After these lines the total text and breakdown button are hidden and the details
	    	// table shown. This overrides the breakdown-visible, table-hidden settings made
	    	// earlier.
	    	totalText.setVisibility(View.GONE);

	    	breakdownButton.setVisibility(View.GONE);
	    	detailsTable.setVisibility(View.VISIBLE);
	    	
	    	firstRadio.setVisibility(View.GONE);
	    	
        	// Runs after every view field above is bound and after startMillis and overdueDays are
        	// set, because it reads them all.
        	updateCostDisplay();

        	dialog.showDialog();
	    	
	    }catch (Exception e){

        	// An exception while binding is logged and swallowed, so any control after the failing
        	// line stays unassigned.
        	app.logException(e, logStr , null);
        	
        }   	  
	    
	}
}
