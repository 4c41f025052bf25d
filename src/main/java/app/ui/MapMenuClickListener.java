/*
 * Dispatches taps from the map screen's menu and overlays, choosing the behaviour by the integer
 * fixed at construction. Each case reads and writes fields of the shared LevActivityFrag_Map.
 * Depending on the case, it logs the tap, toggles panels and buttons, switches the map type, opens
 * the search or settings dialog, enters or leaves add-place and edit modes, or draws a radius
 * circle and marker at the camera target. Several cases finish by hiding the menu panel and
 * unchecking the menu toggle, so the menu closes after a choice. The search case and the default
 * case catch exceptions and report them through the application.
 */
package app.ui;

import android.graphics.Color;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.ui.RotationLayout;
import com.torrenia.mobility.levmobility.LevActivityFrag_Map;
import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import app.device.AppLogger;

public final class MapMenuClickListener implements View.OnClickListener {

    /**
     * Selects the switch branch in onClick; values 0 to 10 have their own cases, and every other
     * value reaches the default place-edit branch.
     */
    public final int action;
    public final LevActivityFrag_Map map;

    public MapMenuClickListener(LevActivityFrag_Map map, int action) {
        super();
        this.action = action;
        this.map = map;
    }

    @SuppressWarnings({"SetTextI18n", "UnnecessaryParentheses", "PointlessArithmeticExpression"})
    @Override
    public final void onClick(View v) {

        final LevActivityFrag_Map map = this.map;

        switch (action) {
            case 0:
                // Sync the menu toggle with the menu panel's visibility.
                map.app.logAction("LevActivityFrag_Map.onCreate: ",
                        "pressed txtMapMenu",
                        AppLogger.CLICK,
                        R.id.txtMapMenu
                );
                // Checked first mirrors the current visibility, then visibility is set from
                // checked. A visible panel stays visible, while a GONE or INVISIBLE panel ends up
                // GONE, so the panel's state is kept and only the toggle is resynced.
                map.menuToggle.setChecked(map.menuPanel.getVisibility() == View.VISIBLE);
                map.menuPanel.setVisibility(map.menuToggle.isChecked() ? View.VISIBLE : View.GONE);
                break;

            case 1:
                // Show the menu panel if the toggle is checked, hide it otherwise.
                map.app.logAction("LevActivityFrag_Map.onCreate: ",
                        "pressed tbMapMenu",
                        AppLogger.CLICK,
                        R.id.tbMapMenu
                );
                // When this listener sits on menuToggle itself, CompoundButton flips the checked
                // state before calling onClick, so the panel follows the new state.
                map.menuPanel.setVisibility(map.menuToggle.isChecked() ? View.VISIBLE : View.GONE);
                break;

            case 2: {
                // Build and show the place search dialog.
                map.app.logAction("LevActivityFrag_Map.onCreate: ",
                        "pressed tbSearchMap",
                        AppLogger.CLICK,
                        R.id.tbSearchMap
                );
                // Unchecking right away makes the search toggle act as a one-shot button.
                map.searchToggle.setChecked(false);
                if (map.app.mapSettingsDialog == null) {
                    new MapSettingsDialog();
                }
                // The dialog object is read back from the application after the optional
                // construction, and all setup below writes into its fields.
                MapSettingsDialog mm = map.app.mapSettingsDialog;
                MapTask task = map.mapTask;
                LatLngBounds toggleAllPlaces = map.app.mapFragment.googleMap.S().n().e;
                Lev_ThisApplication app = mm.app;
                // Used only as the location tag for reportError in the catch below.
                String method = "Dialog_SearchPlace" + ".showDialog: ";
                try {
                    // The context is assigned first, and the resources are taken from that same
                    // context.
                    mm.resources = (mm.context = AppContext2.appContext).getResources();
                    LevActivity_Main mainActivity = app.mainActivity;
                    if (null != mainActivity) {
                        mainActivity.refreshState();
                        TabPageGroup viewTask = app.mainActivity.tabState.currentGroup;
                        // The default group comes from the current tab group when one exists, else
                        // from the profile's group id. With no main activity, defaultId keeps
                        // whatever value it already had.
                        mm.defaultId = null != viewTask
                                ? viewTask.groupId :
                                Long.valueOf(app.profile.groupId);
                    }
                    // The map task and the bounds read from the map fragment's GoogleMap are
                    // handed to the dialog before it is built.
                    mm.savedSearch = task;
                    mm.toggleAllPlaces = toggleAllPlaces;
                    String buttonCaption = mm.resources.getString(2131887331);
                    AlertDialogHelper helper = new AlertDialogHelper(app.mapFragment, 2131492947, false);
                    mm.dialog = helper;
                    View content = helper.contentView;
                    E.l_2 builder = helper.builder;
                    // No title; the inflated layout is the dialog's content.
                    d.c_2 params = (d.c_2) builder.h;
                    params.d = null;
                    params.o = content;
                    builder.f(null, null);
                    builder.d(null, null);
                    builder.e(null, new DialogClickListener6(10, mm));
                    // mm.dialog and helper are the same object, so the built dialog is stored on
                    // helper before showDialog runs on it.
                    helper.dialog = builder.a();
                    mm.dialog.showDialog();
                    // Views are looked up in the helper's inflated content after the dialog is
                    // shown.
                    mm.mapFragment = (LinearLayout) content.findViewById(2131297038);
                    // A null defaultId throws here; the catch below reports it, and the remaining
                    // setup is skipped.
                    mm.dialog.applyStyle(mm.defaultId.intValue());
                    // Each ActionClickListener4 carries a distinct code from 0 to 6, so one
                    // listener class serves the positive button and every control wired below.
                    mm.dialog.positiveButton.setOnClickListener(new ActionClickListener4(mm, 0));
                    (mm.toggleSmall = (TextView) content.findViewById(2131298943)).setVisibility(View.GONE);
                    ((TextView) content.findViewById(2131299306)).setVisibility(View.GONE);
                    ((ProgressBar) content.findViewById(2131297606)).setVisibility(View.GONE);
                    ((TextView) content.findViewById(2131298771)).setText(buttonCaption);
                    ((Button) content.findViewById(2131297424)).setOnClickListener(new ActionClickListener4(mm, 1));
                    (mm.toggleLarge = (Button) content.findViewById(2131298726)).setOnClickListener(new ActionClickListener4(mm, 2));
                    // Of the two button toggles, only toggleLarge is left visible; toggleOpen is
                    // hidden a few lines down.
                    mm.toggleLarge.setVisibility(View.VISIBLE);
                    ((LinearLayout) content.findViewById(2131296991)).setVisibility(View.GONE);
                    (mm.toggleOpen = (Button) content.findViewById(2131298587)).setOnClickListener(new ActionClickListener4(mm, 3));
                    mm.toggleOpen.setVisibility(View.GONE);
                    ((TextView) content.findViewById(2131299368)).setVisibility(View.GONE);
                    ViewGroup hospitalGroup = (LinearLayout) content.findViewById(2131297282);
                    mm.toggleHospital = hospitalGroup;
                    // Old children are dropped with removeAllViewsInLayout, which does not itself
                    // request a new layout pass.
                    hospitalGroup.removeAllViewsInLayout();
                    ((LinearLayout) mm.toggleHospital).setVisibility(View.VISIBLE);
                    (mm.toggleAll = (ToggleButton) content.findViewById(2131296488)).setOnClickListener(new ActionClickListener4(mm, 4));
                    app.applyToggleStyle(mm.toggleAll, false);
                    mm.toggleBoth = (TextView) content.findViewById(2131299219);
                    TextView placeText = (TextView) content.findViewById(2131299333);
                    (mm.toggleNearest = (ToggleButton) content.findViewById(2131298172)).setOnClickListener(new ActionClickListener4(mm, 5));
                    (mm.toggleClinic = (EditText) content.findViewById(2131296647)).setOnFocusChangeListener((ExitEditFocusListener) mm.toggleLabels);
                    ((EditText) mm.toggleClinic).setOnClickListener(new ActionClickListener4(mm, 6));
                    // The previous result is cleared before restoreSearchText, so restoring the
                    // text starts with no result set.
                    mm.searchResult = null;
                    mm.restoreSearchText();
                    // getWindow can return null, hence the check; when present, the soft keyboard
                    // is forced visible for typing the search.
                    Window mDialog = mm.dialog.dialog.getWindow();
                    if (null != mDialog) {
                        mDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                } catch (Exception e) {
                    app.reportError(e, method, null);
                }
                // These run after the try/catch, so the menu closes even when the dialog setup
                // failed.
                map.menuPanel.setVisibility(View.GONE);
                map.menuToggle.setChecked(false);
                break;
            }

            case 3:
                // Open the map settings dialog.
                map.app.logAction("LevActivityFrag_Map.onCreate: ",
                        "pressed tbMapSettings",
                        AppLogger.CLICK,
                        R.id.tbMapSettings
                );
                // The settings dialog is built from the map fragment; no reference to it is kept
                // here.
                map.settingsToggle.setChecked(false);
                new MapSettingsDialog(map.app.mapFragment);
                map.menuPanel.setVisibility(View.GONE);
                map.menuToggle.setChecked(false);
                break;

            case 4:
                // Toggle add-place mode: entering moves to the camera target,
                // leaving stores the camera position and hides the add-place panel.
                map.app.logAction("LevActivityFrag_Map.onCreate: ",
                        "pressed tbMapAddPlace",
                        AppLogger.CLICK,
                        R.id.tbMapAddPlace
                );
                if (!map.addPlaceMode) {
                    // Entering is allowed outside limited mode, or in limited mode only while the
                    // main activity's tab state is in edit mode. Otherwise nothing changes,
                    // addPlaceMode stays false and the toggle below stays unchecked.
                    if (!map.app.limitedMode || map.app.mainActivity.tabState.editMode) {
                        // The camera target becomes the place target and is handed to moveToPlace.
                        map.placeTarget = map.googleMap.K().a;
                        map.moveToPlace(map.placeTarget);
                    }
                } else {
                    map.placeTarget = map.googleMap.K().a;
                    // zoom and savedZoom both get the same camera value, K().b, before the mode
                    // flag is cleared.
                    map.savedZoom = map.zoom = map.googleMap.K().b;
                    map.addPlaceMode = false;
                    map.addPlacePanel.setVisibility(View.GONE);
                    // Places are redrawn once add-place mode is off and its panel is hidden.
                    map.app.mapFragment.refreshPlaces();
                }
                // The toggle mirrors addPlaceMode as it stands after the branch above, whatever
                // the toggle's own click did to it.
                map.addPlaceToggle.setChecked(map.addPlaceMode);
                map.menuPanel.setVisibility(View.GONE);
                map.menuToggle.setChecked(false);
                break;

            case 5: {
                // Go back to the main page.
                final int main_tag = LevActivityFrag_Map.instanceId;
                String method = "LevActivityFrag_Map" + ".txtBack.onClick: ";
                map.app.logAction(method, "pressed txtBack", AppLogger.CLICK, R.id.txtBack);
                map.titleText.setText(map.resources.getString(2131886814));
                // Posting to the root view defers MapActivityTask action 1 until after this click
                // handler returns, with the title already reset.
                map.rootView.post(new MapActivityTask(map, 1)
                );
                break;
            }

            case 6:
                // Leave edit mode, hide the menu and the edit banner, then set the map up again.
                map.editing = false;
                // PostedActionRunnable action 8 with TRUE is queued on the root view and runs
                // after this handler, by which time editing is already false.
                map.rootView.post(new PostedActionRunnable(map, 8, Boolean.TRUE));
                map.trackToggle.setChecked(false);
                map.menuPanel.setVisibility(View.GONE);
                map.menuToggle.setChecked(false);
                // The label gets a resource string followed by a space and three dots.
                map.editLabel.setText(map.resources.getString(2131887604) + " " + "..."
                );
                map.editBanner.setVisibility(View.GONE);
                // Clearing the fragment's map reference means setUpMapIfNeeded runs with no
                // GoogleMap held.
                map.app.mapFragment.googleMap = null;
                map.app.mapFragment.setUpMapIfNeeded();
                break;

            case 7:
                // Show the track panel when tracking is checked; otherwise close the menu
                // and show the map container.
                if (map.trackToggle.isChecked()) {
                    // The track panel is only shown here; the unchecked branch leaves its
                    // visibility alone and shows the map container instead.
                    map.trackPanel.setVisibility(View.VISIBLE);
                } else {
                    map.menuPanel.setVisibility(View.GONE);
                    map.menuToggle.setChecked(false);
                    map.mapContainer.setVisibility(View.VISIBLE);
                }
                break;

            case 8:
                // Dismiss the "no data" overlay.
                map.app.logAction("LevActivityFrag_Map.setUpMapIfNeeded: ",
                        "pressed txtNoData",
                        AppLogger.CLICK,
                        R.id.txtNoData
                );
                // Only the overlay is hidden; no data is reloaded here.
                map.noDataView.setVisibility(View.GONE);
                break;

            case 9:
                // Switch the map to hybrid view and offer the normal view instead.
                map.app.logAction("LevActivityFrag_Map.setUpMapIfNeeded: ",
                        "pressed txtMapTypeHybrid",
                        AppLogger.CLICK,
                        R.id.txtMapTypeHybrid
                );
                // The two labels are swapped so only the option not in use stays visible.
                map.hybridTypeLabel.setVisibility(View.GONE);
                map.normalTypeLabel.setVisibility(View.VISIBLE);
                map.googleMap.r0(GoogleMap.MAP_TYPE_HYBRID);
                break;

            case 10:
                // Switch the map to normal view and offer the hybrid view instead.
                map.app.logAction("LevActivityFrag_Map.setUpMapIfNeeded: ",
                        "pressed txtMapTypeNormal",
                        AppLogger.CLICK,
                        R.id.txtMapTypeNormal
                );
                map.hybridTypeLabel.setVisibility(View.VISIBLE);
                map.normalTypeLabel.setVisibility(View.GONE);
                map.googleMap.r0(GoogleMap.MAP_TYPE_NORMAL);
                break;

            default: {
                final int main_tag1 = LevActivityFrag_Map.instanceId;
                // Edit the place at the camera target: draw a green radius circle
                // (at least 100) around it and add a labelled marker there.
                try {
                    map.app.logAction("LevActivityFrag_Map.setUpMapIfNeeded: ",
                            "pressed txtEditPlaceBtn",
                            AppLogger.CLICK,
                            R.id.txtEditPlaceBtn
                    );
                    // Starting a place edit leaves add-place mode: the flag, the toggle and the
                    // panel are all reset first.
                    map.addPlaceMode = false;
                    map.addPlaceToggle.setChecked(false);
                    map.addPlacePanel.setVisibility(View.GONE);
                    // Icon for the marker, with its content rotated and green styling.
                    M1.a_2 infoWindow = new M1.a_2(
                                map.mapContainer.getContext()
                    );
                        infoWindow.p(90);
                    infoWindow.c();
                        ((RotationLayout)infoWindow.e).setViewRotation(-90);
                        infoWindow.q(5);
                        // The same camera target is used as both the circle center and the marker
                        // position.
                        LatLng sydney = map.googleMap.K().a;
                        map.updateRadiusLabel();
                        // Radius rule: with no tag on radiusView the radius is 200; a tag of 0.0
                        // triggers resetRadius and a re-read; any result below 100 is raised to
                        // 100. For example, a tag of 40.0 gives 100, 350.0 stays 350, and no tag
                        // gives 200.
                        Double visibleR = 200.0;
                        if (null != map.radiusView.getTag()) {
                            // A tag that is not a Double throws ClassCastException, which the
                            // outer catch reports.
                            visibleR = (Double)map.radiusView.getTag();
                        }
                        if (visibleR.equals(0.0)) {
                            map.resetRadius();
                            if (null != map.radiusView.getTag()) {
                                visibleR = (Double)map.radiusView.getTag();
                            }
                        }
                        if (visibleR < 100.0) {
                            visibleR = 100.0;
                        }
                        // The clamped radius is written back, so later reads of the tag see at
                        // least 100.
                        map.radiusView.setTag(visibleR);
                    W0.f_2 circleOptions = new W0.f_2();
                        I0.u_2.c("center must not be null.", sydney);
                        circleOptions.a = sydney;
                        circleOptions.b = visibleR;
                        circleOptions.e = (Color.argb(40, 0, 255, 0));// translucent green fill
                        circleOptions.d = (Color.argb(90, 0, 255, 0));// green outline
                        circleOptions.c = (2.0f);// outline width
                        map.googleMap.n(circleOptions);
                    W0.i_2 markerOptions = new W0.i_2();
                        markerOptions.b(sydney);
                        markerOptions.b = (map.resources.getString(2131886825));
                        markerOptions.c = (map.resources.getString(2131886813));
                        markerOptions.m = (0.8f);
                        String HTML_tag = map.resources.getString(2131886825);
                        infoWindow.c();
                    TextView imgv = ((TextView)infoWindow.f);
                        if (null != imgv) {
                            imgv.setText(HTML_tag);
                        }
                        markerOptions.d = (com.google.android.gms.internal.play_billing.C.p(infoWindow.g()));
                        float anchorU = infoWindow.d();
                        float anchorV = infoWindow.e();
                        markerOptions.e = (anchorU);
                        markerOptions.f = (anchorV);
                        markerOptions.k = (0.5f);
                        markerOptions.l = (0.5f);
                        // 5 / 10000f is 0.0005, so m goes from 0.8 to 0.8005.
                        markerOptions.m = ((5 / 10000f) + markerOptions.m);
                        markerOptions.g = (false);
                    // Map UI setting call: transaction 6 on the settings delegate with a false argument.
                    D1.c_2 uiSettings = map.googleMap.Y();
                    try {
                        Q0.a_2 delegate = (V0.c_2) uiSettings.h;
                        Parcel parcel = delegate.c();
                        int ignored = S0.g_2.a;
                        parcel.writeInt(0);
                        delegate.d(parcel, 6);
                    } catch (RemoteException remoteException) {
                        throw new J0.b(remoteException);
                    }
                        // The returned marker is stored on the map screen; when it is null, the
                        // follow-up calls are skipped.
                        map.placeMarker = map.googleMap.o(markerOptions);
                    if (null != map.placeMarker) {
                        map.placeMarker.d();
                        map.focusMarker(map.placeMarker);
                    }
                } catch (Exception e) {
                    // Exceptions raised during the place-edit setup are reported with this tag and
                    // do not leave onClick.
                    map.app.reportError(e, "LevActivityFrag_Map.setUpMapIfNeeded: " + ".onClick", null);
                }
                break;
            }
        }
    }
}
