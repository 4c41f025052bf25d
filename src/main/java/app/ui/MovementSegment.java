package app.ui;

/** A stretch between two track points of the activity report: its time, distance and speed. */
public final class MovementSegment {
    public long durationMs;
    public double distanceKm;
    /** km/h */
    public double speed;
}
