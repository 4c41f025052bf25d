/*
 * Builds and shows the menu dialog for the place currently selected in the group places section.
 * The constructor takes references from the fragment's main controller, picks an icon size from
 * the place's colour index and calls showDialog. showDialog loads the place icon, creates the
 * dialog and wires its buttons and toggles to listeners that carry action codes. reset clears the
 * selection in the section, refreshes its buttons and dismisses the dialog. session, placeId and
 * holder are set only when a main activity exists; otherwise reading the selected place throws in
 * the constructor, the exception is reported and no dialog is shown.
 */
package app.ui;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import app.device.Util;

public final class SelectedPlaceDialog {
   
    /**
     * The toggle is cleared first, then the section's selection is emptied before refreshButtons,
     * so the buttons are redrawn with no place. The dialog closes last.
     */
    public final void reset() {
        primaryToggle.setChecked(false);
        primaryToggle.setTag(null);
        Long newPlaceId = 0L;                               // no place selected
        this.session.selectGroup(newPlaceId, false);
        this.session.selectedPlace = null;                  // no place selected
        this.session.refreshButtons();
        SelectedPlaceDialog.this.dialog.dismissDialog();
    }
    public final void showDialog() {
        String PROC_TAG = "Dialog_SelectedPlaceMenu" + ".showDialog: ";

        // Reassigned on every show, replacing the context and resources the constructor set.
        this.ctx = LocaleHelper.appContext;
        this.resources = this.ctx.getResources();

        String selectedPlaceLabel = this.session.selectedPlace.label;
        String selectedPlaceDrawable = this.session.selectedPlace.extra;  // stored drawable name
        Lev_ThisApplication ctx_app = this.fragment.application;
        Resources fragmentResources = this.fragment.resources;
        Drawable dw = null;
        boolean found = false;
        // The stored drawable name is looked up by name in the app package. A null or empty name,
        // a name with no match (identifier 0), or an exception all leave found false and fall back
        // to the default icon.
        if (selectedPlaceDrawable != null) {
            try {
                if (!selectedPlaceDrawable.isEmpty()) {
                    int imageResource = fragmentResources.getIdentifier(selectedPlaceDrawable, "drawable", ctx_app.appPackage);
                    if (imageResource > 0) {
                        dw = ResourcesCompat.getDrawable(fragmentResources, imageResource, null);  // load image
                        found = true;
                    }
                }
            } catch (Exception ex) {
                ctx_app.reportException(ex, "TabPageGroup.getPlaceIconDrawable: ", null);
            }
        }
        if (!found) {
            // default place icon
            dw = ResourcesCompat.getDrawable(fragmentResources, 2131231684, null);
        }
        this.iconDrawable = dw;

        
        // The helper inflates the layout. Its content view is set on the builder and is also
        // searched for controls after the dialog is shown.
        this.dialog = new AlertDialogHelper(this.activity, R.layout.dialog_selected_place, false);
        View view = this.dialog.contentView;   // need this to reference controls
        AlertDialog.Builder builder = this.dialog.builder;
        builder.setTitle(null);
        builder.setView(view);
        // Each button listener gets this dialog and an index of 0, 1 or 2, which identifies the
        // button that was pressed.
        builder.setPositiveButton(null, new PlaceDialogButtonListener(this, 0));
        builder.setNegativeButton(null, new PlaceDialogButtonListener(this, 1));
        builder.setNeutralButton(null, new PlaceDialogButtonListener(this, 2));

        this.dialog.dialog = builder.create();      // apply config to dialog
        this.dialog.showDialog();

        this.placeDetails = view.findViewById(R.id.placeDetails);

        this.dialog.applyStyle(this.placeId.intValue());

        this.bullet = (ImageView) view.findViewById(R.id.imageViewBullet);
        // The image view is sized to the iconSize chosen in the constructor, and CENTER scaling
        // leaves the drawable unscaled inside it. requestLayout and invalidate apply the new size
        // and image.
        Lev_ThisApplication.resizeWrapImageView(this.bullet, this.resources, this.iconSize);
        this.bullet.setImageDrawable(this.iconDrawable);
        this.bullet.setScaleType(ImageView.ScaleType.CENTER);
        this.bullet.requestLayout();
        this.bullet.invalidate();
        ((TextView) view.findViewById(R.id.txtName)).setText(selectedPlaceLabel);

        Button buttonResetPlace = view.findViewById(R.id.button_Reset);
        buttonResetPlace.setOnClickListener(new SelectedPlaceClickListener(this, 0));




        this.layoutSecondaryActions = view.findViewById(R.id.layout_secondary_selected_place_actions);
        this.layoutSecondaryActions.setVisibility(VISIBLE);

        this.primaryToggle = view.findViewById(R.id.toggle_view_primary);
        this.fragment.setToggleTextColour(this.primaryToggle, this.application.themeConfig.placeTextColour);
        
        // On, off and current texts are all the place label, so the toggle reads the same whether
        // it is checked or not.
        this.primaryToggle.setTextOn(session.selectedPlace.label);
        this.primaryToggle.setTextOff(session.selectedPlace.label);
        this.primaryToggle.setText(session.selectedPlace.label);
        this.primaryToggle.setChecked(false);   // Start all Off
        this.primaryToggle.setTag(null);   // no selected group yet
        this.layoutSecondaryActions.setTag(this.primaryToggle);     // We need to get the toggle control, so we can update state when context changes
        this.primaryToggle.setOnClickListener(new SelectedPlaceClickListener(this, 1));

        
        // Both views are fully set up first and then hidden, so they start hidden but ready to be
        // shown.
        this.primaryToggle.setVisibility(GONE);
        this.layoutSecondaryActions.setVisibility(GONE);

        
        this.toggleSeePlaceOnMap = view.findViewById(R.id.ToggleSeePlaceOnMap);
        this.toggleSeePlaceOnMap.setText(this.resources.getString(this.application.mapSinglePlace ? R.string.quick_action_map_place : R.string.quick_action_map_all));
        
        // The toggles share one listener type, told apart by code: 0 and 1 for the two SMS pushes,
        // 2 for the map, 3 for recovery exclusion, 4 for the default and 5 for sharing. Only the
        // map and default toggles are kept in fields.
        this.toggleSeePlaceOnMap.setOnClickListener(new PlacesToggleClickListener(this, PROC_TAG, 2));
        ToggleButton toggleExcludeRecovery = view.findViewById(R.id.ToggleExcludeRecovery);
        toggleExcludeRecovery.setOnClickListener(new PlacesToggleClickListener(this, PROC_TAG, 3));

        this.toggleSetDefault = view.findViewById(R.id.ToggleSetDefault);
        this.toggleSetDefault.setOnClickListener(new PlacesToggleClickListener(this, PROC_TAG, 4));
        // Checked when the section's selected group id equals its home place id, compared as long
        // values. A null in either one throws, and the exception is caught in the constructor.
        this.toggleSetDefault.setChecked(this.session.selectedGroupId.longValue() == this.session.homePlaceId.longValue());
        this.application.applyToggleStyle(this.toggleSetDefault);

        ToggleButton toggleShareWithPassengers = view.findViewById(R.id.ToggleShareWithPassengers);
        toggleShareWithPassengers.setOnClickListener(new PlacesToggleClickListener(this, PROC_TAG, 5));

        ToggleButton toggleSmsLocalPush = view.findViewById(R.id.ToggleSmsLocalPush);
        toggleSmsLocalPush.setOnClickListener(new PlacesToggleClickListener(this, PROC_TAG, 0));
        ToggleButton toggleSmsMobilePush = view.findViewById(R.id.ToggleSmsMobilePush);
        toggleSmsMobilePush.setOnClickListener(new PlacesToggleClickListener(this, PROC_TAG, 1));
        
        this.mapLogView = view.findViewById(R.id.textSelectedPlaceLog);
        // The log text is built, but the view holding it is then hidden, so it shows nothing
        // unless other code makes it visible.
        String msgs = "Selected place menu for:\n"
                + "PlaceLabel: " + this.session.selectedPlace.label;

        this.mapLogView.setText(msgs);
        this.mapLogView.setVisibility(GONE);
    }

    public final Lev_ThisApplication application;
    public final LocaleBaseActivity activity;
    public Resources resources;
    public Context ctx;
    public final TabPageGroup fragment;
    public int iconSize;
    
    
    public ImageView bullet;
    public Drawable iconDrawable = null;
    public LinearLayout placeDetails;

    public ToggleButton primaryToggle, toggleSeePlaceOnMap, toggleSetDefault;

    public LinearLayout layoutSecondaryActions;

    public CloseablePanel holder;
    public GroupPlacesSection session;
    public Long placeId;

    public final Util store;

    public AlertDialogHelper dialog;
    
    public TextView mapLogView;

    public SelectedPlaceDialog(final TabPageGroup fragmentRef, final LevActivity_Main activity) {
        String PROC_TAG = "Dialog_SelectedPlaceMenu" + ".NEW: ";

        this.ctx = LocaleHelper.appContext;
        this.resources = this.ctx.getResources();
        this.application = (Lev_ThisApplication) this.ctx.getApplicationContext();

        this.store = this.application.dateText;
        
        this.activity = activity;
        this.fragment = fragmentRef;
        // With no main activity, pending actions are not cancelled and holder, session and placeId
        // stay null.
        LevActivity_Main mainActivity = this.application.mainActivity;
        if (mainActivity != null) {
            mainActivity.cancelPendingActions();
            ActiveConfig state = this.fragment.activeConfig;
            MainController mainAdapter = this.fragment.mainController;
            this.holder = mainAdapter.memberIcons;
            this.session = mainAdapter.placesSection;
            this.placeId = this.fragment.selectedPlaceId;
        }
        

        try {

            // A null or negative sequence gives index 0. Sequence 2 with four icon sizes uses
            // iconSizes[2], and sequence 7 with four sizes is past the end, so it also falls back
            // to index 0.
            int pos = this.session.selectedPlace.sequence == null ? 0 : this.session.selectedPlace.sequence.intValue();
            pos = pos < 0 ? 0 : pos;
            this.iconSize = this.application.themeConfig.iconSizes[pos < this.application.themeConfig.iconSizes.length ? pos : 0];

            showDialog();

        } catch (Exception e) {
            // Any failure in choosing the size or in showDialog is reported under the
            // constructor's tag, and construction still completes.
            this.application.reportException(e, PROC_TAG, null);
        }

    }

}
