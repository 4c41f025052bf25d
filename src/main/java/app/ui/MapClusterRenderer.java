/*
 * Builds the marker images and texts for places on the map, both for single items and for groups
 * of them. The constructor sets up one shared icon generator and a description view taken from an
 * inflated layout. c fills the options for one item, d fills them for a group, and e groups only
 * when the count is above one. Both render methods read the same fragment flags and application
 * state. They cache each SessionState's icon and mode, pass the label, icon arrays and modes to
 * the shared generator, and then copy its two anchor values. With no main activity they finish the
 * fragment instead, and any exception is reported under a tag naming the step.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.internal.play_billing.C;
import com.google.maps.android.ui.RotationLayout;
import com.torrenia.mobility.levmobility.LevActivityFrag_Map;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import java.util.Collection;
import java.util.Locale;

import graphics.DrawableHolder;

public final class MapClusterRenderer extends I1.i_2 {

    /**
     * The one icon generator that every marker and cluster render reuses. Its settings are made
     * once in the constructor, so a change there affects every marker.
     */
    public final M1.a_2 iconGenerator;
    public final LevActivityFrag_Map mapFragment;
    public final TextView descriptionTextView;

    public MapClusterRenderer(LevActivityFrag_Map context) {
        super(context.mapContext, context.googleMap, context.clusterManager);
        this.mapFragment = context;
        this.iconGenerator = new M1.a_2(this.mapFragment.mapContext);
        // Inflated with a null parent, so the view is not added to any layout here. Only the
        // toggle and the description text are looked up from it.
        View v2 = this.mapFragment.getLayoutInflater().inflate(R.layout.marker_description, null);
        ToggleButton dontShowCheckBox = v2.findViewById(R.id.checkbox_dont_show_again);
        this.descriptionTextView = v2.findViewById(R.id.toast_description);
        // The listener is built with index 0 and this renderer, so it can reach the renderer's
        // fields when the don't-show-again toggle changes.
        dontShowCheckBox.setOnCheckedChangeListener(new MarkerToggleListener(0, this));
        // These generator settings are applied before the first call to c or d, and both of those
        // render methods depend on them.
        this.iconGenerator.b = 2131493141;
        this.iconGenerator.d = null;
        this.iconGenerator.p(0);
        this.iconGenerator.c();
        ((RotationLayout) this.iconGenerator.e).setViewRotation(0);
        this.iconGenerator.q(6);
    }

    @Override
    public final void c(PanelHolder item, W0.i_2 markerOptions) {
        LevActivityFrag_Map mapFragment = this.mapFragment;
        Locale locale = mapFragment.application.locale;

        // With no main activity the fragment is finished and markerOptions is left as it was
        // passed in, so the marker gets none of the values below.
        if (mapFragment.application.mainActivity == null) {
            mapFragment.finish();
        } else {
            try {
                SessionState markerState = item.panel;

                String curLocLabel = markerState.label;
                // A missing label shows as the literal text "null". A non-null total adds a
                // leading tilde, so label "Home" with a total becomes "~Home".
                if (curLocLabel == null) {
                    curLocLabel = "null";
                }
                if (markerState.total != null) {
                    curLocLabel = "~" + curLocLabel;
                }
                String curLocText;
                // Null text becomes empty, which gives a title like "~Home : " with nothing after
                // the separator.
                curLocText = markerState.text == null ? "" : markerState.text;
                markerOptions.b = curLocLabel + " : " + curLocText;  // shown in the marker's info window
                // The pattern reuses the single timestamp argument for every field through %<,
                // giving year-month-day, hour:minute:second and the time zone.
                String date = mapFragment.dateFormatter.formatDate(markerState.updatedAt, "%tY-%<tm-%<td %<tH:%<tM:%<tS %<tZ");
                // The drive string is added when drive is inactive or debug mode is on. The
                // negation of this same condition picks the cluster text in d.
                if (!mapFragment.application.driveActive || mapFragment.application.mainActivity.settings.debugMode) {
                    date += " " + mapFragment.resources.getString(R.string.drive);
                }
                markerOptions.c = date;  // shown in the marker's info window
                // Age is durationMillis minus updatedAt, and the limit is 1000*60*60*24 =
                // 86,400,000 ms. The test is strict, so an age of exactly 86,400,000 still gets
                // 0.9 while 86,400,001 gets 0.3.
                long markerAge = markerState.durationMillis - markerState.updatedAt;
                float markerOpacity;
                if (markerAge > 1000 * 60 * 60 * 24) {
                    markerOpacity = 0.3f; // more than 24 hrs
                } else {
                    markerOpacity = 0.9f; // less than 24 hrs
                }
                markerOptions.m = markerOpacity;

                // labelText is null when labels are hidden, so the generator gets no text.
                String labelText = mapFragment.showMarkerLabels ? curLocLabel : null;
                W0.b bitmapDescriptor;

                if (!mapFragment.showMarkerIcons) {
                    // text only icon
                    bitmapDescriptor = C.p(this.iconGenerator.h(labelText, null, null));
                } else {

                    // The icon is made once per SessionState and cached in its listener field,
                    // together with the fragment's iconMode at that moment. A later iconMode
                    // change does not reach states that already hold an icon. d fills the same
                    // cache, so an item and its cluster share one icon.
                    if (markerState.listener == null) {
                        markerState.listener = mapFragment.createMarkerIcon(markerState, null);
                        markerState.mode = mapFragment.iconMode;
                    }
                    DrawableHolder markerIcon = markerState.listener;
                    int markerMode = markerState.mode;
                    DrawableHolder[] markerIcons;
                    int[] markerModes;
                    // createMarkerIcon may return null. In that case both arrays are passed as
                    // null, as in the text-only branch, rather than as one-element arrays holding
                    // null.
                    if (markerIcon == null) {
                        markerIcons = null;
                        markerModes = null;
                    } else {
                        markerIcons = new DrawableHolder[]{markerIcon};
                        markerModes = new int[]{markerMode};
                    }

                    bitmapDescriptor = C.p(this.iconGenerator.h(labelText, markerIcons, markerModes));
                }

                markerOptions.d = bitmapDescriptor;

                // anchor point of the marker image, in [0.0, 1.0] x [0.0, 1.0]
                float anchorU = this.iconGenerator.d();  // W
                float anchorV = this.iconGenerator.e();  // H
                markerOptions.e = anchorU;
                markerOptions.f = anchorV;

            } catch (Exception ex) {
                // Fields set before a failure stay in markerOptions, so a failing item can keep
                // its title and texts but have no icon.
                mapFragment.application.reportException(ex, "LevActivityFrag_Map.onBeforeClusterItemRendered: ", null);
            }
        }
    }

    @Override
    public final void d(G1.a_2 cluster, W0.i_2 markerOptions) {
        LevActivityFrag_Map mapFragment = this.mapFragment;
        Locale locale = mapFragment.application.locale;

        if (mapFragment.application.mainActivity == null) {
            mapFragment.finish();
        } else {

            DrawableHolder[] imageIcon;
            int[] imageDrawable;

            try {

                // Collects one label per element of cluster.a(), joined by newlines, using the
                // same "null" and tilde rules as c.
                StringBuilder titleBuilder = new StringBuilder();
                int len = cluster.b();

                int svgArrayIndex = 0;
                // With icons off the arrays are empty and never written, because the loop writes
                // them only when showMarkerIcons is set. With icons on they are sized by
                // cluster.b(), so a() must not yield more elements than that count, or the write
                // throws and is reported below.
                if (!mapFragment.showMarkerIcons) {
                    imageIcon = new DrawableHolder[0];
                    imageDrawable = new int[0];
                } else {
                    imageIcon = new DrawableHolder[len];
                    imageDrawable = new int[len];
                }
                for (PanelHolder panelHolder : (Collection<PanelHolder>) cluster.a()) {
                    SessionState markerState = panelHolder.panel;
                    // append text to title, one line per entry
                    if (titleBuilder.length() > 0) {
                        titleBuilder.append("\n");
                    }
                    String curLocLabel = markerState.label;
                    if (curLocLabel == null) {
                        curLocLabel = "null";
                    }
                    if (markerState.total != null) {
                        curLocLabel = "~" + curLocLabel;
                    }
                    titleBuilder.append(curLocLabel);
                    if (mapFragment.showMarkerIcons) {
                        if (markerState.listener == null) {
                            markerState.listener = mapFragment.createMarkerIcon(markerState, null);
                            markerState.mode = mapFragment.iconMode;
                        }
                        imageIcon[svgArrayIndex] = markerState.listener;
                        imageDrawable[svgArrayIndex] = markerState.mode;
                    }
                    // Counts every element whether or not icons are on, so it ends equal to the
                    // number of labels in the title.
                    ++svgArrayIndex;
                }
                String iconText = String.valueOf(len);
                // An odd count gets a trailing newline, so three labels give "a\nb\nc\n" while two
                // give "a\nb".
                if (svgArrayIndex % 2 == 1) {
                    titleBuilder.append( "\n");
                }

                String title = titleBuilder.toString();
                markerOptions.b = title;
                String markerText;
                // The text is the count from cluster.b() followed by a word chosen by tripMode and
                // by whether the count is one. Outside active drive, or in debug mode, the group
                // string is appended. For example, a count of 4 in trip mode gives "4 ", then the
                // trips string, a space and the group string.
                if (mapFragment.application.driveActive && !mapFragment.application.mainActivity.settings.debugMode) {
                    if (mapFragment.application.tripMode) {
                        markerText = iconText + " " + (len == 1 ? mapFragment.resources.getString(R.string.trip) : mapFragment.resources.getString(R.string.trips));
                    } else {
                        markerText = iconText + " " + (len == 1 ? mapFragment.resources.getString(R.string.locations) : mapFragment.resources.getString(R.string.location));
                    }
                } else {
                    if (mapFragment.application.tripMode) {
                        markerText = iconText + " " + (len == 1 ? mapFragment.resources.getString(R.string.trip) : mapFragment.resources.getString(R.string.trips)) + " " + mapFragment.resources.getString(R.string.group);
                    } else {
                        markerText = iconText + " " + (len == 1 ? mapFragment.resources.getString(R.string.locations) : mapFragment.resources.getString(R.string.location)) + " " + mapFragment.resources.getString(R.string.group);
                    }
                }
                markerOptions.c = markerText;

                // Clusters always get 0.9, unlike single items, whose opacity depends on their
                // age.
                float markerOpacity = 0.9f;
                markerOptions.m = markerOpacity;

                // When labels are shown, the whole multi-line title becomes the icon text.
                String labelText = mapFragment.showMarkerLabels ? title : null;
                W0.b bitmapDescriptor;

                if (!mapFragment.showMarkerIcons) {
                    // text only icon
                    bitmapDescriptor = C.p(this.iconGenerator.h(labelText, null, null));
                } else {
                    bitmapDescriptor = C.p(this.iconGenerator.h(labelText, imageIcon, imageDrawable));
                }

                markerOptions.d = bitmapDescriptor;

                float anchorU = this.iconGenerator.d();  // W
                float anchorV = this.iconGenerator.e();  // H
                markerOptions.e = anchorU;
                markerOptions.f = anchorV;

            } catch (Exception ex) {
                mapFragment.application.reportException(ex, "LevActivityFrag_Map.onBeforeClusterRendered: ", null);
            }
        }
    }

    @Override
    public final boolean e(G1.a_2 cluster) {
        // only clusters of more than one item are drawn as a cluster
        if (cluster.b() > 1) {
            return true;
        } else {
            return false;
        }
    }
}
