/*
 * Backs two dialogs over the map: a place search, built by the no-argument constructor, and a
 * map-settings dialog, built from a map fragment. On the settings path the constructor has the
 * fragment read its filters, then showDialog builds the dialog, binds each control to a numbered
 * ModeListener and calls updateToggles to copy the app map fragment's flags onto the toggles.
 * saveToggles writes the checked states back and calls applyFilters. On the search path
 * submitSearch keeps the typed text and runs a ScanResultsTask on a new thread, and
 * restoreSearchText re-enables the input afterwards.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.common.ScanResultsTask;
import com.google.android.gms.maps.model.LatLngBounds;
import app.device.Util;
import com.torrenia.mobility.levmobility.LevActivityFrag_Map;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class MapSettingsDialog {
   public final Util preferences;
   public TextView toggleSmall;
   public Button toggleLarge;
   public Button toggleOpen;
   public View toggleHospital;
   public TextView toggleClinic;
   public TextView toggleBoth;
   /**
    * In the search role this holds the last query text, empty after the no-argument constructor.
    * showDialog replaces it with a toggle button, which updateToggles and saveToggles cast it to.
    */
   public Object savedSearch;
   /**
    * Set to null when a search starts; in the settings role it holds a toggle button instead.
    */
   public Object searchResult;
   public Object toggleParks;
   public Object toggleAllPlaces;
   public ToggleButton toggleAll;
   public ToggleButton toggleNearest;
   public Object toggleLabels;
   public AlertDialogHelper dialog;
   public Object toggleIcons;
   public Resources resources;
   public Context context;
   /**
    * Colour value later passed to applyStyle. It comes from the current tab group's styleColour,
    * or from the app's default header colour when there is no main activity or no tab group.
    */
   public Long defaultId;
   public final Lev_ThisApplication app;
   /**
    * Set only by the settings constructor; showDialog casts it to LocaleBaseActivity as the owner
    * of the dialog.
    */
   public KeyEvent.Callback mapFragment;
   // Dialog_SearchPlace
   public ResourceFocusListener focusListener;
   public LatLngBounds searchBounds;
   public LinearLayout enterLayout;
   public LinearLayout resultsLayout;
   public TextView errorText;
   public TextView searchButton;
   public TextView positiveButton;
   public TextView noResultsText;
   public ToggleButton visibleOnlyToggle;
   public ToggleButton searchToggle;
   public EditText searchEdit;

   public MapSettingsDialog() {
      // Only the search path creates this listener; the settings constructor leaves focusListener
      // null.
      this.focusListener = new ResourceFocusListener(11, this);
      // Dialog_SearchPlace.NEW
      this.context = LocaleHelper.appContext;
      this.resources = this.context.getResources();
      this.app = (Lev_ThisApplication)this.context.getApplicationContext();
      this.preferences = this.app.timeFormatter;
      Lev_ThisApplication hostCtx = this.app;
      // initialize is called on the main activity before its mainState.tabGroup is read. A null
      // tab group falls back to the app default colour, as does a missing main activity.
      if (hostCtx.mainActivity != null) {
         hostCtx.mainActivity.initialize();
         TabPageGroup hostGroup = hostCtx.mainActivity.mainState.tabGroup;
         this.defaultId = hostGroup != null ? hostGroup.styleColour : Long.valueOf(hostCtx.toggleIcons.defaultHeaderColor);
      } else {
         this.defaultId = Long.valueOf(hostCtx.toggleIcons.defaultHeaderColor);
      }

      // Publishes this instance on the app as mapSettingsDialog; the chained assignment below
      // stores the same reference in both searchPlaceDialog and placeSearch.
      this.app.mapSettingsDialog = this;
      this.app.placeSearch = this.app.searchPlaceDialog = this;
      // The query starts as an empty string and the result as null, so restoreSearchText before
      // any search puts back empty text.
      this.savedSearch = "";
      this.searchResult = null;
   }

   public MapSettingsDialog(LevActivityFrag_Map mapFragment) {
      String tag = "Dialog_Map_Settings".concat(".NEW: ");
      this.context = LocaleHelper.appContext;
      this.resources = this.context.getResources();
      this.app = (Lev_ThisApplication)this.context.getApplicationContext();
      this.preferences = this.app.timeFormatter;
      this.mapFragment = mapFragment;
      // Filters are read before showDialog runs, so updateToggles copies the values just loaded.
      mapFragment.readFilters();
      Lev_ThisApplication targetApp = this.app;
      if (targetApp.mainActivity != null) {
         targetApp.mainActivity.initialize();
         TabPageGroup targetGroup = targetApp.mainActivity.mainState.tabGroup;
         this.defaultId = targetGroup != null ? targetGroup.styleColour : Long.valueOf(targetApp.toggleIcons.defaultHeaderColor);
      } else {
         this.defaultId = Long.valueOf(targetApp.toggleIcons.defaultHeaderColor);
      }

      // showDialog logs its own failures, so this catch only sees what escapes it; the constructor
      // itself never throws from here.
      try {
         this.showDialog();
      } catch (Exception e) {
         targetApp.logException(e, tag, null);
      }

   }

   /**
    * Hides the keyboard when the input method is active and keeps the typed text as savedSearch.
    * It clears the previous result and starts the search for that text. Any exception, including a
    * null searchEdit, is logged under the EnterSearchPlaceClick tag instead of being thrown.
    */
   public final void submitSearch() {
      Lev_ThisApplication eventApp = this.app;

      try {
         eventApp.log("Dialog_SearchPlace.EnterSearchPlaceClick: ", "action EnterSearchPlaceClick", Lev_ThisApplication.ACTION);
         InputMethodManager inputManager = (InputMethodManager)eventApp.getSystemService(Context.INPUT_METHOD_SERVICE);
         if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
         }

         this.savedSearch = this.searchEdit.getText().toString();
         this.searchResult = null;
         // The search runs on its own thread, so this method returns before any result exists;
         // searchResult stays null until something else sets it.
         Thread searchThread = new Thread(new ScanResultsTask(this, (String)this.savedSearch, 4, false));
         searchThread.start();
      } catch (Exception e) {
         eventApp.logError("Dialog_SearchPlace.EnterSearchPlaceClick: ", e);
      }
   }

   /**
    * Puts the kept query back into the input and re-enables and shows the input, the dialog's
    * positive button and the search button. searchEdit, dialog and searchButton must already be
    * set, since none is checked for null.
    */
   public final void restoreSearchText() {
      this.searchEdit.setText((String)this.savedSearch);
      this.searchEdit.setEnabled(true);
      this.dialog.positiveButton.setEnabled(true);
      this.dialog.positiveButton.setVisibility(View.VISIBLE);
      this.searchButton.setVisibility(View.VISIBLE);
   }

   /**
    * Clears the four mode toggles, then checks the one that matches filterMode: 50 checks nearest,
    * 100 small and 200 large. Any other value checks All and rewrites filterMode to 20; for
    * example filterMode 75 leaves All checked and the fragment at 20.
    */
   public final void updateToggles() {
      this.app.setToggleChecked(this.toggleAll, false);
      this.app.setToggleChecked(this.toggleNearest, false);
      this.app.setToggleChecked((ToggleButton)this.toggleSmall, false);
      this.app.setToggleChecked((ToggleButton)this.toggleLarge, false);
      switch(this.app.mapFragment.filterMode) {
      case 50:
         this.app.setToggleChecked(this.toggleNearest, true);
         break;
      case 100:
         this.app.setToggleChecked((ToggleButton)this.toggleSmall, true);
         break;
      case 200:
         this.app.setToggleChecked((ToggleButton)this.toggleLarge, true);
         break;
      default:
         this.app.setToggleChecked(this.toggleAll, true);
         this.app.mapFragment.filterMode = 20;
      }

      this.app.setToggleChecked((ToggleButton)this.toggleOpen, this.app.mapFragment.nearestOnly);
      // Hospital and clinic show as checked only while showBoth is false, so with showBoth set
      // only the Both toggle is on. Search results and names follow the same rule against showAll.
      this.app.setToggleChecked((ToggleButton)this.toggleHospital, this.app.mapFragment.showHospitals && !this.app.mapFragment.showBoth);
      this.app.setToggleChecked((ToggleButton)this.toggleClinic, this.app.mapFragment.showClinics && !this.app.mapFragment.showBoth);
      this.app.setToggleChecked((ToggleButton)this.toggleBoth, this.app.mapFragment.showBoth);
      this.app.setToggleChecked((ToggleButton)this.savedSearch, this.app.mapFragment.savedSearch);
      this.app.setToggleChecked((ToggleButton)this.searchResult, this.app.mapFragment.showSearchResults && !this.app.mapFragment.showAll);
      this.app.setToggleChecked((ToggleButton)this.toggleParks, this.app.mapFragment.showNames && !this.app.mapFragment.showAll);
      this.app.setToggleChecked((ToggleButton)this.toggleAllPlaces, this.app.mapFragment.showAll);
      ((ToggleButton)this.toggleLabels).setChecked(this.app.mapFragment.showLabels);
      this.app.notifyToggleChanged((ToggleButton)this.toggleLabels);
      ((ToggleButton)this.toggleIcons).setChecked(this.app.mapFragment.showIcons);
      this.app.notifyToggleChanged((ToggleButton)this.toggleIcons);
   }

   /**
    * The reverse of updateToggles. The first checked toggle among nearest, small and large gives
    * filterMode 50, 100 or 200, and none gives 20. If two are checked, the earlier one in that
    * order wins.
    */
   public final void saveToggles() {
      LevActivityFrag_Map target = this.app.mapFragment;
      int mode;
      if (this.toggleNearest.isChecked()) {
         mode = 50;
      } else if (((ToggleButton)this.toggleSmall).isChecked()) {
         mode = 100;
      } else if (((ToggleButton)this.toggleLarge).isChecked()) {
         mode = 200;
      } else {
         mode = 20;
      }

      target.filterMode = mode;
      this.app.mapFragment.nearestOnly = ((ToggleButton)this.toggleOpen).isChecked();
      // A checked Both forces showHospitals and showClinics true whatever their own toggles say.
      // All Places does the same for showSearchResults and showNames on the lines below.
      this.app.mapFragment.showHospitals = ((ToggleButton)this.toggleHospital).isChecked() || ((ToggleButton)this.toggleBoth).isChecked();
      this.app.mapFragment.showClinics = ((ToggleButton)this.toggleClinic).isChecked() || ((ToggleButton)this.toggleBoth).isChecked();
      this.app.mapFragment.showBoth = ((ToggleButton)this.toggleBoth).isChecked();
      this.app.mapFragment.savedSearch = ((ToggleButton)this.savedSearch).isChecked();
      this.app.mapFragment.showSearchResults = ((ToggleButton)this.searchResult).isChecked() || ((ToggleButton)this.toggleAllPlaces).isChecked();
      this.app.mapFragment.showNames = ((ToggleButton)this.toggleParks).isChecked() || ((ToggleButton)this.toggleAllPlaces).isChecked();
      this.app.mapFragment.showAll = ((ToggleButton)this.toggleAllPlaces).isChecked();
      this.app.mapFragment.showLabels = ((ToggleButton)this.toggleLabels).isChecked();
      this.app.mapFragment.showIcons = ((ToggleButton)this.toggleIcons).isChecked();
      // applyFilters runs last, once every flag above has been written to the fragment.
      this.app.mapFragment.applyFilters();
   }

   /**
    * Builds the settings dialog and shows it before any of its views are looked up. It then styles
    * the dialog with defaultId, sets the title, binds each control to a ModeListener index and
    * finishes with updateToggles. An exception at any step is logged, and the steps after it are
    * skipped.
    */
   public final void showDialog() {
      String tag = "Dialog_Map_Settings".concat(".showDialog: ");
      Lev_ThisApplication logApp = this.app;

      try {
         this.context = LocaleHelper.appContext;
         this.resources = this.context.getResources();
         // The title joins two string resources with a single space.
         String title = this.resources.getString(2131886851) + " " + this.resources.getString(2131886988);
         this.dialog = new AlertDialogHelper((LocaleBaseActivity)this.mapFragment, 2131492940, false);
         View content = this.dialog.contentView;
         this.dialog.builder.setTitle(null);
         this.dialog.builder.setView(content);
         // All three buttons get null labels. Their listeners differ only by index: 0 for
         // positive, 2 for neutral and 1 for negative.
         this.dialog.builder.setPositiveButton(null, new MapSettingsButtonListener(this, 0));
         this.dialog.builder.setNeutralButton(null, new MapSettingsButtonListener(this, 2));
         this.dialog.builder.setNegativeButton(null, new MapSettingsButtonListener(this, 1));
         // The dialog is created from the builder and shown here, so the views looked up below are
         // those of the shown content.
         this.dialog.dialog = this.dialog.builder.create();
         this.dialog.showDialog();
         LinearLayout layout = (LinearLayout)content.findViewById(2131297191);
         this.dialog.applyStyle(this.defaultId.intValue());
         ((TextView)content.findViewById(2131298771)).setText(title);
         ((Button)content.findViewById(2131297424)).setOnClickListener(new ModeListener(this, 0));
         this.toggleAll = (ToggleButton)content.findViewById(2131298061);
         this.toggleAll.setOnClickListener(new ModeListener(this, 1));
         this.toggleNearest = (ToggleButton)content.findViewById(2131298063);
         this.toggleNearest.setOnClickListener(new ModeListener(this, 2));
         this.toggleSmall = (ToggleButton)content.findViewById(2131298060);
         this.toggleSmall.setOnClickListener(new ModeListener(this, 3));
         this.toggleLarge = (ToggleButton)content.findViewById(2131298062);
         this.toggleLarge.setOnClickListener(new ModeListener(this, 4));
         this.toggleOpen = (ToggleButton)content.findViewById(2131298090);
         this.toggleOpen.setOnClickListener(new ModeListener(this, 5));
         this.toggleHospital = (ToggleButton)content.findViewById(2131298088);
         this.toggleHospital.setOnClickListener(new ModeListener(this, 6));
         this.toggleClinic = (ToggleButton)content.findViewById(2131298089);
         this.toggleClinic.setOnClickListener(new ModeListener(this, 7));
         this.toggleBoth = (ToggleButton)content.findViewById(2131298087);
         this.toggleBoth.setOnClickListener(new ModeListener(this, 8));
         // From here savedSearch and searchResult hold toggle buttons, replacing any query text or
         // result they held before.
         this.savedSearch = (ToggleButton)content.findViewById(2131298136);
         ((ToggleButton)this.savedSearch).setOnClickListener(new ModeListener(this, 9));
         this.searchResult = (ToggleButton)content.findViewById(2131298127);
         ((ToggleButton)this.searchResult).setOnClickListener(new ModeListener(this, 10));
         this.toggleParks = (ToggleButton)content.findViewById(2131298133);
         ((ToggleButton)this.toggleParks).setOnClickListener(new ModeListener(this, 11));
         this.toggleAllPlaces = (ToggleButton)content.findViewById(2131298122);
         ((ToggleButton)this.toggleAllPlaces).setOnClickListener(new ModeListener(this, 12));
         this.toggleLabels = (ToggleButton)content.findViewById(2131298137);
         ((ToggleButton)this.toggleLabels).setOnClickListener(new ModeListener(this, 13));
         this.toggleIcons = (ToggleButton)content.findViewById(2131298218);
         ((ToggleButton)this.toggleIcons).setOnClickListener(new ModeListener(this, 14));
         // Runs only after every control above is bound, because updateToggles casts savedSearch,
         // searchResult and the others to ToggleButton.
         this.updateToggles();
      } catch (Exception e) {
         logApp.logException(e, tag, null);
      }

   }
}
