package app.ui;

import android.view.View;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;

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
        for (int i = 0; i < this.count; i++)
        {
            dbPlace = self.dbPlaces[i];

            if (self.selectedPlace != null) {
                visible = (((PlaceRecord2) dbPlace.h).rowId.longValue() == self.selectedPlace.rowId.longValue());

                if (visible && self.selectionMarker != null)
                    ((Marker) dbPlace.i).showInfoWindow();
            }
            else
                visible = (((PlaceRecord2) dbPlace.h).heading > this.lowerBound && ((PlaceRecord2) dbPlace.h).heading < this.upperBound);

            // show or hide the place marker and its circle
            Marker marker = (Marker) dbPlace.i;
            marker.setVisible(visible);

            Circle shape = (Circle) dbPlace.j;
            shape.setVisible(visible);
        }
        self.mapView.invalidate();}
        catch (Exception e) {self.app.logException("LevActivityFrag_Map.ShowHideDBPlaces: ", e);}
    }
}
