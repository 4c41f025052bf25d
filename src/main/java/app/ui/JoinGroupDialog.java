/*
 * Builds and shows a numeric-keypad dialog. In mode 0 the typed number is sent as a group id to
 * join; in any other mode it is sent as an access code to link a group. The constructor fills the
 * shared context, resources and database session, then calls buildView. buildView creates the
 * alert dialog, wires its buttons and hand-builds a NumericKeypad whose owner is this dialog.
 * onJoinClick reads the keypad's input field, stores the number on shared application objects and
 * runs a BackgroundTask with this dialog, while the joinInProgress flag makes any second click a
 * no-op.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import androidx.appcompat.app.AlertDialog;
import app.device.Util;
import keypad.NumericKeypad;

// Number pad dialog to join a group (mode 0) or to link a group (mode 1)
public final class JoinGroupDialog {


	/**
	 * Application object cast from the application context; its mainActivity, formatter, dbHelper,
	 * groupRequest and logging methods are all reached through this one field.
	 */
	public final Lev_ThisApplication app;

	/**
	 * Reassigned in buildView from LocaleHelper's shared context each time a view is built, so
	 * string lookups follow whatever that context currently holds.
	 */
	public Resources resources;
	public Context context;
	/**
	 * The application's formatter, read once in the constructor; being final, it must be assigned
	 * in every constructor branch.
	 */
	public final Util prefs;
	/**
	 * Wrapper holding the AlertDialog builder, the inflated content view and the styled buttons;
	 * buildView creates a fresh one on each call.
	 */
	public AlertDialogHelper dialog;

	/**
	 * Reset to false in the constructor.
	 */
	public boolean cancelled;


	//----- DIALOG COMPONENTS -----

	public TextView messageView, hintView, subtitleView, descriptionView;
	// the subtitle and hint as the clear key's long click (DialogLongClickListener kinds 0, 1) names them
	public TextView codeRow, codeHint;
	/**
	 * Looked up in buildView and hidden at first.
	 */
	public ProgressBar progressBar;

	// Reference to the keypad component
	public Object keypad;
	/**
	 * 0 selects the join branch in buildView and onJoinClick, and every other value selects the
	 * link branch there; the constructor's mode 1 and default branches run identical steps.
	 */
	public final int mode;
	// Flag to track if group joining is in progress
	public boolean joinInProgress;
	/**
	 * Database session, created only when a main activity exists at construction time; otherwise
	 * it stays null.
	 */
	public ColourList session;


	/**
	 * Both switch branches run the same steps and differ only in their log tag; each has to assign
	 * app and prefs because those fields are final.
	 */
	public JoinGroupDialog(int requestType) {
		super();
		mode = requestType;

		switch(requestType) {

			default: {
				this.session = null;
				this.joinInProgress = false;
				this.cancelled = false;


				// Get application context and preferences
				final String l_TAG = "Dialog_JoinGroup_NumPad" + ".NEW: ";
				// Context and resources come from LocaleHelper's static context rather than from
				// an activity.
				context = LocaleHelper.appContext;
				this.resources = context.getResources();

				app = (Lev_ThisApplication) context.getApplicationContext();
				prefs = app.formatter;

				// Without a main activity, prepareDialog is skipped and no session is made, but
				// buildView below still runs in either case.
				if (app.mainActivity != null) {
					app.mainActivity.prepareDialog();

					this.session = new ColourList(app.dbHelper, app);
				}

				// Any exception while building is logged under this branch's tag and swallowed, so
				// the constructor still returns an object whose view fields may be unset.
				try {
					buildView();

				} catch (Exception e) {
					app.logError(e, l_TAG,  null);
				}
			}
			break;

			// Link-mode construction, step for step the same as the default branch apart from the
			// log tag.
			case 1: {
				this.session = null;
				this.joinInProgress = false;
				this.cancelled = false;


				// Get application context and preferences
				final String l_TAG = "Dialog_LinkGroup_NumPad" + ".NEW: ";
				context = LocaleHelper.appContext;
				this.resources = context.getResources();

				app = (Lev_ThisApplication) context.getApplicationContext();
				prefs = app.formatter;

				if (app.mainActivity != null) {
					app.mainActivity.prepareDialog();

					this.session = new ColourList(app.dbHelper, app);
				}

				try {
					buildView();

				} catch (Exception e) {
					app.logError(e, l_TAG,  null);
				}
			}
			break;
		}
	}

	/**
	 * Both branches build the same layout and keypad wiring. They differ in the caption, in the
	 * description text (join adds a help line in parentheses), and in the codes passed to
	 * DismissClickListener2, ClickHandler, MultiClickListener, DialogLongClickListener and
	 * ClickDispatcher2.
	 */
	public final void buildView () {

		String dlgTitle, helpText, title;

		switch (mode) {

			case 0: {
				context = LocaleHelper.appContext;
				resources = context.getResources();
				title = resources.getString(R.string.dialog_join_caption);
				dlgTitle = title;

				// The order is create, showDialog, then applyStyle, and dialog.positiveButton is
				// only read after all three have run.
				dialog = new AlertDialogHelper(app.mainActivity, R.layout.dialog_ajust_weight, false);
				View root = dialog.contentView;
				AlertDialog.Builder dialogBuilder = dialog.builder;

				dialogBuilder.setTitle(null);
				dialogBuilder.setView(root);

				// Builder buttons get null labels; the positive one gets a null listener because
				// its click handler is attached directly to dialog.positiveButton further down.
				dialogBuilder.setPositiveButton(null, null);

				//--- JOIN ---
				dialogBuilder.setNegativeButton(null, new DismissClickListener2(1));
				// Negative and neutral builder buttons use DismissClickListener2 codes 1 and 2 in
				// join mode, and codes 3 and 4 in link mode.
				dialogBuilder.setNeutralButton(null, new DismissClickListener2(2));
				dialog.dialog = dialogBuilder.create();

				dialog.showDialog();

				LinearLayout dialogMainLayout = root.findViewById(R.id.dialog2_ui2_request_form);

				dialog.applyStyle(null);

				//set listeners
				dialog.positiveButton.setOnClickListener(new JoinGroupClickListener(this, 0));
				// The positive, neutral and help buttons each get a JoinGroupClickListener built
				// with this dialog and codes 0, 1 and 2 respectively.
				Button neutralButton = root.findViewById(R.id.dialog_button_neutral);
				neutralButton.setOnClickListener(new JoinGroupClickListener(this, 1));

				// Get reference to the message view
				messageView = root.findViewById(R.id.tvDialogInfo);
				messageView.setVisibility(View.GONE);

				// Get reference to the progress bar
				progressBar = root.findViewById(R.id.progressBar4);
				progressBar.setVisibility(View.GONE);

				TextView dialogTitle = root.findViewById(R.id.dialog_title);
				dialogTitle.setText(dlgTitle);

				Button buttonRefresh = root.findViewById(R.id.button_action_help);
				buttonRefresh.setOnClickListener(new JoinGroupClickListener(this, 2));

				// Get references to other views

				hintView = root.findViewById(R.id.hintVal);
				hintView.setVisibility(View.GONE);
				subtitleView = root.findViewById(R.id.subtitleText);
				subtitleView.setVisibility(View.GONE);
				// codeRow and codeHint are aliases of subtitleView and hintView, not separate
				// widgets.
				codeRow = subtitleView;
				codeHint = hintView;

				descriptionView = root.findViewById(R.id.descriptionText);
				descriptionView.setVisibility(View.VISIBLE);


				String strHint = resources.getString(R.string.dialog_join_hint);
				helpText = resources.getString(R.string.dialog_join_help);
				// With a hint "Enter the group number" and a help text "ask the organiser", the
				// description reads "Enter the group number", a line break, then "(ask the
				// organiser)".
				String info = strHint + "\n" + "(" + helpText + ")";
				descriptionView.setText(info);

				// Initialize the keypad
				View dw_Name_Conteiner = (LinearLayout) root.findViewById(R.id.keypad);
				// The keypad is wired by hand: owner, app, prefs, key layout, caption, input view
				// and enter button are all set on it before bindNames runs.
				NumericKeypad kpad = new NumericKeypad();
				kpad.owner = this;
				// One ClickHandler with code 0 is shared by all ten digit buttons.
				ClickHandler digitListener = new ClickHandler(0, kpad);
				String keypadTag = "NumericKeypad" + ".NEW: ";
				Context keypadContext = LocaleHelper.appContext;
				resources = keypadContext.getResources();
				Lev_ThisApplication keypadApp = (Lev_ThisApplication) keypadContext.getApplicationContext();
				kpad.app = keypadApp;
				kpad.prefs = keypadApp.formatter;
				LayoutInflater.from(keypadContext);
				View keysLayout = (LinearLayout) dw_Name_Conteiner.findViewById(2131297228);
				kpad.keysLayout = keysLayout;
				keysLayout.setVisibility(View.VISIBLE);
				kpad.captionView = (TextView) dw_Name_Conteiner.findViewById(2131299128);
				((ToggleButton) dw_Name_Conteiner.findViewById(2131298291)).setVisibility(View.GONE);
				TextView inputView = (TextView) dw_Name_Conteiner.findViewById(2131299129);
				kpad.inputView = inputView;
				// The field accepts numbers with a decimal flag, but onJoinClick parses its text
				// as a whole number.
				inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				View digitButton1 = (Button) dw_Name_Conteiner.findViewById(2131296358);
				View digitButton2 = (Button) dw_Name_Conteiner.findViewById(2131296360);
				View digitButton3 = (Button) dw_Name_Conteiner.findViewById(2131296361);
				View digitButton4 = (Button) dw_Name_Conteiner.findViewById(2131296362);
				View digitButton5 = (Button) dw_Name_Conteiner.findViewById(2131296363);
				View digitButton6 = (Button) dw_Name_Conteiner.findViewById(2131296364);
				View digitButton7 = (Button) dw_Name_Conteiner.findViewById(2131296365);
				View digitButton8 = (Button) dw_Name_Conteiner.findViewById(2131296366);
				View digitButton9 = (Button) dw_Name_Conteiner.findViewById(2131296367);
				View digitButton10 = (Button) dw_Name_Conteiner.findViewById(2131296368);
				View clearButton = (Button) dw_Name_Conteiner.findViewById(2131296396);
				View enterButton = (Button) dw_Name_Conteiner.findViewById(2131296405);
				kpad.enterButton = enterButton;
				// bindNames is called only after enterButton has been assigned on the keypad.
				kpad.bindNames();
				digitButton1.setOnClickListener(digitListener);
				digitButton2.setOnClickListener(digitListener);
				digitButton3.setOnClickListener(digitListener);
				digitButton4.setOnClickListener(digitListener);
				digitButton5.setOnClickListener(digitListener);
				digitButton6.setOnClickListener(digitListener);
				digitButton7.setOnClickListener(digitListener);
				digitButton8.setOnClickListener(digitListener);
				digitButton9.setOnClickListener(digitListener);
				digitButton10.setOnClickListener(digitListener);
				clearButton.setOnClickListener(new MultiClickListener(1, kpad));
				// The long-click listener has to be attached before performLongClick below, which
				// calls it directly and synchronously; code 0 is the kind that names the subtitle.
				clearButton.setOnLongClickListener(new DialogLongClickListener(0, kpad));
				// starts with an empty input
				clearButton.performLongClick();
				// The enter key goes through ClickDispatcher2 with code 1 and the keypad's log
				// tag.
				enterButton.setOnClickListener(new ClickDispatcher2(kpad, 1, keypadTag));
				// Stored last as a plain Object; onJoinClick casts it back to NumericKeypad to
				// read inputView.
				keypad = kpad;

				// Initially disabled until a number is entered
				dialog.positiveButton.setEnabled(false);

				break;
			}

			// Link branch: same steps as the join branch, except the access caption and hint, no
			// help line, and listener codes 3, 4 for dismissal and 2 for the digit, clear and
			// enter handlers.
			default: {
				context = LocaleHelper.appContext;
				resources = context.getResources();
				title = resources.getString(R.string.dialog_access_caption);
				dlgTitle = title;

				dialog = new AlertDialogHelper(app.mainActivity, R.layout.dialog_ajust_weight, false);
				View root = dialog.contentView;
				AlertDialog.Builder dialogBuilder = dialog.builder;

				dialogBuilder.setTitle(null);
				dialogBuilder.setView(root);

				dialogBuilder.setPositiveButton(null, null);

				//--- LINK ---
				dialogBuilder.setNegativeButton(null, new DismissClickListener2(3));
				dialogBuilder.setNeutralButton(null, new DismissClickListener2(4));
				dialog.dialog = dialogBuilder.create();

				dialog.showDialog();

				LinearLayout dialogMainLayout = root.findViewById(R.id.dialog2_ui2_request_form);

				dialog.applyStyle(null);

				//set listeners
				dialog.positiveButton.setOnClickListener(new JoinGroupClickListener(this, 0));
				Button neutralButton = root.findViewById(R.id.dialog_button_neutral);
				neutralButton.setOnClickListener(new JoinGroupClickListener(this, 1));

				// Get reference to the message view
				messageView = root.findViewById(R.id.tvDialogInfo);
				messageView.setVisibility(View.GONE);

				// Get reference to the progress bar
				progressBar = root.findViewById(R.id.progressBar4);
				progressBar.setVisibility(View.GONE);

				TextView dialogTitle = root.findViewById(R.id.dialog_title);
				dialogTitle.setText(dlgTitle);

				Button buttonRefresh = root.findViewById(R.id.button_action_help);
				buttonRefresh.setOnClickListener(new JoinGroupClickListener(this, 2));

				// Get references to other views

				hintView = root.findViewById(R.id.hintVal);
				hintView.setVisibility(View.GONE);
				subtitleView = root.findViewById(R.id.subtitleText);
				subtitleView.setVisibility(View.GONE);
				codeRow = subtitleView;
				codeHint = hintView;

				descriptionView = root.findViewById(R.id.descriptionText);
				descriptionView.setVisibility(View.VISIBLE);

				String strHint = resources.getString(R.string.dialog_access_hint);
				descriptionView.setText(strHint);

				// Initialize the keypad
				View dw_Name_Conteiner = (LinearLayout) root.findViewById(R.id.keypad);
				NumericKeypad kpad = new NumericKeypad();
				kpad.owner = this;
				// Digits use ClickHandler code 2 here, against 0 in join mode.
				ClickHandler digitListener = new ClickHandler(2, kpad);
				String keypadTag = "NumericKeypad" + ".NEW: ";
				Context keypadContext = LocaleHelper.appContext;
				resources = keypadContext.getResources();
				Lev_ThisApplication keypadApp = (Lev_ThisApplication) keypadContext.getApplicationContext();
				kpad.app = keypadApp;
				kpad.prefs = keypadApp.formatter;
				LayoutInflater.from(keypadContext);
				View keysLayout = (LinearLayout) dw_Name_Conteiner.findViewById(2131297228);
				kpad.keysLayout = keysLayout;
				keysLayout.setVisibility(View.VISIBLE);
				kpad.captionView = (TextView) dw_Name_Conteiner.findViewById(2131299128);
				((ToggleButton) dw_Name_Conteiner.findViewById(2131298291)).setVisibility(View.GONE);
				TextView inputView = (TextView) dw_Name_Conteiner.findViewById(2131299129);
				kpad.inputView = inputView;
				inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				View digitButton1 = (Button) dw_Name_Conteiner.findViewById(2131296358);
				View digitButton2 = (Button) dw_Name_Conteiner.findViewById(2131296360);
				View digitButton3 = (Button) dw_Name_Conteiner.findViewById(2131296361);
				View digitButton4 = (Button) dw_Name_Conteiner.findViewById(2131296362);
				View digitButton5 = (Button) dw_Name_Conteiner.findViewById(2131296363);
				View digitButton6 = (Button) dw_Name_Conteiner.findViewById(2131296364);
				View digitButton7 = (Button) dw_Name_Conteiner.findViewById(2131296365);
				View digitButton8 = (Button) dw_Name_Conteiner.findViewById(2131296366);
				View digitButton9 = (Button) dw_Name_Conteiner.findViewById(2131296367);
				View digitButton10 = (Button) dw_Name_Conteiner.findViewById(2131296368);
				View clearButton = (Button) dw_Name_Conteiner.findViewById(2131296396);
				View enterButton = (Button) dw_Name_Conteiner.findViewById(2131296405);
				kpad.enterButton = enterButton;
				kpad.bindNames();
				digitButton1.setOnClickListener(digitListener);
				digitButton2.setOnClickListener(digitListener);
				digitButton3.setOnClickListener(digitListener);
				digitButton4.setOnClickListener(digitListener);
				digitButton5.setOnClickListener(digitListener);
				digitButton6.setOnClickListener(digitListener);
				digitButton7.setOnClickListener(digitListener);
				digitButton8.setOnClickListener(digitListener);
				digitButton9.setOnClickListener(digitListener);
				digitButton10.setOnClickListener(digitListener);
				clearButton.setOnClickListener(new MultiClickListener(2, kpad));
				// Long-click kind 1 is the one that names the hint; it is attached before the
				// performLongClick call below fires it.
				clearButton.setOnLongClickListener(new DialogLongClickListener(1, kpad));
				// starts with an empty input
				clearButton.performLongClick();
				enterButton.setOnClickListener(new ClickDispatcher2(kpad, 2, keypadTag));
				keypad = kpad;

				// Initially disabled until a number is entered
				dialog.positiveButton.setEnabled(false);

				break;
			}
		}
	}


	// Starts the join or link request with the entered number
	public final void onJoinClick() {

		// Both branches do nothing on empty input; number-format and task errors are caught and
		// logged under the branch tag.
		final String l_TAG;

		switch (mode) {

			case 0: {

				// ignore the click while a request is already running
				if (joinInProgress) {
					return;
				}

				l_TAG = "Dialog_JoinGroup_NumPad" + ".JoinClick: ";

				try {
					app.logEvent(l_TAG, "action JoinClick", Lev_ThisApplication.LOG_ACTION);

					TextView field = (TextView) ((NumericKeypad) keypad).inputView;
					String strNumber = field.getText().toString();
					if ((!strNumber.isEmpty())) {

						// Set before parsing and launching, so a repeat click arriving meanwhile
						// returns at the check above.
						joinInProgress = true;
						// The join id is stored on app.groupRequest before the task starts; for
						// example, input "004512" becomes 4512.
						app.groupRequest.groupId = Long.parseLong(strNumber);
						BackgroundTask task = new BackgroundTask(this);
						task.hint = resources.getString(R.string.login_autosave_progress);
						task.title = resources.getString(R.string.login_autosave_progress_title);
						String id = "";

						// The task gets a one-element array holding an empty string; the real
						// request data sit on the shared objects set just above.
						task.execute(new String[]{id});
					}
				} catch (Exception e) {
					app.logError(e, l_TAG, null);
				}
				break;

			}

			default: {

				// ignore the click while a request is already running
				if (joinInProgress) {
					return;
				}

				l_TAG = "Dialog_LinkGroup_NumPad" + ".JoinClick: ";

				try {
					app.logEvent(l_TAG, "action JoinClick", Lev_ThisApplication.LOG_ACTION);

					TextView field = (TextView) ((NumericKeypad) keypad).inputView;
					String strNumber = field.getText().toString();
					if ((!strNumber.isEmpty())) {

						// Set before parsing, as in join mode.
						joinInProgress = true;

						// Link mode parses with Integer.parseInt, so a code above 2147483647
						// throws and is logged by the catch below; for example, input "123456"
						// gives 123456.
						app.mainActivity.linkRequest.accessCode = Integer.parseInt(strNumber);
						// the keyed link key, as the link task sends it (ColourList.linkGroup)
						app.mainActivity.globalContext.userName = strNumber;

						// The extra byte argument selects the other BackgroundTask constructor,
						// which only this link branch uses.
						BackgroundTask task = new BackgroundTask(this, (byte) 0);
						task.hint = resources.getString(R.string.dialog_linkgroup_text);
						task.title = resources.getString(2131886731);
						String id = "";

						task.execute(new String[]{id});
					}
				} catch (Exception e) {
					app.logError(e, l_TAG,  null);
				}
				break;

			}
		} //switch
	}
}
