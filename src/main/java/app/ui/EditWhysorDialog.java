package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/**
 * The Whysor account of a group (Dialog_EditWhysor): e-mail and password, with the domain and the
 * organisation in the advanced view; "fetch" logs in to the Whysor cloud with them, "save" stores them
 * with the group (DataSource kind 1).
 */
public final class EditWhysorDialog {
    public static final String TAG = "Dialog_EditWhysor";

    /** The panel that gets the account's devices from the Whysor cloud. */
    public static final class SourcePanel {
        public Button fetchButton;
    }

    public final Lev_ThisApplication app;
    public final Context context;
    public final Resources resources;
    // the group's config (entry), its stored row (originalEntry) and the edited copy (draft)
    public final ActiveConfig entry;
    public final GroupRow originalEntry;
    public final GroupRow draft;
    public final ColourList adapter;
    public boolean ready;
    public boolean showAdvanced;
    // the group's header colour
    public Long colorId;

    public AlertDialogHelper dialog;
    public View contentView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView messageView;
    public TextView timeView;
    public ProgressBar progressBar;
    public View detailsLayout;
    public View fieldsLayout;
    public View buttonsLayout;
    public View advancedLayout;
    public ToggleButton toggleButton;
    public Button nextButton;
    public EditText emailInput;
    public EditText passwordInput;
    public EditText domainInput;
    public EditText organisationInput;
    public final SourcePanel sourcePanel = new SourcePanel();

    public EditWhysorDialog(ActiveConfig config) {
        this.context = LocaleHelper.appContext;
        this.resources = context.getResources();
        this.app = (Lev_ThisApplication) context.getApplicationContext();
        this.entry = config;
        this.adapter = new ColourList(app.dbHelper, app);
        this.originalEntry = new GroupRow(null);
        this.originalEntry.groupId = config.groupId;
        this.originalEntry.groupName = this.originalEntry.name = config.name;
        this.draft = this.originalEntry.copy();
        try {
            showDialog();
        } catch (Exception e) {
            app.handleException(e, TAG.concat(".NEW: "), null);
        }
    }

    public final void showDialog() {
        dialog = new AlertDialogHelper(app.mainActivity, R.layout.dialog_edit_whysor, false);
        contentView = dialog.contentView;
        AlertDialog.Builder builder = dialog.builder;
        builder.setTitle(null);
        builder.setView(contentView);
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        builder.setNeutralButton(null, new DialogClickListener6(2, this));
        dialog.dialog = builder.create();
        dialog.showDialog();
        dialog.positiveButton.setOnClickListener(new DialogClickListener4(this, 0));
        dialog.negativeButton.setOnClickListener(new DialogClickListener4(this, 1));

        View v = contentView;
        titleView = v.findViewById(R.id.whysorTitle);
        titleView.setText(draft.groupName);
        subtitleView = v.findViewById(R.id.whysorSubtitle);
        messageView = v.findViewById(R.id.whysorMessage);
        timeView = v.findViewById(R.id.whysorStatus);
        progressBar = v.findViewById(R.id.whysorProgress);
        detailsLayout = v.findViewById(R.id.whysorDetails);
        fieldsLayout = v.findViewById(R.id.whysorFields);
        buttonsLayout = v.findViewById(R.id.whysorButtons);
        advancedLayout = v.findViewById(R.id.whysorAdvanced);
        emailInput = v.findViewById(R.id.whysorEmail);
        passwordInput = v.findViewById(R.id.whysorPassword);
        domainInput = v.findViewById(R.id.whysorDomain);
        organisationInput = v.findViewById(R.id.whysorOrganisation);
        ResourceFocusListener focusListener = new ResourceFocusListener(5, this);
        emailInput.setOnFocusChangeListener(focusListener);
        passwordInput.setOnFocusChangeListener(focusListener);
        domainInput.setOnFocusChangeListener(focusListener);
        organisationInput.setOnFocusChangeListener(focusListener);
        toggleButton = v.findViewById(R.id.whysorKeyboardToggle);
        toggleButton.setOnClickListener(new DialogClickListener4(this, 2));
        sourcePanel.fetchButton = v.findViewById(R.id.whysorFetch);
        sourcePanel.fetchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchDevices();
            }
        });
        nextButton = v.findViewById(R.id.whysorNext);
        nextButton.setOnClickListener(new DialogClickListener4(this, 3));
        v.findViewById(R.id.whysorShowAdvanced).setOnClickListener(new DialogClickListener4(this, 4));
        v.findViewById(R.id.whysorHideAdvanced).setOnClickListener(new DialogClickListener4(this, 5));

        emailInput.setText(draft.whysorEmail);
        passwordInput.setText(draft.whysorPassword);
        domainInput.setText(draft.whysorDomain);
        organisationInput.setText(draft.whysorOrgId);
        progressBar.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
        updateFieldState(false);
    }

    /** Shows the fields of the basic or the advanced view. */
    public final void updateFieldState(boolean changed) {
        advancedLayout.setVisibility(showAdvanced ? View.VISIBLE : View.GONE);
        fieldsLayout.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        if (changed) {
            dialog.positiveButton.setEnabled(true);
        }
    }

    public final void applyFieldChanges() {
        draft.whysorEmail = emailInput.getText().toString().trim();
        draft.whysorPassword = passwordInput.getText().toString();
        draft.whysorDomain = domainInput.getText().toString().trim();
        draft.whysorOrgId = organisationInput.getText().toString().trim();
        draft.name = draft.groupName;
    }

    /** Logs in to the Whysor cloud with the typed account. */
    public final void fetchDevices() {
        applyFieldChanges();
        EntryRecord login = entry.whysorLogin;
        login.email = draft.whysorEmail;
        login.password = draft.whysorPassword;
        login.domain = draft.whysorDomain;
        login.organizationId = draft.whysorOrgId.isEmpty() ? null : draft.whysorOrgId;
        progressBar.setVisibility(View.VISIBLE);
        final ApiAsyncTask call = new ApiAsyncTask();
        Runnable done = new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                updateFieldState(true);
                if (call.statusCode == 200) {
                    timeView.setVisibility(View.GONE);
                } else if (call.errorText != null) {
                    // a refused login: its status and the Whysor cloud's error text
                    timeView.setTextColor(app.theme.errorTextColour);
                    timeView.setText(call.statusCode + ": " + call.errorText);
                    timeView.setVisibility(View.VISIBLE);
                }
            }
        };
        app.picker.requestLogin(call, entry, done, done);
    }

    public final void onCloseClicked() {
        try {
            app.logAction(TAG.concat(".CloseClick: "), "action CloseClick", Lev_ThisApplication.actionLevel);
            dialog.dismissDialog();
            Lev_ThisApplication.onDialogClosed();
        } catch (Exception e) {
            app.handleException(e, TAG.concat(".CloseClick: "), null);
        }
    }
}
