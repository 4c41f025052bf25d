/*
 * Runs one deferred UI action chosen by an integer kind, with three untyped slots that each kind
 * reads under its own casts. A constructor fixes the kind and slots once, and run() switches on
 * the kind. Kinds 0 and 1 set report text on a dialog, 2 rebuilds the purchase item list, and 3
 * plots a found place on the map. Kind 4 shows the application's snackbar dialog, and 5 and 6
 * touch a tab panel. Slots must hold the types their case casts to, because several casts sit
 * outside the try blocks and a mismatch throws out of run().
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.location.Address;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;
import com.torrenia.mobility.levmobility.LevActivityFrag_Map;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;


import java.util.List;

public final class PlotTask implements Runnable {
   // Selects which posted action run() performs.
   public final int kind;
   /**
    * The object the action works on, such as a dialog thread, fragment, application or tab group.
    */
   public final Object target;
   /**
    * The view, data list, address, icon or panel the action uses.
    */
   public final Object value;
   /**
    * Text to display or a log prefix, depending on the kind.
    */
   public final Object extra;

   public PlotTask(TabPageGroup group, CloseablePanel panel) {
      // Kind 6 refreshes toggle states on the closeable panel, logging failures under this prefix.
      this.kind = 6;
      this.target = group;
      this.value = panel;
      this.extra = "TabPageGroup.GetMyStoryEvents: ";
   }

   public PlotTask(TabPageGroup group, MemberPanel panel) {
      // Kind 5 logs failures under the GetMyTasks prefix.
      this.kind = 5;
      this.target = group;
      this.value = panel;
      this.extra = "TabPageGroup.GetMyTasks: ";
   }

   public PlotTask(Lev_ThisApplication application, String message, Drawable icon) {
      // Kind 4 keeps the message in extra and the icon in value, which is how case 4 reads them.
      this.kind = 4;
      this.target = application;
      this.extra = message;
      this.value = icon;
   }

   // the application's snackbar (Lev_ThisApplication.showSnackbar): its text and icon are shown, for
   // the display time of the app's resources; the log tag, text id, duration and image are the caller's
   public PlotTask(Lev_ThisApplication application, String message, String tag, int textId, int durationMs, Drawable image, Drawable icon) {
      // Only the application, message and icon are kept, so the task runs as kind 4.
      this(application, message, icon);
   }

   public PlotTask(Object target, Object value, Object extra, int kind) {
      this.kind = kind;
      this.target = target;
      this.value = value;
      this.extra = extra;
   }

   @Override
   public final void run() {
      // A kind outside 0 to 6 matches no case, so run() does nothing.
      switch (this.kind) {
         case 0: {
            TextView textView = (TextView) this.value;
            String text = (String) this.extra;
            ActivityReportDialog dialog = (ActivityReportDialog) ((MotionMoreThread) this.target).source;
            try {
               // The progress indicator is hidden before the text is set, so the result replaces
               // the spinner.
               dialog.progressView.setVisibility(View.GONE);
               textView.setText(text);
            } catch (Exception e) {
               dialog.app.logError("Dialog_ActivityReport.ThreadSetMotionMore.run.post: ", e);
            }
            return;
         }
         case 1: {
            TextView textView = (TextView) this.value;
            String text = (String) this.extra;
            MotionMoreThread thread = (MotionMoreThread) this.target;
            try {
               textView.setText(text);
            } catch (Exception e) {
               ((MemberDialog) thread.source).app.logError("Dialog_MemberDetail.ThreadSetMotionMore.run.post: ", e);
            }
            return;
         }
         case 2: {
            List items = (List) this.value;
            int mode = LevActivityFrag_Iab.defaultMode;
            LevActivityFrag_Iab fragment = (LevActivityFrag_Iab) this.target;
            try {
               fragment.itemContainer.removeAllViews();
               // Product ids come one per line and each is trimmed, so "a\n b" yields "a" and "b".
               String[] ids = fragment.app.settings.iabProducts.split("\n");
               for (String id : ids) {
                  SkuInfo info = new SkuInfo(fragment, items, id.trim());
                  // Ids with no matching details in the list get no views.
                  if (info.skuDetails != null) {
                     fragment.addPurchaseItemViews(fragment.itemContainer, info);
                  }
               }
               // Refreshing, rendering and hiding the busy state run only after every item view
               // has been added.
               fragment.refreshItemViews();
               fragment.renderIab();
               fragment.setBusyVisible(false);
            } catch (Exception e) {
               fragment.app.logError((String) this.extra, e);
               // Any failure in the rebuild shows a resource error string after logging.
               fragment.showError(fragment.res.getString(2131886657));
            }
            return;
         }
         case 3: {
            String label = (String) this.extra;
            String mode = ((LevActivityFrag_Map) this.target).mapMode;
            LevActivityFrag_Map fragment = (LevActivityFrag_Map) this.target;
            IconGenerator builder;
            try {
               fragment.overlayView.setVisibility(View.VISIBLE);
               // The builder is assigned only inside this try, and the catch returns so the marker
               // code never uses an unset builder.
               builder = new IconGenerator(fragment.overlayView.getContext());
               // The bubble is rotated 90 degrees and its content by -90, which keeps the label
               // text upright.
               builder.setRotation(90);
               builder.setContentRotation(-90);
               builder.setStyle(4);
            } catch (Exception e) {
               fragment.app.reportError(e, "LevActivityFrag_Map.PlotFoundPlace: ", null);
               return;
            }

            Address address = (Address) this.value;
            try {
               if (address != null) {
                  // A null address leaves the fragment's previous location in place and gives an
                  // empty title.
                  fragment.location = new LatLng(address.getLatitude(), address.getLongitude());
               }

               MarkerOptions marker = new MarkerOptions();
               marker.position(fragment.location);
               Lev_ThisApplication app = fragment.app;
               // Limited apps whose current group cannot edit get no snippet.
               if (app.limited && !app.mainActivity.group.canEdit) {
                  marker.snippet(null);
               } else {
                  marker.snippet(" ".concat(fragment.res.getString(2131886812)));
               }

               marker.title(address == null ? "" : address.getAddressLine(0));
               marker.alpha(0.8F);
               marker.icon(BitmapDescriptorFactory.fromBitmap(builder.makeIcon(label)));
               float anchorU = builder.getAnchorU();
               float anchorV = builder.getAnchorV();
               marker.anchor(anchorU, anchorV);
               marker.infoWindowAnchor(0.5F, 0.5F);
               // This raises the alpha of 0.8 by 0.0006, to 0.8006.
               marker.alpha(6 / 10000.0F + marker.getAlpha());
               fragment.map.addMarker(marker);
               // The markers are refreshed and the overlay is invalidated only after the new
               // marker is added.
               fragment.refreshMarkers();
               fragment.overlayView.invalidate();
            } catch (Exception e) {
               fragment.app.reportError(e, "LevActivityFrag_Map.PlotFoundPlace: ", null);
            }
            return;
         }
         case 4: {
            Drawable icon = (Drawable) this.value;
            int mode = Lev_ThisApplication.appMode;
            Lev_ThisApplication application = (Lev_ThisApplication) this.target;
            // Lev_ThisApplication.showSnackbar: runOnUiThread.run
            Lev_ThisApplication instance = application.instance;
            DialogHost host = instance.dialogHost;
            // Without a dialog host, a root view or a message, nothing is shown and nothing is
            // logged.
            if (host != null && instance.rootView != null) {
               String message = (String) this.extra;
               if (message != null) {
                  try {
                     AppResources resources = instance.appResources;
                     // The resources supply the title, action label and display time, which is
                     // boxed to a Long.
                     new ActionDialog(instance.uiContext, resources.title, icon, message, resources.actionLabel, host, Long.valueOf(resources.displayTime));
                  } catch (Exception e) {
                     instance.reportError(e, "Lev_ThisApplication.showSnackbar: ".concat("runOnUiThread.run: "), null);
                  }
               }
            }
            return;
         }
         case 5: {
            MemberPanel panel = (MemberPanel) this.value;
            TabPageGroup group = (TabPageGroup) this.target;
            try {
               panel.getClass();
            } catch (Exception e) {
               // The log line becomes the constructor's prefix plus this suffix, for example
               // "TabPageGroup.GetMyTasks: vroot.post.run renderFilterButtons: ".
               String message = ((String) this.extra).concat("vroot.post.run renderFilterButtons: ");
               group.logger.logError(message, e);
            }
            return;
         }
         case 6: {
            CloseablePanel panel = (CloseablePanel) this.value;
            TabPageGroup group = (TabPageGroup) this.target;
            try {
               // Failures are logged through the group's logger, not rethrown.
               panel.updateToggleStates();
            } catch (Exception e) {
               String message = ((String) this.extra).concat("vroot.post.run renderFilterButtons: ");
               group.logger.logError(message, e);
            }
            return;
         }
      }
   }
}
