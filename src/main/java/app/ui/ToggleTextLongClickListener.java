package app.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Long click on a text whose tag holds its full text: shows the tag's text, or hides it when shown.
 * kinds 0 to 2: major, minor and power flags of the sensor detail; 3 to 6: temperature, wind speed,
 * wind direction and weather code of the weather section; 7 to 9: rssi, name and address of a beacon.
 */
public final class ToggleTextLongClickListener implements View.OnLongClickListener {
    public final int kind;

    public ToggleTextLongClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View view) {
        // every kind toggles its text the same way
        TextView textView = (TextView) view;
        Object full = textView.getTag();
        if (textView.getText().length() == 0)
            textView.setText(full == null ? "" : full.toString());
        else
            textView.setText("");
        return true;
    }
}
