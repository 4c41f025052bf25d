package app.ui;

/**
 * What the page knows of a group beyond its configuration: its record on the server
 * (id, name, parent, flags, image), its colour and its subscription (validity, expiry).
 */
public class GroupInfo {
    public Long id;
    public String name;
    public String groupName;
    public String iconKey;
    public Long time;
    public Long parentId;
    public Long flags;
    public Object attachment;
    public Object customImage;
    public Long updatedAt;
    public Long memberId;
    public Long scheduleEnd;
    public String thumbnail;
    public String colourTag;
    public int color;
    public boolean coloursEnabled;
    public int level;

    // the subscription
    public long validUntil;
    public long expiresAt;
    public long expiryTime;
    public long expiry;
    public long timestamp;
    public long version;
    public final GroupInfo plan = this;

    /** The subscription level a group needs before it can be deleted with members in it. */
    public int requiredLevel() {
        return level;
    }
}
