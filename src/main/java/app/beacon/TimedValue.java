package app.beacon;

/** A sensor reading with its time. */
public final class TimedValue {
	public long timeMs;
	public long timeSec;
	public double value;
}
