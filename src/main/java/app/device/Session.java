package app.device;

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
		baseId = source.dialog.app.settings.defaultBaseId;

        Long sTime = source.dialog.sessionId.getServerTime();
		timeMs = sTime;
        timeText = source.dialog.sessionId.formatEpochMillis("yyyy-MM-dd HH:mm:ss.SSS", sTime);
        timeTextUtc = source.dialog.sessionId.formatEpochMillisUtc("yyyy-MM-dd HH:mm:ss.SSS", timeMs);
		tag = null;
		detail = null;
	}

	public Session (SessionSource source, String newTag, String newDetail)
	{
		sessionId = null;
		label = null;
		ownerId = null;
		baseId = source.dialog.app.settings.defaultBaseId;

		timeMs = source.dialog.sessionId.getServerTime();
        timeText = source.dialog.sessionId.formatEpochMillis("yyyy-MM-dd HH:mm:ss.SSS", timeMs);
        timeTextUtc = source.dialog.sessionId.formatEpochMillisUtc("yyyy-MM-dd HH:mm:ss.SSS", timeMs);

		tag = newTag;
		detail = newDetail;
	}

}  // end Session
