/*
 * Sets which stored places appear on the map fragment. It walks the first count entries of the
 * map's dbPlaces, decides whether each entry is visible, and sends that flag to the entry's marker
 * and shape. The bounds apply only when no place is selected.
 */
package app.ui;

import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import com.torrenia.mobility.levmobility.LevActivityFrag_Map;

public final class ShowHideDBPlacesRunnable implements Runnable
{
    public final int count;

    public final int lowerBound;
    public final int upperBound;

    public final  LevActivityFrag_Map map;

    public ShowHideDBPlacesRunnable(LevActivityFrag_Map map, int count, int lowerBound, int upperBound) {
        this.map = map;

        this.count = count;

        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    @Override
    public final void run()
    {
        LevActivityFrag_Map self = this.map;

        boolean visible;

        I0.c_2 dbPlace;

        try {self.mapView.setVisibility(View.VISIBLE);
        // count must not exceed the length of dbPlaces.
        for (int i = 0; i < this.count; i++)
        {
            dbPlace = self.dbPlaces[i];

            // With a selection, only the entry with the same rowId stays visible. Without one, a
            // place is visible when its heading lies strictly between the bounds, so bounds 0 and
            // 90 show a heading of 45 and hide one of 90.
            if (self.selectedPlace != null) {
                // Comparing longValue lets two distinct Long objects holding the same number
                // match.
                visible = (((PlaceRecord2) dbPlace.h).rowId.longValue() == self.selectedPlace.rowId.longValue());

                if (visible && self.selectionMarker != null)
                    ((W0.h_2) dbPlace.i).d();
            }
            else
                visible = (((PlaceRecord2) dbPlace.h).heading > this.lowerBound && ((PlaceRecord2) dbPlace.h).heading < this.upperBound);

            // the visibility flag goes through the map delegates as a parcel
            W0.h_2 marker = (W0.h_2) dbPlace.i;
            try {
                Q0.a_2 delegate = (S0.a_2) marker.a;
                Parcel parcel = delegate.c();
                // The flag travels as int 1 or 0 in a parcel, sent with code 14 for the marker and
                // code 15 for the shape.
                parcel.writeInt(visible ? 1 : 0);
                delegate.d(parcel, 14);
            } catch (RemoteException e) {
                // A RemoteException is rethrown wrapped in J0.b, which ends the loop for the
                // remaining entries.
                throw new J0.b(e);
            }

            W0.e shape = (W0.e) dbPlace.j;
            try {
                Q0.a_2 delegate = (S0.k_2) shape.a;
                Parcel parcel = delegate.c();
                parcel.writeInt(visible ? 1 : 0);
                delegate.d(parcel, 15);
            } catch (RemoteException e) {
                throw new J0.b(e);
            }
        }
        self.mapView.invalidate();}
        catch (Exception e) {self.app.logException("LevActivityFrag_Map.ShowHideDBPlaces: ", e);}
    }
}
