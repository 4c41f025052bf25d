package app.ui;

import android.graphics.drawable.Drawable;

import java.util.Locale;

import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;
import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * The configuration of one group as the main screen shows it: the group's ids and name,
 * its member counts, its settings and the page ({@link TabPageGroup}) that renders it.
 * Its callers reach the page and the group record under several names; those fields
 * point at the same objects.
 */
public class ActiveConfig extends GroupConfig {

    /** Told when the group's configuration was changed on this device or by the server. */
    public interface ChangeListener {
        void onChanged(ActiveConfig config, boolean local);
    }


    /** The group's account (subscription) figures, as the purchase screen reads them. */
    public static class Account {
        public int hubCount;
        public int userCount;
        public int intervalMinutes;
        public int tokensPerDay;
        public long expiryTime;
        public Long ownerTag;
    }

    /** The billing period the group is in. */
    public static class CostPeriod {
        public long dateMillis;
        public float dailyRate;
    }

    /** How the account is shown on the purchase screen. */
    public static class Display {
        public Long backgroundColor = (long) android.graphics.Color.WHITE;
        public Locale locale = Locale.getDefault();

        public String formatTitle(Account account) {
            return String.format(locale, "%d / %d", account.userCount, account.hubCount);
        }

        public String formatExpiry(Account account) {
            return String.format(locale, "%tY-%<tm-%<td", account.expiryTime);
        }
    }

    // ids and names
    public Long groupId;
    public Long regGroupId;
    public Long placeId;
    public Long userId;
    public Long rowId;
    public long number;
    public String name;
    public String groupName;
    public String groupLabel;
    public String groupShortName;
    public String label;
    public String title;
    public String appName;
    public Object tag;
    // the group's description and, for a Whysor login entry, its state ("NOT_AUTHORISED" after an edit)
    public String description;
    public String status;
    public androidx.core.graphics.drawable.RoundedBitmapDrawable icon; // the group's icon (the reports' headers)
    public String iconId;

    // ownership and state
    public boolean isOwner;
    public boolean admin;
    public boolean active;
    public boolean busy;
    public boolean offline;
    public boolean selected;
    public boolean editable;
    public boolean canEdit;
    public boolean canLocate;
    public boolean supportsEdit;
    public boolean cardsEnabled;
    public boolean canSchedule;
    public boolean groupMode;
    public int options;
    public int flags;
    public int statusCode;
    public String statusText;

    // member counts
    public int memberCount;
    public int realMemberCount;
    public int joinedOrInvitedCount;
    public int invitedCount;
    public int sensorMemberCount;
    public int otherMemberCount;
    public int placeCount;
    public int totalCount;
    public int hiddenCount;
    public int inactiveCount;

    // the group's record, the page and its controller
    public GroupRow group;
    public GroupInfo info = new GroupInfo();
    public GroupInfo details;
    public GroupInfo licence;
    public GroupInfo subscription;
    public GroupInfo data;
    public GroupInfo sectionState;
    public TabPageGroup pageGroup;
    public TabPageGroup tabPage;
    public TabPageGroup tabPageGroup;
    public TabPageGroup tabGroup;
    public TabPageGroup groupPage;
    public TabPageGroup page;
    public TabPageGroup panel;
    public TabPageGroup groupView;
    public MainController controller;
    public TabPageGroup host;
    public TabPageGroup eventList;
    public TabPageGroup viewHelper;
    public MainController.SectionsAdapter taskAdapter;
    public ActiveConfig permissions = this;
    public DialogConfig entry;
    public Object selectedActivity;
    public TabsView tabs;
    public TabPageGroup current;
    public ChangeListener changeListener;
    public GroupRow row;
    public GroupInfo record;
    public GroupInfo license;
    public GroupInfo node;
    public android.widget.TextView statusView;
    public String defaultText;
    public MainController adapter;
    public TabPageGroup owner;

    // settings
    public GroupRegisterRow settings = new GroupRegisterRow();
    public EntryRecord whysorLogin;
    public GroupRegisterRow taskSettings;
    public PaintSettings costSettings = new PaintSettings();
    public PaintSettings groupCosts = costSettings;
    public PaintSettings editedCosts;
    public CostPeriod currentPeriod = new CostPeriod();
    public Display display = new Display();
    public Account account = new Account();
    public Long accountId;
    public String accountName;
    public String accountKey;
    public String apiKey;
    public String sessionToken;

    public ActiveConfig() {
        details = licence = license = subscription = data = sectionState = record = node = info;
    }

    /** A copy of cost settings that the cost dialog may change without touching the group's own. */
    public static PaintSettings copyOf(PaintSettings costs) {
        PaintSettings copy = new PaintSettings();
        if (costs != null) {
            for (java.lang.reflect.Field field : PaintSettings.class.getFields()) {
                try {
                    field.set(copy, field.get(costs));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return copy;
    }

    /** Sends an e-mail to the maker's help desk about the group. */
    public void sendHelpEmail(com.torrenia.mobility.levmobility.LevActivity_Main activity) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"));
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, groupName == null ? name : groupName);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(java.util.Locale.ROOT, "RegGroupID=%d", groupId));
        activity.startActivity(intent);
    }

    /** Opens the purchase screen, where the free subscription of the group can be taken. */
    public void buyFree(com.torrenia.mobility.levmobility.LevActivity_Main activity) {
        activity.startActivity(new android.content.Intent(activity, com.torrenia.mobility.levmobility.LevActivityFrag_Iab.class));
    }

    /** Forgets the group's member counts, before the group's devices are read again. */
    public void resetDevices() {
        reset();
    }

    /** Starts the free trial purchase of the group's subscription on the purchase screen. */
    public void startFreePurchase(android.app.Activity activity) {
        LevActivityFrag_Iab iab = (LevActivityFrag_Iab) activity;
        iab.activeConfig = this;
        SkuInfo free = new SkuInfo();
        free.productId = "free30day.unlimited";
        free.title = free.productId;
        free.price = "FREE";
        free.priceMicros = 0L;
        free.ownerTag = account.ownerTag;
        android.view.View button = new android.view.View(iab);
        button.setTag(free);
        iab.onBuyButtonClicked(button);
    }

    /** Clears the counts read for the page, before they are read again. */
    public void reset() {
        memberCount = 0;
        realMemberCount = 0;
        joinedOrInvitedCount = 0;
        invitedCount = 0;
        sensorMemberCount = 0;
        otherMemberCount = 0;
        placeCount = 0;
        totalCount = 0;
        hiddenCount = 0;
        inactiveCount = 0;
    }
}
