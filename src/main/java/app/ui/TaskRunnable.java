/*
 * Runs one of six tasks chosen by kind. Kind 0 plots place rows from a cursor as circles and
 * markers on the map, and kind 1 routes a ResultHolder value by request code. Kind 2 wraps an
 * IntentSender.SendIntentException in an intent, kind 3 forwards a view and an int to a
 * BottomSheetBehavior, and kind 4 applies a typeface style to a TextView. Any other kind reports
 * permission grant states. target and payload are untyped and each case casts them, so the
 * constructor call must pass the objects that the chosen kind expects.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import app.icons.MarkerIconFactory;
import app.map.CircleStyle;
import app.map.MarkerStyle;
import app.permission.PermissionsResultCallback;
import app.res.DrawableLoader;
import app.result.ResultHolder;
import app.util.Checks;
import app.util.MapItem;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.maps.android.ui.RotationLayout;
import com.torrenia.mobility.levmobility.LevActivityFrag_Map;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class TaskRunnable implements Runnable {
   public final int kind;
   public final Object target;
   public final Object payload;
   public final int extra;

   /**
    * Takes target before payload, whereas the next constructor takes payload first; both leave
    * kind to the caller.
    */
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

   /**
    * Fixes kind at 3, with the behavior as target, the view as payload and the int as extra.
    */
   public TaskRunnable(BottomSheetBehavior behavior, View view, int state) {
      this.kind = 3;
      this.target = behavior;
      this.payload = view;
      this.extra = state;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
         // draws a circle and a marker for each place row of the cursor
         Cursor cursor = (Cursor)this.payload;
         LevActivityFrag_Map mapFragment = (LevActivityFrag_Map)this.target;
         try {
            mapFragment.mapView.setVisibility(View.VISIBLE);
            // Sized to extra, the expected row count. Slots stay null when the cursor ends early
            // or a row fails to read.
            mapFragment.plottedPlaces = new MapItem[this.extra];
            // colours and icon styles per place category
            int[] fillColors = new int[]{Color.argb(40, 0, 255, 0), Color.argb(40, 0, 0, 255), Color.argb(40, 255, 191, 0), Color.argb(40, 255, 0, 0)};
            int[] strokeColors = new int[]{Color.argb(90, 0, 255, 0), Color.argb(90, 0, 0, 255), Color.argb(90, 255, 191, 0), Color.argb(90, 255, 0, 0)};
            // Index i of fillColors, strokeColors and iconStyles belongs to place category i;
            // fills use alpha 40 and strokes alpha 90.
            int[] iconStyles = new int[]{5, 4, 7, 3};
            // The factory is set up once with rotation 90 and its container at -90, then reused
            // for every row; prepare runs again per row before the label changes.
            MarkerIconFactory iconFactory = new MarkerIconFactory(mapFragment.mapView.getContext());
            iconFactory.setRotation(90);
            iconFactory.prepare();
            ((RotationLayout)iconFactory.container).setViewRotation(-90);
            iconFactory.setStyle(5);
            // An empty cursor plots nothing and skips the invalidate, but the cursor is still
            // closed below.
            if (cursor.moveToFirst()) {
               plot: {
                  // Stops after extra rows, after the last cursor row, or at the first row
                  // readPlace returns null for. A null row exits through the label and also skips
                  // mapView.invalidate.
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
                     // Categories outside 0 to 3 fall back to 0; for example 7 or -1 get the first
                     // colour pair and icon style 5.
                     if (category < 0) {
                        category = 0;
                     }

                     if (category >= 4) {
                        category = 0;
                     }

                     iconFactory.setStyle(iconStyles[category]);
                     CircleStyle circle = new CircleStyle();
                     LatLng center = (LatLng)item.position;
                     Checks.notNull("center must not be null.", center);
                     circle.center = center;
                     circle.radius = place.radius;
                     circle.fillColor = fillColors[category];
                     circle.strokeColor = strokeColors[category];
                     circle.strokeWidth = 2.0F;
                     item.circle = mapFragment.googleMap.addCircle(circle);
                     MarkerStyle marker = new MarkerStyle();
                     marker.position((LatLng)item.position);
                     Lev_ThisApplication app = mapFragment.app;
                     String label = "";
                     // In limited mode without place details enabled the marker has no snippet.
                     // Otherwise the snippet is "#index:title" followed by a string resource, for
                     // example "#3:" plus the title, with a null title treated as empty.
                     if (app.limitedMode && !app.mainActivity.mainState.placeDetailsEnabled) {
                        marker.snippet = null;
                     } else {
                        String title = place.title;
                        if (title == null) {
                           title = "";
                        }

                        marker.snippet = String.format(app.appLocale, "#%d:%s %s", index, title, mapFragment.resources.getString(2131886813));
                     }

                     // puts the name in front of the address without repeating it
                     String address = place.address;
                     String description = address;
                     try {
                        // The longer of name and address keeps its full text, and the shorter
                        // one's text is removed from it. For example, name "Cafe" and address
                        // "Cafe, High St" give "Cafe , High St". A null address or name throws
                        // here, and the title falls back to the address as it is.
                        if (address.length() >= place.name.length()) {
                           description = place.name.concat(" ").concat(place.address.replace(place.name, ""));
                        } else {
                           description = place.name.replace(place.address, "").concat(" ").concat(place.address);
                        }
                     } catch (Exception e) {
                        mapFragment.app.logException(e, "LevActivityFrag_Map.PlotDBPlacesFromLocal: ", null);
                        description = place.address;
                     } finally {
                        // The title is set in finally, so it is assigned both after a normal build
                        // and after the logged fallback.
                        marker.title = description;
                     }

                     marker.alpha = 0.8F;
                     // The label stays empty unless names are shown.
                     if (mapFragment.showNames) {
                        label = place.name;
                     }

                     Drawable drawable;
                     // With search results shown, the drawable named by iconName is looked up in
                     // the app's resource package. A null or unknown name gives identifier 0 and
                     // uses a fixed fallback drawable. Otherwise no drawable is set.
                     if (mapFragment.showSearchResults) {
                        String iconName = place.iconName;
                        int identifier;
                        if (iconName != null) {
                           identifier = mapFragment.resources.getIdentifier(iconName, "drawable", mapFragment.app.resourcePackage);
                        } else {
                           identifier = 0;
                        }

                        if (identifier > 0) {
                           drawable = DrawableLoader.getDrawable(mapFragment.resources, identifier, null);
                        } else {
                           drawable = DrawableLoader.getDrawable(mapFragment.resources, 2131231684, null);
                        }
                     } else {
                        drawable = null;
                     }

                     iconFactory.prepare();
                     TextView textView = (TextView)iconFactory.textView;
                     if (textView != null) {
                        textView.setText(label);
                        Drawable[] compoundDrawables = ((TextView)iconFactory.textView).getCompoundDrawables();
                        // Only the left compound drawable is replaced; the top, right and bottom
                        // ones are kept.
                        compoundDrawables[0] = drawable;
                        ((TextView)iconFactory.textView).setCompoundDrawablesWithIntrinsicBounds(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
                     }

                     marker.icon = com.google.android.gms.internal.play_billing.C.p(iconFactory.makeIcon());
                     float anchorU = iconFactory.getAnchorU();
                     float anchorV = iconFactory.getAnchorV();
                     marker.anchorU = anchorU;
                     marker.anchorV = anchorV;
                     marker.infoWindowAnchorU = 0.5F;
                     marker.infoWindowAnchorV = 0.5F;
                     // Raises the 0.8 alpha set above to 0.8001.
                     marker.alpha = 1 / 10000.0F + marker.alpha;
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

         // The cursor is closed here whether plotting finished, stopped early or failed and was
         // logged.
         if (cursor != null) {
            cursor.close();
         }

         return;
      }
      case 1: {
         // Looks up the key for the request code in registry.a and then the registration for that
         // key in registry.e. A registration with a callback ends the case there, and the callback
         // gets the result only if removing the key from registry.d succeeds.
         Object result = ((ResultHolder)this.payload).value;
         androidx.activity.result.g_2 registry = (androidx.activity.g_2)this.target;
         String key = (String)registry.a.get(this.extra);
         if (key != null) {
            androidx.activity.result.e registration = (androidx.activity.result.e)registry.e.get(key);
            if (registration != null) {
               androidx.activity.result.b callback = registration.a;
               if (callback != null) {
                  if (registry.d.remove(key)) {
                     callback.a(result);
                  }

                  return;
               }
            }

            // With no registration or callback, the key is removed from registry.g and the result
            // is stored under it in registry.f. An unknown request code drops the result.
            registry.g.remove(key);
            registry.f.put(key, result);
         }

         return;
      }
      case 2: {
         // Builds an intent with the library's intent-sender request action and puts the exception
         // in as an extra; it is then passed with request code extra and 0.
         Intent intent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException)this.payload);
         ((androidx.activity.g_2)this.target).a(this.extra, 0, intent);
         return;
      }
      case 3:
         ((BottomSheetBehavior)this.target).I((View)this.payload, this.extra, false);
         return;
      case 4: {
         Typeface typeface = (Typeface)this.target;
         ((TextView)this.payload).setTypeface(typeface, this.extra);
         return;
      }
      default: {
         // reports the current grant state of each requested permission
         String[] permissions = (String[])this.payload;
         // results has one entry per permission, in the same order, each holding checkPermission's
         // value for this package. The activity must also implement PermissionsResultCallback, or
         // the final cast throws ClassCastException.
         int[] results = new int[permissions.length];
         Context context = (Activity)this.target;
         PackageManager packageManager = context.getPackageManager();
         String packageName = context.getPackageName();
         int length = permissions.length;
         for(int i = 0; i < length; ++i) {
            results[i] = packageManager.checkPermission(permissions[i], packageName);
         }

         ((PermissionsResultCallback)context).onRequestPermissionsResult(this.extra, permissions, results);
      }
      }
   }
}
