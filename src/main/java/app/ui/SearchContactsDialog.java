/*
 * Builds, shows and drives the dialog for searching device contacts. The constructor registers the
 * instance on the application and picks a styling id: the accent colour, or the active tab group's
 * id when one exists. showDialog checks the contacts permission, builds the dialog and its
 * listeners, and then shows either the permission-denied layout or the search layout. It must run
 * before onEnterSearch, restoreSearchField or closeDialog, because those use the views and dialog
 * it assigns. onEnterSearch reads the typed text and runs searchTask on a new thread, while the
 * listeners call back into this object for closing, selecting and focus handling.
 */
package app.ui;
import app.device.Util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import workers.DispatchRunnable;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.util.ArrayList;

/**
 * Shows a dialog to search the device contacts.
 */
public final class SearchContactsDialog {

    public Context context;
    public Resources resources;
    public final Lev_ThisApplication app;
    public Runnable callback;
    public TextView messageText;
    public Button permissionButton;
    public AlertDialogHelper dialog;
    public final Util dateFormatter;

    public EditText searchField;
    /**
     * Holds the accent colour widened to long, or the active tab group's id when present.
     * showDialog passes it as an int to applyStyle.
     */
    public Long groupId;
    public ProgressBar progressBar;
    public LinearLayout groupLayout;
    public TextView hintText;
    public TextView emptyText;
    public ToggleButton searchToggle;
    /**
     * 0, 1 and 2 select the title; showDialog resets any other value to 0.
     */
    public int mode;
    public Button selectButton;
    public Button backButton;
    public LinearLayout resultsLayout;
    public String filterName;
    public String filterEmail;
    public String filterPhone;
    public String filterGroup;
    /**
     * The last text searched for. restoreSearchField writes it back into the field, and showDialog
     * replaces it only when given a non-null contact name.
     */
    public String searchText;
    // the contact picked from the results (ClickDispatcher2 kind 5); also app.contactSelection
    public ContactSelection selected;
    // what a tap on the search field hides while the keyboard is up (EditorClickListener kind 4)
    public View editPanel, editButtons, editorLayout;
    public final ResourceFocusListener focusListener;
    public ContactAdapter contactAdapter;
    public ArrayList contactResults;

    public boolean searching = false;
    public final DispatchRunnable searchTask;

    public SearchContactsDialog(ActiveConfig activeConfig) {
        mode = 0;
        filterName = null;
        filterEmail = null;
        filterPhone = null;
        filterGroup = null;

        // Kind 10 bound to this dialog; showDialog attaches it to the search field's focus
        // changes.
        focusListener = new ResourceFocusListener(10, this);
        searching = false;
        // Kind 9 bound to this dialog; onEnterSearch runs it on a fresh thread for each search.
        searchTask = new DispatchRunnable(9, this);

        // Dialog_SearchContacts.NEW

        Context appContext = LocaleHelper.appContext;
        context = appContext;
        resources = appContext.getResources();
        // The application object is reached through the locale helper's context, so that context
        // must already be set when this is constructed.
        app = (Lev_ThisApplication) appContext.getApplicationContext();
        dateFormatter = app.dateFormatter;
        app.searchDialog = this;
        LevActivity_Main mainActivity = app.mainActivity;
        // Without a main activity, prepareState and the colour choice are skipped and groupId
        // stays null until showDialog sets it.
        if (mainActivity != null) {
            mainActivity.prepareState();
            AppResources images = app.imageHelper;
            String accHexStr = images.hslKey;
            groupId = (long) images.accentColour;

            if (activeConfig != null) {
                TabPageGroup tabGroup = activeConfig.tabGroup;

                if (tabGroup != null) {
                    // A tab group's id takes priority over the accent colour.
                    groupId = tabGroup.groupId;
                }
            }
        }

        // Both application fields now point at this instance, replacing any earlier dialog.
        app.searchContactsDialog = this;
        app.selectedContact = this;

        searchText = "";
        contactAdapter = null;
    }

    /**
     * Listen for user selecting the search button.
     * Hides the keyboard, takes the entered search text and starts the search on a background thread.
     */

    public final void onEnterSearch() {
        Lev_ThisApplication application = app;
        try {
            application.logAction("Dialog_SearchContacts.EnterSearchContactsClick: ", "action EnterSearchContactsClick", Lev_ThisApplication.actionLogLevel);
            InputMethodManager inputManager = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);

            // The keyboard is hidden through the search field's window token, so searchField must
            // already be set by showDialog. Otherwise the exception is caught below and passed to
            // handleException.
            if (inputManager.isActive()) {
                IBinder windowToken = searchField.getWindowToken();
                inputManager.hideSoftInputFromWindow(windowToken, 0);
            }

            searchText = searchField.getText().toString();
            // The adapter and the name and email filters are cleared so the new search starts
            // fresh. The phone and group filters keep their values.
            contactAdapter = null;
            filterName = null;
            filterEmail = null;
            progressBar.setVisibility(View.VISIBLE);

            // Each press starts a new thread running searchTask, which keeps the contact query off
            // the UI thread. The progress bar was made visible just before.
            Thread searchThread = new Thread(searchTask);
            searchThread.start();
        } catch (Exception exception) {
            application.handleException(exception, "Dialog_SearchContacts.EnterSearchContactsClick: ", null);
        }
    }

    /** The close, select and back buttons (EditorClickListener kinds 1, 2): the dialog closes. */
    public final void closeDialog() {
        try {
            app.logAction("Dialog_SearchContacts.CloseClick: ", "action CloseClick", Lev_ThisApplication.actionLogLevel);
            // dialog is assigned in showDialog; if this runs earlier, the failure is only logged.
            dialog.dismissDialog();
        } catch (Exception exception) {
            app.logError("Dialog_SearchContacts.CloseClick: ", exception);
        }
    }

    /**
     * Puts the search controls back into their usable state: the saved text, an enabled field, a
     * visible and enabled positive button, and a visible back button. showDialog calls it at the
     * end of the permission-granted path.
     */
    public final void restoreSearchField() {
        searchField.setText(searchText);
        searchField.setEnabled(true);
        dialog.positiveButton.setEnabled(true);
        dialog.positiveButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Configure the contact search layout then show the dialog.
     */

    public final void showDialog(int newMode, Runnable runnable, String contactName) {
        Lev_ThisApplication application = app;

        String tag = "Dialog_SearchContacts".concat(".showDialog: ");

        try {
            Context appContext = LocaleHelper.appContext;
            context = appContext;
            resources = appContext.getResources();

            // the contacts permission has to be granted at runtime from Android 6 on
            boolean denied = false;
            // Below SDK 23, permissions are granted at install, so denied stays false.
            if (Build.VERSION.SDK_INT >= 23) {
                boolean granted = application.hasPermission("android.permission.READ_CONTACTS");
                if (!granted) {
                    denied = true;
                }
            }

            String errorString;

            if (denied) {
                errorString = resources.getString(2131886160);
            } else {
                errorString = resources.getString(2131886185);
            }

            resources.getString(2131886148);
            callback = runnable;
            mode = newMode;

            // With a null contact name, the text from the previous search is kept.
            if (contactName != null) {
                searchText = contactName;
            }

            String titleString;

            if (newMode == 0) {
                titleString = resources.getString(2131887323);
            } else if (newMode == 1) {
                titleString = resources.getString(2131887322);
            } else if (newMode == 2) {
                titleString = resources.getString(2131887324);
            } else {
                mode = 0;
                Resources res2 = resources;
                titleString = res2.getString(2131887323);
            }

            AppResources images = app.imageHelper;
            String accHexStr = images.hslKey;
            groupId = (long) images.accentColour;
            LevActivity_Main mainActivity = app.mainActivity;

            // Unlike the constructor, this does not check mainActivity for null; an exception here
            // ends in the outer catch.
            TabPageGroup tabGroup = mainActivity.activeConfig.tabGroup;
            if (tabGroup != null) {
                groupId = tabGroup.groupId;
            }

            // The buttons get null labels. Only the negative button gets a listener,
            // DialogClickListener6 kind 9. The dialog is created and shown before any view lookup,
            // styling or positive-button wiring below.
            AlertDialogHelper dialogHelper = new AlertDialogHelper(mainActivity, 2131492946, false);
            dialog = dialogHelper;
            View content = dialogHelper.contentView;

            AlertDialog.Builder builder = dialogHelper.builder;
            builder.setCustomTitle(null);
            builder.setView(content);
            builder.setNeutralButton(null, null);
            builder.setPositiveButton(null, null);

            DialogClickListener6 cancelListener = new DialogClickListener6(9, this);
            builder.setNegativeButton(null, cancelListener);

            dialogHelper.dialog = builder.create();

            dialog.showDialog();

            groupLayout = (LinearLayout) content.findViewById(2131297037);
            dialog.applyStyle(groupId.intValue());

            AlertDialogHelper shownDialog = dialog;
            // Kind 0 receives the denied flag, so one listener covers both the granted and the
            // denied case.
            ContactPermissionClickListener positiveListener = new ContactPermissionClickListener(this, denied, 0);
            shownDialog.positiveButton.setOnClickListener(positiveListener);

            TextView messageView = (TextView) content.findViewById(2131298943);

            messageText = messageView;
            TextView hiddenText = (TextView) content.findViewById(2131299306);
            hiddenText.setVisibility(View.GONE);

            ProgressBar progressView = (ProgressBar) content.findViewById(2131297606);
            progressBar = progressView;
            progressView.setVisibility(View.GONE);

            TextView titleView = (TextView) content.findViewById(2131298771);
            titleView.setText(titleString);

            Button closeButton = (Button) content.findViewById(2131297424);
            EditorClickListener closeListener = new EditorClickListener(this, 0);
            closeButton.setOnClickListener(closeListener);

            Button selectView = (Button) content.findViewById(2131298726);
            selectButton = selectView;
            selectView.setOnClickListener(new EditorClickListener(this, 1));
            Button select = selectButton;

            int selectVisibility;
            if (denied) {
                // 8 and 0 are View.GONE and View.VISIBLE. The select button shows only when
                // permission is granted, while the denied layout and permission button below show
                // only when it is denied.
                selectVisibility = 8;
            } else {
                selectVisibility = 0;
            }
            select.setVisibility(selectVisibility);

            LinearLayout deniedLayout = (LinearLayout) content.findViewById(2131296991);
            int deniedLayoutVisibility;
            if (denied) {
                deniedLayoutVisibility = 0;
            } else {
                deniedLayoutVisibility = 8;
            }
            deniedLayout.setVisibility(deniedLayoutVisibility);

            Button backView = (Button) content.findViewById(2131298587);
            backButton = backView;
            // View.GONE, reused for the back button, the footer and, when denied, the results
            // list.
            int hidden = 8;
            backView.setOnClickListener(new EditorClickListener(this, 2));
            // Hidden at first; restoreSearchField shows it again on the granted path.
            backButton.setVisibility(hidden);

            Button permissionView = (Button) content.findViewById(2131298588);
            permissionButton = permissionView;
            int permissionTextId = 2131886160;

            String permissionText = resources.getString(permissionTextId);
            permissionView.setText(permissionText);
            permissionButton.setOnClickListener(new EditorClickListener(this, 3));

            Button permission = permissionButton;
            byte permissionVisibility;
            if (denied) {
                permissionVisibility = 0;
            } else {
                permissionVisibility = 8;
            }
            permission.setVisibility(permissionVisibility);

            TextView footerText = (TextView) content.findViewById(2131299368);
            footerText.setVisibility(hidden);

            TableLayout table = (TableLayout) content.findViewById(2131298401);
            TableRow tableRow = (TableRow) content.findViewById(2131298481);
            editorLayout = table;
            editPanel = tableRow;
            // The denied-message layout doubles as the button group that a tap on the search field
            // hides.
            editButtons = deniedLayout;
            LinearLayout resultsView = (LinearLayout) content.findViewById(2131297282);
            resultsLayout = resultsView;
            // Clears result rows left from an earlier showing of the dialog.
            resultsView.removeAllViewsInLayout();
            LinearLayout results = resultsLayout;

            int resultsVisibility;

            if (denied) {
                resultsVisibility = hidden;
            } else {
                resultsVisibility = 0;
            }

            results.setVisibility(resultsVisibility);
            CheckBox checkBox = (CheckBox) content.findViewById(2131296488);
            TextView emptyView = (TextView) content.findViewById(2131299219);
            emptyText = emptyView;
            TextView hintView = (TextView) content.findViewById(2131299333);
            hintText = hintView;
            ToggleButton toggle = (ToggleButton) content.findViewById(2131298172);
            searchToggle = toggle;
            toggle.setOnClickListener(new ContactPermissionClickListener(this, denied, 1));
            searchField = (EditText) content.findViewById(2131296646);
            searchField.setOnFocusChangeListener(focusListener);
            searchField.setOnClickListener(new EditorClickListener(this, 4));

            contactAdapter = null;

            // The denied path returns early. It shows the message, hides the search controls, and
            // skips both restoreSearchField and the soft-input setting.
            if (denied) {
                String deniedMessage = resources.getString(2131887890);
                messageText.setText(deniedMessage);
                messageText.setVisibility(View.VISIBLE);
                resultsLayout.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                searchField.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                return;
            }

            messageText.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            restoreSearchField();

            Window window = dialog.dialog.getWindow();
            if (window != null) {
                // 5 is WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard
                // opens with the dialog.
                window.setSoftInputMode(5);
            }

        } catch (Exception exception) {
            // Any failure while building goes to handleException, which can leave the dialog shown
            // but only partly wired.
            application.handleException(exception, tag, null);
        }
    }
}
