package app.ui;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import app.util.MapItem;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.torrenia.mobility.levmobility.LevActivityFrag_Map;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class TaskRunnable implements Runnable {
   public final int kind;
   public final Object target;
   public final Object payload;
   public final int extra;

   public TaskRunnable(Object target, int extra, Object payload, int kind) {
      this.kind = kind;
      this.target = target;
      this.extra = extra;
      this.payload = payload;
   }

   public TaskRunnable(Object payload, Object target, int extra, int kind) {
      this.kind = kind;
      this.payload = payload;
      this.target = target;
      this.extra = extra;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         // draws a circle and a marker for each place row of the cursor
         Cursor cursor = (Cursor)this.payload;
         LevActivityFrag_Map mapFragment = (LevActivityFrag_Map)this.target;
         try {
            mapFragment.mapView.setVisibility(0);
            mapFragment.plottedPlaces = new MapItem[this.extra];
            // colours and icon styles per place category
            int[] fillColors = new int[]{Color.argb(40, 0, 255, 0), Color.argb(40, 0, 0, 255), Color.argb(40, 255, 191, 0), Color.argb(40, 255, 0, 0)};
            int[] strokeColors = new int[]{Color.argb(90, 0, 255, 0), Color.argb(90, 0, 0, 255), Color.argb(90, 255, 191, 0), Color.argb(90, 255, 0, 0)};
            int[] iconStyles = new int[]{5, 4, 7, 3};
            IconGenerator iconFactory = new IconGenerator(mapFragment.mapView.getContext());
            iconFactory.setRotation(90);
            iconFactory.setContentRotation(-90);
            iconFactory.setStyle(5);
            if (cursor.moveToFirst()) {
               plot: {
                  for(int index = 0; index < this.extra; ++index) {
                     MapItem item = new MapItem();
                     MapPlacesTable placesTable = mapFragment.app.database.placesTable;
                     item.data = new MapPlace(placesTable);
                     MapPlace place = mapFragment.app.database.placesTable.readPlace(cursor);
                     item.data = place;
                     if (place == null) {
                        break plot;
                     }

                     mapFragment.plottedPlaces[index] = item;
                     item.position = new LatLng(place.latitude, place.longitude);
                     int category = place.category.intValue();
                     if (category < 0) {
                        category = 0;
                     }

                     if (category >= 4) {
                        category = 0;
                     }

                     iconFactory.setStyle(iconStyles[category]);
                     CircleOptions circle = new CircleOptions();
                     LatLng center = (LatLng)item.position;
                     circle.center(center);
                     circle.radius(place.radius);
                     circle.fillColor(fillColors[category]);
                     circle.strokeColor(strokeColors[category]);
                     circle.strokeWidth(2.0F);
                     item.circle = mapFragment.googleMap.addCircle(circle);
                     MarkerOptions marker = new MarkerOptions();
                     marker.position((LatLng)item.position);
                     Lev_ThisApplication app = mapFragment.app;
                     String label = "";
                     if (app.limitedMode && !app.mainActivity.mainState.placeDetailsEnabled) {
                        marker.snippet(null);
                     } else {
                        String title = place.title;
                        if (title == null) {
                           title = "";
                        }

                        marker.snippet(String.format(app.appLocale, "#%d:%s %s", index, title, mapFragment.resources.getString(2131886813)));
                     }

                     // puts the name in front of the address without repeating it
                     String address = place.address;
                     String description = address;
                     try {
                        if (address.length() >= place.name.length()) {
                           description = place.name.concat(" ").concat(place.address.replace(place.name, ""));
                        } else {
                           description = place.name.replace(place.address, "").concat(" ").concat(place.address);
                        }
                     } catch (Exception e) {
                        mapFragment.app.logException(e, "LevActivityFrag_Map.PlotDBPlacesFromLocal: ", null);
                        description = place.address;
                     } finally {
                        marker.title(description);
                     }

                     marker.alpha(0.8F);
                     if (mapFragment.showNames) {
                        label = place.name;
                     }

                     Drawable drawable;
                     if (mapFragment.showSearchResults) {
                        String iconName = place.iconName;
                        int identifier;
                        if (iconName != null) {
                           identifier = mapFragment.resources.getIdentifier(iconName, "drawable", mapFragment.app.resourcePackage);
                        } else {
                           identifier = 0;
                        }

                        if (identifier > 0) {
                           drawable = ResourcesCompat.getDrawable(mapFragment.resources, identifier, null);
                        } else {
                           drawable = ResourcesCompat.getDrawable(mapFragment.resources, 2131231684, null);
                        }
                     } else {
                        drawable = null;
                     }

                     TextView textView = (TextView)iconFactory.textView;
                     if (textView != null) {
                        textView.setText(label);
                        Drawable[] compoundDrawables = ((TextView)iconFactory.textView).getCompoundDrawables();
                        compoundDrawables[0] = drawable;
                        ((TextView)iconFactory.textView).setCompoundDrawablesWithIntrinsicBounds(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
                     }

                     marker.icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()));
                     float anchorU = iconFactory.getAnchorU();
                     float anchorV = iconFactory.getAnchorV();
                     marker.anchor(anchorU, anchorV);
                     marker.infoWindowAnchor(0.5F, 0.5F);
                     marker.alpha(1 / 10000.0F + marker.getAlpha());
                     item.marker = mapFragment.googleMap.addMarker(marker);
                     if (!cursor.moveToNext()) {
                        break;
                     }
                  }

                  mapFragment.mapView.invalidate();
               }
            }
         } catch (Exception e) {
            mapFragment.app.logException(e, "LevActivityFrag_Map.PlotDBPlacesFromLocal: ", null);
         }

         if (cursor != null) {
            cursor.close();
         }

         return;
      }
      }
   }
}
