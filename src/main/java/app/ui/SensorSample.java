package app.ui;

/** One accelerometer reading of AccelerometerListener (m/s²), with its squares. */
public final class SensorSample {
    public double x;
    public double y;
    public double z;
    public double magnitude;
    public double xSq;
    public double ySq;
    public double zSq;
    public double sumSq;
}
