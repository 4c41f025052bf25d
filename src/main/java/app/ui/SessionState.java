package app.ui;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

/**
 * What a map marker of a member shows: its label and text, whether it is a sensor
 * (total: the sensor's id), the time of its position and its icon in the current mode.
 */
public class SessionState {
    public String label;
    public String text;
    public Long total;
    public long updatedAt;
    public long durationMillis;
    public RoundedBitmapDrawable listener;
    public int mode;
}
