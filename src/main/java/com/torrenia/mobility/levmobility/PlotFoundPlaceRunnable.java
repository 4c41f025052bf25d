package com.torrenia.mobility.levmobility;

import android.location.Address;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torrenia.mobility.trustedtransport.R;

import graphics.BubbleIconFactory;

/**
 * Marks the place the search dialog found and centres the map on it; tapping its info window adds a
 * place there (marker kind 6).
 */
public class PlotFoundPlaceRunnable implements Runnable {
    public final LevActivityFrag_Map map;
    public final Address address;
    public final String tag;
    public final String title;

    public PlotFoundPlaceRunnable(LevActivityFrag_Map map, Address address, String tag, String title) {
        this.map = map;
        this.address = address;
        this.tag = tag;
        this.title = title;
    }

    @Override
    public void run() {
        LevActivityFrag_Map m = map;
        try {
            BubbleIconFactory bubble = new BubbleIconFactory(m.mapView.getContext());
            bubble.setOuterRotation(90);
            bubble.setInnerRotation(-90);
            bubble.setStyle(4);
            if (address != null) {
                m.mapCenter = new LatLng(address.getLatitude(), address.getLongitude());
            }
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(m.mapCenter);
            if (m.app.isLimitedApp && !m.app.mainActivity.group.canEdit) {
                markerOptions.snippet(null);
            } else {
                markerOptions.snippet(" ".concat(m.resources.getString(R.string.map_click_to_add_place_here)));
            }
            markerOptions.title(address == null ? "" : address.getAddressLine(0));
            markerOptions.alpha(0.8F);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bubble.makeIcon(title)));
            markerOptions.anchor(bubble.getAnchorU(), bubble.getAnchorV());
            markerOptions.infoWindowAnchor(0.5F, 0.5F);
            markerOptions.alpha(markerOptions.getAlpha() + LevActivityFrag_Map.markerZOffset(m, 6));
            m.googleMap.addMarker(markerOptions);
            m.gotoMapCenterLocationMapZoom();
            m.mapView.invalidate();
        } catch (Exception e) {
            m.app.logError(tag, e, null);
        }
    }
}
