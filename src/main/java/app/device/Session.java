/*
 * Builds a session record when created: the session id, owner id and label start null, baseId
 * comes from the application's settings default, and the time is stamped once and kept as epoch
 * milliseconds plus two text forms with millisecond precision.
 */
package app.device;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class Session extends BaseRecord
{
	public Long sessionId, ownerId;
	public Long timeMs;
	public String timeText;
	public String timeTextUtc;
	public Long baseId;
	public String label, tag, detail;

	//Constructors
	public Session (SessionSource source)
	{
		sessionId = null;
		label = null;
		ownerId = null;
		baseId = ((Lev_ThisApplication) source.dialog.app).settings.defaultBaseId;

        // One getServerTime reading feeds timeMs and both text forms, so all three describe the
        // same instant.
        Long sTime = ((Util) source.dialog.sessionId).getServerTime();
		timeMs = sTime;
        timeText = ((Util) source.dialog.sessionId).formatEpochMillis("yyyy-MM-dd HH:mm:ss.SSS", sTime);
        timeTextUtc = ((Util) source.dialog.sessionId).formatEpochMillisUtcWith("yyyy-MM-dd HH:mm:ss.SSS", timeMs);
		tag = null;
		detail = null;
	}

	/**
	 * Same defaults as the other constructor, except that tag and detail take the given values
	 * instead of null.
	 */
	public Session (SessionSource source, String newTag, String newDetail)
	{
		sessionId = null;
		label = null;
		ownerId = null;
		baseId = ((Lev_ThisApplication) source.dialog.app).settings.defaultBaseId;

		timeMs = ((Util) source.dialog.sessionId).getServerTime();
        timeText = ((Util) source.dialog.sessionId).formatEpochMillis("yyyy-MM-dd HH:mm:ss.SSS", timeMs);
        timeTextUtc = ((Util) source.dialog.sessionId).formatEpochMillisUtcWith("yyyy-MM-dd HH:mm:ss.SSS", timeMs);

		tag = newTag;
		detail = newDetail;
	}

}  // end Session
