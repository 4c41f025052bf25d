package app.ui;

import android.os.Parcel;
import android.os.RemoteException;

import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.torrenia.mobility.levmobility.LevActivityFrag_Map;

import app.geo.CameraUpdates;
import app.geo.DistanceCalc;
import app.ipc.ApiException;
import app.ipc.BinderProxyBase;
import app.ipc.MapCallbackStub;
import app.ipc.MapDelegateProxy;
import app.ipc.MapListenerStub;
import app.ipc.ParcelHelper;

/**
 * Runs one action of the map activity, chosen by mode.
 */
public final class MapRunnable implements Runnable
{
    public final int             mode;
    public final LevActivityFrag_Map activity;

    public MapRunnable(LevActivityFrag_Map paramLevActivity_Map, int paramInt)
    {
        this.mode = paramInt;
        this.activity = paramLevActivity_Map;
    }

    @Override
    public final void run()
    {
        LevActivityFrag_Map localLevActivityFrag_Map = this.activity;

        switch (this.mode)
        {
        // Default mode moves the camera to pendingCenter with bearing and tilt 0. Errors are
        // logged, not rethrown.
        default:
            try
            {
                localLevActivityFrag_Map.mapLayout.setVisibility(View.VISIBLE);
                LatLng lng = localLevActivityFrag_Map.pendingCenter;
                if (lng != null)
                {
                    double latitude = lng.latitude;
                    LatLng lng1 = localLevActivityFrag_Map.currentCenter;
                    // Centering again on the exact current point resets the zoom to defaultZoom.
                    // The comparison is exact double equality. currentCenter must be non-null
                    // here.
                    if (latitude == lng1.latitude && lng.longitude == lng1.longitude)
                    {
                        localLevActivityFrag_Map.currentZoom = localLevActivityFrag_Map.defaultZoom;
                    }
                    float zoom = localLevActivityFrag_Map.currentZoom;
                    CameraPosition position = new CameraPosition(lng, zoom, 0.0F, 0.0F);
                    localLevActivityFrag_Map.distanceCalc.updateCamera(CameraUpdates.fromPosition(position));
                }
                localLevActivityFrag_Map.mapLayout.invalidate();
                localLevActivityFrag_Map.refreshOverlays();
                localLevActivityFrag_Map.updateButtons();
            } catch (Exception localException) {
                // The map layout and overlays are refreshed before any exception is logged, so a
                // failed refresh still ends here.
                localLevActivityFrag_Map.app.logError("LevActivityFrag_Map.gotoMapCenterLocationMapZoom: ", localException);
            }

            return;
        case 0:
            localLevActivityFrag_Map.mapLayout.setVisibility(View.VISIBLE);
            localLevActivityFrag_Map.infoText.setVisibility(View.VISIBLE);
            String string = localLevActivityFrag_Map.resources.getString(2131886826);
            if (localLevActivityFrag_Map.infoOnly)
            {
                localLevActivityFrag_Map.infoText.setText(string);
            }
            else
            {
                // Formats the fixed number 12 with the locale, followed by a resource string, e.g.
                // "12" plus that text.
                String s = String.format(localLevActivityFrag_Map.app.locale, "%d%s", Integer.valueOf(12), localLevActivityFrag_Map.resources.getString(2131887785));
                localLevActivityFrag_Map.infoText.setText(string + "\n" + s + " " + localLevActivityFrag_Map.resources.getString(2131886706) + "\n"
                        + localLevActivityFrag_Map.locationText.getText().toString());
            }
            localLevActivityFrag_Map.refreshInfo();
            return;

        case 1:
            localLevActivityFrag_Map.app.getClass();
            localLevActivityFrag_Map.finish();
            return;

        case 2:
            localLevActivityFrag_Map.overlayView.setVisibility(View.GONE);
            localLevActivityFrag_Map.progressView.setVisibility(View.GONE);
            return;

        case 3:
            // Registers four listeners, one at a time, with transaction codes 29, 30, 28 and 32.
            localLevActivityFrag_Map.mapLayout.setVisibility(View.VISIBLE);
            // register the marker and map listeners with the map delegate over its binder
            DistanceCalc DC = localLevActivityFrag_Map.distanceCalc;
            MapCallbacks MA = new MapCallbacks(localLevActivityFrag_Map , "LevActivityFrag_Map.SetGMapMarkerClicks: ");
            BinderProxyBase proxy = (MapDelegateProxy)DC.binder;
            try
            {
                MapListenerStub stub = new MapListenerStub(MA, 0);
                // Each registration writes the stub's binder into a fresh parcel before
                // transacting.
                Parcel parcel = proxy.obtainParcel();
                ParcelHelper.writeBinder(parcel, stub);
                proxy.transact(parcel, 29);
            } catch (RemoteException e) {
                // A RemoteException is wrapped in the unchecked ApiException and leaves run, so
                // later registrations are skipped.
                throw new ApiException(e);
            }

            DC = localLevActivityFrag_Map.distanceCalc;
            MA = new MapCallbacks(localLevActivityFrag_Map, "LevActivityFrag_Map.SetGMapMarkerClicks: ");
            proxy = (MapDelegateProxy)DC.binder;
            try
            {
                MapCallbackStub callbackStub = new MapCallbackStub(MA);
                Parcel parcel = proxy.obtainParcel();
                ParcelHelper.writeBinder(parcel, callbackStub);
                proxy.transact(parcel, 30);
            } catch (RemoteException e) {
                throw new ApiException(e);
            }

            DC = localLevActivityFrag_Map.distanceCalc;
            MA = new MapCallbacks(localLevActivityFrag_Map, "LevActivityFrag_Map.SetGMapMarkerClicks: ");
            proxy = (MapDelegateProxy)DC.binder;
            try
            {
                MapListenerStub stub = new MapListenerStub(MA, 1);
                Parcel parcel = proxy.obtainParcel();
                ParcelHelper.writeBinder(parcel, stub);
                proxy.transact(parcel, 28);
            } catch (RemoteException e) {
                throw new ApiException(e);
            }

            DC = localLevActivityFrag_Map.distanceCalc;
            // This last MapCallbacks gets no log tag, unlike the three before it.
            MA = new MapCallbacks(localLevActivityFrag_Map);
            proxy = (MapDelegateProxy)DC.binder;
            try
            {
                MapCallbackStub callbackStub = new MapCallbackStub(MA, (byte) 0);
                Parcel parcel = proxy.obtainParcel();
                ParcelHelper.writeBinder(parcel, callbackStub);
                proxy.transact(parcel, 32);
                return;
            } catch (RemoteException e) {
                throw new ApiException(e);
            }

        // Mode 4 only hides the loading view.
        case 4:
            localLevActivityFrag_Map.loadingView.setVisibility(View.GONE);
            return;
        } // end of switch
    }
}
