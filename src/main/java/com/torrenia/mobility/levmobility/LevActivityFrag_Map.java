/*
 * Shows a group's members, sensors and places on a Google map, or the recorded track of one member
 * or sensor, and lets an editor drop a new place at the camera centre. When the map is ready or is
 * redrawn, setUpMap reads the intent extras, clears the map and starts drawRunnable on a new
 * thread. That thread queries the local tables and posts all marker, circle and line building to
 * the map view, places first, so that member and track drawing can look up each member's
 * destination in placeMarkers. Members are drawn both as ClusterManager items with bubble icons
 * from MemberClusterRenderer and as flat LED markers. Place, new-place, LED and track markers
 * carry a kind number in the fourth decimal of their alpha, which callEditPlaceFromMarker reads
 * back when an info window is clicked to open the place editor. A repeating timer only checks
 * whether the app is still active and stops itself if not, and a local broadcast closes the
 * activity.
 */
package com.torrenia.mobility.levmobility;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.torrenia.mobility.trustedtransport.R;

import java.sql.Timestamp;
import java.util.Iterator;

import app.device.Util;
import app.device.LocationLogTable;
import app.device.LogEntry;
import app.device.RepeatingTimer;
import app.device.AppSettings;
import data.QueryResult;
import graphics.BubbleIconFactory;
import groups.PlaceState;
import app.ui.LocaleBaseActivity;
import app.ui.GroupSettings;
import app.ui.LocaleHelper;
import app.ui.AlertDialogHelper;
import app.ui.MapSettingsDialog;
import app.ui.EditPlaceDialog;
import app.ui.ActionClickListener4;
import app.ui.DialogClickListener6;
import app.ui.GroupDevicesTable;
import app.ui.GroupPlacesTable;
import app.ui.PlaceRecord2;

/**
 * The activity depends on a fixed setup order. onCreate loads icons and builds the menu buttons.
 * onResume calls setUpMapIfNeeded, which binds the remaining views only while googleMap is still
 * null and then asks for the map asynchronously. onMapReady stores the map and runs setUpMap.
 * Views bound in setUpMapIfNeeded, such as headerText, radiusText and noDataText, stay null until
 * onResume has run. Any method that touches googleMap needs onMapReady to have happened first.
 */
public class LevActivityFrag_Map extends LocaleBaseActivity implements OnMapReadyCallback {
    /*c_
    Shows the map for the current group.  If this is a route map (intent extra "MapMode" = "Route"), it shows the track
    for either "TMM_ID" or "BMsensorFullSensorID".  If called with intent extra "AddPlace", goes straight into edit mode.
    */
    public static final int NO_FLAGS = 0;

    public Lev_ThisApplication app;
    /**
     * onCreate fills context and resources from LocaleHelper.appContext rather than from the
     * activity. Every string and drawable looked up through resources therefore follows that
     * context's configuration. res holds the same Resources object.
     */
    public Context context;
    public Util clock;
    public Resources resources;

    /**
     * Null until onMapReady and set back to null in onDestroy. The field map holds the same
     * instance. setGMapMarkerClicks returns early while this is null, but most other drawing code
     * assumes it is set.
     */
    public GoogleMap googleMap;

    public ToggleButton settingsToggle = null;
    /**
     * Its checked state mirrors placeEditing. Every path that starts or ends place editing sets
     * both together, so that the button and the edit panel agree.
     */
    public ToggleButton addPlaceToggle = null;
    public ToggleButton searchToggle = null;
    /**
     * The SupportMapFragment's view. Drawing code runs on the draw thread and posts its map
     * changes to this view, which makes them run on the UI thread in the order they were posted.
     * It is null before setUpMapIfNeeded and after onDestroy, and the drawing methods test it
     * first.
     */
    public View mapView;
    // the names the found-place marker task (PlotTask kind 3) uses: the map view, the found location, the
    // resources and the map (set with mapView, resources and googleMap)
    public View overlayView;
    public LatLng location;
    public Resources res;
    public GoogleMap map;

    /**
     * Acts as a sentinel. gotoMapCenterLocationMapZoom compares mapCenter with these exact
     * coordinates, and on a match it uses initialZoom instead of targetZoom, so a centre of (0, 0)
     * shows the whole world.
     */
    public LatLng initialLocation = new LatLng(0.0, 0.0);
    /**
     * The last choice for a centre, in both getDefaultMapCenter and plotDBGroup. It is used only
     * when there is neither a last device location nor a group centre place.
     */
    public final LatLng fallbackLocation = new LatLng(51.50199890136719, 0.0);
    /**
     * Starts as a copy of initialLocation. plotDBGroup reassigns it to the chosen centre or to
     * this device's own member position. plotDBTracks sets it to each track row it reads, so after
     * the loop it holds the last row's position.
     */
    public LatLng currentLocation = new LatLng(initialLocation.latitude, initialLocation.longitude);
    /**
     * Set in setUpMap from the newest row of the local location log. It is null when the log is
     * empty or the read fails. It comes first in the default-centre chain.
     */
    public LatLng lastDeviceLocation = null;
    public LatLng mapCenter = null; /*c_ Takes precedence over the default centre when set. */
    /**
     * Set in setUpMap from the navigation place state's centre place, or null when the group has
     * none.
     */
    public LatLng groupCenter = null;

    public float initialZoom = 3.0F; /*c_ Displays whole world. */
    public float defaultZoom = 12.0F;
    /**
     * currentZoom follows the camera through the camera change listener. targetZoom is the zoom
     * gotoMapCenterLocationMapZoom animates to. The pending-centre step waits until the two are
     * equal before it fits a shown place. defaultZoom is used whenever a fresh default centre is
     * chosen.
     */
    public float currentZoom = 12.0F;
    public float targetZoom = 12.0F;

    /**
     * Both sizes are whole metres, written by getMapSize. A failed projection read gives 0.
     * updateRadiusLabel and the place show/hide step use mapHeightMeters.
     */
    public double mapWidthMeters;
    public double mapHeightMeters; /*c_ Smaller of the rendered map width and height. */
    /**
     * While true, members whose last fix is over a day old are still added to the cluster manager.
     * They are drawn with the out-of-date snippet, an orange LED and grey circle colours.
     */
    public boolean cacheMembers = true;
    /**
     * An accuracy in metres. A track point with a larger accuracy is poor: it gets the
     * poor-accuracy icon and a dimmer alpha, and it stays out of the route line unless it is the
     * last row or showPoorTracks is on. applyFilters copies filterMode into it.
     */
    public float poorAccuracyThreshold = 75.0F;
    /**
     * setUpMapIfNeeded normalises these four flags. "None" is switched off and "Both" turned on
     * instead. If all four are false, "Both" is set. "Both" forces icon and name on. The renderer
     * then reads only showMembersIcon and showMembersName.
     */
    public boolean showMembersNone = false;
    public boolean showMembersIcon = true;
    public boolean showMembersName = true;
    public boolean showMembersBoth = true;
    /**
     * The same normalisation as the member flags applies. plotDBPlacesFromLocal skips drawing
     * places entirely while showPlacesNone is true, and it reads showPlacesIcon and showPlacesName
     * for each bubble.
     */
    public boolean showPlacesNone = false;
    public boolean showPlacesIcon = true;
    public boolean showPlacesName = true;
    public boolean showPlacesBoth = true;
    /**
     * showPoorTracks lets poor track points join the route line and gives them a faint accuracy
     * circle. showGotoArrow adds the red line and pointer from a member to a destination place it
     * has not yet reached.
     */
    public boolean showPoorTracks = false;
    public boolean showGotoArrow = true;
    public LevGeo geoCalc;

    /**
     * Created in onCreate. It runs the group query for plotDBGroup and the track query for
     * plotDBTracks. Each caller closes the query and then reads groupResult or trackResult from
     * it.
     */
    public NavigationMenuHelper navHelper = null;

    public String mapMode = ""; /*c_ Intent extra value, "Route" for a track map. */
    public boolean routeMode = false; /*c_ True if only the route is to be shown. */
    public String routeTmmId = ""; /*c_ Intent extra value. */
    public String routeSensorId = ""; /*c_ Intent extra value. */
    public String deviceName = ""; /*c_ Intent extra value. */
    public String addPlaceParam = ""; /*c_ Intent extra value. If set, start immediately in Add Place mode. */
    public String showPlaceId = ""; /*c_ Intent extra value. */
    public String editPlaceId = ""; /*c_ Intent extra value. */
    /**
     * Set when the ShowPlace or EditPlace extra names a place. The camera change listener clears
     * it once currentZoom equals targetZoom, and then picks a zoom that fits the place's circle.
     */
    public boolean pendingCenter = false;

    /**
     * Written as a side effect by getMemberDrawable: one times the screen density for a named
     * icon, four times for a type icon. Callers copy it into iconDensity straight after each call,
     * so that the bubble scales that icon correctly.
     */
    public int densityPx;

    /**
     * The device row read in route mode. It is also passed to every EditPlaceDialog opened from a
     * marker.
     */
    public app.ui.MemberRecord routeRecord = null;
    public PlaceRecord2 showPlaceRecord = null;
    public LinearLayout mapContainer;
    public LinearLayout mapMenu;
    public RelativeLayout editPlacePanel;
    public TextView headerText;
    public TextView editShapeText;
    public TextView radiusText;
    public TextView saveButton;
    public TextView zoomText;
    public TextView noDataText;
    public TextView markerTipText;
    public CheckBox markerTipCheck;
    public TextView navPointerText;
    public TextView hybridText;
    public TextView normalText;

    /**
     * True while the edit-place panel is shown. While it is set, the camera listener keeps the
     * radius label up to date. Several intent paths and the add-place button switch it off.
     */
    public boolean placeEditing = false;
    public Marker editMarker;

    /**
     * Decoded once in onCreate from drawable resources and reused for every marker drawn during
     * the activity's life.
     */
    public Bitmap gotoArrowIcon;
    public Bitmap routeOrangeIcon;
    public Bitmap routeWhiteIcon;
    public Bitmap routeGreyIcon;
    public Bitmap routeCyanIcon;
    public Bitmap pauseIcon;
    public Bitmap poorAccuracyIcon;
    public Bitmap purpleLedIcon;
    public Bitmap orangeLedIcon;
    public Bitmap parkingIcon;

    public ClusterManager<MemberClusterItem> clusterManager; /*c_ Clustering only applies to members. */

    /**
     * Rebuilt on each draw by plotDBPlacesFromLocal. Entry i is the place whose snippet starts
     * "#i:", which lets callEditPlaceFromMarker map a clicked marker back to its record. Slots
     * after a row that failed to read stay null.
     */
    public MapPlace[] placeMarkers = new MapPlace[0];
    public View mapRoot;
    public LocalBroadcastManager broadcastManager;
    /**
     * Created in onStart and onResume with refreshOnTick and a period of 59980 ms. Stopped in
     * onPause and onStop, and dropped in onStop so that the next start makes a new one.
     */
    public RepeatingTimer refreshTimer = null;

    /**
     * One drawn place: its position, the marker and circle returned by the map, and the table
     * record they were built from.
     */
    public class MapPlace {
        public LatLng position;
        public Marker marker;
        public Circle circle;
        public PlaceRecord2 record;

        public MapPlace() {
            // The empty record made here is bound to the places table. plotDBPlacesFromLocal
            // replaces it at once with the row it reads.
            GroupPlacesTable table = LevActivityFrag_Map.this.app.dataManager.places;
            record = new PlaceRecord2(table);
        }
    }

    /**
     * One row of the group query, for a member or a sensor. It is wrapped in a MemberClusterItem
     * for clustering and also used to build the LED marker.
     */
    public static class MemberRecord {
        public Long regGroupId;
        public Double latitude;
        public Double longitude;
        public Boolean hasAccuracy;
        public Double accuracy; /*c_ Radius of the accuracy circle. */
        /**
         * Time of the fix in milliseconds. It is compared against now to mark data older than a
         * day.
         */
        public Long locTime;
        public LatLng position;
        public Timestamp now;
        public Long tmmId; /*c_ Null for sensors. */
        public String label;
        public String memberName;
        public Boolean isSensor;
        public Long fullSensorId; /*c_ Null for members. */
        public Long sensorVersion;
        /**
         * Built the first time a bubble needs it and then cached, so re-rendering a cluster does
         * not look the device up again. iconDensity is the densityPx value in force when the icon
         * was made.
         */
        public RoundedBitmapDrawable icon;
        public int iconDensity;
    }

    /**
     * Adapts a MemberRecord to the clustering library. position must be set before the item is
     * added, because the cluster manager places items by it.
     */
    public static class MemberClusterItem implements ClusterItem {
        public MemberRecord member;

        public MemberClusterItem(MemberRecord member) {
            this.member = member;
        }

        @Override
        public LatLng getPosition() {
            return member.position;
        }

        /*c_ The renderer sets title and snippet; these belong to ClusterItem since maps-utils 0.5. */
        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public String getSnippet() {
            return null;
        }

        @Override
        public Float getZIndex() {
            return null;
        }
    }

    /**
     * Draws member bubbles for the cluster manager. A single member gets its label and icon. A
     * group of overlapping members gets one bubble listing every label with all their icons.
     */
    public class MemberClusterRenderer extends DefaultClusterRenderer<MemberClusterItem> {
        public final BubbleIconFactory bubble = new BubbleIconFactory(LevActivityFrag_Map.this.context);
        public final TextView text;

        public MemberClusterRenderer() {
            // The superclass takes the map and cluster manager. setUpMap assigns clusterManager
            // before it constructs this renderer.
            super(LevActivityFrag_Map.this.context, LevActivityFrag_Map.this.googleMap, LevActivityFrag_Map.this.clusterManager);

            // The inflated view gets no parent here. Only its text view is kept, and the toggle
            // shows or hides that text.
            View groupMemberMapIcon = getLayoutInflater().inflate(R.layout.groupmember_mapicon, null);
            ToggleButton icon = (ToggleButton) groupMemberMapIcon.findViewById(R.id.tbGroupMemberMapIcon);
            text = (TextView) groupMemberMapIcon.findViewById(R.id.txtGroupMemberMapIcon);
            icon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    text.setVisibility(checked ? View.VISIBLE : View.GONE);
                }
            });
            // Every bubble from this renderer uses the text-and-image layout with no background
            // and no rotation.
            bubble.layoutId = R.layout.text_image_bubble;
            bubble.background = null;
            bubble.setOuterRotation(0);
            bubble.setInnerRotation(0);
            bubble.setStyle(6);
        }

        @Override
        public void onBeforeClusterItemRendered(MemberClusterItem item, MarkerOptions markerOptions) {
            MemberClusterItem clusterItem = item;
            String tag = String.format(app.locale, "%s.onBeforeClusterItemRendered: ", "LevActivityFrag_Map");
            // If the main activity is gone, the map closes instead of rendering. The same guard
            // opens most methods here.
            if (app.mainActivity == null) {
                finish();
            } else {
                try {
                    MemberRecord member = clusterItem.member;
                    String label = member.label;
                    if (label == null) {
                        label = "null";
                    }
                    // Sensors with a version are marked with a "~" before the label. For example,
                    // label "Van" with an empty member name gives the title "~Van : ".
                    if (member.sensorVersion != null) {
                        label = "~".concat(label);
                    }
                    String name = member.memberName == null ? "" : member.memberName;
                    markerOptions.title(label.concat(" : ").concat(name));
                    // Limited apps in groups they cannot edit show only the fix time. Everyone
                    // else also gets the click hint, because clicking opens the place editor.
                    markerOptions.snippet(app.isLimitedApp && !app.mainActivity.group.canEdit
                            ? clock.format(member.locTime.longValue(), "yyyy-MM-dd HH:mm:ss z")
                            : clock.format(member.locTime.longValue(), "yyyy-MM-dd HH:mm:ss z").concat(" ")
                            .concat(resources.getString(R.string.map_click)));
                    /*c_ Map out of date after 1 day. */
                    markerOptions.alpha(clock.nowTimestamp().getTime() - member.locTime.longValue() > 86400000L ? 0.3F : 0.9F);

                    // When member names are hidden, the bubble text is null, so the bubble shows
                    // only the icon.
                    if (!showMembersName) {
                        label = null;
                    }
                    Bitmap bmp;
                    if (!showMembersIcon) {
                        bmp = bubble.makeIconWithImages(label, null, null);
                    } else {
                        // The icon is looked up once per record and cached, together with the
                        // density getMemberDrawable left in densityPx.
                        if (member.icon == null) {
                            member.icon = getMemberDrawable(member, null);
                            member.iconDensity = densityPx;
                        }
                        bmp = bubble.makeIconWithImage(label, member.icon, member.iconDensity);
                    }
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmp));
                    markerOptions.anchor(bubble.getAnchorU(), bubble.getAnchorV());
                } catch (Exception e) {
                    app.logError(tag, e, null);
                }
            }
        }

        @Override
        public void onBeforeClusterRendered(Cluster<MemberClusterItem> cluster, MarkerOptions markerOptions) {
            String tag = String.format(app.locale, "%s.onBeforeClusterRendered: ", "LevActivityFrag_Map");
            if (app.mainActivity == null) {
                finish();
                return;
            }
            try {
                StringBuilder labels = new StringBuilder();
                int count = cluster.getSize();
                RoundedBitmapDrawable[] icons;
                int[] densities;
                // With icons hidden, the arrays stay empty. No device lookups happen, and the
                // bubble gets text only.
                if (!showMembersIcon) {
                    icons = new RoundedBitmapDrawable[0];
                    densities = new int[0];
                } else {
                    icons = new RoundedBitmapDrawable[count];
                    densities = new int[count];
                }
                Iterator iterator = cluster.getItems().iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    MemberRecord member = ((MemberClusterItem) iterator.next()).member;
                    // Labels are joined with newlines. The sensor "~" rule and the "null"
                    // placeholder match the single-item renderer.
                    if (labels.length() > 0) {
                        labels.append("\n");
                    }
                    String label = member.label;
                    if (label == null) {
                        label = "null";
                    }
                    if (member.sensorVersion != null) {
                        label = "~".concat(label);
                    }
                    labels.append(label);
                    if (showMembersIcon) {
                        if (member.icon == null) {
                            member.icon = getMemberDrawable(member, null);
                            member.iconDensity = densityPx;
                        }
                        icons[i] = member.icon;
                        densities[i] = member.iconDensity;
                    }
                    i++;
                }
                String memberCount = String.valueOf(count);
                // An odd number of members gets one extra line break. For example, 3 members give
                // "A\nB\nC\n".
                if (i % 2 == 1) {
                    labels.append("\n");
                }
                String title = labels.toString();
                markerOptions.title(title);
                String snippet;
                // The snippet is the count with a singular or plural noun, in user or member
                // wording. Editors also get the add-place hint. For example, 3 members in an
                // editable group give "3 members" followed by that hint.
                if (app.isLimitedApp && !app.mainActivity.group.canEdit) {
                    snippet = app.useUserTerms
                            ? String.format("%s %s", memberCount,
                            count == 1 ? resources.getString(R.string.map_user) : resources.getString(R.string.map_users))
                            : String.format("%s %s", memberCount,
                            count == 1 ? resources.getString(R.string.map_member) : resources.getString(R.string.map_members));
                } else if (app.useUserTerms) {
                    snippet = String.format("%s %s %s", memberCount,
                            count == 1 ? resources.getString(R.string.map_user) : resources.getString(R.string.map_users),
                            resources.getString(R.string.map_click_to_add_place_here));
                } else {
                    snippet = String.format("%s %s %s", memberCount,
                            count == 1 ? resources.getString(R.string.map_member) : resources.getString(R.string.map_members),
                            resources.getString(R.string.map_click_to_add_place_here));
                }
                markerOptions.snippet(snippet);
                // A cluster marker keeps plain 0.9 with no kind digit. callEditPlaceFromMarker
                // reads 0.9F as digit 0, so clicking its info window opens a new, unnamed place at
                // the cluster's position.
                markerOptions.alpha(0.9F);

                if (!showMembersName) {
                    title = null;
                }
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(!showMembersIcon ? bubble.makeIconWithImages(title, null, null)
                        : bubble.makeIconWithImages(title, icons, densities)));
                markerOptions.anchor(bubble.getAnchorU(), bubble.getAnchorV());
            } catch (Exception e) {
                app.logError(tag, e, null);
            }
        }

        @Override
        public boolean shouldRenderAsCluster(Cluster<MemberClusterItem> cluster) {
            return cluster.getSize() > 1;
        }
    }

    /**
     * A copy of the previously drawn track row. plotDBTracks uses it for the speed, bearing and
     * accuracy of the next segment.
     */
    public static class TrackPoint {
        public Long logId;
        public Timestamp logTimestamp;
        public Long provider;
        public Double latitude;
        public Double longitude;
        public Double altitude;
        public Double accuracy;
        public Double bearing;
        public Double speed;
        public Long locTime;
        public Timestamp locTimeUtc;
        public Timestamp nowTime;
        public Long tmmId;
        public Long fullSensorId;
        public Long dwellFirstLogId;
        public Long dwellLastLogId;
        public Long dwellEnd;
        public Long dwellStartLocTime;
        public Timestamp dwellStartLocTimeUtc;
    }

    /**
     * Runs each timer period on the Handler the timer was built with. It draws nothing; it only
     * stamps the refresh time, checks the monitor service, and stops the timer when the app should
     * no longer refresh.
     */
    public final Runnable refreshOnTick = new Runnable() {
        @Override
        public void run() {
            String tag = "LevActivityFrag_Map".concat(".tmrRefreshOnTick.run: ");
            // The refresh time is stamped before the checks, so it is updated even when a check
            // throws.
            app.tmm.lastRefreshMs = clock.now();
            try {
                app.checkServiceRunning(LevService_Monitor.class.getName());
                Lev_ThisApplication application = app;
                boolean keepRunning = false;
                if (application.mainActivity != null) {
                    Lev_ThisApplication.TMMClass settings = application.tmm;
                    // The timer keeps running only while the app is active, monitoring is on, the
                    // device is registered, and the app is either in the foreground or allowed to
                    // refresh in the background.
                    if (settings.appActive && settings.monitoringOn && settings.registered
                            && (application.refreshInBackground || !application.inBackground)) {
                        keepRunning = true;
                    }
                }
                if (!keepRunning) {
                    stopTmrRefresh();
                }
            } catch (Exception e) {
                app.logError(tag, e, null);
            }
        }
    };

    /**
     * These static accessors return fields of the given activity. The nested drawing Runnables use
     * them to reach icons, the map and helpers.
     */
    public static Lev_ThisApplication appOf(LevActivityFrag_Map map) {
        return map.app;
    }

    public static View mapViewOf(LevActivityFrag_Map map) {
        return map.mapView;
    }

    public static Resources resourcesOf(LevActivityFrag_Map map) {
        return map.resources;
    }

    /*c_ Small alpha offset; the fourth decimal of a marker's alpha tells its kind. */
    public static float markerZOffset(LevActivityFrag_Map map, int kind) {
        // Divides the kind by 10000, so it lands in the fourth decimal of an alpha. For example,
        // kind 5 on a base alpha of 0.8 gives 0.8005, and callEditPlaceFromMarker reads the 5
        // back.
        return kind / 10000.0F;
    }

    public static int densityPxOf(LevActivityFrag_Map map) {
        return map.densityPx;
    }

    public static LevGeo geoCalcOf(LevActivityFrag_Map map) {
        return map.geoCalc;
    }

    public static Bitmap poorAccuracyIconOf(LevActivityFrag_Map map) {
        return map.poorAccuracyIcon;
    }

    public static Bitmap parkingIconOf(LevActivityFrag_Map map) {
        return map.parkingIcon;
    }

    public static GoogleMap googleMapOf(LevActivityFrag_Map map) {
        return map.googleMap;
    }

    public static Bitmap routeOrangeIconOf(LevActivityFrag_Map map) {
        return map.routeOrangeIcon;
    }

    public static Bitmap routeWhiteIconOf(LevActivityFrag_Map map) {
        return map.routeWhiteIcon;
    }

    public static Bitmap routeCyanIconOf(LevActivityFrag_Map map) {
        return map.routeCyanIcon;
    }

    public static Bitmap pauseIconOf(LevActivityFrag_Map map) {
        return map.pauseIcon;
    }

    public static Bitmap routeGreyIconOf(LevActivityFrag_Map map) {
        return map.routeGreyIcon;
    }

    public static Bitmap gotoArrowIconOf(LevActivityFrag_Map map) {
        return map.gotoArrowIcon;
    }

    public static Util clockOf(LevActivityFrag_Map map) {
        return map.clock;
    }

    public static TextView noDataTextOf(LevActivityFrag_Map map) {
        return map.noDataText;
    }

    public void getDefaultMapCenter() {
        /*c_
        Current centre, else last device location, else the group centre, else a fallback location.
        */
        if (mapCenter == null) {
            if (lastDeviceLocation != null) {
                mapCenter = new LatLng(lastDeviceLocation.latitude, lastDeviceLocation.longitude);
            } else if (groupCenter == null) {
                mapCenter = new LatLng(fallbackLocation.latitude, fallbackLocation.longitude);
            } else {
                mapCenter = new LatLng(groupCenter.latitude, groupCenter.longitude);
            }
            // targetZoom is reset only when a new centre is chosen here. An existing mapCenter
            // keeps whatever zoom was already set.
            targetZoom = defaultZoom;
        }
    }

    /**
     * Scans placeMarkers for the record with the given id and returns it, or null when no place
     * matches. plotDBGroup and plotDBTracks call it to find a member's destination, which needs
     * the place-drawing step to have run first.
     */
    public MapPlace getGroupPlace(long placeId) {
        String tag = String.format(app.locale, "%s.getGroupPlace: ", "LevActivityFrag_Map");
        MapPlace mapPlace = null;
        try {
            int count = placeMarkers.length;
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    MapPlace place = placeMarkers[i];
                    if (place.record.placeId.longValue() == placeId) {
                        return place;
                    }
                }
                return mapPlace;
            }
            // With no places, the array is replaced by a new empty one and null is returned.
            placeMarkers = new MapPlace[0];
        } catch (Exception e) {
            app.logError(tag, e, null);
        }
        return mapPlace;
    }

    public final void updateRadiusLabel() {
        double mapSize = mapHeightMeters;
        double boxWidth = editShapeText.getWidth();
        double mapWidth = mapView.getWidth();
        // Turns the on-screen width of the shape box into metres. For example, a 400 px box on a
        // 1080 px map that spans 5000 m gives 400/1080*5000/2 = 925.9, shown as 925m because
        // intValue truncates.
        Double radiusM = boxWidth / mapWidth * mapSize / 2.0;
        radiusText.setText(String.format(app.locale, "%s\n%dm", resources.getString(R.string.map_radius),
                Integer.valueOf(radiusM.intValue())));
        // The unrounded radius is kept in the view's tag. callEditPlaceFromMarker and the save
        // button read it back as the new place's radius. A 0 there means the map had no measured
        // size yet.
        radiusText.setTag(radiusM);
    }

    public final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        /*c_ Closes the activity when the app broadcasts its close action. */
        @Override
        public void onReceive(Context context, Intent intent) {
            String tag = "LevActivityFrag_Map".concat(".onReceive: ").concat("ActivityClose: ")
                    .concat("tmrRefresh watchdog: ");
            try {
                // Only the application's own close action finishes the activity. Other actions on
                // this receiver are ignored.
                if (intent.getAction().equals(app.closeAction)) {
                    app.logEvent(tag, "BroadcastReceiver action = broadcast_action_close", Lev_ThisApplication.LOG_ACTION,
                            tag.hashCode());
                    finish();
                }
            } catch (Exception e) {
                app.logError(tag, e, null);
            }
        }
    };

    /**
     * Handed to the search dialog when it is shown. When a search succeeds, it reads the dialog's
     * saved search text and the resulting Address at that moment, then posts
     * PlotFoundPlaceRunnable to the map view to drop the found-place marker.
     */
    public final Runnable foundPlaceRunnable = new Runnable() {
        @Override
        public void run() {
            Lev_ThisApplication application = app;
            MapSettingsDialog foundPlace = application.searchPlaceDialog;
            String title = (String) foundPlace.savedSearch;
            Address address = (Address) foundPlace.searchResult;
            String tag = String.format(application.locale, "%s.PlotFoundPlace: ", "LevActivityFrag_Map");
            if (app.mainActivity == null) {
                finish();
            } else {
                try {
                    View view = mapView;
                    if (view != null) {
                        view.post(new PlotFoundPlaceRunnable(LevActivityFrag_Map.this, address, tag, title));
                    }
                } catch (Exception e) {
                    app.logError(tag, e, null);
                }
            }
        }
    };

    /**
     * Runs on the thread setUpMap starts. It queries places first and then either the route or the
     * group. Each plot method posts its map changes to mapView, so they run on the UI thread in
     * this order.
     */
    public Runnable drawRunnable = new Runnable() {
        @Override
        public void run() {
            String tag = String.format(app.locale, "%s.DrawOnMap.run: ", "LevActivityFrag_Map");
            try {
                if (mapView != null) {
                    plotDBPlacesFromLocal();
                    if (routeMode) {
                        plotDBTracks();
                    } else {
                        plotDBGroup();
                    }
                    // The camera move is posted after the drawing Runnables, so it sees a
                    // mapCenter that track drawing has just set.
                    gotoMapCenterLocationMapZoom();
                }
            } catch (Exception e) {
                app.logError(tag, e, null);
            }
        }
    };

    /**
     * Called at the end of plotDBGroup and plotDBTracks, on the draw thread. It posts the listener
     * setup to the UI thread and replaces the map's idle, marker-click, info-window and
     * info-window-click listeners.
     */
    public void setGMapMarkerClicks() {
        String tag = String.format(app.locale, "%s.SetGMapMarkerClicks: ", "LevActivityFrag_Map");
        if (app.mainActivity == null) {
            finish();
            return;
        }
        if (googleMap == null) {
            return;
        }
        try {
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    GoogleMap map = googleMap;
                    GoogleMap.OnCameraIdleListener cameraIdleListener = new GoogleMap.OnCameraIdleListener() { @Override public void onCameraIdle() {} };
                    // The idle listener does nothing. Cluster updates come from the camera change
                    // listener in setUpMap, which calls clusterManager.onCameraIdle itself.
                    map.setOnCameraIdleListener(cameraIdleListener);

                    GoogleMap map1 = googleMap;
                    GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            markerTipCheck.setVisibility(View.GONE);
                            markerTipText.setVisibility(View.GONE);
                            navPointerText.setVisibility(View.VISIBLE);
                            // The navigation hint hides itself 4 seconds after each marker click.
                            mapView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    navPointerText.setVisibility(View.GONE);
                                }
                            }, 4000L);
                            // Returning false keeps the map's default click behaviour: the camera
                            // moves to the marker and its info window opens.
                            return false;
                        }
                    };
                    map1.setOnMarkerClickListener(markerClickListener);

                    GoogleMap map2 = googleMap;
                    // Both methods return null, so the map uses its default info window frame and
                    // contents.
                    GoogleMap.InfoWindowAdapter windowAdapter = new GoogleMap.InfoWindowAdapter() { @Override public View getInfoWindow(Marker marker) { return null; } @Override public View getInfoContents(Marker marker) { return null; } };
                    map2.setInfoWindowAdapter(windowAdapter);

                    GoogleMap map3 = googleMap;
                    GoogleMap.OnInfoWindowClickListener infoWindowClickListener = new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            Lev_ThisApplication application = app;
                            // Limited apps may open the editor only in groups they can edit.
                            // Everyone else always may.
                            if (!application.isLimitedApp || application.mainActivity.group.canEdit) {
                                callEditPlaceFromMarker(marker);
                            }
                        }
                    };
                    map3.setOnInfoWindowClickListener(infoWindowClickListener);
                }
            });
        } catch (Exception e) {
            app.logError(tag, e, null);
        }
    }

    public void stopTmrRefresh() {
        String tag = "LevActivityFrag_Map" + ".Stop_tmrRefresh: ";
        // Stamps the refresh time even when there is no timer to stop.
        app.tmm.lastRefreshMs = clock.now();
        if (refreshTimer != null) {
            refreshTimer.stop();
            /*c_ Does not set refreshTimer = null. */
        }
    }

    public static void enableMyLocation(LevActivityFrag_Map map) {
        String tag = String.format(map.app.locale, "%s.gMap_setMyLocationEnabled: ", "LevActivityFrag_Map");
        try {
            boolean enabled = !map.app.hideMyLocation();
            GoogleMap googleMap = map.googleMap;
            // Enabling the my-location layer throws SecurityException without location permission.
            // It is caught and logged, and the map stays usable.
            googleMap.setMyLocationEnabled(enabled);
        } catch (SecurityException se) {
            map.app.logError(tag, se, null);
        } catch (Exception e) {
            map.app.logError(tag, e, null);
        }
    }

    public void callEditPlaceFromMarker(Marker marker) {
        /*c_
        The fourth decimal of the marker alpha tells the kind: 1 for a place marker, 5 for a new place, 6 for a member or track marker.
        */
        String tag = String.format(app.locale, "%s.CallEditPlaceFromMarker: ", "LevActivityFrag_Map");
        if (app.mainActivity == null) {
            finish();
            return;
        }
        double alpha;
        try {
            // Reading the alpha is split from the rest, so that a failed read logs and returns
            // before any place is built.
            alpha = marker.getAlpha();
        } catch (Exception e) {
            app.logError(tag, e, null);
            return;
        }
        try {
            // Adding 0.1 guards against float error. For example, 0.8F + 0.0001F is about
            // 0.80009997; times 10000 that is 8000.9997, plus 0.1 truncates to 8001, and % 10
            // gives 1. A plain 0.9F gives 9000, so digit 0.
            int alphaDigit = (int) (alpha * 10000.0 + 0.1) % 10;
            if (alphaDigit == 1) {
                String snippet;
                snippet = marker.getSnippet();
                /*c_ Place snippets are numbered "#n:..." where n is the index in placeMarkers. */
                int placeIndex;
                try {
                    if (snippet != null && snippet.length() > 0) {
                        // Takes the number between "#" and ":". For example, "#3:Gym click to
                        // edit" gives index 3. An empty snippet or a parse failure falls back to
                        // index 0.
                        placeIndex = Integer.parseInt(snippet.substring(snippet.indexOf("#") + 1, snippet.indexOf(":")).trim());
                    } else {
                        placeIndex = 0;
                    }
                } catch (Exception e) {
                    app.logError(tag, e, null);
                    placeIndex = 0;
                }
                // Opens the editor for the existing place. The parsed index picks its record and
                // id out of placeMarkers.
                MapPlace mapPlace = placeMarkers[placeIndex];
                String.format(app.locale, "OnInfoWindowClick getAlpha()=%.4f\nPlaceIndex=%d, PlaceID=%d",
                        Float.valueOf(marker.getAlpha()), Integer.valueOf(placeIndex), placeMarkers[placeIndex].record.placeId);
                new EditPlaceDialog(app.mainActivity.group, routeRecord,
                        placeMarkers[placeIndex].record.placeId, mapPlace.record, app.mapFragment);
                return;
            }
            // Any other digit builds a new, unsaved place at the marker's position, with id 0 and
            // empty text fields.
            GroupPlacesTable table = app.dataManager.places;
            PlaceRecord2 place = new PlaceRecord2(table);
            place.placeId = 0L;
            // Only digit 6 takes the marker title as the new place's name. Every other digit
            // leaves the name empty.
            if (alphaDigit == 6) {
                String title;
                title = marker.getTitle();
                place.name = title;
            } else {
                place.name = "";
            }
            place.details = "";
            place.label = "";
            place.latitude = marker.getPosition().latitude;
            place.longitude = marker.getPosition().longitude;
            LatLng position = new LatLng(place.latitude, place.longitude);
            // Digit 5 takes the radius from the label's tag. A 0 there triggers one fresh measure
            // of the map. The result is raised to at least 100 m and stored back in the tag.
            if (alphaDigit == 5) {
                place.radius = 200.0;
                if (radiusText.getTag() != null) {
                    place.radius = (Double) radiusText.getTag();
                }
                if (place.radius.equals(0.0)) {
                    getMapSize();
                    updateRadiusLabel();
                    if (radiusText.getTag() != null) {
                        place.radius = (Double) radiusText.getTag();
                    }
                }
                if (place.radius < 100.0) {
                    place.radius = 100.0;
                }
                radiusText.setTag(place.radius);
            } else {
                place.radius = 200.0;
            }
            // The limits sit 75 m either side of the radius. For example, a 180 m radius gives 105
            // to 255 m, and a tag of 60 m is raised to 100 m, giving 25 to 175 m.
            place.minRadius = place.radius - 75.0;
            place.maxRadius = place.radius + 75.0;
            place.notes = "";

            String snippet;
            snippet = marker.getSnippet();
            String.format(app.locale, "OnInfoWindowClick getAlpha()=%.4f\n%s", marker.getAlpha(), snippet);
            place.applyMapNames();
            // A null place id tells the dialog this is a new place.
            new EditPlaceDialog(app.mainActivity.group, routeRecord, null, place, app.mapFragment);
        } catch (Exception e) {
            app.logError(tag, e, null);
        }
    }

    /**
     * Measures the visible region with the haversine formula, then keeps the width and the smaller
     * of width and height in metres. Any failure in a measure makes that side 0.
     */
    public final void getMapSize() {
        LevGeo geo = geoCalc;
        GoogleMap map = googleMap;
        String widthTag = "LevGeo".concat(".getMapWidth: ");
        double widthKm;
        try {
            LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
            LatLng southwest = bounds.southwest;
            double south = southwest.latitude;
            LatLng northeast = bounds.northeast;
            // The width is measured across the middle latitude of the visible box, because a
            // degree of longitude shrinks toward the poles.
            double midLatitude = (northeast.latitude - south) / 2.0 + south;
            double west = southwest.longitude;
            double sin = Math.sin((northeast.longitude - west) * 0.017453292519943295 / 2.0);
            double cos = Math.cos(midLatitude * 0.017453292519943295);
            // This is the haversine term for a pure east–west span: a = sin²(Δλ/2)·cos²(φ), then d
            // = 2R·atan2(√a, √(1−a)) with R = 6371 km. For example, 0.1° of longitude at 60°
            // latitude gives about 5.56 km.
            double haversine = sin * sin * cos * cos;
            widthKm = Math.atan2(Math.sqrt(haversine), Math.sqrt(1.0 - haversine)) * 2.0 * 6371.0;
        } catch (Exception e) {
            geo.app.logError(widthTag, e, null);
            widthKm = 0.0;
        }
        // 0.017453292519943295 is π/180, which converts degrees to radians. The result is
        // truncated to whole metres.
        mapWidthMeters = (int) (widthKm * 1000.0);

        LevGeo geo1 = geoCalc;
        GoogleMap map1 = googleMap;
        String heightTag = "LevGeo".concat(".getMapHeight: ");
        double heightKm;
        try {
            LatLngBounds bounds = map1.getProjection().getVisibleRegion().latLngBounds;
            double south = bounds.southwest.latitude;
            double sin = Math.sin((bounds.northeast.latitude - south) * 0.017453292519943295 / 2.0);
            double haversine = sin * sin;
            // The height uses only the latitude span. For example, 0.1° of latitude gives about
            // 11.12 km, stored as 11119 m.
            heightKm = Math.atan2(Math.sqrt(haversine), Math.sqrt(1.0 - haversine)) * 2.0 * 6371.0;
        } catch (Exception e) {
            geo1.app.logError(heightTag, e, null);
            heightKm = 0.0;
        }
        double heightMeters = (int) (heightKm * 1000.0);
        // Taking the smaller side lets radius labels and place fitting use the map's shorter side.
        mapHeightMeters = Math.min(mapWidthMeters, heightMeters);
        float zoom = googleMap.getCameraPosition().zoom;
    }

    /**
     * Loads the group's settings for one device into a helper. Callers read placeLink from it to
     * find the member's destination place.
     */
    public Lev_ThisApplication.Device_GroupMember_HelperImpl getDeviceHelper(app.ui.MemberRecord device) {
        Lev_ThisApplication.Device_GroupMember_HelperImpl helper = app.new Device_GroupMember_HelperImpl();
        helper.load(app.mainActivity.group.groupSettings, device);
        return helper;
    }

    public RoundedBitmapDrawable getMemberDrawable(MemberRecord member, app.ui.MemberRecord device) {
        String tag = String.format(app.locale, "%s.getMemberDrawable: ", "LevActivityFrag_Map");
        // densityPx is reset before any lookup. Callers that store it as iconDensity get 1x
        // density when the device cannot be found.
        densityPx = (int) (app.displayMetrics.density * 1.0F);
        RoundedBitmapDrawable memberDrawable = null;
        if (member == null && device == null) {
            return null;
        }
        try {
            // With no device passed in, the device row is looked up by sensor id for sensors and
            // by member id otherwise, within the member's group.
            if (device == null) {
                if (member.isSensor) {
                    device = app.dataManager.devices.findBySensor(member.regGroupId, member.fullSensorId);
                } else {
                    device = app.dataManager.devices.getMemberByTmmId(member.regGroupId, member.tmmId);
                }
            }
            if (device == null) {
                if (member.isSensor) {
                    app.logEvent(tag.concat(" GroupDevices.getMemberBy_TMM_ID(gmrc.RegGroupID, gmrc.FullSensorID): "),
                            String.format(app.locale, "getMemberBy_BMsensorFullSensorID(%d, %d) Not Found",
                                    member.regGroupId, member.fullSensorId),
                            null, null);
                } else {
                    app.logEvent(tag.concat(" GroupDevices.getMemberBy_TMM_ID(gmrc.RegGroupID, gmrc.TMM_ID): "),
                            String.format(app.locale, "getMemberBy_TMM_ID(%d, %d) Not Found", member.regGroupId, member.tmmId),
                            null, null);
                }
                // An unknown device is logged and returns null. The caller then stores null as the
                // member's icon.
                return null;
            }
            String iconName = device.iconName;
            if (iconName == null) {
                // Without a named icon, a type icon in the device's icon colour is used, drawn at
                // four times the density. For example, density 2.75 gives 11, against 2 for a
                // named icon. A device with no name gets "user_32".
                densityPx = (int) (app.displayMetrics.density * 4.0F);
                String typeIcon = device.deviceName == null ? "user_32" : app.toggleIcons.typeIconName(device.deviceName);
                memberDrawable = app.toggleIcons.getTypeIcon(device.iconColor, typeIcon);
            } else {
                densityPx = (int) (app.displayMetrics.density * 1.0F);
                app.ui.AppResources icons = app.toggleIcons;
                // A named icon is fetched at the toggle icons' standard width, height and padding.
                memberDrawable = icons.getIcon(icons.iconIdFor(iconName), true, icons.iconWidth, icons.iconHeight, icons.iconPadding);
            }
        } catch (Exception e) {
            app.logError(tag, e, null);
        }
        return memberDrawable;
    }

    /** After a marker was added: the map goes to the found location (PlotTask kind 3 sets it). */
    public void refreshMarkers() {
        if (location != null) {
            mapCenter = location;
        }
        // When no location was set, this simply re-runs the camera move to the current mapCenter.
        gotoMapCenterLocationMapZoom();
    }

    /**
     * Posts a camera move to mapCenter at targetZoom, then remeasures the map and the radius
     * label. When mapCenter is null, only the remeasure happens.
     */
    public void gotoMapCenterLocationMapZoom() {
        String tag = String.format(app.locale, "%s.gotoMapCenterLocationMapZoom: ", "LevActivityFrag_Map");
        try {
            View view = mapView;
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LatLng center = mapCenter;
                            if (center != null) {
                                // A centre exactly equal to the (0, 0) initial location switches
                                // to the whole-world zoom.
                                if (center.latitude == initialLocation.latitude && center.longitude == initialLocation.longitude) {
                                    targetZoom = initialZoom;
                                }
                                CameraPosition cameraPosition = new CameraPosition(center, targetZoom, 0.0F, 0.0F);
                                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                            }
                            mapView.invalidate();
                            // animateCamera returns before the animation ends, so these sizes
                            // describe the camera at this moment. The camera change listener
                            // measures again as the camera moves.
                            getMapSize();
                            updateRadiusLabel();
                        } catch (Exception e) {
                            app.logError(tag, e, null);
                        }
                    }
                });
            }
        } catch (Exception e) {
            app.logError(tag, e, null);
        }
    }

    /**
     * Draws every group member and sensor with a known position. It queries on the calling thread
     * and posts all map work to the map view. It ends by binding the marker listeners.
     */
    public void plotDBGroup() {
        String tag = String.format(app.locale, "%s.PlotDBGroup: ", "LevActivityFrag_Map");
        if (app.mainActivity == null) {
            finish();
            return;
        }
        try {
            if (googleMap != null && mapView != null) {
                Timestamp now = clock.nowTimestamp();
                // The query runs and is closed at once. Its rows stay in groupResult for the
                // posted Runnable.
                boolean isSuccess = navHelper.loadGroupMembers(app.mainActivity.group.regGroupId, now);
                navHelper.closeQuery(tag);
                if (isSuccess) {
                    QueryResult result = navHelper.groupResult;
                    result.rewind();
                    int count = result.rows.length;
                    // With no rows, the posted message names users or members by the app's terms.
                    // The default centre is chosen here, so the later camera move has a target.
                    if (count <= 0) {
                        View view = mapView;
                        if (view != null) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    noDataText.setVisibility(View.VISIBLE);
                                    noDataText.setText(resources.getString(app.useUserTerms
                                            ? R.string.map_no_visible_users
                                            : R.string.map_no_visible_members));
                                    enableMyLocation(LevActivityFrag_Map.this);
                                }
                            });
                            app.reportNoData(tag);
                            getDefaultMapCenter();
                        }
                    } else {
                        View view = mapView;
                        if (view != null) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        noDataText.setVisibility(View.GONE);
                                        // Sets the starting centre in the same order as
                                        // getDefaultMapCenter. A row for this device replaces it
                                        // further down.
                                        if (lastDeviceLocation != null) {
                                            currentLocation = new LatLng(lastDeviceLocation.latitude, lastDeviceLocation.longitude);
                                        } else if (groupCenter == null) {
                                            currentLocation = new LatLng(fallbackLocation.latitude, fallbackLocation.longitude);
                                        } else {
                                            currentLocation = new LatLng(groupCenter.latitude, groupCenter.longitude);
                                        }
                                        // Column indexes are looked up by name once, before the
                                        // row loop.
                                        int iRegGroupId = result.columnIndex("RegGroupID");
                                        int iAccuracy = result.columnIndex("Accuracy");
                                        int iLatitude = result.columnIndex("Latitude");
                                        int iLongitude = result.columnIndex("Longitude");
                                        int iLocTime = result.columnIndex("LocTime_ms");
                                        int iTMM_ID = result.columnIndex("TMM_ID");
                                        int iMemberLabel = result.columnIndex("MemberLabel");
                                        int iMemberName = result.columnIndex("MemberName");
                                        int iSensorFullSensorID = result.columnIndex("BMsensorFullSensorID");
                                        int iSensorVersion = result.columnIndex("BMsensorVersion");
                                        int iSensorUsage = result.columnIndex("BMsensorUsage");
                                        for (int i = 0; i < count; i++) {
                                            MemberRecord memberRecord = new MemberRecord();
                                            memberRecord.regGroupId = result.resultSet.getLong(iRegGroupId);
                                            memberRecord.label = result.resultSet.getString(iMemberLabel);
                                            memberRecord.memberName = result.resultSet.getString(iMemberName);
                                            Long tmmId;
                                            // A row is a sensor when its sensor id column is not
                                            // null. Sensors get no member id, and members get no
                                            // sensor id or version.
                                            if (memberRecord.isSensor = !result.isNull(iSensorFullSensorID)) {
                                                memberRecord.fullSensorId = result.resultSet.getLong(iSensorFullSensorID);
                                                memberRecord.sensorVersion = result.resultSet.getLong(iSensorVersion);
                                                result.resultSet.getLong(iSensorUsage);
                                                tmmId = null;
                                            } else {
                                                memberRecord.fullSensorId = null;
                                                memberRecord.sensorVersion = null;
                                                tmmId = result.resultSet.getLong(iTMM_ID);
                                            }
                                            memberRecord.tmmId = tmmId;
                                            LevActivity_Main.GroupInfo group;
                                            // Only members can be filtered out. When the group
                                            // filters members, unselected ones are skipped, and
                                            // the cursor is still advanced so that the next row is
                                            // read.
                                            if (!memberRecord.isSensor && (group = app.mainActivity.group).filterMembers
                                                    && !group.groupSettings.isMemberSelected(memberRecord.tmmId)) {
                                                result.next();
                                                if (result.resultSet.isAfterLast()) {
                                                    break;
                                                }
                                            } else {
                                                memberRecord.hasAccuracy = !result.isNull(iAccuracy);
                                                memberRecord.accuracy = memberRecord.hasAccuracy
                                                        ? result.resultSet.getDouble(iAccuracy) : 1E07;
                                                memberRecord.latitude = result.resultSet.getDouble(iLatitude);
                                                memberRecord.longitude = result.resultSet.getDouble(iLongitude);
                                                memberRecord.locTime = result.resultSet.getLong(iLocTime);
                                                memberRecord.now = now;
                                                // The icon is built here, while the row is read, so
                                                // the renderer can reuse it without a second lookup.
                                                memberRecord.icon = getMemberDrawable(memberRecord, null);
                                                memberRecord.iconDensity = densityPx;
                                                memberRecord.position = new LatLng(memberRecord.latitude, memberRecord.longitude);
                                                String timeStampText = clock.format(memberRecord.locTime, "yyyy-MM-dd HH:mm:ss z");
                                                /*c_ Map out of date after 1 day. */
                                                boolean outOfDateData = memberRecord.now.getTime() - memberRecord.locTime > 86400000L;
                                                // Out-of-date members go into the cluster only while
                                                // cacheMembers is true. Their LED marker is drawn
                                                // either way.
                                                if (!outOfDateData || cacheMembers) {
                                                    ClusterManager<MemberClusterItem> manager = clusterManager;
                                                    MemberClusterItem item = new MemberClusterItem(memberRecord);
                                                    manager.addItem(item);
                                                }
                                                float adjust;
                                                if (memberRecord.isSensor) {
                                                    adjust = 0.0F;
                                                } else {
                                                    // Each member's LED marker is rotated by its id
                                                    // divided by 1E08. For example, id 12345 turns it by
                                                    // 0.00012345 degrees; sensors get no turn.
                                                    adjust = memberRecord.tmmId.longValue() / 1E08F;
                                                    // The row for this device's own member becomes the
                                                    // centre used when no last device location or group
                                                    // centre is known.
                                                    if (memberRecord.tmmId.intValue() == app.settings.tmmId) {
                                                        currentLocation = new LatLng(memberRecord.latitude, memberRecord.longitude);
                                                    }
                                                }
                                                MarkerOptions markerOptions = new MarkerOptions();
                                                markerOptions.position(memberRecord.position);
                                                String mapTip = memberRecord.label;
                                                if (mapTip == null) {
                                                    mapTip = "null";
                                                }
                                                if (memberRecord.sensorVersion != null) {
                                                    mapTip = "~".concat(mapTip);
                                                }
                                                String name = memberRecord.memberName;
                                                if (name == null) {
                                                    name = "";
                                                }
                                                markerOptions.title(mapTip.concat(" : ").concat(name));
                                                // Data over a day old gets the out-of-date prefix.
                                                // Editors also get the click hint.
                                                String snippet = outOfDateData
                                                        ? resources.getString(R.string.map_out_of_date).concat(" ") : "";
                                                snippet = snippet.concat(timeStampText);
                                                if (!app.isLimitedApp || app.mainActivity.group.canEdit) {
                                                    snippet = snippet.concat(" ").concat(resources.getString(R.string.map_click));
                                                }
                                                markerOptions.snippet(snippet);
                                                markerOptions.infoWindowAnchor(0.5F, 0.5F);
                                                // Besides its cluster bubble, each member gets a
                                                // flat LED at its exact position: orange when the
                                                // data is out of date, purple otherwise.
                                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(outOfDateData ? orangeLedIcon : purpleLedIcon));
                                                markerOptions.anchor(0.5F, 0.5F);
                                                // The options start at the library's default alpha
                                                // of 1.0, so kind 2 makes it 1.0002.
                                                markerOptions.alpha(markerOptions.getAlpha() + markerZOffset(LevActivityFrag_Map.this, 2));
                                                markerOptions.rotation(markerOptions.getRotation() + adjust);
                                                markerOptions.flat(true);

                                                // For members only, looks up the device's active,
                                                // unsuspended place link to find the destination
                                                // place drawn on this map.
                                                if (!memberRecord.isSensor) {
                                                    /*c_ Show the member's destination place, with an arrow if it is not yet reached. */
                                                    app.ui.MemberRecord memberDevice =
                                                            app.dataManager.devices.getMemberByTmmId(memberRecord.regGroupId, memberRecord.tmmId);
                                                    if (memberDevice != null) {
                                                        Lev_ThisApplication.Device_GroupMember_HelperImpl helper = getDeviceHelper(memberDevice);
                                                        Lev_ThisApplication.Device_GroupMember_HelperImpl.PlaceLink link = helper.placeLink;
                                                        if (link != null && link.active && !link.isSuspended()) {
                                                            Long placeId = helper.placeLink.placeId;
                                                            if (placeId != null && placeId > 0L) {
                                                                MapPlace mapPlace = getGroupPlace(placeId);
                                                                if (mapPlace != null) {
                                                                    LatLng dest = new LatLng(mapPlace.record.latitude, mapPlace.record.longitude);
                                                                    LatLng position = memberRecord.position;
                                                                    LevGeo.GeoResult geoResult = geoCalc.measure(position.latitude, position.longitude, dest.latitude, dest.longitude);
                                                                    // Distance and radius are both in metres. For
                                                                    // example, 0.35 km is 350 m against a 200 m radius,
                                                                    // so the member is outside. The snippet then becomes
                                                                    // the go-to text, dropping the time, and the arrow
                                                                    // is drawn.
                                                                    if (!(geoResult.distanceKm * 1000.0 < mapPlace.record.radius)) {
                                                                        markerOptions.snippet(String.format(" %s:%s",
                                                                                resources.getString(R.string.places_menu_goto),
                                                                                mapPlace.record.name));
                                                                        if (showGotoArrow) {
                                                                            /*c_ Line from marker to destination. */
                                                                            PolylineOptions lineOptions = new PolylineOptions();
                                                                            // The line is translucent red, 6 dp wide, from the
                                                                            // member to the destination's centre.
                                                                            lineOptions.color(Color.argb(100, 255, 0, 0));
                                                                            lineOptions.width(app.displayMetrics.density * 6.0F);
                                                                            lineOptions.add(position);
                                                                            lineOptions.add(dest);
                                                                            googleMap.addPolyline(lineOptions);

                                                                            /*c_ Pointer at end of line. */
                                                                            MarkerOptions pointerOptions = new MarkerOptions();
                                                                            pointerOptions.position(dest);
                                                                            pointerOptions.icon(BitmapDescriptorFactory.fromBitmap(gotoArrowIcon));
                                                                            // The pointer is anchored at its top centre on the
                                                                            // destination and turned to the
                                                                            // member-to-destination bearing. It lies flat on the
                                                                            // map.
                                                                            pointerOptions.anchor(0.5F, 0.0F);
                                                                            pointerOptions.rotation((float) geoResult.bearing);
                                                                            pointerOptions.flat(true);
                                                                            pointerOptions.alpha(1.0F);
                                                                            googleMap.addMarker(pointerOptions);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                googleMap.addMarker(markerOptions);
                                                // The accuracy circle is drawn only for a real
                                                // accuracy. Grey means out of date, magenta means
                                                // current.
                                                if (memberRecord.hasAccuracy) {
                                                    CircleOptions circleOptions = new CircleOptions();
                                                    circleOptions.center(memberRecord.position);
                                                    circleOptions.radius(memberRecord.accuracy);
                                                    if (outOfDateData) {
                                                        circleOptions.fillColor(Color.argb(20, 180, 180, 180));
                                                        circleOptions.strokeColor(Color.argb(50, 180, 180, 180));
                                                        circleOptions.strokeWidth(2.0F);
                                                    } else {
                                                        circleOptions.fillColor(Color.argb(20, 255, 0, 255));
                                                        circleOptions.strokeColor(Color.argb(50, 255, 0, 255));
                                                        circleOptions.strokeWidth(2.0F);
                                                    }
                                                    googleMap.addCircle(circleOptions);
                                                }
                                                // Moves to the next row. Reaching the end of the
                                                // result set stops the loop early.
                                                result.next();
                                                if (result.resultSet.isAfterLast()) {
                                                    break;
                                                }
                                            }
                                        }
                                        // With no set centre, the camera goes to the last device
                                        // location or the group centre, else to the own member or
                                        // fallback, at the default zoom. A set centre keeps
                                        // targetZoom.
                                        LatLng center = mapCenter;
                                        CameraPosition cameraPosition;
                                        if (center == null) {
                                            LatLng location = lastDeviceLocation;
                                            if (location != null || (location = groupCenter) != null) {
                                                currentLocation = location;
                                            }
                                            LatLng target = currentLocation;
                                            cameraPosition = new CameraPosition(target, defaultZoom, 0.0F, 0.0F);
                                        } else {
                                            cameraPosition = new CameraPosition(center, targetZoom, 0.0F, 0.0F);
                                        }
                                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                        // Runs clustering once all items are added, which makes
                                        // the renderer draw the member bubbles.
                                        clusterManager.cluster();
                                        enableMyLocation(LevActivityFrag_Map.this);
                                        mapView.invalidate();
                                    } catch (Exception e) {
                                        app.logError(tag, e, null);
                                    }
                                }
                            });
                        }
                    }
                }
            }
            // Marker listeners are bound whether or not the query succeeded.
            setGMapMarkerClicks();
        } catch (Exception e) {
            app.logError(tag, e, null);
        }
    }

    /**
     * Draws one member's or sensor's recent track: the route line, a marker per accepted point,
     * and an end bubble. It runs on the draw thread and posts all map work to the map view.
     */
    public void plotDBTracks() {
        /*c_
        Shows the track for the route TMM_ID or sensor only.
        */
        String tag = String.format(app.locale, "%s.PlotDBTracks: ", "LevActivityFrag_Map");
        Lev_ThisApplication application = app;
        LevActivity_Main main = application.mainActivity;
        if (main == null) {
            finish();
            return;
        }
        Cursor cursor = null;
        try {
            if (mapView != null) {
                GroupDevicesTable table = application.dataManager.devices;
                if (table != null) {
                    // Reads the device row for the route. When both ids are given, the sensor
                    // query runs second and its cursor is the one kept.
                    if (routeTmmId != null) {
                        cursor = table.query(String.format(application.locale, "TMM_ID=%d AND RegGroupID=%d",
                                Long.valueOf(routeTmmId.trim()), main.group.regGroupId), null, null);
                    }
                    if (routeSensorId != null) {
                        cursor = table.query(String.format(app.locale, "BMsensorFullSensorID=%d AND RegGroupID=%d",
                                Long.valueOf(routeSensorId.trim()), app.mainActivity.group.regGroupId), null, null);
                    }
                    if (cursor != null) {
                        cursor.moveToFirst();
                        routeRecord = table.readRow(cursor);
                        View view = mapView;
                        if (view != null) {
                            // The header is posted before the track query, so the route's device
                            // name shows first.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    app.ui.MemberRecord record = routeRecord;
                                    String name = record.deviceName;
                                    String text = record.sensorVersion != null ? "~".concat(name) : name;
                                    headerText.setText(String.format("%s\n%s", resources.getString(R.string.map_route_for), text));
                                    int flags = routeRecord.flags.intValue();
                                    if (Lev_ThisApplication.hasFlag(flags, 4)) {
                                        app.setLeftIcon(headerText, app.toggleIcons.externalIcon);
                                    }
                                }
                            });
                            Timestamp now = clock.nowTimestamp();
                            // The member's track is loaded first. A sensor id runs a second load
                            // whose result replaces the first.
                            boolean isSuccess = routeTmmId != null
                                    ? navHelper.loadTrack(app.mainActivity.group.regGroupId, routeTmmId, 200, null) : false;
                            isSuccess = routeSensorId != null
                                    ? navHelper.loadTrack(app.mainActivity.group.regGroupId, routeTmmId, 200, routeSensorId) : isSuccess;
                            navHelper.closeQuery(tag);
                            if (isSuccess) {
                                QueryResult result = navHelper.trackResult;
                                result.rewind();
                                int count = result.rows.length;
                                // With no track rows, the message names the device, and the
                                // default centre is chosen for the later camera move.
                                if (count <= 0) {
                                    View currentMapView = mapView;
                                    if (currentMapView != null) {
                                        currentMapView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                noDataText.setVisibility(View.VISIBLE);
                                                noDataText.setText(String.format(
                                                        resources.getString(R.string.map_no_public_track_data_for_member),
                                                        routeRecord.deviceName));
                                                enableMyLocation(LevActivityFrag_Map.this);
                                            }
                                        });
                                        app.reportNoData(tag);
                                        getDefaultMapCenter();
                                    }
                                } else {
                                    View currentMapView = mapView;
                                    if (currentMapView != null) {
                                        currentMapView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    noDataTextOf(LevActivityFrag_Map.this).setVisibility(View.GONE);
                                                    int iLogId = result.columnIndex("LogID");
                                                    int iLogTimestamp = result.columnIndex("LogTimestamp");
                                                    int iProvider = result.columnIndex("IntLocationProvider");
                                                    int iLatitude = result.columnIndex("Latitude");
                                                    int iLongitude = result.columnIndex("Longitude");
                                                    int iAltitude = result.columnIndex("Altitude");
                                                    int iAccuracy = result.columnIndex("Accuracy");
                                                    int iBearing = result.columnIndex("Bearing");
                                                    int iSpeed = result.columnIndex("Speed");
                                                    int iLocTime = result.columnIndex("LocTime_ms");
                                                    int iLocTimeUTC = result.columnIndex("LocTimeUTC");
                                                    int iTMMID = result.columnIndex("TMM_ID");
                                                    int iFullSensorID = result.columnIndex("FullSensorID");
                                                    int iDwellFirstLogID = result.columnIndex("DwellFirstLogID");
                                                    int iDwellLastLogID = result.columnIndex("DwellLastLogID");
                                                    result.columnIndex("PrivacyLevel");
                                                    int iDwellStartLocTime = result.columnIndex("DwellStartLocTime_ms");
                                                    int iDwellStartLocTimeUTC = result.columnIndex("DwellStartLocTimeUTC");
                                                    PolylineOptions lineOptions = new PolylineOptions();
                                                    // The route line is 6 dp wide. Its colour is set
                                                    // after the loop.
                                                    lineOptions.width(appOf(LevActivityFrag_Map.this).displayMetrics.density * 6.0F);
                                                    BubbleIconFactory bubble = new BubbleIconFactory(mapViewOf(LevActivityFrag_Map.this).getContext());
                                                    bubble.setLayout(R.layout.text_image_bubble);
                                                    bubble.setOuterRotation(0);
                                                    bubble.setInnerRotation(0);
                                                    bubble.setStyle(6);
                                                    app.ui.MemberRecord record = routeRecord;
                                                    int countLess1 = count - 1;
                                                    String name = record.deviceName;
                                                    String nonCronoLabel = record.sensorVersion != null ? "~".concat(name) : name;
                                                    boolean hasAccuracy = false;
                                                    Long locTime = null;
                                                    Double accuracy = null;
                                                    TrackPoint pastTrackPoint = null; /*c_ Prior track point to build the route. */
                                                    // Reads every track row in query order, joins
                                                    // accepted points into the line, and keeps the last
                                                    // drawn point for the next segment's speed.
                                                    for (int i = 0; i < count; i++) {
                                                        Long logId = result.resultSet.getLong(iLogId);
                                                        Timestamp logTimestamp = result.resultSet.getTimestamp(iLogTimestamp);
                                                        Long provider = result.resultSet.getLong(iProvider);
                                                        hasAccuracy = !result.isNull(iAccuracy);
                                                        boolean hasAltitude = !result.isNull(iAltitude);
                                                        boolean hasBearing = !result.isNull(iBearing);
                                                        boolean hasSpeed = !result.isNull(iSpeed);
                                                        // A missing accuracy becomes 1E07 m. Missing
                                                        // altitude, bearing and speed become 0.
                                                        accuracy = hasAccuracy ? result.resultSet.getDouble(iAccuracy) : 1E07;
                                                        Double altitude = hasAltitude ? result.resultSet.getDouble(iAltitude).doubleValue() : 0.0;
                                                        Double bearing = hasBearing ? result.resultSet.getDouble(iBearing) : 0.0;
                                                        Double speed = hasSpeed ? result.resultSet.getDouble(iSpeed) : 0.0;
                                                        Double latitude = result.resultSet.getDouble(iLatitude);
                                                        Double longitude = result.resultSet.getDouble(iLongitude);
                                                        locTime = result.resultSet.getLong(iLocTime);
                                                        Timestamp locTimeUtc = result.resultSet.getTimestamp(iLocTimeUTC);
                                                        Timestamp nowTime = now;
                                                        Long tmmId = result.resultSet.getLong(iTMMID);
                                                        Long fullSensorId = result.resultSet.getLong(iFullSensorID);
                                                        Long dwellFirstLogId = result.resultSet.getLong(iDwellFirstLogID);
                                                        Long dwellLastLogId = result.resultSet.getLong(iDwellLastLogID);
                                                        Long dwellStartLocTime = result.resultSet.getLong(iDwellStartLocTime);
                                                        Timestamp dwellStartLocTimeUtc = result.resultSet.getTimestamp(iDwellStartLocTimeUTC);
                                                        // currentLocation and locTime follow every row,
                                                        // drawn or not. After the loop they describe the
                                                        // last row.
                                                        currentLocation = new LatLng(latitude, longitude);
                                                        String locationTime = clockOf(LevActivityFrag_Map.this)
                                                                .format(locTime, "yyyy-MM-dd HH:mm:ss z");
                                                        // Rows without accuracy are read but never drawn,
                                                        // and they do not count as a previous point.
                                                        if (hasAccuracy) {
                                                            // A point joins the line when its accuracy is within
                                                            // the threshold, when it is the last row, or when
                                                            // poor tracks are shown. For example, with a
                                                            // threshold of 75, 40 m joins and 120 m is skipped,
                                                            // unless it is the last row.
                                                            if (accuracy <= poorAccuracyThreshold || (i == countLess1 || showPoorTracks)) {
                                                                lineOptions.add(currentLocation);
                                                                // Poor points keep this dimmer base. Good points
                                                                // switch to 0.99 below.
                                                                float alpha = 0.59000003F;
                                                                // Points after the first get speed and bearing from
                                                                // the previous drawn point. The first drawn point
                                                                // takes the plainer branch below.
                                                                if (pastTrackPoint != null) {
                                                                    LevGeo.GeoResult geoResult = geoCalcOf(LevActivityFrag_Map.this)
                                                                            .measureWithSpeed(pastTrackPoint.latitude, pastTrackPoint.longitude,
                                                                                    latitude, longitude, pastTrackPoint.locTime, locTime);
                                                                    MarkerOptions markerOptions = new MarkerOptions();
                                                                    markerOptions.position(currentLocation);
                                                                    markerOptions.title(nonCronoLabel.concat(" : ").concat(locationTime));
                                                                    long dwellTime;
                                                                    // A dwell counts only on the row that ends it: dwell
                                                                    // time is this fix time minus the dwell start. Any
                                                                    // other row has 0.
                                                                    if (dwellLastLogId != null && logId.intValue() == dwellLastLogId.intValue()
                                                                            && dwellStartLocTime != null) {
                                                                        dwellTime = locTime - dwellStartLocTime;
                                                                    } else {
                                                                        dwellTime = 0L;
                                                                    }
                                                                    float adjust;
                                                                    // A dwell longer than 5 minutes is drawn as parked.
                                                                    // It uses the parking icon, or the poor icon when
                                                                    // accuracy is poor, and it stands upright instead of
                                                                    // flat.
                                                                    if (dwellTime > clockOf(LevActivityFrag_Map.this).minutesToMillis(5L)) {
                                                                        /*c_ Parked. */
                                                                        StringBuilder sb1 = new StringBuilder();
                                                                        // Provider code 2 is shown as GPS and 1 as NET.
                                                                        // Anything else shows "---".
                                                                        String providerText = provider.intValue() == 2 ? "GPS"
                                                                                : provider.intValue() == 1 ? "NET" : "---";
                                                                        sb1.append(String.format(appOf(LevActivityFrag_Map.this).numberLocale, "%s %s, %s",
                                                                                resourcesOf(LevActivityFrag_Map.this).getString(R.string.map_parked_for),
                                                                                clockOf(LevActivityFrag_Map.this).formatDuration(dwellTime),
                                                                                providerText));
                                                                        sb1.append(String.format(appOf(LevActivityFrag_Map.this).numberLocale,
                                                                                ", +/-%dm", Long.valueOf(Math.round(accuracy.doubleValue()))));
                                                                        if (!appOf(LevActivityFrag_Map.this).isLimitedApp
                                                                                || appOf(LevActivityFrag_Map.this).mainActivity.group.canEdit) {
                                                                            sb1.append(" ");
                                                                            sb1.append(resourcesOf(LevActivityFrag_Map.this).getString(R.string.map_click));
                                                                        }
                                                                        markerOptions.snippet(sb1.toString());
                                                                        // Parked markers take kind 4, and moving ones take
                                                                        // kind 3 below.
                                                                        adjust = markerZOffset(LevActivityFrag_Map.this, 4);
                                                                        markerOptions.infoWindowAnchor(0.5F, 0.5F);
                                                                        markerOptions.flat(false);
                                                                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(accuracy > poorAccuracyThreshold
                                                                                ? poorAccuracyIconOf(LevActivityFrag_Map.this)
                                                                                : parkingIconOf(LevActivityFrag_Map.this)));
                                                                        markerOptions.anchor(0.5F, 0.5F);
                                                                    } else {
                                                                        StringBuilder sb1 = new StringBuilder();
                                                                        // Speed is shown only when both ends of the segment
                                                                        // are within the accuracy threshold.
                                                                        if (pastTrackPoint.accuracy <= poorAccuracyThreshold
                                                                                && accuracy <= poorAccuracyThreshold) {
                                                                            // Speed comes in m/s: times 2.236936292 gives mph
                                                                            // and times 3.6 gives km/h. For example, 12.5 m/s
                                                                            // shows as 28 mph or 45 km/h.
                                                                            sb1.append(appOf(LevActivityFrag_Map.this).useMph
                                                                                    ? String.format(appOf(LevActivityFrag_Map.this).numberLocale, "%d%s, ",
                                                                                    Long.valueOf(Math.round(geoResult.speed * 2.236936292)),
                                                                                    resourcesOf(LevActivityFrag_Map.this).getString(R.string.units_speed_mph))
                                                                                    : String.format(appOf(LevActivityFrag_Map.this).numberLocale, "%d%s, ",
                                                                                    Long.valueOf(Math.round(geoResult.speed * 3.6)),
                                                                                    resourcesOf(LevActivityFrag_Map.this).getString(R.string.units_speed_kmph)));
                                                                        }
                                                                        sb1.append(provider.intValue() == 2 ? "GPS"
                                                                                : provider.intValue() == 1 ? "NET" : "---");
                                                                        sb1.append(String.format(appOf(LevActivityFrag_Map.this).numberLocale,
                                                                                ", +/-%dm", Long.valueOf(Math.round(accuracy.doubleValue()))));
                                                                        if (!appOf(LevActivityFrag_Map.this).isLimitedApp
                                                                                || appOf(LevActivityFrag_Map.this).mainActivity.group.canEdit) {
                                                                            sb1.append(" ");
                                                                            sb1.append(resourcesOf(LevActivityFrag_Map.this).getString(R.string.map_click));
                                                                        }
                                                                        markerOptions.snippet(sb1.toString());
                                                                        adjust = markerZOffset(LevActivityFrag_Map.this, 3);
                                                                        markerOptions.infoWindowAnchor(0.5F, 0.5F);
                                                                        // A poor point gets the poor icon. Otherwise speed
                                                                        // picks the arrow: orange under 5 m/s, white under
                                                                        // 27, cyan above. A speed of 0.0001 m/s or less gets
                                                                        // the pause icon.
                                                                        if (accuracy > poorAccuracyThreshold) {
                                                                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(poorAccuracyIconOf(LevActivityFrag_Map.this)));
                                                                        } else {
                                                                            double speedMs = geoResult.speed;
                                                                            if (speedMs > 0.0001) {
                                                                                /*c_ Below 27 m/s is about 60 mph. */
                                                                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(speedMs < 5.0
                                                                                        ? routeOrangeIconOf(LevActivityFrag_Map.this)
                                                                                        : speedMs < 27.0
                                                                                        ? routeWhiteIconOf(LevActivityFrag_Map.this)
                                                                                        : routeCyanIconOf(LevActivityFrag_Map.this)));
                                                                                // The route arrow is turned to the segment bearing
                                                                                // plus 90 degrees.
                                                                                markerOptions.rotation((float) geoResult.bearing + 90.0F);
                                                                            } else {
                                                                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(pauseIconOf(LevActivityFrag_Map.this)));
                                                                            }
                                                                        }
                                                                        markerOptions.anchor(0.5F, 0.5F);
                                                                        markerOptions.flat(true);
                                                                    }
                                                                    // Good points become 0.99 plus the kind. For
                                                                    // example, 0.99 + 0.0003 gives 0.9903, while a poor
                                                                    // point gives 0.5903.
                                                                    if (!(accuracy > poorAccuracyThreshold)) {
                                                                        alpha = 0.99F;
                                                                    }
                                                                    markerOptions.alpha(alpha + adjust);
                                                                    googleMapOf(LevActivityFrag_Map.this).addMarker(markerOptions);
                                                                } else {
                                                                    MarkerOptions markerOptions = new MarkerOptions();
                                                                    markerOptions.position(currentLocation);
                                                                    markerOptions.title(nonCronoLabel.concat(":").concat(locationTime));
                                                                    StringBuilder sb1 = new StringBuilder();
                                                                    sb1.append(provider.intValue() == 2 ? "GPS"
                                                                            : provider.intValue() == 1 ? "NET" : "---");
                                                                    sb1.append(String.format(appOf(LevActivityFrag_Map.this).numberLocale,
                                                                            ", +/-%dm", Long.valueOf(Math.round(accuracy.doubleValue()))));
                                                                    if (!appOf(LevActivityFrag_Map.this).isLimitedApp
                                                                            || appOf(LevActivityFrag_Map.this).mainActivity.group.canEdit) {
                                                                        sb1.append(" ");
                                                                        sb1.append(resourcesOf(LevActivityFrag_Map.this).getString(R.string.map_click));
                                                                    }
                                                                    markerOptions.snippet(sb1.toString());
                                                                    if (accuracy > poorAccuracyThreshold) {
                                                                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(poorAccuracyIconOf(LevActivityFrag_Map.this)));
                                                                    } else if (hasBearing) {
                                                                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(routeGreyIconOf(LevActivityFrag_Map.this)));
                                                                        markerOptions.rotation(bearing.floatValue() + 90.0F);
                                                                    } else {
                                                                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(pauseIconOf(LevActivityFrag_Map.this)));
                                                                    }
                                                                    markerOptions.anchor(0.5F, 0.5F);
                                                                    // With poor tracks shown, a poor first point also
                                                                    // gets a faint accuracy circle.
                                                                    if (showPoorTracks && accuracy > poorAccuracyThreshold) {
                                                                        CircleOptions circle = new CircleOptions();
                                                                        circle.center(currentLocation);
                                                                        circle.radius(accuracy);
                                                                        circle.fillColor(Color.argb(5, 255, 0, 255));
                                                                        circle.strokeColor(Color.argb(30, 255, 0, 255));
                                                                        circle.strokeWidth(2.0F);
                                                                        googleMapOf(LevActivityFrag_Map.this).addCircle(circle);
                                                                    }
                                                                    float adjust = markerZOffset(LevActivityFrag_Map.this, 3);
                                                                    markerOptions.infoWindowAnchor(0.5F, 0.5F);
                                                                    if (!(accuracy > poorAccuracyThreshold)) {
                                                                        alpha = 0.99F;
                                                                    }
                                                                    markerOptions.alpha(alpha + adjust);
                                                                    googleMapOf(LevActivityFrag_Map.this).addMarker(markerOptions);
                                                                }
                                                                // Only drawn points become the previous point, so a
                                                                // skipped poor row does not break the next segment's
                                                                // speed.
                                                                pastTrackPoint = new TrackPoint();
                                                                pastTrackPoint.logId = logId;
                                                                pastTrackPoint.logTimestamp = logTimestamp;
                                                                pastTrackPoint.provider = provider;
                                                                pastTrackPoint.latitude = latitude;
                                                                pastTrackPoint.longitude = longitude;
                                                                pastTrackPoint.altitude = altitude;
                                                                pastTrackPoint.accuracy = accuracy;
                                                                pastTrackPoint.bearing = bearing;
                                                                pastTrackPoint.speed = speed;
                                                                pastTrackPoint.locTime = locTime;
                                                                pastTrackPoint.locTimeUtc = locTimeUtc;
                                                                pastTrackPoint.nowTime = nowTime;
                                                                pastTrackPoint.tmmId = tmmId;
                                                                pastTrackPoint.fullSensorId = fullSensorId;
                                                                pastTrackPoint.dwellFirstLogId = dwellFirstLogId;
                                                                pastTrackPoint.dwellLastLogId = dwellLastLogId;
                                                                pastTrackPoint.dwellEnd = null;
                                                                pastTrackPoint.dwellStartLocTime = dwellStartLocTime;
                                                                pastTrackPoint.dwellStartLocTimeUtc = dwellStartLocTimeUtc;
                                                            }
                                                        }
                                                        // Moves to the next row. The end of the result set
                                                        // stops the loop early.
                                                        result.next();
                                                        if (result.resultSet.isAfterLast()) {
                                                            break;
                                                        }
                                                    }
                                                    // The route line is translucent magenta. It is added
                                                    // once, after all points are collected.
                                                    lineOptions.color(Color.argb(100, 255, 0, 255));
                                                    String locationTime = clockOf(LevActivityFrag_Map.this)
                                                            .format(locTime, "yyyy-MM-dd HH:mm:ss z");
                                                    googleMapOf(LevActivityFrag_Map.this).addPolyline(lineOptions);
                                                    // The end bubble sits at the last row read, labelled
                                                    // with its time, and uses the member's icon when
                                                    // icons are shown.
                                                    MarkerOptions markerOptions = new MarkerOptions();
                                                    markerOptions.position(currentLocation);
                                                    markerOptions.title(nonCronoLabel.concat(":").concat(locationTime));
                                                    // Editors get the add-place hint; limited apps in
                                                    // groups they cannot edit get no snippet.
                                                    if (appOf(LevActivityFrag_Map.this).isLimitedApp
                                                            && !appOf(LevActivityFrag_Map.this).mainActivity.group.canEdit) {
                                                        markerOptions.snippet(null);
                                                    } else {
                                                        markerOptions.snippet(" ".concat(resourcesOf(LevActivityFrag_Map.this)
                                                                .getString(R.string.map_click_to_add_place_here)));
                                                    }
                                                    markerOptions.alpha(0.9F);
                                                    String infoText = showMembersName ? nonCronoLabel : null;
                                                    Bitmap bmp;
                                                    if (!showMembersIcon) {
                                                        bmp = bubble.makeIconWithImages(infoText, null, null);
                                                    } else {
                                                        bmp = bubble.makeIconWithImage(infoText, getMemberDrawable(null, routeRecord),
                                                                densityPxOf(LevActivityFrag_Map.this));
                                                    }
                                                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmp));
                                                    markerOptions.anchor(bubble.getAnchorU(), bubble.getAnchorV());
                                                    markerOptions.infoWindowAnchor(0.5F, 0.5F);
                                                    // 0.9 plus kind 2 gives 0.9002.
                                                    markerOptions.alpha(markerOptions.getAlpha() + markerZOffset(LevActivityFrag_Map.this, 2));
                                                    // Shows the destination line and pointer from the
                                                    // track's end, with the same rules as plotDBGroup.
                                                    app.ui.MemberRecord device = routeRecord;
                                                    if (device != null) {
                                                        Lev_ThisApplication.Device_GroupMember_HelperImpl helper = getDeviceHelper(device);
                                                        Lev_ThisApplication.Device_GroupMember_HelperImpl.PlaceLink link = helper.placeLink;
                                                        if (link != null && link.active && !link.isSuspended()) {
                                                            Long placeId = helper.placeLink.placeId;
                                                            if (placeId != null && placeId > 0L) {
                                                                MapPlace mapPlace = getGroupPlace(placeId);
                                                                if (mapPlace != null) {
                                                                    LatLng dest = new LatLng(mapPlace.record.latitude, mapPlace.record.longitude);
                                                                    LatLng from = currentLocation;
                                                                    LevGeo.GeoResult geoResult = geoCalcOf(LevActivityFrag_Map.this)
                                                                            .measure(from.latitude, from.longitude, dest.latitude, dest.longitude);
                                                                    if (!(geoResult.distanceKm * 1000.0 < mapPlace.record.radius)) {
                                                                        markerOptions.snippet(String.format(" %s:%s",
                                                                                resourcesOf(LevActivityFrag_Map.this).getString(R.string.places_menu_goto),
                                                                                mapPlace.record.name));
                                                                        if (showGotoArrow) {
                                                                            /*c_ Line from marker to destination. */
                                                                            PolylineOptions lineOptions1 = new PolylineOptions();
                                                                            lineOptions1.color(Color.argb(100, 255, 0, 0));
                                                                            lineOptions1.width(appOf(LevActivityFrag_Map.this).displayMetrics.density * 6.0F);
                                                                            lineOptions1.add(from);
                                                                            lineOptions1.add(dest);
                                                                            googleMapOf(LevActivityFrag_Map.this).addPolyline(lineOptions1);

                                                                            /*c_ Pointer at end of line. */
                                                                            MarkerOptions pointerOptions = new MarkerOptions();
                                                                            pointerOptions.position(dest);
                                                                            pointerOptions.icon(BitmapDescriptorFactory.fromBitmap(gotoArrowIconOf(LevActivityFrag_Map.this)));
                                                                            pointerOptions.anchor(0.5F, 0.0F);
                                                                            pointerOptions.rotation((float) geoResult.bearing);
                                                                            pointerOptions.flat(true);
                                                                            pointerOptions.alpha(1.0F);
                                                                            googleMapOf(LevActivityFrag_Map.this).addMarker(pointerOptions);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    googleMapOf(LevActivityFrag_Map.this).addMarker(markerOptions);
                                                    // The accuracy circle uses the last row's accuracy,
                                                    // when that row had one.
                                                    if (hasAccuracy) {
                                                        CircleOptions circle = new CircleOptions();
                                                        circle.center(currentLocation);
                                                        circle.radius(accuracy);
                                                        circle.fillColor(Color.argb(20, 255, 0, 255));
                                                        circle.strokeColor(Color.argb(50, 255, 0, 255));
                                                        circle.strokeWidth(2.0F);
                                                        googleMapOf(LevActivityFrag_Map.this).addCircle(circle);
                                                    }
                                                    // An unset centre becomes the track's end, which the
                                                    // camera move posted after this Runnable then uses.
                                                    if (mapCenter == null) {
                                                        LatLng location = currentLocation;
                                                        if (location != null) {
                                                            mapCenter = new LatLng(location.latitude, location.longitude);
                                                        }
                                                    }
                                                    enableMyLocation(LevActivityFrag_Map.this);
                                                    mapViewOf(LevActivityFrag_Map.this).invalidate();
                                                } catch (Exception e) {
                                                    appOf(LevActivityFrag_Map.this).logException(tag, e);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }
            setGMapMarkerClicks();
        } catch (Exception e) {
            app.logError(tag, e, null);
        }
        // The device cursor is closed even after an error, since this runs after the try block.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Draws the group's enabled places as coloured circles with bubble markers and rebuilds
     * placeMarkers. The query runs on the calling thread, and the posted Runnable reads and closes
     * the cursor.
     */
    public void plotDBPlacesFromLocal() {
        String tag = String.format(app.locale, "%s.PlotDBPlacesFromLocal: ", "LevActivityFrag_Map");
        Lev_ThisApplication application = app;
        LevActivity_Main main = application.mainActivity;
        if (main == null) {
            finish();
            return;
        }
        try {
            if (mapView != null && !showPlacesNone) {
                // Only places of the current group that are not disabled are read, in id order.
                String selection = String.format(application.locale, "RegGroupID = %d AND PlaceDisabled = 0", main.group.regGroupId);
                Cursor c = app.dataManager.places.query(selection, "PlaceID ASC", null);
                c.moveToFirst();
                int count = c.getCount();
                if (count <= 0) {
                    // With no places, the array is emptied and the cursor closed here, because no
                    // Runnable is posted.
                    placeMarkers = new MapPlace[0];
                    c.close();
                } else {
                    View view = mapView;
                    if (view != null) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Replacing the array here, on the UI thread, keeps
                                    // getGroupPlace calls from later posted Runnables pointed at
                                    // the new places.
                                    placeMarkers = new MapPlace[count];
                                    CircleOptions[] circles = new CircleOptions[count];
                                    int[] fillColors = new int[]{Color.argb(40, 0, 255, 0), Color.argb(40, 0, 0, 255),
                                            Color.argb(40, 255, 191, 0), Color.argb(40, 255, 0, 0)};
                                    int[] strokeColors = new int[]{Color.argb(90, 0, 255, 0), Color.argb(90, 0, 0, 255),
                                            Color.argb(90, 255, 191, 0), Color.argb(90, 255, 0, 0)};
                                    // The shape index picks one colour pair and one bubble style
                                    // from these four-entry arrays.
                                    int[] shapes = new int[]{5, 4, 7, 3};

                                    BubbleIconFactory bubble = new BubbleIconFactory(mapView.getContext());
                                    bubble.setOuterRotation(90);
                                    bubble.setInnerRotation(-90);
                                    bubble.setStyle(5);
                                    if (c.moveToFirst()) {
                                        boolean complete = true;
                                        for (int i = 0; i < count; i++) {
                                            MapPlace mapPlace = new MapPlace();
                                            PlaceRecord2 record = app.dataManager.places.readRow(c);
                                            mapPlace.record = record;
                                            // A row that fails to read stops the loop. Later slots
                                            // stay null, and the map is not invalidated.
                                            if (record == null) {
                                                complete = false;
                                                break;
                                            }
                                            placeMarkers[i] = mapPlace;
                                            mapPlace.position = new LatLng(record.latitude, mapPlace.record.longitude);

                                            // Shapes outside 0 to 3 fall back to 0. For example,
                                            // shape 7 gets the first colour and style.
                                            int shapeIndex = mapPlace.record.shape.intValue();
                                            if (shapeIndex < 0) {
                                                shapeIndex = 0;
                                            }
                                            if (shapeIndex >= 4) {
                                                shapeIndex = 0;
                                            }
                                            bubble.setStyle(shapes[shapeIndex]);

                                            CircleOptions circleOptions = new CircleOptions();
                                            circleOptions.center(mapPlace.position);
                                            circleOptions.radius(mapPlace.record.radius);
                                            circleOptions.fillColor(fillColors[shapeIndex]);
                                            circleOptions.strokeColor(strokeColors[shapeIndex]);
                                            circleOptions.strokeWidth(2.0F);
                                            mapPlace.circle = googleMap.addCircle(circleOptions);
                                            circles[i] = circleOptions;

                                            MarkerOptions markerOptions = new MarkerOptions();
                                            markerOptions.position(mapPlace.position);
                                            String infoLabel = "";
                                            if (app.isLimitedApp && !app.mainActivity.group.canEdit) {
                                                markerOptions.snippet(null); /*c_ no edit */
                                            } else {
                                                /*c_ #index:label, the index is read back in callEditPlaceFromMarker. */
                                                String label = mapPlace.record.label;
                                                // Places use snippet numbering so
                                                // callEditPlaceFromMarker can find them; limited
                                                // apps in groups they cannot edit get no snippet.
                                                if (label == null) {
                                                    label = "";
                                                }
                                                // numberLocale is used for the index, so it parses
                                                // back as an integer. For example, place 3 labelled
                                                // "Gym" gives "#3:Gym" followed by the edit hint.
                                                markerOptions.snippet(String.format(app.numberLocale, "#%d:%s %s", i, label,
                                                        resources.getString(R.string.map_click_to_edit)));
                                            }
                                            // The longer of name and details keeps its full text,
                                            // and the shorter one's copy inside it is removed. For
                                            // example, name "Office" and details "Dock Road" give
                                            // "Office Dock Road". A null field throws, and the
                                            // title stays the details.
                                            String title = mapPlace.record.details;
                                            try {
                                                int detailsLength = mapPlace.record.details.length();
                                                int nameLength = mapPlace.record.name.length();
                                                if (detailsLength >= nameLength) {
                                                    PlaceRecord2 place = mapPlace.record;
                                                    title = place.name.concat(" ").concat(place.details.replace(place.name, ""));
                                                } else {
                                                    PlaceRecord2 place = mapPlace.record;
                                                    title = place.name.replace(place.details, "").concat(" ").concat(place.details);
                                                }
                                            } catch (Exception e) {
                                                app.logError(tag, e, null);
                                            } finally {
                                                markerOptions.title(title);
                                            }
                                            markerOptions.alpha(0.8F);
                                            if (showPlacesName) {
                                                infoLabel = mapPlace.record.name;
                                            }
                                            Drawable icon;
                                            if (showPlacesIcon) {
                                                // The record's extra names a drawable. When it is
                                                // missing or unknown (getIdentifier gives 0), the
                                                // default geofence icon is used.
                                                String iconName = mapPlace.record.extra;
                                                int iconResourceId = iconName != null
                                                        ? resources.getIdentifier(iconName, "drawable", app.packageName) : 0;
                                                if (iconResourceId > 0) {
                                                    icon = ResourcesCompat.getDrawable(resources, iconResourceId, null);
                                                } else {
                                                    icon = ResourcesCompat.getDrawable(resources, R.drawable.map_geofence_32, null);
                                                }
                                            } else {
                                                icon = null;
                                            }
                                            // The bubble is reset for each place, then given the
                                            // label and the icon as its left drawable.
                                            bubble.reset();
                                            TextView bubbleText = bubble.textView;
                                            if (bubbleText != null) {
                                                bubbleText.setText(infoLabel);
                                                Drawable[] compoundDrawables = bubble.textView.getCompoundDrawables();
                                                compoundDrawables[0] = icon;
                                                bubble.textView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
                                                        compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
                                            }
                                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bubble.makeIcon()));
                                            markerOptions.anchor(bubble.getAnchorU(), bubble.getAnchorV());
                                            markerOptions.infoWindowAnchor(0.5F, 0.5F);
                                            // 0.8 plus kind 1 gives 0.8001.
                                            // callEditPlaceFromMarker reads that 1 as an existing
                                            // place.
                                            markerOptions.alpha(markerOptions.getAlpha() + markerZOffset(LevActivityFrag_Map.this, 1));
                                            mapPlace.marker = googleMap.addMarker(markerOptions);
                                            // Running out of cursor rows ends the loop, even
                                            // before count is reached.
                                            if (!c.moveToNext()) {
                                                break;
                                            }
                                        }
                                        if (complete) {
                                            mapView.invalidate();
                                        }
                                    }
                                } catch (Exception e) {
                                    app.logError(tag, e, null);
                                }
                                // The cursor is closed here, on the UI thread, after the posted
                                // drawing has used it.
                                if (c != null) {
                                    c.close();
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            app.logError(tag, e, null);
        }
    }

    /**
     * Rebuilds the whole map for the current intent: new cluster manager and camera listener,
     * centre sources, header, edit mode, then a cleared map and a fresh draw thread. onMapReady,
     * the add-place button and the refresh methods all call it.
     */
    public void setUpMap() {
        String tag = String.format(app.locale, "%s.setUpMap: ", "LevActivityFrag_Map");
        if (app.mainActivity == null) {
            finish();
            return;
        }
        // A new cluster manager is made on every call. The old one's items go with the cleared
        // map.
        ClusterManager<MemberClusterItem> manager = new ClusterManager<>(context, googleMap);
        clusterManager = manager;
        DefaultClusterRenderer<MemberClusterItem> renderer = new MemberClusterRenderer();
        manager.setRenderer(renderer);

        GoogleMap map = googleMap;
        // On each camera change: updates zoom text and clusters, remeasures the map, shows or
        // hides places on zoom changes, keeps the radius label current while editing, and finishes
        // a pending place fit.
        GoogleMap.OnCameraChangeListener cameraChangeListener = new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float currentZoomOriginal = currentZoom;
                float zoom = cameraPosition.zoom;
                boolean zoomChanged = currentZoomOriginal != zoom;
                currentZoom = zoom;
                zoomText.setText(String.format(app.numberLocale, "%s = %.1f", resources.getString(R.string.map_zoom),
                        Float.valueOf(currentZoom)));
                clusterManager.onCameraIdle();
                getMapSize();
                // On a zoom change, places are shown or hidden by size. For example, a 10000 m map
                // gives a half size of 5000 and a minimum of 50 m, or 10 m for limited apps.
                if (zoomChanged) {
                    String showHideTag = String.format(app.locale, "%s.ShowHideDBPlaces: ", "LevActivityFrag_Map");
                    double mapSize = mapHeightMeters;
                    int halfSize = (int) (mapSize / 2.0);
                    double divisor = app.isLimitedApp ? 1000 : 200;
                    int minSize = (int) (mapSize / divisor);
                    try {
                        View view = mapView;
                        if (view != null) {
                            int length = placeMarkers.length;
                            if (length <= 0) {
                                placeMarkers = new MapPlace[0];
                            } else {
                                view.post(new ShowHidePlacesRunnable(LevActivityFrag_Map.this, length, minSize, halfSize, showHideTag));
                            }
                        }
                    } catch (Exception e) {
                        app.logError(showHideTag, e, null);
                    }
                }
                if (placeEditing) {
                    updateRadiusLabel();
                }
                // A pending place fit waits until the zoom animation has reached targetZoom.
                if (currentZoom == targetZoom && pendingCenter) {
                    /*c_ Zoom complete, now fit the shown place. */
                    pendingCenter = false;
                    PlaceRecord2 place = showPlaceRecord;
                    if (place != null) {
                        mapCenter = new LatLng(place.latitude, showPlaceRecord.longitude);
                        Double radiusMeters = showPlaceRecord.radius;
                        float outputZoom = googleMap.getCameraPosition().zoom;
                        if (radiusMeters != null) {
                            // The zoom is chosen so the place's diameter fits within the shorter
                            // map side.
                            double diameter = radiusMeters * 2.0;
                            double mapSize = mapHeightMeters;
                            if (diameter > mapSize) {
                                /*c_ zoom out */
                                while (diameter > mapSize) {
                                    // Each zoom step halves or doubles the map span. Zooming out
                                    // stops at 3. For example, an 8000 m diameter on a 5000 m map
                                    // at zoom 12 goes to zoom 11 (10000 m).
                                    mapSize *= 2.0;
                                    outputZoom = (float) (outputZoom - 1.0);
                                    if (outputZoom <= 2.0) {
                                        outputZoom = 3.0F;
                                        break;
                                    }
                                }
                            } else {
                                /*c_ zoom in */
                                while (diameter < mapSize) {
                                    // Zooming in stops at 21.
                                    mapSize /= 2.0;
                                    outputZoom = (float) (outputZoom + 1.0);
                                    if (outputZoom >= 21.0) {
                                        outputZoom = 21.0F;
                                        break;
                                    }
                                }
                                // The loop overshoots by one step, so one level is taken back. For
                                // example, a 1000 m diameter on a 5000 m map at zoom 12 passes 13,
                                // 14 and 15 (625 m) and ends at 14 (about 1250 m).
                                outputZoom = (float) (outputZoom - 1.0);
                            }
                        }
                        targetZoom = outputZoom;
                        gotoMapCenterLocationMapZoom();
                    }
                }
            }
        };
        map.setOnCameraChangeListener(cameraChangeListener);

        // Without a MapMode extra, setup ends after the listeners: nothing is cleared or drawn.
        if ((mapMode = getIntent().getStringExtra("MapMode")) == null) {
            return;
        }
        PlaceState placeState = app.mainActivity.group.groupSettings.navigation.placeState;

        String lastLocationTag = String.format(app.locale, "%s.getMyDeviceLastLocation: ", "LevActivityFrag_Map");
        Cursor cursor = null;
        LogEntry lastLocation;
        try {
            LocationLogTable locationTable = app.localDb.myLocations;
            // Reads only the newest row of the device's own location log, for the default centre.
            cursor = locationTable.query("", "_id DESC", "1");
            int count = cursor.getCount();
            cursor.getColumnCount();
            if (cursor.moveToFirst() && count > 0) {
                lastLocation = locationTable.fromCursor(cursor);
            } else {
                lastLocation = null;
            }
        } catch (Exception e) {
            app.logError(lastLocationTag, e, null);
            lastLocation = null;
        }
        if (cursor != null) {
            cursor.close();
        }
        if (lastLocation == null) {
            lastDeviceLocation = null;
        } else {
            lastDeviceLocation = new LatLng(lastLocation.latitude, lastLocation.longitude);
        }
        PlaceRecord2 centerPlace = placeState.centerPlace;
        if (centerPlace != null) {
            groupCenter = new LatLng(centerPlace.latitude, placeState.centerPlace.longitude);
        } else {
            groupCenter = null;
        }

        String headerSuffix = "Route";
        // Route mode needs a member id or a sensor id. Without either, setup stops before drawing.
        if (routeMode = mapMode.equals("Route")) {
            routeTmmId = getIntent().getStringExtra("TMM_ID");
            String sensorId = routeSensorId = getIntent().getStringExtra("BMsensorFullSensorID");
            if (routeTmmId == null && sensorId == null) {
                return;
            }
            deviceName = getIntent().getStringExtra("DeviceName");
            headerText.setText(String.format("%s\n%s", resources.getString(R.string.map_route_for), deviceName));
        } else {
            Lev_ThisApplication application = app;
            LevActivity_Main.GroupInfo group = application.mainActivity.group;
            int usersId = R.string.map_users;
            String header;
            if (group.sensorCount > 0) {
                header = String.format("%s\n%s (+ %s)", group.groupName,
                        resources.getString(!application.useUserTerms ? R.string.map_members : usersId),
                        resources.getString(R.string.section_sensors));
            } else {
                header = String.format("%s\n%s", group.groupName,
                        resources.getString(!application.useUserTerms ? R.string.map_members : usersId));
            }
            headerText.setText(header);
            headerSuffix = "Group";
        }
        app.logAction(tag.concat(headerSuffix), "action setUpMap - ".concat(headerText.getText().toString()), Lev_ThisApplication.LOG_ACTION);
        placeEditing = false;
        addPlaceToggle.setChecked(false);

        // The AddPlace extra opens the edit panel once. The field is then cleared, so later
        // redraws do not reopen it.
        String addPlace = addPlaceParam;
        if (addPlace != null && addPlace.length() > 0) {
            /*c_ Intent AddPlace: show the edit place panel. */
            addPlaceParam = null;
            editPlacePanel.setVisibility(View.VISIBLE);
            placeEditing = true;
            addPlaceToggle.setChecked(true);
            headerText.setText(String.format("%s\n%s", resources.getString(R.string.map_add_places_to), app.mainActivity.group.groupName));
            app.logAction(tag.concat("AddPlaces"), "action setUpMap - ".concat(headerText.getText().toString()), Lev_ThisApplication.LOG_ACTION);
        }
        editMarker = null;

        // ShowPlace centres on the selected place from the navigation state and sets
        // pendingCenter, so the camera listener can fit its circle. Without a selected place, only
        // the header changes.
        String showPlace = getIntent().getStringExtra("ShowPlace");
        showPlaceId = showPlace;
        if (showPlace != null && showPlace.length() > 0) {
            editPlacePanel.setVisibility(View.GONE);
            placeEditing = false;
            addPlaceToggle.setChecked(false);
            if ((showPlaceRecord = app.mainActivity.group.groupSettings.navigation.placeState.selectedPlace) == null) {
                headerText.setText(resources.getString(R.string.map_show_place_qqq));
            } else {
                headerText.setText(String.format("%s\n%s", resources.getString(R.string.map_show_place), showPlaceRecord.name));
                mapCenter = new LatLng(showPlaceRecord.latitude, showPlaceRecord.longitude);
                pendingCenter = true;
            }
            app.logAction(tag.concat("ShowPlace"), "action setUpMap - ".concat(headerText.getText().toString()), Lev_ThisApplication.LOG_ACTION);
        }
        editMarker = null;

        // EditPlace works like ShowPlace, with the edit wording in the header.
        String editPlace = getIntent().getStringExtra("EditPlace");
        editPlaceId = editPlace;
        if (editPlace != null && editPlace.length() > 0) {
            editPlacePanel.setVisibility(View.GONE);
            placeEditing = false;
            addPlaceToggle.setChecked(false);
            if ((showPlaceRecord = app.mainActivity.group.groupSettings.navigation.placeState.selectedPlace) == null) {
                headerText.setText(resources.getString(R.string.map_edit_place_qqq));
            } else {
                headerText.setText(String.format("%s\n%s", resources.getString(R.string.map_edit_place), showPlaceRecord.name));
                mapCenter = new LatLng(showPlaceRecord.latitude, showPlaceRecord.longitude);
                pendingCenter = true;
            }
            app.logAction(tag.concat("EditPlace"), "action setUpMap - ".concat(headerText.getText().toString()), Lev_ThisApplication.LOG_ACTION);
        }
        editMarker = null;

        GoogleMap map1 = googleMap;
        // All markers, circles and lines are removed before the new draw, so each call rebuilds
        // the map from the tables.
        map1.clear();

        UiSettings settings = googleMap.getUiSettings();
        settings.setZoomControlsEnabled(true);
        UiSettings settings1 = googleMap.getUiSettings();
        settings1.setZoomGesturesEnabled(true);

        // Drawing queries the database off the UI thread. Every map change it makes is posted back
        // to the map view.
        new Thread(drawRunnable).start();
        // The marker tip shows for 8 seconds unless the user ticked do-not-show-again or place
        // editing is on.
        if (!placeEditing && !app.settings.hideMapMarkerTip) {
            markerTipCheck.setVisibility(View.VISIBLE);
            markerTipText.setVisibility(View.VISIBLE);
            mapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    markerTipCheck.setVisibility(View.GONE);
                    markerTipText.setVisibility(View.GONE);
                }
            }, 8000L);
        }
    }

    /**
     * Reloads the display preferences on every resume. Only the first time, while googleMap is
     * null, it binds the map screen's views, sets their listeners and requests the map.
     */
    public void setUpMapIfNeeded() {
        String tag = String.format(app.locale, "%s.setUpMapIfNeeded: ", "LevActivityFrag_Map");
        LevActivity_Main main = app.mainActivity;
        if (main == null) {
            finish();
            return;
        }
        mapContainer.setBackgroundColor(main.group.groupSettings.headerColor.intValue());
        app.settings.hideMapMarkerTip = app.readBoolPref("HideMapMarkerTip", app.settings.hideMapMarkerTip);

        showMembersNone = app.readBoolPref("showMapMembersNone", showMembersNone);
        showMembersIcon = app.readBoolPref("showMapMembersIcon", showMembersIcon);
        showMembersName = app.readBoolPref("showMapMembersName", showMembersName);
        showMembersBoth = app.readBoolPref("showMapMembersBoth", showMembersBoth);
        // savePrefs ends up true whenever "None" was on, no flag was on, or "Both" is on. So with
        // the defaults the preferences are written back on each call.
        boolean savePrefs = false;
        if (showMembersNone) {
            showMembersNone = false;
            showMembersBoth = true;
            savePrefs = true;
        }
        if (!(showMembersNone | showMembersIcon | showMembersName | showMembersBoth)) {
            showMembersBoth = true;
            savePrefs = true;
        }
        if (showMembersBoth) {
            showMembersIcon = true;
            showMembersName = true;
            savePrefs = true;
        }

        showPlacesNone = app.readBoolPref("showMapPlacesNone", showPlacesNone);
        showPlacesIcon = app.readBoolPref("showMapPlacesIcon", showPlacesIcon);
        showPlacesName = app.readBoolPref("showMapPlacesName", showPlacesName);
        showPlacesBoth = app.readBoolPref("showMapPlacesBoth", showPlacesBoth);
        if (showPlacesNone) {
            showPlacesNone = false;
            showPlacesBoth = true;
            savePrefs = true;
        }
        if (!(showPlacesNone | showPlacesIcon | showPlacesName | showPlacesBoth)) {
            showPlacesBoth = true;
            savePrefs = true;
        }
        if (showPlacesBoth) {
            showPlacesIcon = true;
            showPlacesName = true;
            savePrefs = true;
        }

        showPoorTracks = app.readBoolPref("showPoorTracks", showPoorTracks);
        showGotoArrow = app.readBoolPref("showGotoArrow", showGotoArrow);

        if (savePrefs) {
            saveMapPrefs();
        }

        // Views and listeners are bound only until the map exists, so later resumes do not rebind
        // them.
        if (googleMap == null) {
            zoomText = (TextView) findViewById(R.id.txtZoomLevel);
            noDataText = (TextView) findViewById(R.id.txtNoData);
            noDataText.setText(resources.getString(R.string.map_no_public_track_data_for_member));
            noDataText.setVisibility(View.GONE);
            noDataText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    app.logEvent(tag, "pressed txtNoData", Lev_ThisApplication.LOG_UI, R.id.txtNoData);
                    noDataText.setVisibility(View.GONE);
                    // Tapping the no-data message closes the map only when the screen was not
                    // opened for a place. All three place extras must be null.
                    if (showPlaceId == null && addPlaceParam == null && editPlaceId == null) {
                        closeMap();
                    }
                }
            });

            navPointerText = (TextView) findViewById(R.id.txtNavPointer);
            navPointerText.setText(resources.getString(R.string.map_navigation));
            navPointerText.setVisibility(View.GONE);

            markerTipCheck = (CheckBox) findViewById(R.id.cbMapMarkerTip);
            markerTipCheck.setText(resources.getString(R.string.map_do_not_show_again));
            markerTipCheck.setVisibility(View.GONE);
            markerTipCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("ApplySharedPref")
                public void onClick(View view) {
                    app.logEvent(tag, "pressed cbMapMarkerTip", Lev_ThisApplication.LOG_UI, R.id.cbMapMarkerTip);
                    app.settings.hideMapMarkerTip = markerTipCheck.isChecked();
                    // commit writes the choice to preferences synchronously.
                    app.prefs.edit().putBoolean("HideMapMarkerTip", app.settings.hideMapMarkerTip).commit();
                    app.logAction(tag.concat("HideMapMarkerTip"),
                            "action MapMarkerTip = ".concat(app.settings.hideMapMarkerTip ? "HIDE" : "SHOW"),
                            Lev_ThisApplication.LOG_ACTION);
                }
            });

            markerTipText = (TextView) findViewById(R.id.txtMapMarkerTip);
            markerTipText.setText(resources.getString(R.string.map_click_any_marker_for_navigation));
            markerTipText.setVisibility(View.GONE);

            hybridText = (TextView) findViewById(R.id.txtMapTypeHybrid);
            normalText = (TextView) findViewById(R.id.txtMapTypeNormal);

            hybridText.setVisibility(View.VISIBLE);
            hybridText.setText(resources.getString(R.string.map_hybrid));

            normalText.setVisibility(View.GONE);
            normalText.setText(resources.getString(R.string.map_normal));

            hybridText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    app.logEvent(tag, "pressed txtMapTypeHybrid", Lev_ThisApplication.LOG_UI, R.id.txtMapTypeHybrid);
                    hybridText.setVisibility(View.GONE);
                    normalText.setVisibility(View.VISIBLE);
                    GoogleMap map = googleMap;
                    // Map type 4 is GoogleMap's hybrid type and 1 is its normal type. The two
                    // texts swap so that only the other choice is offered.
                    map.setMapType(4);
                }
            });

            normalText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    app.logEvent(tag, "pressed txtMapTypeNormal", Lev_ThisApplication.LOG_UI, R.id.txtMapTypeNormal);
                    hybridText.setVisibility(View.VISIBLE);
                    normalText.setVisibility(View.GONE);
                    GoogleMap map = googleMap;
                    map.setMapType(1);
                }
            });

            headerText = (TextView) findViewById(R.id.mapheader);

            editPlacePanel = (RelativeLayout) findViewById(R.id.rlEditPlace);
            editPlacePanel.setVisibility(View.GONE);

            editShapeText = (TextView) findViewById(R.id.txtEditPlaceShape);
            TextView centerText = (TextView) findViewById(R.id.txtEditPlaceCenter);
            radiusText = (TextView) findViewById(R.id.txtEditPlaceRadius);
            radiusText.setText("");
            radiusText.setVisibility(View.GONE);

            saveButton = (TextView) findViewById(R.id.txtEditPlaceBtn);
            saveButton.setText(resources.getString(R.string.btn_save));
            // Ends editing and drops a new-place circle and bubble at the camera centre, then
            // opens the place editor on it.
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        app.logEvent(tag, "pressed txtEditPlaceBtn", Lev_ThisApplication.LOG_UI, R.id.txtEditPlaceBtn);
                        placeEditing = false;
                        addPlaceToggle.setChecked(false);
                        editPlacePanel.setVisibility(View.GONE);

                        BubbleIconFactory bubble = new BubbleIconFactory(mapView.getContext());
                        bubble.setOuterRotation(90);
                        bubble.setInnerRotation(-90);
                        bubble.setStyle(5);

                        LatLng center = googleMap.getCameraPosition().target;
                        getMapSize();
                        // The radius comes from the label's tag, as in callEditPlaceFromMarker:
                        // remeasured if 0, at least 100 m, then stored back.
                        Double newPlaceRadius = 200.0;
                        if (radiusText.getTag() != null) {
                            newPlaceRadius = (Double) radiusText.getTag();
                        }
                        if (newPlaceRadius.equals(0.0)) {
                            updateRadiusLabel();
                            if (radiusText.getTag() != null) {
                                newPlaceRadius = (Double) radiusText.getTag();
                            }
                        }
                        if (newPlaceRadius < 100.0) {
                            newPlaceRadius = 100.0;
                        }
                        radiusText.setTag(newPlaceRadius);

                        CircleOptions circleOptions = new CircleOptions();
                        circleOptions.center(center);
                        circleOptions.radius(newPlaceRadius);
                        circleOptions.fillColor(Color.argb(40, 0, 255, 0));
                        circleOptions.strokeColor(Color.argb(90, 0, 255, 0));
                        circleOptions.strokeWidth(2.0F);
                        googleMap.addCircle(circleOptions);

                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(center);
                        markerOptions.title(resources.getString(R.string.map_new_place));
                        markerOptions.snippet(resources.getString(R.string.map_click_to_edit));
                        markerOptions.alpha(0.8F);
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bubble.makeIcon(resources.getString(R.string.map_new_place))));
                        float anchorU = bubble.getAnchorU();
                        float anchorV = bubble.getAnchorV();
                        markerOptions.anchor(anchorU, anchorV);
                        markerOptions.infoWindowAnchor(0.5F, 0.5F);
                        // 0.8 plus kind 5 gives 0.8005, which callEditPlaceFromMarker reads as a
                        // new place.
                        markerOptions.alpha(markerOptions.getAlpha() + markerZOffset(LevActivityFrag_Map.this, 5));
                        // The second call wins, so the marker ends up not draggable.
                        markerOptions.draggable(true);
                        markerOptions.draggable(false);

                        UiSettings settings1 = googleMap.getUiSettings();
                        settings1.setTiltGesturesEnabled(false);

                        editMarker = googleMap.addMarker(markerOptions);
                        Marker markerToEdit = editMarker;
                        /*c_ Show the info window and open the place editor. */
                        markerToEdit.showInfoWindow();
                        // The editor opens on this marker, so its radius comes from the tag set
                        // just above.
                        callEditPlaceFromMarker(editMarker);
                    } catch (Exception e) {
                        app.logError(tag.concat(".onClick"), e, null);
                    }
                }
            });

            try {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                mapView = mapFragment.getView();
                overlayView = mapView;
                // getMapAsync later calls onMapReady, which runs setUpMap.
                mapFragment.getMapAsync(this);
            } catch (Exception e) {
                app.logError(tag, e, null);
            }
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String tag = String.format("%s.onCreate: ", "LevActivityFrag_Map");
        // app, clock, context and resources are set before anything else uses them.
        clock = (app = (Lev_ThisApplication) getApplication()).clock;
        resources = (context = LocaleHelper.appContext).getResources();
        res = resources;
        app.mapFragment = this;
        app.activeMapFragment = app.mapActivity = this;
        finishing = false;

        // The close receiver is registered before the finishing check, so onDestroy's unregister
        // matches it even when onCreate returns early.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(app.closeAction);
        broadcastManager.registerReceiver(closeReceiver, intentFilter);

        // When the app reports it is finishing, onCreate stops before the layout is set. onStart
        // and onResume then also return early.
        if (finishing = app.checkFinishing(tag, activity)) {
            return;
        }
        finishing = false;

        // Kept for setUpMap, which opens the edit panel when this is non-empty.
        addPlaceParam = getIntent().getStringExtra("AddPlace");

        setContentView(R.layout.activity_maps);
        mapRoot = mapContainer = (LinearLayout) findViewById(R.id.llActivityMap);
        navHelper = new NavigationMenuHelper(app.dbHelper, app);
        ContextCompat.getColor(context, R.color.purple1);

        // Decodes each route icon the plot methods use. Some results are not stored.
        BitmapFactory.decodeResource(resources, R.drawable.arrow_wb);
        gotoArrowIcon = BitmapFactory.decodeResource(resources, R.drawable.map_goto_arrow);
        BitmapFactory.decodeResource(resources, R.drawable.map_route_red);
        routeOrangeIcon = BitmapFactory.decodeResource(resources, R.drawable.map_route_orange);
        BitmapFactory.decodeResource(resources, R.drawable.map_route_yellow);
        BitmapFactory.decodeResource(resources, R.drawable.map_route_green);
        BitmapFactory.decodeResource(resources, R.drawable.map_route_blue);
        BitmapFactory.decodeResource(resources, R.drawable.map_route_magenta);
        routeCyanIcon = BitmapFactory.decodeResource(resources, R.drawable.map_route_cyan);
        routeGreyIcon = BitmapFactory.decodeResource(resources, R.drawable.map_route_grey);
        routeWhiteIcon = BitmapFactory.decodeResource(resources, R.drawable.map_route_white);
        pauseIcon = BitmapFactory.decodeResource(resources, R.drawable.media_playback_pause);
        poorAccuracyIcon = BitmapFactory.decodeResource(resources, R.drawable.location_accuracy_poor_16);
        purpleLedIcon = BitmapFactory.decodeResource(resources, R.drawable.ledpurple_16);
        orangeLedIcon = BitmapFactory.decodeResource(resources, R.drawable.ledorange_16);
        parkingIcon = BitmapFactory.decodeResource(resources, R.drawable.parking16);

        ResourcesCompat.getDrawable(resources, R.drawable.satellite_icon, null);
        ResourcesCompat.getDrawable(resources, R.drawable.gmaps_25, null);
        ResourcesCompat.getDrawable(resources, R.drawable.panelgreygreen, null);

        geoCalc = new LevGeo(app);

        mapMenu = (LinearLayout) findViewById(R.id.llMapMenu);
        mapMenu.setVisibility(View.GONE);
        TextView mapMenuText = (TextView) findViewById(R.id.txtMapMenu);
        mapMenuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.logEvent(tag, "pressed txtMapMenu", Lev_ThisApplication.LOG_UI, R.id.txtMapMenu);
                // The map menu text toggles the menu between shown and hidden.
                mapMenu.setVisibility(mapMenu.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        });

        searchToggle = (ToggleButton) findViewById(R.id.tbSearchMap);
        // Builds and shows the place search dialog over the visible map area. A successful search
        // runs foundPlaceRunnable.
        searchToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.logEvent(tag, "pressed tbSearchMap", Lev_ThisApplication.LOG_UI, R.id.tbSearchMap);
                searchToggle.setChecked(false);
                if (app.searchPlaceDialog == null) {
                    new MapSettingsDialog();
                }
                Lev_ThisApplication application = app;
                MapSettingsDialog searchDialog = application.searchPlaceDialog;
                Runnable onPlaceFound = foundPlaceRunnable;
                // The search is limited to the area the map shows at this moment.
                LatLngBounds bounds = application.mapFragment.googleMap.getProjection().getVisibleRegion().latLngBounds;
                String dialogTag = "Dialog_SearchPlace".concat(".showDialog: ");
                try {
                    searchDialog.resources = (searchDialog.context = LocaleHelper.appContext).getResources();
                    LevActivity_Main main = searchDialog.app.mainActivity;
                    if (main != null) {
                        main.prepareDialog();
                        Lev_ThisApplication dialogApp = searchDialog.app;
                        GroupSettings groupSettings = dialogApp.mainActivity.group.groupSettings;
                        searchDialog.defaultId = groupSettings != null ? groupSettings.headerColor
                                : Long.valueOf(dialogApp.toggleIcons.defaultHeaderColor);
                    }
                    // The dialog runs foundPlaceRunnable when a place is found.
                    searchDialog.toggleParks = onPlaceFound;
                    searchDialog.searchBounds = bounds;
                    String title = searchDialog.resources.getString(R.string.searchplace_title);
                    AlertDialogHelper customDialog = new AlertDialogHelper(searchDialog.app.mapFragment, R.layout.dialog_search_place);
                    searchDialog.dialog = customDialog;
                    View content = customDialog.contentView;
                    AlertDialog.Builder builder = customDialog.builder;
                    builder.setTitle(null);
                    builder.setView(content);
                    builder.setPositiveButton(null, null);
                    builder.setNegativeButton(null, null);
                    builder.setNeutralButton(null, new DialogClickListener6(10, searchDialog));
                    customDialog.dialog = builder.create();
                    searchDialog.dialog.showDialog();
                    searchDialog.enterLayout = (LinearLayout) content.findViewById(R.id.llEnterSearchPlace);
                    searchDialog.dialog.applyStyle(searchDialog.defaultId.intValue());
                    searchDialog.dialog.positiveButton.setOnClickListener(new ActionClickListener4(searchDialog, 0));
                    (searchDialog.errorText = (TextView) content.findViewById(R.id.txtError)).setVisibility(View.GONE);
                    ((TextView) content.findViewById(R.id.txtPrompt)).setVisibility(View.GONE);
                    ((ProgressBar) content.findViewById(R.id.progressBar)).setVisibility(View.GONE);
                    ((TextView) content.findViewById(R.id.tvTitleText)).setText(title);
                    ((LinearLayout) content.findViewById(R.id.llTitleRow))
                            .setOnClickListener(new ActionClickListener4(searchDialog, 1));
                    (searchDialog.searchButton = (TextView) content.findViewById(R.id.tvSearch))
                            .setOnClickListener(new ActionClickListener4(searchDialog, 2));
                    searchDialog.searchButton.setVisibility(View.VISIBLE);
                    ((LinearLayout) content.findViewById(R.id.llButtonBar)).setVisibility(View.GONE);
                    (searchDialog.positiveButton = (TextView) content.findViewById(R.id.tvDialogPositive))
                            .setOnClickListener(new ActionClickListener4(searchDialog, 3));
                    searchDialog.positiveButton.setVisibility(View.GONE);
                    ((TextView) content.findViewById(R.id.txtStatus)).setVisibility(View.GONE);
                    (searchDialog.resultsLayout = (LinearLayout) content.findViewById(R.id.llSearchresults))
                            .removeAllViewsInLayout();
                    searchDialog.resultsLayout.setVisibility(View.VISIBLE);
                    (searchDialog.visibleOnlyToggle = (ToggleButton) content.findViewById(R.id.cbSearchVisibleOnly))
                            .setOnClickListener(new ActionClickListener4(searchDialog, 4));
                    Lev_ThisApplication dialogApp = searchDialog.app;
                    ToggleButton visibleOnly = searchDialog.visibleOnlyToggle;
                    // "Visible only" starts checked, so the search keeps to the map area given
                    // above.
                    visibleOnly.setChecked(true);
                    dialogApp.styleToggle(visibleOnly);
                    searchDialog.noResultsText = (TextView) content.findViewById(R.id.txtNoResults);
                    TextView searchLabel = (TextView) content.findViewById(R.id.txtSearchLabel);
                    (searchDialog.searchToggle = (ToggleButton) content.findViewById(R.id.tbSearch))
                            .setOnClickListener(new ActionClickListener4(searchDialog, 5));
                    (searchDialog.searchEdit = (EditText) content.findViewById(R.id.editSearchPlace))
                            .setOnFocusChangeListener(searchDialog.focusListener);
                    searchDialog.searchEdit.setOnClickListener(new ActionClickListener4(searchDialog, 6));
                    searchDialog.searchResult = null;
                    searchDialog.restoreSearchText();
                    searchDialog.dialog.dialog.getWindow().setSoftInputMode(5);
                } catch (Exception e) {
                    searchDialog.app.logError(dialogTag, e, null);
                }
                mapMenu.setVisibility(View.GONE);
            }
        });

        settingsToggle = (ToggleButton) findViewById(R.id.tbMapSettings);
        // Opens the map settings dialog on this activity and closes the menu.
        settingsToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.logEvent(tag, "pressed tbMapSettings", Lev_ThisApplication.LOG_UI, R.id.tbMapSettings);
                settingsToggle.setChecked(false);
                new MapSettingsDialog(app.mapFragment);
                mapMenu.setVisibility(View.GONE);
            }
        });

        addPlaceToggle = (ToggleButton) findViewById(R.id.tbMapAddPlace);
        // Starts place editing at the camera centre for users allowed to edit. When editing is
        // already on, it ends editing, keeps the current view and redraws.
        addPlaceToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.logEvent(tag, "pressed tbMapAddPlace", Lev_ThisApplication.LOG_UI, R.id.tbMapAddPlace);
                if (!placeEditing) {
                    Lev_ThisApplication application = app;
                    if (!application.isLimitedApp || application.mainActivity.group.canEdit) {
                        LatLng latLng = googleMap.getCameraPosition().target;
                        mapCenter = latLng;
                        startPlaceEditLocator(latLng);
                    }
                } else {
                    LatLng latLng = googleMap.getCameraPosition().target;
                    mapCenter = latLng;
                    currentZoom = googleMap.getCameraPosition().zoom;
                    targetZoom = currentZoom;
                    placeEditing = false;
                    editPlacePanel.setVisibility(View.GONE);
                    app.mapFragment.setUpMap();
                }
                // The button follows placeMarkers' editing state, so a user without edit rights
                // sees it stay unchecked.
                addPlaceToggle.setChecked(placeEditing);
                mapMenu.setVisibility(View.GONE);
            }
        });
        addPlaceToggle.setChecked(placeEditing);

        TextView closeTextView = (TextView) findViewById(R.id.txtBack);
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = "LevActivityFrag_Map".concat(".txtBack.onClick: ");
                app.logEvent(tag, "pressed txtBack", Lev_ThisApplication.LOG_UI, R.id.txtBack);
                closeMap();
            }
        });
    }

    /**
     * Shows the closing text, then finishes from a posted Runnable, after the header change has
     * been handled.
     */
    public void closeMap() {
        headerText.setText(resources.getString(R.string.map_closing_map));
        mapRoot.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String tag = "LevActivityFrag_Map".concat(".onConfigurationChanged: ");
        // The finishing state is checked again after each configuration change.
        finishing = app.checkFinishing(tag, activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String tag = "LevActivityFrag_Map" + ".onKeyDown: ";
        // Only the first back press closes the map. Repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closeMap();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        String tag = "LevActivityFrag_Map" + ".onPause: ";
        // Refreshing stops while the screen is paused. The app's current-activity fields are
        // cleared only if they still point here.
        stopTmrRefresh();
        Lev_ThisApplication application = app;
        if (application.currentActivity == this) {
            application.currentActivity = null;
            application.currentRootView = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        String tag = "LevActivityFrag_Map" + ".onStop: ";
        stopTmrRefresh();
        // Dropping the timer makes onStart create a new one.
        refreshTimer = null;
        Lev_ThisApplication application = app;
        if (application.currentActivity == this) {
            application.currentActivity = null;
            application.currentRootView = null;
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // map mirrors googleMap for the found-place marker task.
        this.map = map;
        setUpMap();
    }

    @Override
    public void onResume() {
        super.onResume();
        String tag = "LevActivityFrag_Map" + ".onResume: ";
        Lev_ThisApplication application = app;
        // The app's current activity is set before the checks, so it is set even when the map then
        // finishes.
        application.currentActivity = this;
        application.currentRootView = mapRoot;
        if (application.mainActivity == null) {
            finish();
            return;
        }
        if (finishing) {
            return;
        }
        setUpMapIfNeeded();
        tag = "LevActivityFrag_Map" + ".Start_tmrRefresh: ";
        // onStart normally made a timer already, so this branch restarts it. The else branch makes
        // one when none exists.
        if (refreshTimer != null) {
            app.tmm.lastRefreshMs = clock.now();
            refreshTimer.start();
        } else {
            tag = "LevActivityFrag_Map" + ".Reset_tmrRefresh: ";
            app.tmm.lastRefreshMs = clock.now();
            if (refreshTimer != null) {
                refreshTimer.stop();
            }
            refreshTimer = null;
            refreshTimer = new RepeatingTimer(new Handler(), refreshOnTick, 59980);
            refreshTimer.start();
        }
    }

    /**
     * Always replaces the refresh timer with a new one, period 59980 ms, started at once.
     */
    @Override
    public void onStart() {
        super.onStart();
        String tag = "LevActivityFrag_Map" + ".onStart: ";
        if (finishing) {
            return;
        }
        tag = "LevActivityFrag_Map" + ".Restart_tmrRefresh: ";
        app.tmm.lastRefreshMs = clock.now();
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
        refreshTimer = null;
        refreshTimer = new RepeatingTimer(new Handler(), refreshOnTick, 59980);
        refreshTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String tag = "LevActivityFrag_Map".concat(".onDestroy: ");
        // Unregisters the close receiver and clears the app's references to this activity. Then it
        // resets the navigation place state and clears the map. The view and map fields are nulled
        // even if that fails.
        broadcastManager.unregisterReceiver(closeReceiver);
        Lev_ThisApplication application = app;
        application.mapFragment = null;
        application.activeMapFragment = application.mapActivity = null;
        try {
            LevActivity_Main main = application.mainActivity;
            if (main != null) {
                LevActivity_Main.GroupInfo group = main.group;
                if (group != null) {
                    group.groupSettings.navigation.placeState.reset();
                }
            }
            GoogleMap map = googleMap;
            if (map != null) {
                map.clear();
            }
        } catch (Exception e) {
            app.logError(tag, e, null);
        } finally {
            googleMap = null;
            mapView = null;
            mapContainer = null;
            mapRoot = null;
            app.mapFragment = null;
        }
    }

    /**
     * Moves the camera without animation to the given centre at the current zoom, then shows the
     * edit panel. Nothing happens while already editing or when the centre is null.
     */
    public void startPlaceEditLocator(LatLng center) {
        if (!placeEditing && center != null) {
            GoogleMap map = googleMap;
            if (map != null) {
                float zoom = currentZoom;
                CameraUpdate newLatLngWithZoom;
                newLatLngWithZoom = CameraUpdateFactory.newLatLngZoom(center, zoom);
                map.moveCamera(newLatLngWithZoom);
            }
            editPlacePanel.setVisibility(View.VISIBLE);
            placeEditing = true;
            addPlaceToggle.setChecked(true);
        }
    }

    /**
     * Writes the ten display flags synchronously with commit. poorAccuracyThreshold is not among
     * them.
     */
    public void saveMapPrefs() {
        SharedPreferences.Editor editor = app.prefs.edit();
        editor.putBoolean("showMapMembersNone", showMembersNone);
        editor.putBoolean("showMapMembersIcon", showMembersIcon);
        editor.putBoolean("showMapMembersName", showMembersName);
        editor.putBoolean("showMapMembersBoth", showMembersBoth);
        editor.putBoolean("showMapPlacesNone", showPlacesNone);
        editor.putBoolean("showMapPlacesIcon", showPlacesIcon);
        editor.putBoolean("showMapPlacesName", showPlacesName);
        editor.putBoolean("showMapPlacesBoth", showPlacesBoth);
        editor.putBoolean("showPoorTracks", showPoorTracks);
        editor.putBoolean("showGotoArrow", showGotoArrow);
        editor.commit();
    }

    /*c_ The map settings under the names Dialog_Map_Settings (MapSettingsDialog) gives them: filterMode = the accuracy (m)
    above which a track point is poor (20, 50, 100 or 200); nearestOnly, showHospitals, showClinics, showBoth = members
    none, icon, name, both; savedSearch, showSearchResults, showNames, showAll = places none, icon, name, both;
    showLabels = showPoorTracks; showIcons = showGotoArrow. readFilters fills them before the dialog shows, applyFilters
    takes and saves what the dialog set. */
    public int filterMode;
    /**
     * These fields are filled by readFilters, changed by the settings dialog, and copied back by
     * applyFilters.
     */
    public boolean nearestOnly, showHospitals, showClinics, showBoth;
    public boolean savedSearch, showSearchResults, showNames, showAll;
    public boolean showLabels, showIcons;
    /**
     * Cleared by the settings dialog before a redraw.
     */
    public Object selectedItem = null; /*c_ The settings dialog clears it before the redraw. */

    public void readFilters() {
        // The threshold is truncated to an int for the dialog. For example, 75.0 becomes 75.
        filterMode = (int) poorAccuracyThreshold;
        nearestOnly = showMembersNone;
        showHospitals = showMembersIcon;
        showClinics = showMembersName;
        showBoth = showMembersBoth;
        savedSearch = showPlacesNone;
        showSearchResults = showPlacesIcon;
        showNames = showPlacesName;
        showAll = showPlacesBoth;
        showLabels = showPoorTracks;
        showIcons = showGotoArrow;
    }

    public void applyFilters() {
        // The threshold comes back from filterMode but is not saved by saveMapPrefs, so it lasts
        // only while this activity instance lives. The display flags are saved.
        poorAccuracyThreshold = filterMode;
        showMembersNone = nearestOnly;
        showMembersIcon = showHospitals;
        showMembersName = showClinics;
        showMembersBoth = showBoth;
        showPlacesNone = savedSearch;
        showPlacesIcon = showSearchResults;
        showPlacesName = showNames;
        showPlacesBoth = showAll;
        showPoorTracks = showLabels;
        showGotoArrow = showIcons;
        saveMapPrefs();
    }

    /*c_ Redraws the map where the camera is now (the settings dialog's close button and positive button). */
    public void refresh() {
        // Keeps the camera's current target and zoom as the centre and zoom for the redraw, so the
        // view does not jump.
        if (googleMap != null) {
            mapCenter = googleMap.getCameraPosition().target;
            targetZoom = currentZoom = googleMap.getCameraPosition().zoom;
            setUpMap();
        }
    }

    /**
     * Same as refresh.
     */
    public void updateMap() {
        refresh();
    }

    /*c_ Dialog_EditPlace's names: on closing it sets the centre to come back to (the place, or defaultTarget: none,
    the group's centre), puts back the display state it saved, then redraws. */
    public LatLng cameraTarget = null;
    /**
     * These four fields are set by the place editor. Only cameraTarget is read here.
     */
    public LatLng defaultTarget = null;
    public boolean displayState = false;
    public boolean savedDisplayState = false;

    /**
     * Redraws centred on cameraTarget. A null cameraTarget lets the default centre rules choose
     * the centre again.
     */
    public void refreshMap() {
        mapCenter = cameraTarget;
        if (googleMap != null) {
            setUpMap();
        }
    }
}
