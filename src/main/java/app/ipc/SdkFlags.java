package app.ipc;

import android.os.Build;

/**
 * Shared constants.
 */
public abstract class SdkFlags
{
	/** 0x2000000 (the value of PendingIntent.FLAG_MUTABLE) on Android 12+ (S), 0 on older APIs. */
	public static final int MUTABLE_FLAG;
	
	static
	{
		int mutable = 0;
		// Decided once at class load. On older versions 0 leaves any flags it is ORed into
		// unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
		{
			mutable = 0x2000000;
		}
		MUTABLE_FLAG = mutable;
	}
}
