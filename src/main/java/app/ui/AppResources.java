package app.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import colour.ColorUtil;
import icons.ViewIcon;
import android.util.Base64;
import app.device.SqlUtils;
import app.device.Util;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Fields are public and are filled in the constructor or by the loaders it calls, and callers read
 * them directly. Several methods reach the application's instance through app.appResources instead
 * of this, so they only agree with this object when it is that instance.
 */
public final class AppResources {
    /**
     * Static, so one value is shared by all instances: it is set when the class loads and reset by
     * logDebug to the moment each debug line is written.
     */
    public static long startTimeMillis = Calendar.getInstance().getTimeInMillis();
    /**
     * Emoji name lists filled by initDrawableArrays. Each one that gets filled starts with
     * emoji_blank_48, and makatonEmojiNames stays empty, though not null, unless the build is a
     * bully build with makaton enabled.
     */
    public ArrayList blankEmojiNames;
    public ArrayList blankEmojiNames2;
    public ArrayList careEmojiNames;
    public ArrayList activityEmojiNames;
    public ArrayList citizenEmojiNames;
    public ArrayList bullyEmojiNames;
    public ArrayList makatonEmojiNames;
    /**
     * Set to hex_icon_detail_48 by initDrawableArrays; typeIconName returns the same literal for
     * device names that start with a tilde.
     */
    public String hexIconDetail;
    /**
     * Device and group icon names, from user_silhouette to group32, filled by initDrawableArrays:
     * 33 entries in sensor builds and 32 otherwise, since one name is added only when
     * isSensorBuild is set.
     */
    public ArrayList iconNamesAll;
    /**
     * The member icon names behind thumbnails: 36 people names, 37 object names, 36 vehicle names
     * and 153 user names, concatenated in that order by the constructor.
     */
    public ArrayList peopleIconNames;
    public ArrayList peopleIconNames2;
    public ArrayList iconNames;
    public ArrayList userIconNames;
    /**
     * The rounded drawable for user_silhouette at the avatar preset, built once in
     * initDrawableArrays through getRoundedEmoji; null if that name and the fixed fallback both
     * fail to decode.
     */
    public RoundedBitmapDrawable userSilhouette;
    /**
     * Size presets filled by initDrawableArrays. Each width and height is a pixel target for
     * sampling and cropping, and each ratio is the fraction of a bitmap's shorter side used as the
     * corner radius; for example a 64-pixel avatar bitmap with ratio 0.145 gets a radius of 9.28.
     */
    public float photoCornerRatio;
    public int photoWidth;
    public int photoHeight;
    public float thumbnailRatio;
    public int thumbnailWidth;
    public int thumbnailHeight;
    public float mapThumbnailRatio;
    public int mapThumbnailWidth;
    public int mapThumbnailHeight;
    public float notificationRatio;
    public int notificationWidth;
    public int notificationHeight;
    public float myDeviceRatio;
    public int myDeviceWidth;
    public int myDeviceHeight;
    public float avatarRatio;
    public int avatarWidth;
    public int avatarHeight;
    public float largeRatio;
    public int largeWidth;
    public int largeHeight;
    public float fullRatio;
    public int fullWidth;
    /**
     * Palette entries copied by loadHslValues: hslColourSecond is hslColours[14], hue 210.5
     * degrees, and hslColourAlt is hslColours[22], hue 330.5 degrees; the constructor makes one of
     * them accentColour.
     */
    public int hslColourSecond;
    public int fullHeight;
    public int hslColourAlt;
    /**
     * Decoded from a fixed drawable in initDrawableArrays and used as the fallback of
     * getBitmapFromString. fallbackBitmap, defaultTaskImage, deleteIcon, placeholderBitmap,
     * defaultImage and emojiBitmap all end up holding this same Bitmap object, so recycling it
     * under any of those names affects all of them.
     */
    public Bitmap defaultBitmap;
    // the default picture under the names the thumbnail and task dialogs use
    public Bitmap fallbackBitmap;
    public Bitmap defaultTaskImage;
    public Bitmap deleteIcon;
    /**
     * Decoded from fixed drawables in initDrawableArrays; bitmap106 and bitmap106Second are two
     * separate decodes of one resource, so each is its own Bitmap object.
     */
    public Bitmap bitmap104;
    public Bitmap bitmap106;
    public Bitmap bitmap106Second;
    /**
     * Task emoji names with the emoji_task_ prefix; getDrawableEmojiIcon strips that prefix to
     * reach the matching plain emoji drawable.
     */
    public ArrayList taskEmojiNames;
    public ArrayList emojiNames;
    /**
     * The picture and paint layer strings written by setImage: nullString1 receives the Base64
     * form of the picture or null, and nullString2 is cleared on each call.
     */
    public String nullString1 = null;
    public String nullString2 = null;
    /**
     * Fixed at 106 slots, all written by initDrawableArrays; slot 0 and slot 105 both hold
     * map_geofence_32.
     */
    public final String[] placeIconNames = new String[106];
    /**
     * Index-aligned 13-entry arrays: for each index, taskBitmaps, taskDrawables and taskResIds
     * come from one resource id, and emojiBitmaps matches emojiDrawables; getIconForId hands out
     * taskResIds by index.
     */
    public final Bitmap[] emojiBitmaps = new Bitmap[13];
    public final Drawable[] emojiDrawables = new Drawable[13];
    public final Bitmap[] taskBitmaps = new Bitmap[13];
    public final Drawable[] taskDrawables = new Drawable[13];
    public final int[] taskResIds = new int[13];
    /**
     * storyDrawables holds 14 drawables; eventDrawables holds the default event drawable at 0, 5
     * and 6 and four specific drawables at 1 to 4, and getDrawableForIndex reads it with slot 0 as
     * the fallback.
     */
    public final Drawable[] storyDrawables = new Drawable[14];
    public final Drawable[] eventDrawables = new Drawable[7];
    /**
     * A concatenation of name prefixes; the constructor replaces it per build, ending with
     * members_icons3_vehicle_ in vehicle builds and members_icons1_people_user_ otherwise.
     */
    public String memberIconPrefix;
    /**
     * Category prefixes of emoji names; loadMemberDrawables joins five of them into
     * defaultEmojiCategories, one_care_activity_citizen_bully_, and uses taskKey alone for
     * groupEmojiCategories.
     */
    public final String oneKey;
    public final String twoKey;
    public final String artKey;
    public final String careKey;
    public final String bullyKey;
    public final String makatonKey;
    public final String activityKey;
    public final String citizenKey;
    public final String taskKey;
    /**
     * The concatenated category keys of this build, chosen in the constructor from the build
     * flags.
     */
    public String iconPrefixAll;
    /**
     * Keyed by a member's groupLinkId and filled by getCircleMemberBitmap; the constructor also
     * exposes this very map as photoCache.
     */
    public final HashMap circleBitmapCache;
    /**
     * Keyed by objectRegGroupMemberId and shared by getRoundedNotificationIcon and
     * getRoundedMemberIcon; the constructor also exposes this map as iconCache, so clearing one
     * clears the other.
     */
    public final HashMap roundedIconCache;
    /**
     * Palette name to colour, stored as Long. The int from ContextCompat is widened, so an opaque
     * colour such as 0xFF336699 is stored as a negative long, and intValue gives the original int
     * back.
     */
    public final HashMap colourCache;
    /**
     * Saturation and lightness used for each entry of the hslColours palette; hslSaturation and
     * hslLightness start from the same two values.
     */
    public final float defaultSaturation;
    public final float defaultLightness;
    /**
     * The user's HSL choice: loadHslValues reads it from the settings keys hsl_h, hsl_s and hsl_l,
     * saveHslValues writes it back, and getHslColour adds hslHue to the degrees in a key.
     */
    public float hslHue;
    public float hslSaturation;
    public float hslLightness;
    /**
     * 24 palette colours 15 degrees apart, filled by loadHslValues; getTypeIcon tints with the
     * entry at an index from 0 to 23.
     */
    public final int[] hslColours;
    /**
     * Set by the constructor: 20 and 105.5 in sensor builds, 14 and 135.5 otherwise.
     */
    public int textSize;
    public float avatarTextSize;
    /**
     * Set at the start of the constructor; app also supplies the log methods, the settings, the
     * database, the locale and the package name used for drawable lookups.
     */
    public Lev_ThisApplication app;
    public Util timeFormatter;
    public Context context;
    public Resources resources;
    /**
     * Colours read once in the constructor; greyColour is what getColor returns when a key has no
     * colour.
     */
    public int greyColour;
    public int blackColour;
    public int whiteColour;
    public int blueColour;
    public int accentColour;
    /**
     * The default colour key: hsl_330 in sensor builds and hsl_210 otherwise. resolveColour uses
     * it when it is given a null key.
     */
    public String hslKey;
    /**
     * Null except in sensor builds, so readers must check it before use.
     */
    public Drawable drawable612;
    public Drawable drawable759;
    public Drawable drawable758;
    public Drawable drawable75a;
    public Drawable drawable75b;
    /**
     * Resource id arrays: iconIds and iconIdsFlat hold the same four ids, and iconIdsShelf holds
     * the ids of drawable759, drawable758, drawable75a and drawable75b in that order.
     */
    public int[] iconIds;
    public int[] iconIdsFlat;
    public int[] iconIdsShelf;
    /**
     * Drawables loaded once in the constructor; each is a separate object unless a field is
     * assigned from another one, as defaultEventDrawable is from drawable102.
     */
    public Drawable drawable108;
    public Drawable drawable102;
    public Drawable drawable0bb;
    public Drawable drawable6a0;
    public Drawable drawable6a7;
    public Drawable drawable077;
    public Drawable drawable470;
    public Drawable drawable194;
    public Drawable drawable642;
    public Drawable drawable63f;
    public Drawable drawable2b8;
    public Drawable drawable2b1;
    public Drawable drawable0ca;
    public Drawable drawable0bf;
    public Drawable drawable0c8;
    public Drawable drawable37b;
    public Drawable drawable765;
    public Drawable drawable12f;
    public Drawable drawable756;
    public Drawable drawable1b3;
    public Drawable drawable772;
    public Drawable drawable1b6;
    public Drawable drawable3dd;
    public Drawable drawable82d;
    public Drawable drawable2d7;
    public Drawable drawable6c3;
    public Drawable drawable6be;
    public Drawable drawable6c1;
    public Drawable drawable3f5;
    public Drawable drawable3f4;
    public Drawable drawable3f2;
    public Drawable drawable3f9;
    public Drawable drawable182;
    public Drawable drawable67f;
    public Drawable drawable674;
    public Drawable drawable3f3;
    public Drawable drawable394;
    public Drawable drawable67e;
    public Drawable drawable657;
    public Drawable drawable4dc;
    public Drawable drawable4de;
    public Drawable drawable72b;
    public Drawable drawable72f;
    public Drawable drawable5f2;
    public Drawable drawable332;
    public Drawable drawable329;
    public Drawable drawable331;
    public Drawable drawable327;
    public Drawable drawable32f;
    public Drawable drawable64b;
    public Drawable drawable3bf;
    public Drawable drawable15b;
    public Drawable drawable747;
    public Drawable drawable56d;
    public Drawable drawable571;
    public Drawable drawable150;
    public Drawable drawable151;
    public Drawable drawable610;
    public Drawable drawable611;
    public Drawable drawable31b;
    public Drawable drawable5fa;
    public Drawable drawable47d;
    public Drawable drawable18d;
    public Drawable drawable681;
    public Drawable drawable46e;
    public Drawable drawable77c;
    public Drawable drawable562;
    public Drawable drawable17a;
    public Drawable drawable867;
    public Drawable drawable569;
    public Drawable drawable6b0;
    public Drawable drawable0c2;
    public Drawable drawable112;
    public Drawable defaultEventDrawable;
    public Drawable drawable32d;
    public Drawable drawable77b;
    public Drawable drawable128;
    public Drawable drawable82a;
    public Drawable drawable086;
    public Drawable drawable686;
    public Drawable drawable31e;
    public Drawable drawable84d;
    public Drawable drawable3c2;
    public Drawable drawable4c5;
    public Drawable drawable0c6;
    public Drawable drawable0d8;
    public Drawable drawable6a6;
    public Drawable drawable641;
    public Drawable drawable161;
    public Drawable drawable6b6;
    public Drawable drawable687;
    public Drawable drawable31f;
    public Drawable drawable84e;
    public Drawable drawable3c3;
    public Drawable drawable654;
    public Drawable drawable4c7;
    public Drawable drawable0c7;
    public Drawable drawable0e6;
    public Drawable drawable6a8;
    public Drawable drawable162;
    public Drawable drawable6b7;
    public Drawable drawable842;
    public Drawable drawable0f4;
    public Drawable drawable0f9;
    public Drawable drawable0f7;
    public Drawable drawable0f8;
    public Drawable drawable0fb;
    public Drawable drawable0fc;
    public Drawable drawable0f6;
    public Drawable drawable627;
    public Drawable drawable62a;
    public Drawable drawable62b;
    public Drawable drawable62c;
    public Drawable drawable10b;
    public Drawable drawable475;
    public Drawable drawable12b;
    public Drawable drawable12d;
    public Drawable drawable362;
    public Drawable drawable664;
    public Drawable drawable664Second;
    public Drawable drawable673;
    public Drawable drawable65b;
    public Drawable drawable672;
    public Drawable drawable0c0;
    public Drawable drawable662;
    public Drawable drawable67a;
    public Drawable drawable105;
    public Drawable drawable484;
    public Drawable drawable486;
    public Drawable drawable488;
    public Drawable drawable489;
    public Drawable drawable48c;
    public Drawable drawable48d;
    public Drawable drawable490;
    public Drawable drawable491;
    public Drawable drawable492;
    public Drawable drawable493;
    public Drawable drawable494;
    public Drawable drawable495;
    public Drawable drawable6dd;
    public Drawable drawable6d4;
    public Drawable drawable6e3;
    public Drawable drawable6d6;
    public Drawable drawable6d8;
    public Drawable drawable6ce;
    public Drawable drawable6d0;
    public Drawable drawable6df;
    public Drawable drawable6da;
    public Drawable drawable6d2;
    public Drawable drawable6e1;
    public Drawable drawable6de;
    public Drawable drawable6d5;
    public Drawable drawable6e4;
    public Drawable drawable6d7;
    public Drawable drawable6dc;
    public Drawable drawable6d9;
    public Drawable drawable6cf;
    public Drawable drawable6d1;
    public Drawable drawable6e0;
    public Drawable drawable6db;
    public Drawable drawable6d3;
    public Drawable drawable6e2;
    public Drawable drawable71f;
    public Drawable drawable6f8;
    public Drawable drawable6fb;
    public Drawable drawable701;
    public Drawable drawable710;
    public Drawable drawable713;
    public Drawable drawable716;
    public Drawable drawable70d;
    public Drawable drawable722;
    public Drawable drawable707;
    public Drawable drawable6fe;
    public Drawable drawable70a;
    /**
     * Colour values read once in the constructor through ContextCompat.getColor.
     */
    public int colour48d;
    public int colour485;
    public int colour48b;
    public int colour48c;
    public int colour19b;
    public int colour46a;
    public int colour4a6;
    public int colour03e;
    public int colour034;
    public int colour0e9;
    public int colour0ea;
    public int colour439;
    public int colour0e0;
    public int colour46c;
    public int colour196;

    /**
     * Everything runs in one try block: the first exception is passed to app.logException, and the
     * rest of the setup is skipped, leaving later fields at null or zero. Order matters.
     * loadHslValues must come before the accent colour is chosen, the four event drawables must be
     * in their fields before initDrawableArrays copies them into eventDrawables, and
     * initDrawableArrays must finish before thumbnails, the icon size and loadThemeDrawables read
     * its lists and sizes.
     */
    public AppResources(Lev_ThisApplication application) {
        memberIconPrefix = "members_icons1_people_members_icons2_object_members_icons3_vehicle_user_";
        oneKey = "one_";
        twoKey = "two_";
        artKey = "art_";
        careKey = "care_";
        bullyKey = "bully_";
        makatonKey = "makaton_";
        activityKey = "activity_";
        citizenKey = "citizen_";
        taskKey = "task_";
        iconPrefixAll = "one_two_art_care_bully_makaton_activity_citizen_";
        circleBitmapCache = new HashMap<>();
        roundedIconCache = new HashMap<>();
        colourCache = new HashMap<>();
        defaultSaturation = 0.33F;
        defaultLightness = 0.5F;
        hslHue = 0.0F;
        hslSaturation = 0.33F;
        hslLightness = 0.5F;
        hslColours = new int[24];
        textSize = 14;
        avatarTextSize = 135.5F;
        // The text passed with a caught exception to app.logException in the catch at the end.
        String tag = "ImageHelper".concat(".ImageHelper NEW: ");

        // app is assigned first so that the catch below can log through it whatever fails later.
        try {
            app = application;
            timeFormatter = application.timeFormatter;
            // Colours and resources come from LocaleHelper.appContext, not from the application
            // object passed in.
            context = LocaleHelper.appContext;
            resources = context.getResources();
            // Gives the application a new DisplayMetrics whose values are all zero; nothing in
            // this class fills it.
            application.displayMetrics = new DisplayMetrics();
            // Care and bully builds keep this same people-and-user prefix; only a vehicle build
            // switches it to the vehicle icons.
            memberIconPrefix = "members_icons1_people_user_";
            boolean careBuild = application.isCareBuild;
            if (careBuild) {
                memberIconPrefix = "members_icons1_people_user_";
            }
            boolean bullyBuild = application.isBullyBuild;
            if (bullyBuild) {
                memberIconPrefix = "members_icons1_people_user_";
            }
            if (application.isVehicleBuild) {
                memberIconPrefix = "members_icons3_vehicle_";
            }
            // Later checks override earlier ones. A bully build with makaton enabled ends with
            // one_bully_citizen_makaton_, a vehicle build ends with activity_, and an activity or
            // sensor build ends with activity_care_citizen_ whatever else is set.
            iconPrefixAll = "one_care_activity_citizen_";
            if (careBuild) {
                iconPrefixAll = "one_care_citizen_";
            }
            if (bullyBuild) {
                // The makaton key is appended only when the bully flag and isMakatonEnabled are
                // both set.
                StringBuilder builder = new StringBuilder("one_bully_citizen_");
                if (application.isMakatonEnabled) {
                    builder.append("makaton_");
                }
                iconPrefixAll = builder.toString();
            }
            if (application.isVehicleBuild) {
                iconPrefixAll = "activity_";
            }
            if (application.isActivityBuild || application.isSensorBuild) {
                iconPrefixAll = "activity_care_citizen_";
            }
            // Seven palette colours kept only in locals until they go into colourCache below,
            // together with greyColour.
            int caramelColour = ContextCompat.getColor(context, 2131099783);
            int cocoaColour = ContextCompat.getColor(context, 2131099792);
            int blackcurrantColour = ContextCompat.getColor(context, 2131099739);
            int blueberryColour = ContextCompat.getColor(context, 2131099753);
            int raspberryColour = ContextCompat.getColor(context, 2131100768);
            int peagreenColour = ContextCompat.getColor(context, 2131100735);
            int oliveColour = ContextCompat.getColor(context, 2131100727);
            greyColour = ContextCompat.getColor(context, 2131099900);
            blackColour = ContextCompat.getColor(context, 2131100804);
            // Results are not kept, but ContextCompat.getColor still throws
            // Resources.NotFoundException for an id that does not exist, and that would end the
            // setup here.
            ContextCompat.getColor(context, 2131099730);
            ContextCompat.getColor(context, 2131099728);
            ContextCompat.getColor(context, 2131099727);
            whiteColour = ContextCompat.getColor(context, 2131099726);
            ContextCompat.getColor(context, 2131099725);
            // Must run before the branch below, which reads hslColourAlt or hslColourSecond that
            // this call fills.
            loadHslValues();
            // Read after the palette is built; loadThemeDrawables later copies this value into
            // dialogStyle and defaultOwnerId.
            blueColour = ContextCompat.getColor(context, 2131100831);
            // The accent and hslKey name the same hue: a non-sensor build takes hslColours[14] at
            // 210.5 degrees with key hsl_210, and a sensor build takes hslColours[22] at 330.5
            // degrees with key hsl_330.
            if (application.isSensorBuild) {
                avatarTextSize = 105.5F;
                textSize = 20;
                accentColour = hslColourAlt;
                hslKey = "hsl_330";
            } else {
                avatarTextSize = 135.5F;
                textSize = 14;
                accentColour = hslColourSecond;
                hslKey = "hsl_210";
            }
            // the same key and colour under the names the colour toggle listener uses
            defaultColourName = hslKey;
            greygrassColour = greyColour;
            // resolveColour returns these eight for keys that do not start with hsl, and null for
            // any name not stored here.
            colourCache.put("caramel", (long) caramelColour);
            colourCache.put("cocoa", (long) cocoaColour);
            colourCache.put("blackcurrant", (long) blackcurrantColour);
            colourCache.put("blueberry", (long) blueberryColour);
            colourCache.put("raspberry", (long) raspberryColour);
            colourCache.put("peagreen", (long) peagreenColour);
            colourCache.put("olive", (long) oliveColour);
            colourCache.put("greygrass", (long) greyColour);
            // Only sensor builds load this drawable; other builds leave it null.
            if (application.isSensorBuild) {
                drawable612 = ResourcesCompat.getDrawable(resources, 2131232274, null);
            } else {
                drawable612 = null;
            }
            // The four drawables whose ids also make up iconIdsShelf, in a different order here.
            drawable759 = ResourcesCompat.getDrawable(resources, 2131232601, null);
            drawable758 = ResourcesCompat.getDrawable(resources, 2131232600, null);
            drawable75a = ResourcesCompat.getDrawable(resources, 2131232602, null);
            drawable75b = ResourcesCompat.getDrawable(resources, 2131232603, null);
            iconIds = new int[]{2131232053, 2131232052, 2131232054, 2131232055};
            iconIdsFlat = new int[]{2131232053, 2131232052, 2131232054, 2131232055};
            iconIdsShelf = new int[]{2131232601, 2131232600, 2131232602, 2131232603};
            drawable108 = ResourcesCompat.getDrawable(resources, 2131230984, null);
            // A call whose result is not stored still loads the drawable and still throws for a
            // missing id, ending the setup.
            ResourcesCompat.getDrawable(resources, 2131230981, null);
            ResourcesCompat.getDrawable(resources, 2131230980, null);
            drawable102 = ResourcesCompat.getDrawable(resources, 2131230978, null);
            drawable0bb = ResourcesCompat.getDrawable(resources, 2131230907, null);
            ResourcesCompat.getDrawable(resources, 2131231417, null);
            ResourcesCompat.getDrawable(resources, 2131231419, null);
            ResourcesCompat.getDrawable(resources, 2131231397, null);
            ResourcesCompat.getDrawable(resources, 2131231401, null);
            ResourcesCompat.getDrawable(resources, 2131231394, null);
            ResourcesCompat.getDrawable(resources, 2131231396, null);
            ResourcesCompat.getDrawable(resources, 2131231398, null);
            drawable6a0 = ResourcesCompat.getDrawable(resources, 2131232416, null);
            ResourcesCompat.getDrawable(resources, 2131231402, null);
            drawable6a7 = ResourcesCompat.getDrawable(resources, 2131232423, null);
            drawable077 = ResourcesCompat.getDrawable(resources, 2131230839, null);
            drawable470 = ResourcesCompat.getDrawable(resources, 2131231856, null);
            drawable194 = ResourcesCompat.getDrawable(resources, 2131231124, null);
            drawable642 = ResourcesCompat.getDrawable(resources, 2131232322, null);
            drawable63f = ResourcesCompat.getDrawable(resources, 2131232319, null);
            ResourcesCompat.getDrawable(resources, 2131231424, null);
            ResourcesCompat.getDrawable(resources, 2131231422, null);
            ResourcesCompat.getDrawable(resources, 2131231410, null);
            ResourcesCompat.getDrawable(resources, 2131231403, null);
            ResourcesCompat.getDrawable(resources, 2131231411, null);
            ResourcesCompat.getDrawable(resources, 2131231404, null);
            ResourcesCompat.getDrawable(resources, 2131231415, null);
            ResourcesCompat.getDrawable(resources, 2131231408, null);
            drawable2b8 = ResourcesCompat.getDrawable(resources, 2131231416, null);
            drawable2b1 = ResourcesCompat.getDrawable(resources, 2131231409, null);
            drawable0ca = ResourcesCompat.getDrawable(resources, 2131230922, null);
            drawable0bf = ResourcesCompat.getDrawable(resources, 2131230911, null);
            drawable0c8 = ResourcesCompat.getDrawable(resources, 2131230920, null);
            drawable37b = ResourcesCompat.getDrawable(resources, 2131231611, null);
            ResourcesCompat.getDrawable(resources, 2131231610, null);
            ResourcesCompat.getDrawable(resources, 2131232285, null);
            ResourcesCompat.getDrawable(resources, 2131232284, null);
            ResourcesCompat.getDrawable(resources, 2131232614, null);
            drawable765 = ResourcesCompat.getDrawable(resources, 2131232613, null);
            drawable12f = ResourcesCompat.getDrawable(resources, 2131231023, null);
            drawable756 = ResourcesCompat.getDrawable(resources, 2131232598, null);
            drawable1b3 = ResourcesCompat.getDrawable(resources, 2131231155, null);
            ResourcesCompat.getDrawable(resources, 2131232627, null);
            drawable772 = ResourcesCompat.getDrawable(resources, 2131232626, null);
            ResourcesCompat.getDrawable(resources, 2131231637, null);
            drawable1b6 = ResourcesCompat.getDrawable(resources, 2131231158, null);
            drawable3dd = ResourcesCompat.getDrawable(resources, 2131231709, null);
            drawable82d = ResourcesCompat.getDrawable(resources, 2131232813, null);
            drawable2d7 = ResourcesCompat.getDrawable(resources, 2131231447, null);
            drawable6c3 = ResourcesCompat.getDrawable(resources, 2131232451, null);
            drawable6be = ResourcesCompat.getDrawable(resources, 2131232446, null);
            drawable6c1 = ResourcesCompat.getDrawable(resources, 2131232449, null);
            ResourcesCompat.getDrawable(resources, 2131231054, null);
            drawable3f5 = ResourcesCompat.getDrawable(resources, 2131231733, null);
            drawable3f4 = ResourcesCompat.getDrawable(resources, 2131231732, null);
            drawable3f2 = ResourcesCompat.getDrawable(resources, 2131231730, null);
            drawable3f9 = ResourcesCompat.getDrawable(resources, 2131231737, null);
            drawable182 = ResourcesCompat.getDrawable(resources, 2131231106, null);
            drawable67f = ResourcesCompat.getDrawable(resources, 2131232383, null);
            drawable674 = ResourcesCompat.getDrawable(resources, 2131232372, null);
            drawable3f3 = ResourcesCompat.getDrawable(resources, 2131231731, null);
            drawable394 = ResourcesCompat.getDrawable(resources, 2131231636, null);
            drawable67e = ResourcesCompat.getDrawable(resources, 2131232382, null);
            drawable657 = ResourcesCompat.getDrawable(resources, 2131232343, null);
            ResourcesCompat.getDrawable(resources, 2131232116, null);
            ResourcesCompat.getDrawable(resources, 2131232115, null);
            drawable4dc = ResourcesCompat.getDrawable(resources, 2131231964, null);
            drawable4de = ResourcesCompat.getDrawable(resources, 2131231966, null);
            drawable72b = ResourcesCompat.getDrawable(resources, 2131232555, null);
            ResourcesCompat.getDrawable(resources, 2131232556, null);
            ResourcesCompat.getDrawable(resources, 2131232552, null);
            drawable72f = ResourcesCompat.getDrawable(resources, 2131232559, null);
            ResourcesCompat.getDrawable(resources, 2131232560, null);
            drawable5f2 = ResourcesCompat.getDrawable(resources, 2131232242, null);
            ResourcesCompat.getDrawable(resources, 2131232243, null);
            ResourcesCompat.getDrawable(resources, 2131231530, null);
            drawable332 = ResourcesCompat.getDrawable(resources, 2131231538, null);
            drawable329 = ResourcesCompat.getDrawable(resources, 2131231529, null);
            drawable331 = ResourcesCompat.getDrawable(resources, 2131231537, null);
            drawable327 = ResourcesCompat.getDrawable(resources, 2131231527, null);
            drawable32f = ResourcesCompat.getDrawable(resources, 2131231535, null);
            ResourcesCompat.getDrawable(resources, 2131231539, null);
            ResourcesCompat.getDrawable(resources, 2131231541, null);
            // Held in a local and copied to its field after defaultEventDrawable is set; all four
            // such drawables must be in their fields before initDrawableArrays fills
            // eventDrawables[1] to [4] with them.
            Drawable loaded32d = ResourcesCompat.getDrawable(resources, 2131231533, null);
            drawable64b = ResourcesCompat.getDrawable(resources, 2131232331, null);
            drawable3bf = ResourcesCompat.getDrawable(resources, 2131231679, null);
            drawable15b = ResourcesCompat.getDrawable(resources, 2131231067, null);
            ResourcesCompat.getDrawable(resources, 2131232330, null);
            ResourcesCompat.getDrawable(resources, 2131232335, null);
            drawable747 = ResourcesCompat.getDrawable(resources, 2131232583, null);
            drawable56d = ResourcesCompat.getDrawable(resources, 2131232109, null);
            drawable571 = ResourcesCompat.getDrawable(resources, 2131232113, null);
            drawable150 = ResourcesCompat.getDrawable(resources, 2131231056, null);
            drawable151 = ResourcesCompat.getDrawable(resources, 2131231057, null);
            drawable610 = ResourcesCompat.getDrawable(resources, 2131232272, null);
            drawable611 = ResourcesCompat.getDrawable(resources, 2131232273, null);
            drawable31b = ResourcesCompat.getDrawable(resources, 2131231515, null);
            ResourcesCompat.getDrawable(resources, 2131231479, null);
            ResourcesCompat.getDrawable(resources, 2131231476, null);
            drawable5fa = ResourcesCompat.getDrawable(resources, 2131232250, null);
            drawable47d = ResourcesCompat.getDrawable(resources, 2131231869, null);
            drawable18d = ResourcesCompat.getDrawable(resources, 2131231117, null);
            drawable681 = ResourcesCompat.getDrawable(resources, 2131232385, null);
            drawable46e = ResourcesCompat.getDrawable(resources, 2131231854, null);
            ResourcesCompat.getDrawable(resources, 2131231852, null);
            ResourcesCompat.getDrawable(resources, 2131231853, null);
            Drawable loaded77b = ResourcesCompat.getDrawable(resources, 2131232635, null);
            drawable77c = ResourcesCompat.getDrawable(resources, 2131232636, null);
            ResourcesCompat.getDrawable(resources, 2131232637, null);
            ResourcesCompat.getDrawable(resources, 2131232099, null);
            ResourcesCompat.getDrawable(resources, 2131231099, null);
            ResourcesCompat.getDrawable(resources, 2131232872, null);
            drawable562 = ResourcesCompat.getDrawable(resources, 2131232098, null);
            drawable17a = ResourcesCompat.getDrawable(resources, 2131231098, null);
            drawable867 = ResourcesCompat.getDrawable(resources, 2131232871, null);
            drawable569 = ResourcesCompat.getDrawable(resources, 2131232105, null);
            drawable6b0 = ResourcesCompat.getDrawable(resources, 2131232432, null);
            ResourcesCompat.getDrawable(resources, 2131231536, null);
            Drawable loaded128 = ResourcesCompat.getDrawable(resources, 2131231016, null);
            ResourcesCompat.getDrawable(resources, 2131231018, null);
            Drawable loaded82a = ResourcesCompat.getDrawable(resources, 2131232810, null);
            ResourcesCompat.getDrawable(resources, 2131232812, null);
            drawable0c2 = ResourcesCompat.getDrawable(resources, 2131230914, null);
            ResourcesCompat.getDrawable(resources, 2131230916, null);
            ResourcesCompat.getDrawable(resources, 2131230990, null);
            ResourcesCompat.getDrawable(resources, 2131230992, null);
            drawable112 = ResourcesCompat.getDrawable(resources, 2131230994, null);
            ResourcesCompat.getDrawable(resources, 2131230996, null);
            // The same object as drawable102, not a copy; initDrawableArrays puts it in
            // eventDrawables[0], [5] and [6].
            defaultEventDrawable = drawable102;
            drawable32d = loaded32d;
            drawable77b = loaded77b;
            drawable128 = loaded128;
            drawable82a = loaded82a;
            drawable086 = ResourcesCompat.getDrawable(resources, 2131230854, null);
            ResourcesCompat.getDrawable(resources, 2131231648, null);
            ResourcesCompat.getDrawable(resources, 2131231649, null);
            ResourcesCompat.getDrawable(resources, 2131231650, null);
            ResourcesCompat.getDrawable(resources, 2131232629, null);
            ResourcesCompat.getDrawable(resources, 2131232630, null);
            ResourcesCompat.getDrawable(resources, 2131232631, null);
            drawable686 = ResourcesCompat.getDrawable(resources, 2131232390, null);
            drawable31e = ResourcesCompat.getDrawable(resources, 2131231518, null);
            drawable84d = ResourcesCompat.getDrawable(resources, 2131232845, null);
            drawable3c2 = ResourcesCompat.getDrawable(resources, 2131231682, null);
            drawable4c5 = ResourcesCompat.getDrawable(resources, 2131231941, null);
            drawable0c6 = ResourcesCompat.getDrawable(resources, 2131230918, null);
            drawable0d8 = ResourcesCompat.getDrawable(resources, 2131230936, null);
            drawable6a6 = ResourcesCompat.getDrawable(resources, 2131232422, null);
            drawable641 = ResourcesCompat.getDrawable(resources, 2131232321, null);
            drawable161 = ResourcesCompat.getDrawable(resources, 2131231073, null);
            drawable6b6 = ResourcesCompat.getDrawable(resources, 2131232438, null);
            drawable687 = ResourcesCompat.getDrawable(resources, 2131232391, null);
            drawable31f = ResourcesCompat.getDrawable(resources, 2131231519, null);
            drawable84e = ResourcesCompat.getDrawable(resources, 2131232846, null);
            drawable3c3 = ResourcesCompat.getDrawable(resources, 2131231683, null);
            drawable654 = ResourcesCompat.getDrawable(resources, 2131232340, null);
            drawable4c7 = ResourcesCompat.getDrawable(resources, 2131231943, null);
            drawable0c7 = ResourcesCompat.getDrawable(resources, 2131230919, null);
            drawable0e6 = ResourcesCompat.getDrawable(resources, 2131230950, null);
            drawable6a8 = ResourcesCompat.getDrawable(resources, 2131232424, null);
            drawable642 = ResourcesCompat.getDrawable(resources, 2131232322, null);
            drawable162 = ResourcesCompat.getDrawable(resources, 2131231074, null);
            drawable6b7 = ResourcesCompat.getDrawable(resources, 2131232439, null);
            drawable842 = ResourcesCompat.getDrawable(resources, 2131232834, null);
            drawable0f4 = ResourcesCompat.getDrawable(resources, 2131230964, null);
            drawable0f9 = ResourcesCompat.getDrawable(resources, 2131230969, null);
            drawable0f7 = ResourcesCompat.getDrawable(resources, 2131230967, null);
            drawable0f8 = ResourcesCompat.getDrawable(resources, 2131230968, null);
            drawable0fb = ResourcesCompat.getDrawable(resources, 2131230971, null);
            drawable0fc = ResourcesCompat.getDrawable(resources, 2131230972, null);
            drawable0f6 = ResourcesCompat.getDrawable(resources, 2131230966, null);
            drawable627 = ResourcesCompat.getDrawable(resources, 2131232295, null);
            drawable62a = ResourcesCompat.getDrawable(resources, 2131232298, null);
            drawable62b = ResourcesCompat.getDrawable(resources, 2131232299, null);
            drawable62c = ResourcesCompat.getDrawable(resources, 2131232300, null);
            drawable10b = ResourcesCompat.getDrawable(resources, 2131230987, null);
            drawable475 = ResourcesCompat.getDrawable(resources, 2131231861, null);
            ResourcesCompat.getDrawable(resources, 2131231020, null);
            ResourcesCompat.getDrawable(resources, 2131231022, null);
            ResourcesCompat.getDrawable(resources, 2131231615, null);
            drawable12b = ResourcesCompat.getDrawable(resources, 2131231019, null);
            drawable12d = ResourcesCompat.getDrawable(resources, 2131231021, null);
            ResourcesCompat.getDrawable(resources, 2131232593, null);
            ResourcesCompat.getDrawable(resources, 2131231672, null);
            ResourcesCompat.getDrawable(resources, 2131231668, null);
            ResourcesCompat.getDrawable(resources, 2131231509, null);
            ResourcesCompat.getDrawable(resources, 2131231511, null);
            drawable362 = ResourcesCompat.getDrawable(resources, 2131231586, null);
            drawable664 = ResourcesCompat.getDrawable(resources, 2131232356, null);
            drawable664Second = ResourcesCompat.getDrawable(resources, 2131232356, null);
            drawable673 = ResourcesCompat.getDrawable(resources, 2131232371, null);
            drawable65b = ResourcesCompat.getDrawable(resources, 2131232347, null);
            drawable672 = ResourcesCompat.getDrawable(resources, 2131232370, null);
            drawable0c0 = ResourcesCompat.getDrawable(resources, 2131230912, null);
            drawable662 = ResourcesCompat.getDrawable(resources, 2131232354, null);
            ResourcesCompat.getDrawable(resources, 2131232380, null);
            drawable67a = ResourcesCompat.getDrawable(resources, 2131232378, null);
            drawable105 = ResourcesCompat.getDrawable(resources, 2131230981, null);
            ResourcesCompat.getDrawable(resources, 2131231877, null);
            ResourcesCompat.getDrawable(resources, 2131231875, null);
            drawable484 = ResourcesCompat.getDrawable(resources, 2131231876, null);
            drawable486 = ResourcesCompat.getDrawable(resources, 2131231878, null);
            drawable488 = ResourcesCompat.getDrawable(resources, 2131231880, null);
            drawable489 = ResourcesCompat.getDrawable(resources, 2131231881, null);
            drawable48c = ResourcesCompat.getDrawable(resources, 2131231884, null);
            drawable48d = ResourcesCompat.getDrawable(resources, 2131231885, null);
            drawable490 = ResourcesCompat.getDrawable(resources, 2131231888, null);
            drawable491 = ResourcesCompat.getDrawable(resources, 2131231889, null);
            drawable492 = ResourcesCompat.getDrawable(resources, 2131231890, null);
            drawable493 = ResourcesCompat.getDrawable(resources, 2131231891, null);
            drawable494 = ResourcesCompat.getDrawable(resources, 2131231892, null);
            drawable495 = ResourcesCompat.getDrawable(resources, 2131231893, null);
            ResourcesCompat.getDrawable(resources, 2131231867, null);
            drawable6dd = ResourcesCompat.getDrawable(resources, 2131232477, null);
            drawable6d4 = ResourcesCompat.getDrawable(resources, 2131232468, null);
            drawable6e3 = ResourcesCompat.getDrawable(resources, 2131232483, null);
            drawable6d6 = ResourcesCompat.getDrawable(resources, 2131232470, null);
            drawable6d8 = ResourcesCompat.getDrawable(resources, 2131232472, null);
            drawable6ce = ResourcesCompat.getDrawable(resources, 2131232462, null);
            drawable6d0 = ResourcesCompat.getDrawable(resources, 2131232464, null);
            drawable6df = ResourcesCompat.getDrawable(resources, 2131232479, null);
            drawable6da = ResourcesCompat.getDrawable(resources, 2131232474, null);
            drawable6d2 = ResourcesCompat.getDrawable(resources, 2131232466, null);
            drawable6e1 = ResourcesCompat.getDrawable(resources, 2131232481, null);
            drawable6de = ResourcesCompat.getDrawable(resources, 2131232478, null);
            drawable6d5 = ResourcesCompat.getDrawable(resources, 2131232469, null);
            drawable6e4 = ResourcesCompat.getDrawable(resources, 2131232484, null);
            drawable6d7 = ResourcesCompat.getDrawable(resources, 2131232471, null);
            drawable6dc = ResourcesCompat.getDrawable(resources, 2131232476, null);
            drawable6d9 = ResourcesCompat.getDrawable(resources, 2131232473, null);
            drawable6cf = ResourcesCompat.getDrawable(resources, 2131232463, null);
            drawable6d1 = ResourcesCompat.getDrawable(resources, 2131232465, null);
            drawable6e0 = ResourcesCompat.getDrawable(resources, 2131232480, null);
            drawable6db = ResourcesCompat.getDrawable(resources, 2131232475, null);
            drawable6d3 = ResourcesCompat.getDrawable(resources, 2131232467, null);
            drawable6e2 = ResourcesCompat.getDrawable(resources, 2131232482, null);
            drawable71f = ResourcesCompat.getDrawable(resources, 2131232543, null);
            drawable6f8 = ResourcesCompat.getDrawable(resources, 2131232504, null);
            drawable6fb = ResourcesCompat.getDrawable(resources, 2131232507, null);
            drawable701 = ResourcesCompat.getDrawable(resources, 2131232513, null);
            drawable710 = ResourcesCompat.getDrawable(resources, 2131232528, null);
            drawable713 = ResourcesCompat.getDrawable(resources, 2131232531, null);
            drawable716 = ResourcesCompat.getDrawable(resources, 2131232534, null);
            drawable70d = ResourcesCompat.getDrawable(resources, 2131232525, null);
            ResourcesCompat.getDrawable(resources, 2131232540, null);
            drawable722 = ResourcesCompat.getDrawable(resources, 2131232546, null);
            drawable707 = ResourcesCompat.getDrawable(resources, 2131232519, null);
            drawable6fe = ResourcesCompat.getDrawable(resources, 2131232510, null);
            drawable70a = ResourcesCompat.getDrawable(resources, 2131232522, null);
            ContextCompat.getColor(context, 2131099889);
            ContextCompat.getColor(context, 2131099891);
            ContextCompat.getColor(context, 2131099892);
            // Colour fields read here, while the neighbouring unstored calls only take effect by
            // throwing for a missing id.
            colour48d = ContextCompat.getColor(context, 2131100813);
            colour485 = ContextCompat.getColor(context, 2131100805);
            colour48b = ContextCompat.getColor(context, 2131100811);
            colour48c = ContextCompat.getColor(context, 2131100812);
            ContextCompat.getColor(context, 2131100807);
            ContextCompat.getColor(context, 2131100808);
            ContextCompat.getColor(context, 2131100809);
            ContextCompat.getColor(context, 2131100810);
            colour19b = ContextCompat.getColor(context, 2131100059);
            ContextCompat.getColor(context, 2131100060);
            ContextCompat.getColor(context, 2131100777);
            colour46a = ContextCompat.getColor(context, 2131100778);
            colour4a6 = ContextCompat.getColor(context, 2131100838);
            ContextCompat.getColor(context, 2131100839);
            ContextCompat.getColor(context, 2131100832);
            ContextCompat.getColor(context, 2131099706);
            ContextCompat.getColor(context, 2131099712);
            ContextCompat.getColor(context, 2131099697);
            colour03e = ContextCompat.getColor(context, 2131099710);
            colour034 = ContextCompat.getColor(context, 2131099700);
            colour0e9 = ContextCompat.getColor(context, 2131099881);
            colour0ea = ContextCompat.getColor(context, 2131099882);
            colour439 = ContextCompat.getColor(context, 2131100729);
            colour0e0 = ContextCompat.getColor(context, 2131099872);
            colour46c = ContextCompat.getColor(context, 2131100780);
            ContextCompat.getColor(context, 2131100053);
            colour196 = ContextCompat.getColor(context, 2131100054);
            ContextCompat.getColor(context, 2131099904);
            // initDrawableArrays catches its own exceptions, so a failure inside it does not reach
            // this catch. If that failure comes before the name lists exist, building thumbnails
            // below throws a NullPointerException that does.
            initDrawableArrays();
            // Aliases, not copies: iconCache is roundedIconCache and photoCache is
            // circleBitmapCache.
            iconCache = roundedIconCache;
            photoCache = circleBitmapCache;
            // A new list of 262 names whose first entry is members_icons1_people_48_001; changes
            // to it leave the four source lists as they are.
            thumbnails = new ArrayList<>(peopleIconNames); // the member icons of the thumbnail categories
            thumbnails.addAll(peopleIconNames2);
            thumbnails.addAll(iconNames);
            thumbnails.addAll(userIconNames);
            // The two checkbox drawables used for toggles, loaded through R constants rather than
            // raw ids.
            iconChecked = ResourcesCompat.getDrawable(resources, R.drawable.checkbox_checked_24, null);
            iconUnchecked = ResourcesCompat.getDrawable(resources, R.drawable.checkbox_unchecked_24, null);
            // Square icons at the thumbnail width, which is 48 once initDrawableArrays has run,
            // with no padding.
            iconWidth = iconHeight = thumbnailWidth;
            iconPadding = 0;
            // Runs last because its loaders read the sizes, colours, bitmaps and name lists set
            // above.
            loadThemeDrawables();
        } catch (Exception e) {
            // Any exception from the setup is logged and nothing more; the constructor still
            // completes, and the object is returned partly filled.
            app.logException(tag, e);
        }
    }

    /**
     * Builds the letter or digit icon name from the first character of the trimmed name,
     * lower-cased: "  Bob" becomes alphanum_b_32 and "7x" becomes alphanum_7_32. A null, empty or
     * all-blank name gives alphanum_az09_32, the placeholder that getRoundedRecordIcon and
     * getRoundedIconByKey swap back for a name key.
     */
    public static String toIconKey(String localeCode) {
        String trimmed;
        String result;
        if (localeCode != null && !(trimmed = localeCode.trim()).isEmpty()) {
            result = SqlUtils.concat("alphanum_", trimmed.substring(0, 1).toLowerCase(), "_32");
        } else {
            result = null;
        }
        return result == null ? "alphanum_az09_32" : result;
    }

    /**
     * Synchronized on the class because it writes the static startTimeMillis; each call stamps the
     * message with the current time in UTC through formatDate4 and writes it to the debug log
     * under the tag Not Set.
     */
    public static synchronized void logDebug(String message) {
        startTimeMillis = Calendar.getInstance().getTimeInMillis();
        Log.d("Not Set", "[" + formatDate4(new Timestamp(startTimeMillis).getTime()) + "] " + message);
    }

    /**
     * Needs options already filled by a bounds-only decode, since it reads outWidth and outHeight,
     * and returns 1 when the image already fits. Example: 4000 × 3000 with a 64 × 64 target gives
     * halves of 2000 and 1500, and the factor doubles through 2, 4, 8, 16 and 32. At 32 the height
     * gives 1500 / 32 = 46, below 64, so the result is 32 and the decode comes out about 125 × 93.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Either side over its target is enough to start sampling; the loop then stops as soon as
        // either side would fall below its target.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // largest power of two that keeps both sides at least the requested size
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Two passes over the same bytes: the first only reads the size into options, and the second
     * decodes with the sample factor. i is the count of bytes used from the start of the array.
     * Bytes that are not an image give null.
     */
    public static Bitmap decodeSampledByteArray(byte[] bArr, int i, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, BitmapFactory allocates no pixels and returns null, filling
        // only outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bArr, 0, i, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bArr, 0, i, options);
    }

    /**
     * Formats milliseconds since the epoch with a fixed pattern in UTC and UK locale rules, so the
     * output does not depend on the device's zone or language; 1500 gives a text whose time part
     * is 00:00:01.500, followed by the zone name. On an exception it logs through logDebug and
     * returns an empty string.
     */
    public static String formatDate4(long j) {
        Timestamp timestamp = new Timestamp(j);
        // message starts as a log prefix and is only replaced by the formatted time when
        // formatting succeeds.
        String message = "ImageHelper".concat(".formatDate( Date pDate, String pFormat, String nullSubst, String tz ): ");
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z", Locale.UK);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            message = format.format(timestamp);
        } catch (Exception e) {
            logDebug(message + "Exception=" + e.getMessage());
            message = "";
        }
        return message;
    }

    /**
     * Scales to exactly width × height, stretching when the shape differs: 128 × 64 to 64 × 64
     * scales x by 0.5 and y by 1.0. The source is recycled after a resize, so callers must not use
     * it again. A bitmap already at the target size, or one with a zero side, comes back as the
     * same object and is not recycled, and null gives null.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int width, int height) {
        // ImageHelper.getResizedBitmap
        if (bitmap == null) {
            return null;
        }
        int width2 = bitmap.getWidth();
        int height2 = bitmap.getHeight();
        if (width2 != 0 && height2 != 0) {
            if (width == width2 && height == height2) {
                return bitmap;
            }
            float scaleWidth = (float) width / width2;
            float scaleHeight = (float) height / height2;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // Filtering is off, so the scaled pixels are picked rather than blended.
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width2, height2, matrix, false);
            bitmap.recycle();
            return resizedBitmap;
        }
        return bitmap;
    }

    /**
     * Looks the name up as a drawable in the app package and rounds it at the avatar preset. An
     * empty name or an unknown one, for which getIdentifier returns 0, falls to the fixed default
     * resource; a null name throws NullPointerException inside the try, is logged, and falls back
     * the same way.
     */
    public final RoundedBitmapDrawable getRoundedEmoji(String emojiName) {
        Lev_ThisApplication appLogger = app;
        try {
            if (!emojiName.isEmpty()) {
                int id = resources.getIdentifier(emojiName, "drawable", appLogger.packageName);
                if (id > 0) {
                    return getRoundedResource(id, avatarWidth, avatarHeight, avatarRatio);
                }
            }
        } catch (Exception e) {
            appLogger.logError(e, "ImageHelper.getRoundedEmoji(): ", null);
        }
        return getRoundedResource(2131231384, avatarWidth, avatarHeight, avatarRatio);
    }

    /**
     * Decodes a drawable resource in two passes so that a large image is sampled down by a power
     * of two on the way in; the result is not scaled to exactly width × height. Example: a
     * resource that decodes at 192 × 192 with a 64 target samples by 2 to 96 × 96, and with ratio
     * 0.145 gets a corner radius of 13.92. The crop step is off, so the picture keeps its own
     * shape.
     */
    public final RoundedBitmapDrawable getRoundedResource(int resId, int width, int height, float cornerRatio) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Resources resources = this.resources;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return roundBitmapScaled(BitmapFactory.decodeResource(resources, resId, options), false, width, height, cornerRatio);
    }

    /**
     * Rounds a picture at the avatar preset, 64 × 64 with ratio 0.145, cropping it to a square
     * first when its shape differs; null in gives null out.
     */
    public final RoundedBitmapDrawable roundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return roundBitmapScaled(bitmap, true, avatarWidth, avatarHeight, avatarRatio);
    }

    /**
     * The corner radius comes from the uncropped bitmap's shorter side times cornerRatio. Example:
     * a 300 × 400 photo for a 64 × 64 avatar gets 300 × 0.145 = 43.5; the wanted ratio 1.0 differs
     * from 400 / 300, so bitmapCrop cuts a centred 300 × 300. A null or recycled bitmap gives
     * null, and an exception is logged, giving null unless the drawable was already made.
     */
    public final RoundedBitmapDrawable roundBitmapScaled(Bitmap bitmap, boolean cropRequired, int targetWidth, int targetHeight, float cornerRatio) {
        Lev_ThisApplication appLogger = this.app;
        String message = "ImageHelper".concat(".getRoundedImage ");
        RoundedBitmapDrawable holder = null;
        if (bitmap != null) {
            try {
                if (!bitmap.isRecycled()) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    float cornerRadius = (width < height ? (float) width : height) * cornerRatio;
                    if (cropRequired) {
                        // Height over width, matched exactly against the bitmap's own height over
                        // width, so any square picture for a square target skips the crop; a
                        // mismatch calls bitmapCrop with 1800 as the size limit.
                        float desiredRatio = (float) targetHeight / targetWidth;
                        if ((float) height / width != desiredRatio) {
                            bitmap = bitmapCrop(bitmap, desiredRatio, 1800);
                        }
                    }
                    holder = RoundedBitmapDrawableFactory.create(this.resources, bitmap);
                    holder.setCornerRadius(cornerRadius);
                }
            } catch (Exception e) {
                appLogger.logError(e, message, null);
            }
        }
        return holder;
    }

    /**
     * Same as roundBitmap but at the large preset, 96 × 96 with ratio 0.1.
     */
    public final RoundedBitmapDrawable roundBitmapPlace(Bitmap bitmap) {
        return roundBitmapScaled(bitmap, true, largeWidth, largeHeight, largeRatio);
    }

    /**
     * Shows a member at the thumbnail preset, 48 × 48. A stored photo is decoded from Base64 by
     * getBitmapFromString and cropped square; without one, the member's icon name is used with the
     * first-letter key as fallback. This writes to the record: a null icon or the placeholder
     * alphanum_az09_32 becomes the name key, so a record named Ann without an icon leaves with
     * memberIcon alphanum_a_32. The work is done on app.appResources.
     */
    public final RoundedBitmapDrawable getRoundedRecordIcon(MemberRecord record) {
        String photo = record.memberPhoto;
        Lev_ThisApplication appLogger = this.app;
        RoundedBitmapDrawable holder;
        if (photo == null) {
            String name = toIconKey(record.firstName);
            if (record.memberIcon == null) {
                record.memberIcon = name;
            }
            if (record.memberIcon.equals("alphanum_az09_32")) {
                record.memberIcon = name;
            }
            holder = appLogger.appResources.getRoundedThumbnailStoryEvent(record.memberIcon, name);
        } else {
            AppResources appResources = appLogger.appResources;
            holder = appResources.roundBitmapScaled(appResources.getBitmapFromString(photo), true,
                    appResources.thumbnailWidth, appResources.thumbnailHeight, appResources.thumbnailRatio);
        }
        return holder;
    }

    /**
     * Shows a task-info picture, or the task icon, with the group name as the source of the letter
     * key and group32 when no icon is set; getRoundedIconByKey decides the order.
     * getRoundedGroupThumb and getRoundedEventIcon differ only in taking the name from taskName.
     */
    public final RoundedBitmapDrawable getRoundedGroupIcon(DialogConfig config) {
        String photo = config.taskInfoImage;
        String name = config.groupName;
        String iconName = config.taskIconName;
        return getRoundedIconByKey(photo, name, iconName, "group32");
    }

    /**
     * Like getRoundedRecordIcon, including the write-back of the icon name, but both a stored
     * photo and an icon are drawn at the avatar preset, 64 × 64, through roundBitmap and
     * getRoundedThumbnail.
     */
    public final RoundedBitmapDrawable getRoundedRecordPlain(MemberRecord record) {
        String photo = record.memberPhoto;
        Lev_ThisApplication appLogger = this.app;
        RoundedBitmapDrawable holder;
        if (photo == null) {
            String name = toIconKey(record.firstName);
            if (record.memberIcon == null) {
                record.memberIcon = name;
            }
            if (record.memberIcon.equals("alphanum_az09_32")) {
                record.memberIcon = name;
            }
            holder = appLogger.appResources.getRoundedThumbnail(record.memberIcon, name);
        } else {
            AppResources appResources = appLogger.appResources;
            holder = appResources.roundBitmap(appResources.getBitmapFromString(photo));
        }
        return holder;
    }

    public final RoundedBitmapDrawable getRoundedGroupThumb(DialogConfig config) {
        String photo = config.taskInfoImage;
        String name = config.taskName;
        String iconName = config.taskIconName;
        return getRoundedIconByKey(photo, name, iconName, "group32");
    }

    public final RoundedBitmapDrawable getRoundedEventIcon(DialogConfig taskRow) {
        String photo = taskRow.taskInfoImage;
        String name = taskRow.taskName;
        String iconName = taskRow.taskIconName;
        return getRoundedIconByKey(photo, name, iconName, "group32");
    }

    // the icon of a task event: the photo of the member who acted, else the member's icon
    public final RoundedBitmapDrawable getEventIcon(DialogConfig event) {
        return getRoundedIconByKey(event.iconOverride, event.actorMemberName, event.actorMemberIcon, "alphanum");
    }

    /**
     * Draws a report's member from the member's photo, first name and icon, with the first-letter
     * key as the default icon.
     */
    public final RoundedBitmapDrawable getRoundedItemIcon(ReportState report) {
        MemberRecord member = report.member;
        String photo = member.memberPhoto;
        String name = member.firstName;
        String iconName = member.memberIcon;
        return getRoundedIconByKey(photo, name, iconName, "alphanum");
    }

    /**
     * first is a Base64 picture, second a name, third an icon name and tag the default icon. A
     * picture, when present, wins and is rounded at the avatar preset. Otherwise a null icon
     * becomes the name key when tag is alphanum and the tag itself otherwise, and the placeholder
     * alphanum_az09_32 is swapped for the name key. Example: no picture, name Ann, icon null and
     * tag group32 give getRoundedThumbnail(group32, alphanum_a_32). No argument object is changed.
     */
    public final RoundedBitmapDrawable getRoundedIconByKey(String first, String second, String third, String tag) {
        Lev_ThisApplication appLogger = this.app;
        RoundedBitmapDrawable holder;
        if (first == null) {
            String name = toIconKey(second);
            if (third == null) {
                if (tag.equals("alphanum")) {
                    third = name;
                } else {
                    third = tag;
                }
            }
            String iconName = third.equals("alphanum_az09_32") ? name : third;
            holder = appLogger.appResources.getRoundedThumbnail(iconName, name);
        } else {
            AppResources appResources = appLogger.appResources;
            // The decoded picture is sampled toward 64 × 64 and falls back to defaultBitmap when
            // the text is empty or DELETE.
            holder = appResources.roundBitmap(appResources.getBitmapFromString(first));
        }
        return holder;
    }

    /**
     * Rounds at the photo preset, 186 × 186 with ratio 0.045; activity and sensor builds skip the
     * square crop and keep the picture's own shape.
     */
    public final RoundedBitmapDrawable roundBitmapMap(Bitmap bitmap) {
        Lev_ThisApplication appLogger = this.app;
        return roundBitmapScaled(bitmap, !appLogger.isActivityBuild && !appLogger.isSensorBuild, photoWidth, photoHeight, photoCornerRatio);
    }

    /**
     * Square crop at the full preset, 136 × 136 with ratio 0.07.
     */
    public final RoundedBitmapDrawable getRoundedMapPhoto(Bitmap bitmap) {
        return roundBitmapScaled(bitmap, true, fullWidth, fullHeight, fullRatio);
    }

    /**
     * Resolves map_geofence_32 by name and rounds it at the avatar preset, using a fixed resource
     * id when the name is not in the package.
     */
    public final void loadGeofenceIcon() {
        Lev_ThisApplication appLogger = this.app;
        try {
            int mapGeofenceId = resources.getIdentifier("map_geofence_32", "drawable", appLogger.packageName);
            if (mapGeofenceId > 0) {
                getRoundedResource(mapGeofenceId, avatarWidth, avatarHeight, avatarRatio);
                return;
            }
        } catch (Exception e) {
            appLogger.logError(e, "ImageHelper.getRoundedPlaceIcon(): ", null);
        }
        getRoundedResource(2131231684, avatarWidth, avatarHeight, avatarRatio);
    }

    /** A thumbnail of the thumbnail grid (ThumbnailGridDialog): the rounded thumbnail of the name. */
    public final Drawable getThumbnailDrawable(String iconName, String fallbackName) {
        return getRoundedThumbnail(iconName, fallbackName);
    }

    /**
     * Three tries at the avatar preset: the icon name, then the fallback name, then a fixed
     * resource. Each try has its own catch, so a lookup that throws still lets the next one run.
     * Example: user_blue with alphanum_a_32 uses user_blue if the package has it, and a name with
     * no drawable uses the letter icon if that exists, else the fixed resource.
     */
    public final RoundedBitmapDrawable getRoundedThumbnail(String iconName, String fallbackName) {
        Resources resources = this.resources;
        Lev_ThisApplication appLogger = this.app;
        if (iconName != null) {
            try {
                if (!iconName.isEmpty()) {
                    int resId = resources.getIdentifier(iconName, "drawable", appLogger.packageName);
                    if (resId > 0) {
                        return getRoundedResource(resId, avatarWidth, avatarHeight, avatarRatio);
                    }
                }
            } catch (Exception e) {
                appLogger.logError(e, "ImageHelper.getRoundedThumbnail(): ", null);
            }
        }
        try {
            if (fallbackName != null && !fallbackName.isEmpty()) {
                int resId = resources.getIdentifier(fallbackName, "drawable", appLogger.packageName);
                if (resId > 0) {
                    return getRoundedResource(resId, avatarWidth, avatarHeight, avatarRatio);
                }
            }
        } catch (Exception e) {
            appLogger.logError(e, "ImageHelper.getRoundedThumbnail(): ", null);
        }
        return getRoundedResource(2131232775, avatarWidth, avatarHeight, avatarRatio);
    }

    /**
     * The same three tries as getRoundedThumbnail at a size and ratio the caller chooses. A null
     * fallbackName throws inside the second try, and that is caught and logged before the fixed
     * resource is used.
     */
    public final RoundedBitmapDrawable getRoundedThumbnailSized(String iconName, String fallbackName, int width, int height, float cornerRatio) {
        Resources resources = this.resources;
        Lev_ThisApplication appLogger = this.app;
        if (iconName != null) {
            try {
                if (!iconName.isEmpty()) {
                    int resId = resources.getIdentifier(iconName, "drawable", appLogger.packageName);
                    if (resId > 0) {
                        return getRoundedResource(resId, width, height, cornerRatio);
                    }
                }
            } catch (Exception e) {
                appLogger.logError(e, "ImageHelper.getRoundedThumbnail(): ", null);
            }
        }
        try {
            if (!fallbackName.isEmpty()) {
                int resId = resources.getIdentifier(fallbackName, "drawable", appLogger.packageName);
                if (resId > 0) {
                    return getRoundedResource(resId, width, height, cornerRatio);
                }
            }
        } catch (Exception e) {
            appLogger.logError(e, "ImageHelper.getRoundedThumbnail(): ", null);
        }
        return getRoundedResource(2131232775, avatarWidth, avatarHeight, avatarRatio);
    }

    /**
     * The same three tries at the map thumbnail preset, 40 × 40 with ratio 0.18, which the fixed
     * resource uses as well; a null mapFallback is caught and logged before that last try.
     */
    public final RoundedBitmapDrawable getRoundedThumbnailMap(String mapIcon, String mapFallback) {
        int width = mapThumbnailWidth;
        int height = mapThumbnailHeight;
        float cornerRatio = mapThumbnailRatio;
        Resources resources = this.resources;
        Lev_ThisApplication appLogger = this.app;
        if (mapIcon != null) {
            try {
                if (!mapIcon.isEmpty()) {
                    int resId = resources.getIdentifier(mapIcon, "drawable", appLogger.packageName);
                    if (resId > 0) {
                        return getRoundedResource(resId, width, height, cornerRatio);
                    }
                }
            } catch (Exception e) {
                appLogger.logError(e, "ImageHelper.getRoundedThumbnailMap(): ", null);
            }
        }
        try {
            if (!mapFallback.isEmpty()) {
                int resId = resources.getIdentifier(mapFallback, "drawable", appLogger.packageName);
                if (resId > 0) {
                    return getRoundedResource(resId, width, height, cornerRatio);
                }
            }
        } catch (Exception e) {
            appLogger.logError(e, "ImageHelper.getRoundedThumbnailMap(): ", null);
        }
        return getRoundedResource(2131232775, width, height, cornerRatio);
    }

    /**
     * The same three tries at the my-device preset, 48 × 48 with ratio 0.17, including for the
     * fixed resource; a null fallbackName is caught and logged.
     */
    public final RoundedBitmapDrawable getRoundedThumbnailMyDevice(String iconName, String fallbackName) {
        Resources resources = this.resources;
        Lev_ThisApplication appLogger = this.app;
        if (iconName != null) {
            try {
                if (!iconName.isEmpty()) {
                    int resId = resources.getIdentifier(iconName, "drawable", appLogger.packageName);
                    if (resId > 0) {
                        return getRoundedResource(resId, myDeviceWidth, myDeviceHeight, myDeviceRatio);
                    }
                }
            } catch (Exception e) {
                appLogger.logError(e, "ImageHelper.getRoundedThumbnailMyDevice(): ", null);
            }
        }
        try {
            if (!fallbackName.isEmpty()) {
                int resId = resources.getIdentifier(fallbackName, "drawable", appLogger.packageName);
                if (resId > 0) {
                    return getRoundedResource(resId, myDeviceWidth, myDeviceHeight, myDeviceRatio);
                }
            }
        } catch (Exception e) {
            appLogger.logError(e, "ImageHelper.getRoundedThumbnailMyDevice(): ", null);
        }
        return getRoundedResource(2131232775, myDeviceWidth, myDeviceHeight, myDeviceRatio);
    }

    /**
     * The same three tries at the thumbnail preset, 48 × 48 with ratio 0.18; here a null
     * fallbackName is checked for and skipped rather than thrown.
     */
    public final RoundedBitmapDrawable getRoundedThumbnailStoryEvent(String iconName, String fallbackName) {
        int width = thumbnailWidth;
        int height = thumbnailHeight;
        float ratio = thumbnailRatio;
        Resources resources = this.resources;
        Lev_ThisApplication appLogger = this.app;
        if (iconName != null) {
            try {
                if (!iconName.isEmpty()) {
                    int resId = resources.getIdentifier(iconName, "drawable", appLogger.packageName);
                    if (resId > 0) {
                        return getRoundedResource(resId, width, height, ratio);
                    }
                }
            } catch (Exception e) {
                appLogger.logError(e, "ImageHelper.getRoundedThumbnailStoryEvent(): ", null);
            }
        }
        try {
            if (fallbackName != null && !fallbackName.isEmpty()) {
                int resId = resources.getIdentifier(fallbackName, "drawable", appLogger.packageName);
                if (resId > 0) {
                    return getRoundedResource(resId, width, height, ratio);
                }
            }
        } catch (Exception e) {
            appLogger.logError(e, "ImageHelper.getRoundedThumbnailStoryEvent(): ", null);
        }
        return getRoundedResource(2131232775, width, height, ratio);
    }

    /**
     * Encodes a picture as Base64 text without line breaks. A bitmap with an alpha channel is
     * written as PNG, which ignores the quality figure, so transparency is kept; others are
     * written as JPEG at quality 98. Null input, a failed compress or an exception gives null. The
     * getBitmapFromString family reads the text back.
     */
    public final String bitmapToJpgString(Bitmap bitmap) {
        String result = null;
        if (bitmap != null) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                if (bitmap.hasAlpha()) {
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 98, byteArrayOutputStream)) {
                        byteArrayOutputStream.flush();
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        result = Base64.encodeToString(byteArray, 0, byteArray.length, Base64.NO_WRAP);
                    }
                } else if (bitmap.compress(Bitmap.CompressFormat.JPEG, 98, byteArrayOutputStream)) {
                    byteArrayOutputStream.flush();
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    result = Base64.encodeToString(byteArray, 0, byteArray.length, Base64.NO_WRAP);
                }
            } catch (Exception e) {
                app.logError(e, "ImageHelper.getStringFromBitmapJPG: ", null);
            }
        }
        return result;
    }

    /**
     * Uses the user's saved hue as an offset with the saved saturation and lightness: with hslHue
     * at 10, hsl_210 is drawn at 220 degrees. Palette names ignore the three values.
     */
    public final Long getHslColour(String colourKey) {
        return resolveColour(colourKey, hslHue, hslSaturation, hslLightness);
    }

    public String defaultColourName;
    public int greygrassColour;

    /**
     * resolveColour with an offset, saturation and lightness chosen by the caller instead of the
     * saved ones.
     */
    public final Long findColour(String colourKey, float hueOffset, float saturation, float lightness) {
        return resolveColour(colourKey, hueOffset, saturation, lightness);
    }

    /**
     * A null key means hslKey. A key starting with hsl must carry whole degrees after hsl_:
     * hsl_210 with offset 0 gives hue 210, while hsl_x or hslblue makes Integer.parseInt throw
     * NumberFormatException, which is not caught here. Other keys are looked up in colourCache,
     * giving null for a name that is not stored.
     */
    public final Long resolveColour(String colourKey, float hueOffset, float saturation, float lightness) {
        if (colourKey == null) {
            colourKey = hslKey;
        }
        // "hsl_<degrees>" keys are computed, other keys are named palette colours
        return colourKey.startsWith("hsl")
                ? Long.valueOf(ColorUtil.hslToColour(new float[]{Integer.parseInt(colourKey.replace("hsl_", "")) + hueOffset, saturation, lightness}))
                : (Long) colourCache.get(colourKey);
    }

    /**
     * Sets the size presets, decodes the default bitmaps, fills the emoji, icon and place name
     * lists, and fills the index-aligned bitmap, drawable and id arrays. The lists are created new
     * on each call, so a second call replaces them rather than adding twice. On any exception it
     * logs, shows a message from a string resource, and leaves the remaining steps undone.
     */
    public final void initDrawableArrays() {
        Lev_ThisApplication appLogger = this.app;
        Resources localResources = this.resources;
        try {
            // Every preset is square; loadThemeDrawables later lists four of the widths in
            // iconSizes.
            photoWidth = 186;
            photoHeight = 186;
            photoCornerRatio = 0.045F;
            thumbnailWidth = 48;
            thumbnailHeight = 48;
            thumbnailRatio = 0.18F;
            mapThumbnailWidth = 40;
            mapThumbnailHeight = 40;
            mapThumbnailRatio = 0.18F;
            notificationWidth = 40;
            notificationHeight = 40;
            notificationRatio = 0.18F;
            myDeviceWidth = 48;
            myDeviceHeight = 48;
            myDeviceRatio = 0.17F;
            avatarWidth = 64;
            avatarHeight = 64;
            avatarRatio = 0.145F;
            largeWidth = 96;
            largeHeight = 96;
            largeRatio = 0.1F;
            fullWidth = 136;
            fullHeight = 136;
            fullRatio = 0.07F;
            BitmapFactory.decodeResource(localResources, 2131231594);
            BitmapFactory.decodeResource(localResources, 2131232775);
            // The same Bitmap object then serves as fallbackBitmap, defaultTaskImage and
            // deleteIcon.
            defaultBitmap = BitmapFactory.decodeResource(localResources, 2131231117);
            fallbackBitmap = defaultTaskImage = defaultBitmap;
            // a task's deleted photo shows the default task image (DialogRunnable kind 0)
            deleteIcon = defaultTaskImage;
            bitmap104 = BitmapFactory.decodeResource(localResources, 2131230980);
            bitmap106 = BitmapFactory.decodeResource(localResources, 2131230982);
            bitmap106Second = BitmapFactory.decodeResource(localResources, 2131230982);
            // Runs the name lookup and rounding path for fixed names at the avatar preset; of
            // these results only the user_silhouette drawable is kept.
            loadGeofenceIcon();
            getRoundedEmoji("emoji_unknown_blue_pad_48");
            getRoundedEmoji("blank32");
            userSilhouette = getRoundedEmoji("user_silhouette");
            (taskEmojiNames = new ArrayList<>()).clear();
            taskEmojiNames.add("emoji_task_care_177_hungry_48");
            taskEmojiNames.add("emoji_task_care_178_water_48");
            taskEmojiNames.add("emoji_task_care_179_cup_48");
            taskEmojiNames.add("emoji_task_care_181_medicine2_48");
            taskEmojiNames.add("emoji_task_care_183_phone_48");
            taskEmojiNames.add("emoji_task_care_184_wash_hands_48");
            taskEmojiNames.add("emoji_task_care_185_toothbrush_48");
            taskEmojiNames.add("emoji_task_care_186_bath_48");
            taskEmojiNames.add("emoji_task_care_187_shower_48");
            taskEmojiNames.add("emoji_task_care_189_toilet2_48");
            taskEmojiNames.add("emoji_task_care_190_shoulder_48");
            taskEmojiNames.add("emoji_task_care_191_shoulder2_48");
            taskEmojiNames.add("emoji_task_care_192_walkhelp_48");
            taskEmojiNames.add("emoji_task_care_193_chairhelp_48");
            taskEmojiNames.add("emoji_task_care_194_wheelchair_48");
            taskEmojiNames.add("emoji_task_care_195_stairs_48");
            taskEmojiNames.add("emoji_task_care_197_comb_48");
            taskEmojiNames.add("emoji_task_care_198_hair_48");
            taskEmojiNames.add("emoji_task_care_199_hairdryer_48");
            taskEmojiNames.add("emoji_task_care_200_beauty_nails2_48");
            taskEmojiNames.add("emoji_task_care_202_lipstick_48");
            taskEmojiNames.add("emoji_task_care_203_eye_48");
            taskEmojiNames.add("emoji_task_care_204_bed_48");
            taskEmojiNames.add("emoji_task_care_206_cleaning_brush_48");
            taskEmojiNames.add("emoji_task_care_207_vacuum_48");
            taskEmojiNames.add("emoji_task_care_208_shopping_48");
            taskEmojiNames.add("emoji_task_care_209_brokenphone_48");
            taskEmojiNames.add("emoji_task_care_210_home_48");
            taskEmojiNames.add("emoji_task_care_211_sun_hot_48");
            taskEmojiNames.add("emoji_task_care_212_ice_cold_48");
            taskEmojiNames.add("emoji_task_care_213_thumbs_up_48");
            taskEmojiNames.add("emoji_task_care_214_firstaid_48");
            taskEmojiNames.add("emoji_task_care_215_heart_48");
            taskEmojiNames.add("emoji_task_care_216_inhaler_48");
            taskEmojiNames.add("emoji_task_care_217_bloodpressure_48");
            taskEmojiNames.add("emoji_task_care_219_nurse_48");
            taskEmojiNames.add("emoji_task_care_220_doctor_48");
            taskEmojiNames.add("emoji_task_care_221_back_ache_48");
            taskEmojiNames.add("emoji_task_care_222_stomach_ache_48");
            taskEmojiNames.add("emoji_task_care_223_sick_48");
            taskEmojiNames.add("emoji_task_care_224_head_ache_48");
            taskEmojiNames.add("emoji_task_care_225_lawnmower2_48");
            taskEmojiNames.add("emoji_task_care_226_gardening_48");
            taskEmojiNames.add("emoji_task_care_227_wheelbarrow_48");
            taskEmojiNames.add("emoji_task_care_900_blank_48");
            taskEmojiNames.add("emoji_task_activity_76_reading_48");
            taskEmojiNames.add("emoji_task_activity_77_pen_48");
            taskEmojiNames.add("emoji_task_activity_78_phone_48");
            taskEmojiNames.add("emoji_task_activity_79_lock_48");
            taskEmojiNames.add("emoji_task_activity_80_noentry_48");
            taskEmojiNames.add("emoji_task_activity_81_computer_48");
            taskEmojiNames.add("emoji_task_activity_82_meeting_48");
            taskEmojiNames.add("emoji_task_activity_83_people_48");
            taskEmojiNames.add("emoji_task_activity_84a_examine_document_48");
            taskEmojiNames.add("emoji_task_activity_84_list_48");
            taskEmojiNames.add("emoji_task_activity_85_brokenphone_48");
            taskEmojiNames.add("emoji_task_activity_86_tools_48");
            taskEmojiNames.add("emoji_task_activity_87_work_48");
            taskEmojiNames.add("emoji_task_activity_88_teaching_48");
            taskEmojiNames.add("emoji_task_activity_89_drama_48");
            taskEmojiNames.add("emoji_task_activity_90_clock_48");
            taskEmojiNames.add("emoji_task_activity_91a_alarmclock_48");
            taskEmojiNames.add("emoji_task_activity_91_stopwatch_48");
            taskEmojiNames.add("emoji_task_activity_92_money_48");
            taskEmojiNames.add("emoji_task_activity_93_question_48");
            taskEmojiNames.add("emoji_task_activity_94_cutlery_48");
            taskEmojiNames.add("emoji_task_activity_95_cup_48");
            taskEmojiNames.add("emoji_task_activity_96_sleep_48");
            taskEmojiNames.add("emoji_task_activity_97_children_48");
            taskEmojiNames.add("emoji_task_activity_98_firstaid_48");
            taskEmojiNames.add("emoji_task_activity_100_pram_48");
            taskEmojiNames.add("emoji_task_activity_101_heart_48");
            taskEmojiNames.add("emoji_task_activity_102_beauty_48");
            taskEmojiNames.add("emoji_task_activity_103_music_48");
            taskEmojiNames.add("emoji_task_activity_104_sports_48");
            taskEmojiNames.add("emoji_task_activity_105_walking_48");
            taskEmojiNames.add("emoji_task_activity_106_running_48");
            taskEmojiNames.add("emoji_task_activity_107_exercise_48");
            taskEmojiNames.add("emoji_task_activity_108_golf_48");
            taskEmojiNames.add("emoji_task_activity_109_swim_48");
            taskEmojiNames.add("emoji_task_activity_110_cycle_48");
            taskEmojiNames.add("emoji_task_activity_111_motorbike_48");
            taskEmojiNames.add("emoji_task_activity_112_car_48");
            taskEmojiNames.add("emoji_task_activity_113_steeringwheel_48");
            taskEmojiNames.add("emoji_task_activity_114_lorry_48");
            taskEmojiNames.add("emoji_task_activity_115_train_48");
            taskEmojiNames.add("emoji_task_activity_116_flying_48");
            taskEmojiNames.add("emoji_task_activity_117_boat_48");
            taskEmojiNames.add("emoji_task_activity_118_one_48");
            taskEmojiNames.add("emoji_task_activity_119_two_48");
            taskEmojiNames.add("emoji_task_activity_120_three_48");
            taskEmojiNames.add("emoji_task_activity_121_four_48");
            taskEmojiNames.add("emoji_task_activity_122_five_48");
            taskEmojiNames.add("emoji_task_activity_123_six_48");
            taskEmojiNames.add("emoji_task_activity_700_blank_48");
            // Both flags must be set; the same condition fills makatonEmojiNames further down. The
            // two lists name the same 119 signs, the task list ending with a blank and the plain
            // list starting with one.
            if (appLogger.isBullyBuild && appLogger.isMakatonEnabled) {
                taskEmojiNames.add("emoji_task_makaton_okey_logo_fg_yellow_48");
                taskEmojiNames.add("emoji_task_makaton_mood_happy_48");
                taskEmojiNames.add("emoji_task_makaton_mood_sad_48");
                taskEmojiNames.add("emoji_task_makaton_mood_worried_48");
                taskEmojiNames.add("emoji_task_makaton_mood_afraid_48");
                taskEmojiNames.add("emoji_task_makaton_language_greeting_hello_48");
                taskEmojiNames.add("emoji_task_makaton_language_greeting_goodmorning_48");
                taskEmojiNames.add("emoji_task_makaton_language_greeting_please_48");
                taskEmojiNames.add("emoji_task_makaton_language_greeting_goodbye_48");
                taskEmojiNames.add("emoji_task_makaton_language_good_48");
                taskEmojiNames.add("emoji_task_makaton_language_bad_48");
                taskEmojiNames.add("emoji_task_makaton_language_yes_48");
                taskEmojiNames.add("emoji_task_makaton_language_no_48");
                taskEmojiNames.add("emoji_task_makaton_language_need_48");
                taskEmojiNames.add("emoji_task_makaton_language_want_48");
                taskEmojiNames.add("emoji_task_makaton_language_all_48");
                taskEmojiNames.add("emoji_task_makaton_language_to_48");
                taskEmojiNames.add("emoji_task_makaton_language_at_48");
                taskEmojiNames.add("emoji_task_makaton_language_do_48");
                taskEmojiNames.add("emoji_task_makaton_language_try_48");
                taskEmojiNames.add("emoji_task_makaton_language_use_include_48");
                taskEmojiNames.add("emoji_task_makaton_language_be_48");
                taskEmojiNames.add("emoji_task_makaton_language_must_48");
                taskEmojiNames.add("emoji_task_makaton_language_now_48");
                taskEmojiNames.add("emoji_task_makaton_language_stop_48");
                taskEmojiNames.add("emoji_task_makaton_people_me_i_48");
                taskEmojiNames.add("emoji_task_makaton_people_you_48");
                taskEmojiNames.add("emoji_task_makaton_people_family_father_48");
                taskEmojiNames.add("emoji_task_makaton_people_family_mother_48");
                taskEmojiNames.add("emoji_task_makaton_people_family_brother_48");
                taskEmojiNames.add("emoji_task_makaton_people_family_sister_48");
                taskEmojiNames.add("emoji_task_makaton_people_baby_48");
                taskEmojiNames.add("emoji_task_makaton_people_adults_woman_48");
                taskEmojiNames.add("emoji_task_makaton_people_adults_man_48");
                taskEmojiNames.add("emoji_task_makaton_people_children_girl_48");
                taskEmojiNames.add("emoji_task_makaton_people_children_boy_48");
                taskEmojiNames.add("emoji_task_makaton_place_house_48");
                taskEmojiNames.add("emoji_task_makaton_household_house_heater_48");
                taskEmojiNames.add("emoji_task_makaton_household_house_lightbulbon_48");
                taskEmojiNames.add("emoji_task_makaton_household_television_48");
                taskEmojiNames.add("emoji_task_makaton_household_telephone_48");
                taskEmojiNames.add("emoji_task_makaton_household_furniture_chair_48");
                taskEmojiNames.add("emoji_task_makaton_household_furniture_table_48");
                taskEmojiNames.add("emoji_task_makaton_household_house_door_48");
                taskEmojiNames.add("emoji_task_makaton_household_house_window_48");
                taskEmojiNames.add("emoji_task_makaton_household_wash_toilet_48");
                taskEmojiNames.add("emoji_task_makaton_household_furniture_bed_48");
                taskEmojiNames.add("emoji_task_makaton_items_book_48");
                taskEmojiNames.add("emoji_task_makaton_items_teddy_48");
                taskEmojiNames.add("emoji_task_makaton_items_doll_48");
                taskEmojiNames.add("emoji_task_makaton_items_blocks_48");
                taskEmojiNames.add("emoji_task_makaton_items_ball_48");
                taskEmojiNames.add("emoji_task_makaton_travel_bus_48");
                taskEmojiNames.add("emoji_task_makaton_travel_car_48");
                taskEmojiNames.add("emoji_task_makaton_nature_bird_48");
                taskEmojiNames.add("emoji_task_makaton_nature_cat_48");
                taskEmojiNames.add("emoji_task_makaton_nature_dog_48");
                taskEmojiNames.add("emoji_task_makaton_nature_tree_48");
                taskEmojiNames.add("emoji_task_makaton_nature_flower_48");
                taskEmojiNames.add("emoji_task_makaton_food_tea_48");
                taskEmojiNames.add("emoji_task_makaton_food_coffee_48");
                taskEmojiNames.add("emoji_task_makaton_food_milk_48");
                taskEmojiNames.add("emoji_task_makaton_food_sugar_48");
                taskEmojiNames.add("emoji_task_makaton_food_biscuit_48");
                taskEmojiNames.add("emoji_task_makaton_food_cake_48");
                taskEmojiNames.add("emoji_task_makaton_food_bread_48");
                taskEmojiNames.add("emoji_task_makaton_food_butter_48");
                taskEmojiNames.add("emoji_task_makaton_food_sandwich_48");
                taskEmojiNames.add("emoji_task_makaton_food_jam_48");
                taskEmojiNames.add("emoji_task_makaton_food_icecream_48");
                taskEmojiNames.add("emoji_task_makaton_food_egg_48");
                taskEmojiNames.add("emoji_task_makaton_food_rice_48");
                taskEmojiNames.add("emoji_task_makaton_food_meal_breakfast_48");
                taskEmojiNames.add("emoji_task_makaton_food_meal_lunch_48");
                taskEmojiNames.add("emoji_task_makaton_food_meal_dinner_48");
                taskEmojiNames.add("emoji_task_makaton_household_cutlery_knife_48");
                taskEmojiNames.add("emoji_task_makaton_household_cutlery_fork_48");
                taskEmojiNames.add("emoji_task_makaton_household_cutlery_spoon_48");
                taskEmojiNames.add("emoji_task_makaton_household_crockery_plate_48");
                taskEmojiNames.add("emoji_task_makaton_household_crockery_glass_48");
                taskEmojiNames.add("emoji_task_makaton_language_dirty_48");
                taskEmojiNames.add("emoji_task_makaton_language_clean_48");
                taskEmojiNames.add("emoji_task_makaton_language_hot_48");
                taskEmojiNames.add("emoji_task_makaton_language_warm_48");
                taskEmojiNames.add("emoji_task_makaton_language_cold_48");
                taskEmojiNames.add("emoji_task_makaton_feel_hot_48");
                taskEmojiNames.add("emoji_task_makaton_to_eat_48");
                taskEmojiNames.add("emoji_task_makaton_to_drink_48");
                taskEmojiNames.add("emoji_task_makaton_to_sit_48");
                taskEmojiNames.add("emoji_task_makaton_to_stand_48");
                taskEmojiNames.add("emoji_task_makaton_to_give_48");
                taskEmojiNames.add("emoji_task_makaton_to_look_48");
                taskEmojiNames.add("emoji_task_makaton_to_wash_48");
                taskEmojiNames.add("emoji_task_makaton_to_shower_48");
                taskEmojiNames.add("emoji_task_makaton_to_dry_48");
                taskEmojiNames.add("emoji_task_makaton_to_come_48");
                taskEmojiNames.add("emoji_task_makaton_to_go_48");
                taskEmojiNames.add("emoji_task_makaton_to_sleep_48");
                taskEmojiNames.add("emoji_task_makaton_health_ill_48");
                taskEmojiNames.add("emoji_task_makaton_health_pain_48");
                taskEmojiNames.add("emoji_task_makaton_health_doctor_48");
                taskEmojiNames.add("emoji_task_makaton_health_nurse_48");
                taskEmojiNames.add("emoji_task_makaton_health_medicine_48");
                taskEmojiNames.add("emoji_task_makaton_health_tablet_48");
                taskEmojiNames.add("emoji_task_makaton_language_if_48");
                taskEmojiNames.add("emoji_task_makaton_language_and_48");
                taskEmojiNames.add("emoji_task_makaton_language_or_48");
                taskEmojiNames.add("emoji_task_makaton_language_same_48");
                taskEmojiNames.add("emoji_task_makaton_language_different_48");
                taskEmojiNames.add("emoji_task_makaton_language_how_48");
                taskEmojiNames.add("emoji_task_makaton_language_what_48");
                taskEmojiNames.add("emoji_task_makaton_language_where_48");
                taskEmojiNames.add("emoji_task_makaton_language_here_48");
                taskEmojiNames.add("emoji_task_makaton_language_there_48");
                taskEmojiNames.add("emoji_task_makaton_language_somewhere_48");
                taskEmojiNames.add("emoji_task_makaton_language_in_48");
                taskEmojiNames.add("emoji_task_makaton_language_on_48");
                taskEmojiNames.add("emoji_task_makaton_language_high_48");
                taskEmojiNames.add("emoji_task_makaton_language_low_48");
                taskEmojiNames.add("emoji_task_makaton_blank_48");
            }
            // Each list is created new here and starts with emoji_blank_48 when it is filled.
            emojiNames = new ArrayList<>();
            blankEmojiNames = new ArrayList<>();
            blankEmojiNames2 = new ArrayList<>();
            careEmojiNames = new ArrayList<>();
            activityEmojiNames = new ArrayList<>();
            citizenEmojiNames = new ArrayList<>();
            bullyEmojiNames = new ArrayList<>();
            makatonEmojiNames = new ArrayList<>();
            emojiNames.clear();
            blankEmojiNames.clear();
            blankEmojiNames2.clear();
            careEmojiNames.clear();
            activityEmojiNames.clear();
            citizenEmojiNames.clear();
            bullyEmojiNames.clear();
            makatonEmojiNames.clear();
            // 46 names, the blank first; this is a list of names only, and none is checked against
            // the package until a lookup method resolves it.
            emojiNames.add("emoji_blank_48");
            emojiNames.add("emoji_01_anxious_48x");
            emojiNames.add("emoji_02_unhappy_48x");
            emojiNames.add("emoji_03_sad3_48x");
            emojiNames.add("emoji_04_confounded_48x");
            emojiNames.add("emoji_05_angry_48x");
            emojiNames.add("emoji_06_crying2_48x");
            emojiNames.add("emoji_07_crying_48x");
            emojiNames.add("emoji_08_sick_48x");
            emojiNames.add("emoji_11_happy3_48x");
            emojiNames.add("emoji_12_happy4_48x");
            emojiNames.add("emoji_13_happy_48x");
            emojiNames.add("emoji_14_kiss2_48x");
            emojiNames.add("emoji_15_flower_in_mouth_48x");
            emojiNames.add("emoji_16_heart_eyes_48x");
            emojiNames.add("emoji_17_wink_48x");
            emojiNames.add("emoji_18_angel_halo_48x");
            emojiNames.add("emoji_19_surprised3_48x");
            emojiNames.add("emoji_20_tongue_out_48x");
            emojiNames.add("emoji_21_thinking_48x");
            emojiNames.add("emoji_22_rolling_eyes_48x");
            emojiNames.add("emoji_23_sunglasses_cool_48x");
            emojiNames.add("emoji_24_sunglasses2_cool_48x");
            emojiNames.add("emoji_25_sick2_48x");
            emojiNames.add("emoji_26_sneezing_48x");
            emojiNames.add("emoji_28_sick3_48x");
            emojiNames.add("emoji_29_head_ache_48x");
            emojiNames.add("emoji_30_sleep_48x");
            emojiNames.add("emoji_31_nose_48x");
            emojiNames.add("emoji_32_zipper_mouth_48x");
            emojiNames.add("emoji_33_money_48x");
            emojiNames.add("emoji_34_weird_48x");
            emojiNames.add("emoji_35_tasty_48x");
            emojiNames.add("emoji_36_tooth_missing_48x");
            emojiNames.add("emoji_37_female_makeup_48x");
            emojiNames.add("emoji_38_dressed_up_48x");
            emojiNames.add("emoji_39_make_up_48x");
            emojiNames.add("emoji_40_heart_eyes2_48x");
            emojiNames.add("emoji_41_music2_48x");
            emojiNames.add("emoji_42_phone_48x");
            emojiNames.add("emoji_43_clock_time_48x");
            emojiNames.add("emoji_44_reading_48x");
            emojiNames.add("emoji_45_thirsty_48x");
            emojiNames.add("emoji_46_eating_48x");
            emojiNames.add("emoji_48_cold_48x");
            emojiNames.add("emoji_72_smiling_slightly_48x");
            blankEmojiNames.add("emoji_blank_48");
            blankEmojiNames2.add("emoji_blank_48");
            // 47 names. Apart from the leading blank and an exercise entry that the task list
            // lacks, these are the task care names without the emoji_task_ prefix, which is the
            // naming getDrawableEmojiIcon relies on to map a task name to its plain drawable.
            careEmojiNames.add("emoji_blank_48");
            careEmojiNames.add("emoji_care_177_hungry_48");
            careEmojiNames.add("emoji_care_178_water_48");
            careEmojiNames.add("emoji_care_179_cup_48");
            careEmojiNames.add("emoji_care_181_medicine2_48");
            careEmojiNames.add("emoji_care_183_phone_48");
            careEmojiNames.add("emoji_care_184_wash_hands_48");
            careEmojiNames.add("emoji_care_185_toothbrush_48");
            careEmojiNames.add("emoji_care_186_bath_48");
            careEmojiNames.add("emoji_care_187_shower_48");
            careEmojiNames.add("emoji_care_189_toilet2_48");
            careEmojiNames.add("emoji_care_190_shoulder_48");
            careEmojiNames.add("emoji_care_191_shoulder2_48");
            careEmojiNames.add("emoji_care_192_walkhelp_48");
            careEmojiNames.add("emoji_care_193_chairhelp_48");
            careEmojiNames.add("emoji_care_194_wheelchair_48");
            careEmojiNames.add("emoji_care_195_stairs_48");
            careEmojiNames.add("emoji_care_196_exercise_48");
            careEmojiNames.add("emoji_care_197_comb_48");
            careEmojiNames.add("emoji_care_198_hair_48");
            careEmojiNames.add("emoji_care_199_hairdryer_48");
            careEmojiNames.add("emoji_care_200_beauty_nails2_48");
            careEmojiNames.add("emoji_care_202_lipstick_48");
            careEmojiNames.add("emoji_care_203_eye_48");
            careEmojiNames.add("emoji_care_204_bed_48");
            careEmojiNames.add("emoji_care_206_cleaning_brush_48");
            careEmojiNames.add("emoji_care_207_vacuum_48");
            careEmojiNames.add("emoji_care_208_shopping_48");
            careEmojiNames.add("emoji_care_209_brokenphone_48");
            careEmojiNames.add("emoji_care_210_home_48");
            careEmojiNames.add("emoji_care_211_sun_hot_48");
            careEmojiNames.add("emoji_care_212_ice_cold_48");
            careEmojiNames.add("emoji_care_213_thumbs_up_48");
            careEmojiNames.add("emoji_care_214_firstaid_48");
            careEmojiNames.add("emoji_care_215_heart_48");
            careEmojiNames.add("emoji_care_216_inhaler_48");
            careEmojiNames.add("emoji_care_217_bloodpressure_48");
            careEmojiNames.add("emoji_care_219_nurse_48");
            careEmojiNames.add("emoji_care_220_doctor_48");
            careEmojiNames.add("emoji_care_221_back_ache_48");
            careEmojiNames.add("emoji_care_222_stomach_ache_48");
            careEmojiNames.add("emoji_care_223_sick_48");
            careEmojiNames.add("emoji_care_224_head_ache_48");
            careEmojiNames.add("emoji_care_225_lawnmower2_48");
            careEmojiNames.add("emoji_care_226_gardening_48");
            careEmojiNames.add("emoji_care_227_wheelbarrow_48");
            careEmojiNames.add("emoji_care_900_blank_48");
            // 52 names; the task activity list has the same names with the emoji_task_ prefix,
            // except that this one also has the 99 nurse entry and a leading blank.
            activityEmojiNames.add("emoji_blank_48");
            activityEmojiNames.add("emoji_activity_76_reading_48");
            activityEmojiNames.add("emoji_activity_77_pen_48");
            activityEmojiNames.add("emoji_activity_78_phone_48");
            activityEmojiNames.add("emoji_activity_79_lock_48");
            activityEmojiNames.add("emoji_activity_80_noentry_48");
            activityEmojiNames.add("emoji_activity_81_computer_48");
            activityEmojiNames.add("emoji_activity_82_meeting_48");
            activityEmojiNames.add("emoji_activity_83_people_48");
            activityEmojiNames.add("emoji_activity_84a_examine_document_48");
            activityEmojiNames.add("emoji_activity_84_list_48");
            activityEmojiNames.add("emoji_activity_85_brokenphone_48");
            activityEmojiNames.add("emoji_activity_86_tools_48");
            activityEmojiNames.add("emoji_activity_87_work_48");
            activityEmojiNames.add("emoji_activity_88_teaching_48");
            activityEmojiNames.add("emoji_activity_89_drama_48");
            activityEmojiNames.add("emoji_activity_90_clock_48");
            activityEmojiNames.add("emoji_activity_91a_alarmclock_48");
            activityEmojiNames.add("emoji_activity_91_stopwatch_48");
            activityEmojiNames.add("emoji_activity_92_money_48");
            activityEmojiNames.add("emoji_activity_93_question_48");
            activityEmojiNames.add("emoji_activity_94_cutlery_48");
            activityEmojiNames.add("emoji_activity_95_cup_48");
            activityEmojiNames.add("emoji_activity_96_sleep_48");
            activityEmojiNames.add("emoji_activity_97_children_48");
            activityEmojiNames.add("emoji_activity_98_firstaid_48");
            activityEmojiNames.add("emoji_activity_99_nurse_48");
            activityEmojiNames.add("emoji_activity_100_pram_48");
            activityEmojiNames.add("emoji_activity_101_heart_48");
            activityEmojiNames.add("emoji_activity_102_beauty_48");
            activityEmojiNames.add("emoji_activity_103_music_48");
            activityEmojiNames.add("emoji_activity_104_sports_48");
            activityEmojiNames.add("emoji_activity_105_walking_48");
            activityEmojiNames.add("emoji_activity_106_running_48");
            activityEmojiNames.add("emoji_activity_107_exercise_48");
            activityEmojiNames.add("emoji_activity_108_golf_48");
            activityEmojiNames.add("emoji_activity_109_swim_48");
            activityEmojiNames.add("emoji_activity_110_cycle_48");
            activityEmojiNames.add("emoji_activity_111_motorbike_48");
            activityEmojiNames.add("emoji_activity_112_car_48");
            activityEmojiNames.add("emoji_activity_113_steeringwheel_48");
            activityEmojiNames.add("emoji_activity_114_lorry_48");
            activityEmojiNames.add("emoji_activity_115_train_48");
            activityEmojiNames.add("emoji_activity_116_flying_48");
            activityEmojiNames.add("emoji_activity_117_boat_48");
            activityEmojiNames.add("emoji_activity_118_one_48");
            activityEmojiNames.add("emoji_activity_119_two_48");
            activityEmojiNames.add("emoji_activity_120_three_48");
            activityEmojiNames.add("emoji_activity_121_four_48");
            activityEmojiNames.add("emoji_activity_122_five_48");
            activityEmojiNames.add("emoji_activity_123_six_48");
            activityEmojiNames.add("emoji_activity_700_blank_48");
            // 23 names, with the shared blank first and the citizen blank last; taskEmojiNames has
            // no citizen entries.
            citizenEmojiNames.add("emoji_blank_48");
            citizenEmojiNames.add("emoji_citizen_177_streetlight_48");
            citizenEmojiNames.add("emoji_citizen_178_no_baby_48");
            citizenEmojiNames.add("emoji_citizen_179_pram_48");
            citizenEmojiNames.add("emoji_citizen_180_wheelchair_48");
            citizenEmojiNames.add("emoji_citizen_181_blind_48");
            citizenEmojiNames.add("emoji_citizen_182_deaf_48");
            citizenEmojiNames.add("emoji_citizen_183_dog_48");
            citizenEmojiNames.add("emoji_citizen_184_shout_48");
            citizenEmojiNames.add("emoji_citizen_185_scared_48");
            citizenEmojiNames.add("emoji_citizen_186_skateboard_48");
            citizenEmojiNames.add("emoji_citizen_187_fall_48");
            citizenEmojiNames.add("emoji_citizen_188_pothole_48");
            citizenEmojiNames.add("emoji_citizen_189_workmen_48");
            citizenEmojiNames.add("emoji_citizen_190_carfumes_48");
            citizenEmojiNames.add("emoji_citizen_191_food_48");
            citizenEmojiNames.add("emoji_citizen_192_drink_48");
            citizenEmojiNames.add("emoji_citizen_193_firstaid_48");
            citizenEmojiNames.add("emoji_citizen_194_walk_48");
            citizenEmojiNames.add("emoji_citizen_195_busstop_48");
            citizenEmojiNames.add("emoji_citizen_196_sittingdown_48");
            citizenEmojiNames.add("emoji_citizen_197_writing_48");
            citizenEmojiNames.add("emoji_citizen_blank_48");
            // 27 names, with the shared blank first and the bully blank last.
            bullyEmojiNames.add("emoji_blank_48");
            bullyEmojiNames.add("emoji_bully_127_very_sad_48");
            bullyEmojiNames.add("emoji_bully_128_worry_48");
            bullyEmojiNames.add("emoji_bully_129_crying_48");
            bullyEmojiNames.add("emoji_bully_130_rain_48");
            bullyEmojiNames.add("emoji_bully_131_fallover_48");
            bullyEmojiNames.add("emoji_bully_133_toilet_48");
            bullyEmojiNames.add("emoji_bully_134_confused1_48");
            bullyEmojiNames.add("emoji_bully_135_confused2_48");
            bullyEmojiNames.add("emoji_bully_136_confused3_48");
            bullyEmojiNames.add("emoji_bully_137_shout1_48");
            bullyEmojiNames.add("emoji_bully_138_shouting_48");
            bullyEmojiNames.add("emoji_bully_141_standover_48");
            bullyEmojiNames.add("emoji_bully_142_cower_48");
            bullyEmojiNames.add("emoji_bully_145_heartbreak_48");
            bullyEmojiNames.add("emoji_bully_148_secret1_48");
            bullyEmojiNames.add("emoji_bully_149_whisper_48");
            bullyEmojiNames.add("emoji_bully_150_shoulder_48");
            bullyEmojiNames.add("emoji_bully_151_cyber_48");
            bullyEmojiNames.add("emoji_bully_152_message_48");
            bullyEmojiNames.add("emoji_bully_153_writing_48");
            bullyEmojiNames.add("emoji_bully_154_phone_call_48");
            bullyEmojiNames.add("emoji_bully_155_movie_48");
            bullyEmojiNames.add("emoji_bully_156_bikebroken_48");
            bullyEmojiNames.add("emoji_bully_157_phonebroken_48");
            bullyEmojiNames.add("emoji_bully_172_dog_48");
            bullyEmojiNames.add("emoji_bully_800_blank_48");
            // Other builds leave this list empty but not null.
            if (appLogger.isBullyBuild && appLogger.isMakatonEnabled) {
                makatonEmojiNames.add("emoji_blank_48");
                makatonEmojiNames.add("makaton_okey_logo_fg_yellow_48");
                makatonEmojiNames.add("makaton_mood_happy_48");
                makatonEmojiNames.add("makaton_mood_sad_48");
                makatonEmojiNames.add("makaton_mood_worried_48");
                makatonEmojiNames.add("makaton_mood_afraid_48");
                makatonEmojiNames.add("makaton_language_greeting_hello_48");
                makatonEmojiNames.add("makaton_language_greeting_goodmorning_48");
                makatonEmojiNames.add("makaton_language_greeting_please_48");
                makatonEmojiNames.add("makaton_language_greeting_goodbye_48");
                makatonEmojiNames.add("makaton_language_good_48");
                makatonEmojiNames.add("makaton_language_bad_48");
                makatonEmojiNames.add("makaton_language_yes_48");
                makatonEmojiNames.add("makaton_language_no_48");
                makatonEmojiNames.add("makaton_language_need_48");
                makatonEmojiNames.add("makaton_language_want_48");
                makatonEmojiNames.add("makaton_language_all_48");
                makatonEmojiNames.add("makaton_language_to_48");
                makatonEmojiNames.add("makaton_language_at_48");
                makatonEmojiNames.add("makaton_language_do_48");
                makatonEmojiNames.add("makaton_language_try_48");
                makatonEmojiNames.add("makaton_language_use_include_48");
                makatonEmojiNames.add("makaton_language_be_48");
                makatonEmojiNames.add("makaton_language_must_48");
                makatonEmojiNames.add("makaton_language_now_48");
                makatonEmojiNames.add("makaton_language_stop_48");
                makatonEmojiNames.add("makaton_people_me_i_48");
                makatonEmojiNames.add("makaton_people_you_48");
                makatonEmojiNames.add("makaton_people_family_father_48");
                makatonEmojiNames.add("makaton_people_family_mother_48");
                makatonEmojiNames.add("makaton_people_family_brother_48");
                makatonEmojiNames.add("makaton_people_family_sister_48");
                makatonEmojiNames.add("makaton_people_baby_48");
                makatonEmojiNames.add("makaton_people_adults_woman_48");
                makatonEmojiNames.add("makaton_people_adults_man_48");
                makatonEmojiNames.add("makaton_people_children_girl_48");
                makatonEmojiNames.add("makaton_people_children_boy_48");
                makatonEmojiNames.add("makaton_place_house_48");
                makatonEmojiNames.add("makaton_household_house_heater_48");
                makatonEmojiNames.add("makaton_household_house_lightbulbon_48");
                makatonEmojiNames.add("makaton_household_television_48");
                makatonEmojiNames.add("makaton_household_telephone_48");
                makatonEmojiNames.add("makaton_household_furniture_chair_48");
                makatonEmojiNames.add("makaton_household_furniture_table_48");
                makatonEmojiNames.add("makaton_household_house_door_48");
                makatonEmojiNames.add("makaton_household_house_window_48");
                makatonEmojiNames.add("makaton_household_wash_toilet_48");
                makatonEmojiNames.add("makaton_household_furniture_bed_48");
                makatonEmojiNames.add("makaton_items_book_48");
                makatonEmojiNames.add("makaton_items_teddy_48");
                makatonEmojiNames.add("makaton_items_doll_48");
                makatonEmojiNames.add("makaton_items_blocks_48");
                makatonEmojiNames.add("makaton_items_ball_48");
                makatonEmojiNames.add("makaton_travel_bus_48");
                makatonEmojiNames.add("makaton_travel_car_48");
                makatonEmojiNames.add("makaton_nature_bird_48");
                makatonEmojiNames.add("makaton_nature_cat_48");
                makatonEmojiNames.add("makaton_nature_dog_48");
                makatonEmojiNames.add("makaton_nature_tree_48");
                makatonEmojiNames.add("makaton_nature_flower_48");
                makatonEmojiNames.add("makaton_food_tea_48");
                makatonEmojiNames.add("makaton_food_coffee_48");
                makatonEmojiNames.add("makaton_food_milk_48");
                makatonEmojiNames.add("makaton_food_sugar_48");
                makatonEmojiNames.add("makaton_food_biscuit_48");
                makatonEmojiNames.add("makaton_food_cake_48");
                makatonEmojiNames.add("makaton_food_bread_48");
                makatonEmojiNames.add("makaton_food_butter_48");
                makatonEmojiNames.add("makaton_food_sandwich_48");
                makatonEmojiNames.add("makaton_food_jam_48");
                makatonEmojiNames.add("makaton_food_icecream_48");
                makatonEmojiNames.add("makaton_food_egg_48");
                makatonEmojiNames.add("makaton_food_rice_48");
                makatonEmojiNames.add("makaton_food_meal_breakfast_48");
                makatonEmojiNames.add("makaton_food_meal_lunch_48");
                makatonEmojiNames.add("makaton_food_meal_dinner_48");
                makatonEmojiNames.add("makaton_household_cutlery_knife_48");
                makatonEmojiNames.add("makaton_household_cutlery_fork_48");
                makatonEmojiNames.add("makaton_household_cutlery_spoon_48");
                makatonEmojiNames.add("makaton_household_crockery_plate_48");
                makatonEmojiNames.add("makaton_household_crockery_glass_48");
                makatonEmojiNames.add("makaton_language_dirty_48");
                makatonEmojiNames.add("makaton_language_clean_48");
                makatonEmojiNames.add("makaton_language_hot_48");
                makatonEmojiNames.add("makaton_language_warm_48");
                makatonEmojiNames.add("makaton_language_cold_48");
                makatonEmojiNames.add("makaton_feel_hot_48");
                makatonEmojiNames.add("makaton_to_eat_48");
                makatonEmojiNames.add("makaton_to_drink_48");
                makatonEmojiNames.add("makaton_to_sit_48");
                makatonEmojiNames.add("makaton_to_stand_48");
                makatonEmojiNames.add("makaton_to_give_48");
                makatonEmojiNames.add("makaton_to_look_48");
                makatonEmojiNames.add("makaton_to_wash_48");
                makatonEmojiNames.add("makaton_to_shower_48");
                makatonEmojiNames.add("makaton_to_dry_48");
                makatonEmojiNames.add("makaton_to_come_48");
                makatonEmojiNames.add("makaton_to_go_48");
                makatonEmojiNames.add("makaton_to_sleep_48");
                makatonEmojiNames.add("makaton_health_ill_48");
                makatonEmojiNames.add("makaton_health_pain_48");
                makatonEmojiNames.add("makaton_health_doctor_48");
                makatonEmojiNames.add("makaton_health_nurse_48");
                makatonEmojiNames.add("makaton_health_medicine_48");
                makatonEmojiNames.add("makaton_health_tablet_48");
                makatonEmojiNames.add("makaton_language_if_48");
                makatonEmojiNames.add("makaton_language_and_48");
                makatonEmojiNames.add("makaton_language_or_48");
                makatonEmojiNames.add("makaton_language_same_48");
                makatonEmojiNames.add("makaton_language_different_48");
                makatonEmojiNames.add("makaton_language_how_48");
                makatonEmojiNames.add("makaton_language_what_48");
                makatonEmojiNames.add("makaton_language_where_48");
                makatonEmojiNames.add("makaton_language_here_48");
                makatonEmojiNames.add("makaton_language_there_48");
                makatonEmojiNames.add("makaton_language_somewhere_48");
                makatonEmojiNames.add("makaton_language_in_48");
                makatonEmojiNames.add("makaton_language_on_48");
                makatonEmojiNames.add("makaton_language_high_48");
                makatonEmojiNames.add("makaton_language_low_48");
            }
            hexIconDetail = "hex_icon_detail_48";
            iconNamesAll = new ArrayList<>();
            peopleIconNames = new ArrayList<>();
            peopleIconNames2 = new ArrayList<>();
            iconNames = new ArrayList<>();
            userIconNames = new ArrayList<>();
            iconNamesAll.clear();
            peopleIconNames.clear();
            peopleIconNames2.clear();
            iconNames.clear();
            userIconNames.clear();
            // Sensor, tag and group icon names; one entry is added only in sensor builds, so the
            // list has 33 entries there and 32 elsewhere.
            iconNamesAll.add("user_silhouette");
            iconNamesAll.add("sensor_blue_32");
            iconNamesAll.add("sensor_green_32");
            iconNamesAll.add("sensor_grey_32");
            iconNamesAll.add("sensor_purple_32");
            iconNamesAll.add("sensor_red_32");
            iconNamesAll.add("sensor_orange_32");
            iconNamesAll.add("sensor_pink_32");
            iconNamesAll.add("sensor_itag_black_48");
            iconNamesAll.add("sensor_itag_pink_48");
            iconNamesAll.add("sensor_itag_green_48");
            iconNamesAll.add("sensor_itag_triangle_blue_48");
            iconNamesAll.add("sensor_itag_triangle_green_48");
            iconNamesAll.add("sensor_itag_triangle_white_48");
            iconNamesAll.add("sensor_itag_triangle_black_48");
            iconNamesAll.add("sensor_b7_48");
            iconNamesAll.add("sensor_b10_48");
            iconNamesAll.add("sensor_b10w_48");
            iconNamesAll.add("sensor_c10_48");
            iconNamesAll.add("sensor_d15n_48");
            iconNamesAll.add("sensor_e6_48");
            iconNamesAll.add("sensor_e7_48");
            iconNamesAll.add("sensor_e8_48");
            iconNamesAll.add("sensor_i3_48");
            iconNamesAll.add("sensor_i7_48");
            iconNamesAll.add("sensor_p1_48");
            iconNamesAll.add("sensor_s1_48");
            iconNamesAll.add("sensor_s4_48");
            iconNamesAll.add("apple_airtag_48");
            if (appLogger.isSensorBuild) {
                iconNamesAll.add("sensor_whysor_48");
            }
            iconNamesAll.add("sensor_green_shiny_48");
            iconNamesAll.add("group_rbgw_48");
            iconNamesAll.add("group32");
            // Three numbered runs: 001 to 036 people, 037 to 072 objects plus a web entry, and 073
            // to 108 vehicles; their prefixes are the parts that are joined in memberIconPrefix.
            peopleIconNames.add("members_icons1_people_48_001");
            peopleIconNames.add("members_icons1_people_48_002");
            peopleIconNames.add("members_icons1_people_48_003");
            peopleIconNames.add("members_icons1_people_48_004");
            peopleIconNames.add("members_icons1_people_48_005");
            peopleIconNames.add("members_icons1_people_48_006");
            peopleIconNames.add("members_icons1_people_48_007");
            peopleIconNames.add("members_icons1_people_48_008");
            peopleIconNames.add("members_icons1_people_48_009");
            peopleIconNames.add("members_icons1_people_48_010");
            peopleIconNames.add("members_icons1_people_48_011");
            peopleIconNames.add("members_icons1_people_48_012");
            peopleIconNames.add("members_icons1_people_48_013");
            peopleIconNames.add("members_icons1_people_48_014");
            peopleIconNames.add("members_icons1_people_48_015");
            peopleIconNames.add("members_icons1_people_48_016");
            peopleIconNames.add("members_icons1_people_48_017");
            peopleIconNames.add("members_icons1_people_48_018");
            peopleIconNames.add("members_icons1_people_48_019");
            peopleIconNames.add("members_icons1_people_48_020");
            peopleIconNames.add("members_icons1_people_48_021");
            peopleIconNames.add("members_icons1_people_48_022");
            peopleIconNames.add("members_icons1_people_48_023");
            peopleIconNames.add("members_icons1_people_48_024");
            peopleIconNames.add("members_icons1_people_48_025");
            peopleIconNames.add("members_icons1_people_48_026");
            peopleIconNames.add("members_icons1_people_48_027");
            peopleIconNames.add("members_icons1_people_48_028");
            peopleIconNames.add("members_icons1_people_48_029");
            peopleIconNames.add("members_icons1_people_48_030");
            peopleIconNames.add("members_icons1_people_48_031");
            peopleIconNames.add("members_icons1_people_48_032");
            peopleIconNames.add("members_icons1_people_48_033");
            peopleIconNames.add("members_icons1_people_48_034");
            peopleIconNames.add("members_icons1_people_48_035");
            peopleIconNames.add("members_icons1_people_48_036");
            peopleIconNames2.add("members_icons2_object_48_037");
            peopleIconNames2.add("members_icons2_object_48_038");
            peopleIconNames2.add("members_icons2_object_48_039");
            peopleIconNames2.add("members_icons2_object_48_040");
            peopleIconNames2.add("members_icons2_object_48_041");
            peopleIconNames2.add("members_icons2_object_48_042");
            peopleIconNames2.add("members_icons2_object_48_043");
            peopleIconNames2.add("members_icons2_object_48_044");
            peopleIconNames2.add("members_icons2_object_48_045");
            peopleIconNames2.add("members_icons2_object_48_046");
            peopleIconNames2.add("members_icons2_object_48_047");
            peopleIconNames2.add("members_icons2_object_48_048");
            peopleIconNames2.add("members_icons2_object_48_049");
            peopleIconNames2.add("members_icons2_object_48_050");
            peopleIconNames2.add("members_icons2_object_48_051");
            peopleIconNames2.add("members_icons2_object_48_052");
            peopleIconNames2.add("members_icons2_object_48_053");
            peopleIconNames2.add("members_icons2_object_48_054");
            peopleIconNames2.add("members_icons2_object_48_055");
            peopleIconNames2.add("members_icons2_object_48_056");
            peopleIconNames2.add("members_icons2_object_48_057");
            peopleIconNames2.add("members_icons2_object_48_058");
            peopleIconNames2.add("members_icons2_object_48_059");
            peopleIconNames2.add("members_icons2_object_48_060");
            peopleIconNames2.add("members_icons2_object_48_061");
            peopleIconNames2.add("members_icons2_object_48_062");
            peopleIconNames2.add("members_icons2_object_48_063");
            peopleIconNames2.add("members_icons2_object_48_064");
            peopleIconNames2.add("members_icons2_object_48_065");
            peopleIconNames2.add("members_icons2_object_48_066");
            peopleIconNames2.add("members_icons2_object_48_067");
            peopleIconNames2.add("members_icons2_object_48_068");
            peopleIconNames2.add("members_icons2_object_48_069");
            peopleIconNames2.add("members_icons2_object_48_070");
            peopleIconNames2.add("members_icons2_object_48_071");
            peopleIconNames2.add("members_icons2_object_48_072");
            peopleIconNames2.add("members_icons2_object_48_web");
            iconNames.add("members_icons3_vehicle_48_073");
            iconNames.add("members_icons3_vehicle_48_074");
            iconNames.add("members_icons3_vehicle_48_075");
            iconNames.add("members_icons3_vehicle_48_076");
            iconNames.add("members_icons3_vehicle_48_077");
            iconNames.add("members_icons3_vehicle_48_078");
            iconNames.add("members_icons3_vehicle_48_079");
            iconNames.add("members_icons3_vehicle_48_080");
            iconNames.add("members_icons3_vehicle_48_081");
            iconNames.add("members_icons3_vehicle_48_082");
            iconNames.add("members_icons3_vehicle_48_083");
            iconNames.add("members_icons3_vehicle_48_084");
            iconNames.add("members_icons3_vehicle_48_085");
            iconNames.add("members_icons3_vehicle_48_086");
            iconNames.add("members_icons3_vehicle_48_087");
            iconNames.add("members_icons3_vehicle_48_088");
            iconNames.add("members_icons3_vehicle_48_089");
            iconNames.add("members_icons3_vehicle_48_090");
            iconNames.add("members_icons3_vehicle_48_091");
            iconNames.add("members_icons3_vehicle_48_092");
            iconNames.add("members_icons3_vehicle_48_093");
            iconNames.add("members_icons3_vehicle_48_094");
            iconNames.add("members_icons3_vehicle_48_095");
            iconNames.add("members_icons3_vehicle_48_096");
            iconNames.add("members_icons3_vehicle_48_097");
            iconNames.add("members_icons3_vehicle_48_098");
            iconNames.add("members_icons3_vehicle_48_099");
            iconNames.add("members_icons3_vehicle_48_100");
            iconNames.add("members_icons3_vehicle_48_101");
            iconNames.add("members_icons3_vehicle_48_102");
            iconNames.add("members_icons3_vehicle_48_103");
            iconNames.add("members_icons3_vehicle_48_104");
            iconNames.add("members_icons3_vehicle_48_105");
            iconNames.add("members_icons3_vehicle_48_106");
            iconNames.add("members_icons3_vehicle_48_107");
            iconNames.add("members_icons3_vehicle_48_108");
            // 153 user icon names led by the alphanum_az09_32 placeholder, which the record and
            // key methods swap for a first-letter key before drawing.
            userIconNames.add("alphanum_az09_32");
            userIconNames.add("user_red");
            userIconNames.add("user_blue");
            userIconNames.add("user_green");
            userIconNames.add("user_orange");
            userIconNames.add("user_gray");
            userIconNames.add("user_emo");
            userIconNames.add("user_female");
            userIconNames.add("user_goth");
            userIconNames.add("user_oldman_black");
            userIconNames.add("user_oldman");
            userIconNames.add("user_oldwoman_black");
            userIconNames.add("user_oldwoman");
            userIconNames.add("user_student_black");
            userIconNames.add("user_student_female_black");
            userIconNames.add("user_student_female");
            userIconNames.add("user_student");
            userIconNames.add("user_bart");
            userIconNames.add("user_lisa");
            userIconNames.add("user_homer");
            userIconNames.add("user_bender");
            userIconNames.add("user_crabs");
            userIconNames.add("user_patrick");
            userIconNames.add("user_plankton");
            userIconNames.add("user_sponge_bob");
            userIconNames.add("user_squidward");
            userIconNames.add("user_c3po");
            userIconNames.add("user_r2d2");
            userIconNames.add("user_yoda");
            userIconNames.add("user_wicket");
            userIconNames.add("user_jawa");
            userIconNames.add("user_darth_vader");
            userIconNames.add("user_trooper_captain");
            userIconNames.add("user_trooper");
            userIconNames.add("user_batman");
            userIconNames.add("user_catwomen");
            userIconNames.add("user_hulk");
            userIconNames.add("user_ironman");
            userIconNames.add("user_robocop");
            userIconNames.add("user_spiderman");
            userIconNames.add("user_superman");
            userIconNames.add("user_zorro");
            userIconNames.add("user_alien");
            userIconNames.add("user_clown");
            userIconNames.add("user_death");
            userIconNames.add("user_dracula");
            userIconNames.add("user_freddy");
            userIconNames.add("user_jason");
            userIconNames.add("user_leprechaun");
            userIconNames.add("user_pumpkin");
            userIconNames.add("user_scream");
            userIconNames.add("user_angel_black");
            userIconNames.add("user_angel_female_black");
            userIconNames.add("user_angel_female");
            userIconNames.add("user_angel");
            userIconNames.add("user_astronaut");
            userIconNames.add("user_ballplayer_black");
            userIconNames.add("user_ballplayer");
            userIconNames.add("user_banker");
            userIconNames.add("user_beach_lifeguard_female");
            userIconNames.add("user_beach_lifeguard");
            userIconNames.add("user_bishop");
            userIconNames.add("user_blondy");
            userIconNames.add("user_boxer_black");
            userIconNames.add("user_boxer");
            userIconNames.add("user_buddhist");
            userIconNames.add("user_chief_black");
            userIconNames.add("user_chief_female_black");
            userIconNames.add("user_chief_female");
            userIconNames.add("user_chief");
            userIconNames.add("user_cook_black");
            userIconNames.add("user_cook_female_black");
            userIconNames.add("user_cook_female");
            userIconNames.add("user_cook");
            userIconNames.add("user_cowboy_female");
            userIconNames.add("user_cowboy");
            userIconNames.add("user_detective_gray");
            userIconNames.add("user_detective");
            userIconNames.add("user_devil");
            userIconNames.add("user_diver");
            userIconNames.add("user_egyptian_female");
            userIconNames.add("user_egyptian");
            userIconNames.add("user_eskimo_female");
            userIconNames.add("user_eskimo");
            userIconNames.add("user_firefighter_black");
            userIconNames.add("user_firefighter");
            userIconNames.add("user_geisha");
            userIconNames.add("user_gladiator");
            userIconNames.add("user_hendrix");
            userIconNames.add("user_imprisoned_black");
            userIconNames.add("user_imprisoned_female_black");
            userIconNames.add("user_imprisoned_female");
            userIconNames.add("user_imprisoned");
            userIconNames.add("user_indian_female");
            userIconNames.add("user_indian");
            userIconNames.add("user_jester");
            userIconNames.add("user_jew");
            userIconNames.add("user_judge_black");
            userIconNames.add("user_judge");
            userIconNames.add("user_king_black");
            userIconNames.add("user_king");
            userIconNames.add("user_knight");
            userIconNames.add("user_maid");
            userIconNames.add("user_medical_black");
            userIconNames.add("user_medical_female_black");
            userIconNames.add("user_medical_female");
            userIconNames.add("user_medical");
            userIconNames.add("user_mexican");
            userIconNames.add("user_muslim_female");
            userIconNames.add("user_muslim");
            userIconNames.add("user_ninja");
            userIconNames.add("user_nun_black");
            userIconNames.add("user_nun");
            userIconNames.add("user_officer_black");
            userIconNames.add("user_officer");
            userIconNames.add("user_pilot_civil");
            userIconNames.add("user_pilot");
            userIconNames.add("user_pirate");
            userIconNames.add("user_police_england");
            userIconNames.add("user_police_female_black");
            userIconNames.add("user_police_female");
            userIconNames.add("user_policeman_afro");
            userIconNames.add("user_policeman_white");
            userIconNames.add("user_priest_black");
            userIconNames.add("user_priest");
            userIconNames.add("user_queen_black");
            userIconNames.add("user_queen");
            userIconNames.add("user_racer");
            userIconNames.add("user_rambo");
            userIconNames.add("user_redskin");
            userIconNames.add("users_3");
            userIconNames.add("users_4");
            userIconNames.add("users_5");
            userIconNames.add("user_sailor_black");
            userIconNames.add("user_sailor");
            userIconNames.add("user_samurai");
            userIconNames.add("users_men_women");
            userIconNames.add("user_soldier");
            userIconNames.add("user_stewardess_black");
            userIconNames.add("user_stewardess");
            userIconNames.add("user_striper_black");
            userIconNames.add("user_striper");
            userIconNames.add("user_suit");
            userIconNames.add("user_swimmer_black");
            userIconNames.add("user_swimmer_female");
            userIconNames.add("user_swimmer");
            userIconNames.add("user_vietnamese_female");
            userIconNames.add("user_vietnamese");
            userIconNames.add("user_viking_female");
            userIconNames.add("user_viking");
            userIconNames.add("user_waiter_female_black");
            userIconNames.add("user_waiter_female");
            userIconNames.add("user_waiter");
            // A local alias of the final array: writes go straight into the field's 106 slots, so
            // 105 is the last valid index.
            String[] placeIconNames = this.placeIconNames;
            placeIconNames[0] = "map_geofence_32";
            placeIconNames[1] = "place_01_house1_32x";
            placeIconNames[2] = "place_02_house2_32x";
            placeIconNames[3] = "place_03_house3_32x";
            placeIconNames[4] = "place_04_house4_32x";
            placeIconNames[5] = "place_05_house5_32x";
            placeIconNames[6] = "place_05b_village4_32x";
            placeIconNames[7] = "place_06a_hospital_32x";
            placeIconNames[8] = "place_06_building1_32x";
            placeIconNames[9] = "place_07_building2_32x";
            placeIconNames[10] = "place_08_building3_32x";
            placeIconNames[11] = "place_09_building4_32x";
            placeIconNames[12] = "place_10_building5_32x";
            placeIconNames[13] = "place_11_building6_32x";
            placeIconNames[14] = "place_12_building7_32x";
            placeIconNames[15] = "place_13_building8_32x";
            placeIconNames[16] = "place_14_building9_32x";
            placeIconNames[17] = "place_15_building10_32x";
            placeIconNames[18] = "place_16_castle_32x";
            placeIconNames[19] = "place_17_church1_32x";
            placeIconNames[20] = "place_18_church2_32x";
            placeIconNames[21] = "place_19_church3_32x";
            placeIconNames[22] = "place_20_church4_32x";
            placeIconNames[23] = "place_21_mosque_32x";
            placeIconNames[24] = "place_22_house_money_32x";
            placeIconNames[25] = "place_23_books_32x";
            placeIconNames[26] = "place_24_factory_32x";
            placeIconNames[27] = "place_24a_building_warehouse_32x";
            placeIconNames[28] = "place_25_tent1_32x";
            placeIconNames[29] = "place_26_tent2_32x";
            placeIconNames[30] = "place_27_flag2_32x";
            placeIconNames[31] = "place_28_hammer_32x";
            placeIconNames[32] = "place_29_secure_32x";
            placeIconNames[33] = "place_30_doctor2_32x";
            placeIconNames[34] = "place_31_doctor1_32x";
            placeIconNames[35] = "place_32_dentist_touth_32x";
            placeIconNames[36] = "place_33_heart2_32x";
            placeIconNames[37] = "place_34_bull_32x";
            placeIconNames[38] = "place_35_dog_32x";
            placeIconNames[39] = "place_36_elephant_32x";
            placeIconNames[40] = "place_37_horse_32x";
            placeIconNames[41] = "place_38_horse_shoe_32x";
            placeIconNames[42] = "place_39_darth_vader_32x";
            placeIconNames[43] = "place_40_shop_32x";
            placeIconNames[44] = "place_41_shop_bag1_32x";
            placeIconNames[45] = "place_42_shop_bag2_32x";
            placeIconNames[46] = "place_43_shop_trolley_32x";
            placeIconNames[47] = "place_44_toilet2_32x";
            placeIconNames[48] = "place_45_eating_32x";
            placeIconNames[49] = "place_46_eating2_32x";
            placeIconNames[50] = "place_47_eating3_32x";
            placeIconNames[51] = "place_48_eating4_32x";
            placeIconNames[52] = "place_49_music_32x";
            placeIconNames[53] = "place_50_shop_beauty1_32x";
            placeIconNames[54] = "place_51_shop_pharmacy_32x";
            placeIconNames[55] = "place_60_baby_32x";
            placeIconNames[56] = "place_61_pram1_32x";
            placeIconNames[57] = "place_62_people2_32x";
            placeIconNames[58] = "place_63_grandmother2_32x";
            placeIconNames[59] = "place_64_granddad_32x";
            placeIconNames[60] = "place_65a_wheelchair_32x";
            placeIconNames[61] = "place_65_school_teacher4_32x";
            placeIconNames[62] = "place_66_school_teacher5_32x";
            placeIconNames[63] = "place_67_school6_32x";
            placeIconNames[64] = "place_72_petrol2_32x";
            placeIconNames[65] = "place_73_bus1_32x";
            placeIconNames[66] = "place_74_bus_school_32x";
            placeIconNames[67] = "place_75_car1_32x";
            placeIconNames[68] = "place_75a_car_32x";
            placeIconNames[69] = "place_76_train1_32x";
            placeIconNames[70] = "place_77_train2_32x";
            placeIconNames[71] = "place_78_plane_32x";
            placeIconNames[72] = "place_79_boat_32x";
            placeIconNames[73] = "place_79a_building_lorry_32x";
            placeIconNames[74] = "place_79b_transport_lorry_32x";
            placeIconNames[75] = "place_79c_delivery_clock_32x";
            placeIconNames[76] = "place_79d_transport_scooter_delivery_32x";
            placeIconNames[77] = "place_79e_forklift_32x";
            placeIconNames[78] = "place_79f_delivery_trolley_32x";
            placeIconNames[79] = "place_79g_box_32x";
            placeIconNames[80] = "place_79h_box2_32x";
            placeIconNames[81] = "place_79i_person_32x";
            placeIconNames[82] = "place_79j_people_32x";
            placeIconNames[83] = "place_79k_clock_32x";
            placeIconNames[84] = "place_79m_alert_32x";
            placeIconNames[85] = "place_79n_question_32x";
            placeIconNames[86] = "place_79p_crown_32x";
            placeIconNames[87] = "place_79r_dollar_32x";
            placeIconNames[88] = "place_80_playground2_32x";
            placeIconNames[89] = "place_81_playground3_swings_32x";
            placeIconNames[90] = "place_82_runner1_32x";
            placeIconNames[91] = "place_83_skateboard_32x";
            placeIconNames[92] = "place_84_sport_beachball_32x";
            placeIconNames[93] = "place_85_sport_football_pitch_32x";
            placeIconNames[94] = "place_85b_stadium2_32x";
            placeIconNames[95] = "place_86_sport_football2_32x";
            placeIconNames[96] = "place_87_sport_oval2_32x";
            placeIconNames[97] = "place_88_sport_oval1_32x";
            placeIconNames[98] = "place_89_sport_golf_32x";
            placeIconNames[99] = "place_94_sport_cricket_32x";
            placeIconNames[100] = "place_90_swim_32x";
            placeIconNames[101] = "place_91_exercise_32x";
            placeIconNames[102] = "place_92_exercise3_32x";
            placeIconNames[103] = "place_92a_fishing5_32x";
            placeIconNames[104] = "place_93_working_32x";
            placeIconNames[105] = "map_geofence_32";
            // Thirteen decodes whose ids appear again in the same order in emojiDrawables below,
            // so either array can be read with the same index.
            emojiBitmaps[0] = BitmapFactory.decodeResource(localResources, 2131230949);
            emojiBitmaps[1] = BitmapFactory.decodeResource(localResources, 2131230948);
            emojiBitmaps[2] = BitmapFactory.decodeResource(localResources, 2131230941);
            emojiBitmaps[3] = BitmapFactory.decodeResource(localResources, 2131230937);
            emojiBitmaps[4] = BitmapFactory.decodeResource(localResources, 2131230938);
            emojiBitmaps[5] = BitmapFactory.decodeResource(localResources, 2131230939);
            emojiBitmaps[6] = BitmapFactory.decodeResource(localResources, 2131230940);
            emojiBitmaps[7] = BitmapFactory.decodeResource(localResources, 2131230947);
            emojiBitmaps[8] = BitmapFactory.decodeResource(localResources, 2131230946);
            emojiBitmaps[9] = BitmapFactory.decodeResource(localResources, 2131230943);
            emojiBitmaps[10] = BitmapFactory.decodeResource(localResources, 2131230944);
            emojiBitmaps[11] = BitmapFactory.decodeResource(localResources, 2131230945);
            emojiBitmaps[12] = BitmapFactory.decodeResource(localResources, 2131230942);
            // The order of ids here is repeated in taskResIds and taskDrawables, which keeps the
            // three arrays index-aligned; reordering one without the others changes which picture
            // an index shows.
            taskBitmaps[0] = BitmapFactory.decodeResource(localResources, 2131230963);
            taskBitmaps[1] = BitmapFactory.decodeResource(localResources, 2131230962);
            taskBitmaps[2] = BitmapFactory.decodeResource(localResources, 2131230955);
            taskBitmaps[3] = BitmapFactory.decodeResource(localResources, 2131230951);
            taskBitmaps[4] = BitmapFactory.decodeResource(localResources, 2131230952);
            taskBitmaps[5] = BitmapFactory.decodeResource(localResources, 2131230953);
            taskBitmaps[6] = BitmapFactory.decodeResource(localResources, 2131230954);
            taskBitmaps[7] = BitmapFactory.decodeResource(localResources, 2131230961);
            taskBitmaps[8] = BitmapFactory.decodeResource(localResources, 2131230960);
            taskBitmaps[9] = BitmapFactory.decodeResource(localResources, 2131230957);
            taskBitmaps[10] = BitmapFactory.decodeResource(localResources, 2131230958);
            taskBitmaps[11] = BitmapFactory.decodeResource(localResources, 2131230959);
            taskBitmaps[12] = BitmapFactory.decodeResource(localResources, 2131230956);
            // Drawables of the same ids as emojiBitmaps, for views that take a Drawable rather
            // than a Bitmap.
            emojiDrawables[0] = ResourcesCompat.getDrawable(localResources, 2131230949, null);
            emojiDrawables[1] = ResourcesCompat.getDrawable(localResources, 2131230948, null);
            emojiDrawables[2] = ResourcesCompat.getDrawable(localResources, 2131230941, null);
            emojiDrawables[3] = ResourcesCompat.getDrawable(localResources, 2131230937, null);
            emojiDrawables[4] = ResourcesCompat.getDrawable(localResources, 2131230938, null);
            emojiDrawables[5] = ResourcesCompat.getDrawable(localResources, 2131230939, null);
            emojiDrawables[6] = ResourcesCompat.getDrawable(localResources, 2131230940, null);
            emojiDrawables[7] = ResourcesCompat.getDrawable(localResources, 2131230947, null);
            emojiDrawables[8] = ResourcesCompat.getDrawable(localResources, 2131230946, null);
            emojiDrawables[9] = ResourcesCompat.getDrawable(localResources, 2131230943, null);
            emojiDrawables[10] = ResourcesCompat.getDrawable(localResources, 2131230944, null);
            emojiDrawables[11] = ResourcesCompat.getDrawable(localResources, 2131230945, null);
            emojiDrawables[12] = ResourcesCompat.getDrawable(localResources, 2131230942, null);
            // The raw ids behind taskBitmaps, read by getIconForId.
            taskResIds[0] = 2131230963;
            taskResIds[1] = 2131230962;
            taskResIds[2] = 2131230955;
            taskResIds[3] = 2131230951;
            taskResIds[4] = 2131230952;
            taskResIds[5] = 2131230953;
            taskResIds[6] = 2131230954;
            taskResIds[7] = 2131230961;
            taskResIds[8] = 2131230960;
            taskResIds[9] = 2131230957;
            taskResIds[10] = 2131230958;
            taskResIds[11] = 2131230959;
            taskResIds[12] = 2131230956;
            taskDrawables[0] = ResourcesCompat.getDrawable(localResources, 2131230963, null);
            taskDrawables[1] = ResourcesCompat.getDrawable(localResources, 2131230962, null);
            taskDrawables[2] = ResourcesCompat.getDrawable(localResources, 2131230955, null);
            taskDrawables[3] = ResourcesCompat.getDrawable(localResources, 2131230951, null);
            taskDrawables[4] = ResourcesCompat.getDrawable(localResources, 2131230952, null);
            taskDrawables[5] = ResourcesCompat.getDrawable(localResources, 2131230953, null);
            taskDrawables[6] = ResourcesCompat.getDrawable(localResources, 2131230954, null);
            taskDrawables[7] = ResourcesCompat.getDrawable(localResources, 2131230961, null);
            taskDrawables[8] = ResourcesCompat.getDrawable(localResources, 2131230960, null);
            taskDrawables[9] = ResourcesCompat.getDrawable(localResources, 2131230957, null);
            taskDrawables[10] = ResourcesCompat.getDrawable(localResources, 2131230958, null);
            taskDrawables[11] = ResourcesCompat.getDrawable(localResources, 2131230959, null);
            taskDrawables[12] = ResourcesCompat.getDrawable(localResources, 2131230956, null);
            // Fourteen drawables; slot 1 uses the resource id of drawable6a7 and slot 9 that of
            // drawable6a0, each loaded again as a separate object.
            storyDrawables[0] = ResourcesCompat.getDrawable(localResources, 2131232426, null);
            storyDrawables[1] = ResourcesCompat.getDrawable(localResources, 2131232423, null);
            storyDrawables[2] = ResourcesCompat.getDrawable(localResources, 2131232425, null);
            storyDrawables[3] = ResourcesCompat.getDrawable(localResources, 2131232427, null);
            storyDrawables[4] = ResourcesCompat.getDrawable(localResources, 2131232430, null);
            storyDrawables[5] = ResourcesCompat.getDrawable(localResources, 2131232428, null);
            storyDrawables[6] = ResourcesCompat.getDrawable(localResources, 2131232420, null);
            storyDrawables[7] = ResourcesCompat.getDrawable(localResources, 2131232418, null);
            storyDrawables[8] = ResourcesCompat.getDrawable(localResources, 2131232417, null);
            storyDrawables[9] = ResourcesCompat.getDrawable(localResources, 2131232416, null);
            storyDrawables[10] = ResourcesCompat.getDrawable(localResources, 2131232431, null);
            storyDrawables[11] = ResourcesCompat.getDrawable(localResources, 2131232429, null);
            storyDrawables[12] = ResourcesCompat.getDrawable(localResources, 2131232421, null);
            storyDrawables[13] = ResourcesCompat.getDrawable(localResources, 2131232419, null);
            // Reads fields the constructor set before calling this method; if this ran before
            // them, the array would hold nulls.
            Drawable defaultDrawable = this.defaultEventDrawable;
            eventDrawables[0] = defaultDrawable;
            eventDrawables[1] = drawable32d;
            eventDrawables[2] = drawable77b;
            eventDrawables[3] = drawable128;
            eventDrawables[4] = drawable82a;
            eventDrawables[5] = defaultDrawable;
            eventDrawables[6] = defaultDrawable;
        } catch (Exception e) {
            // Steps after the failure are skipped, so later lists and arrays may stay null or
            // partly filled, and the user sees the message of a fixed string resource.
            appLogger.logException("ImageHelper.initDrawableArrays: ", e);
            appLogger.showMessage(localResources.getString(2131887744));
        }
    }

    /**
     * Registers a new JPEG entry with the media store and returns its content address, or null on
     * failure. The display name is the prefix, the id and an underscore followed by a
     * yyyyMMdd_HHmmss time stamp and .jpg, so prefix task_ and id 42 give task_42_ and then the
     * stamp; a null id prints as null.
     */
    public final Uri makeImageContentUri(Long id, String prefix) {
        Lev_ThisApplication appLogger = this.app;
        Uri imageUri = null;
        try {
            Util timeFormatter = this.timeFormatter;
            String imageDate = timeFormatter.formatDate2(timeFormatter.nowTimestamp(), "yyyyMMdd_HHmmss", null, null);
            int sdkInt = Build.VERSION.SDK_INT;
            String displayName;
            // Before API 29 the display name carries the full path into the app's folder in the
            // public Pictures directory; from API 29 it is the bare name, and relative_path places
            // the entry under Pictures.
            if (sdkInt < 29) {
                File imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "LevMobility");
                displayName = String.format(appLogger.locale, "%s%s%s%d_%s.jpg", imageDir.getPath(), File.separator, prefix, id, imageDate);
            } else {
                displayName = String.format(appLogger.locale, "%s%d_%s.jpg", prefix, id, imageDate);
            }
            ContentResolver contentResolver = appLogger.getApplicationContext().getContentResolver();
            ContentValues values = new ContentValues();
            // Keys are media store column names: title, description, relative_path and
            // _display_name.
            values.put("title", "New Picture");
            values.put("description", "From the Camera");
            if (sdkInt >= 29) {
                values.put("relative_path", "Pictures/".concat("LevMobility"));
            }
            values.put("_display_name", displayName);
            // insert returns null when the media store refuses the entry, and that null is
            // returned as it is.
            imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            appLogger.logError(e, "ImageHelper.makeImageContentUri: ", null);
        }
        return imageUri;
    }

    /**
     * Returns a full path in the app's folder under the public Pictures directory, creating the
     * folder first, with the same file name pattern as makeImageContentUri. The result is null
     * when the folder neither exists nor can be made, or on an exception.
     */
    public final String makeImageFileName(Long id, String prefix) {
        Lev_ThisApplication appLogger = this.app;
        String imagePath = null;
        try {
            File imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LevMobility");
            if (!imageDir.exists() && !imageDir.mkdirs()) {
                return null;
            }
            Util timeFormatter = this.timeFormatter;
            String imageDate = timeFormatter.formatDate2(timeFormatter.nowTimestamp(), "yyyyMMdd_HHmmss", null, null);
            imagePath = String.format(appLogger.locale, "%s%s%s%d_%s.jpg", imageDir.getPath(), File.separator, prefix, id, imageDate);
        } catch (Exception e) {
            appLogger.logError(e, "ImageHelper.makeImageFileName: ", null);
        }
        return imagePath;
    }

    // Scales images larger than the limit down to 1800 px and crops them to the requested aspect ratio.
    public final Bitmap bitmapCrop(Bitmap bitmap, float ratio, int size) {
        // ratio is compared with the longer side over the shorter one: width over height for
        // landscape or square pictures, height over width for portrait ones. With ratio 1, a 400 ×
        // 300 picture measures 1.33 and is cut to a centred 300 × 300 from x = 50; a 300 × 400
        // picture is cut to 300 × 300 from y = 50.
        Lev_ThisApplication appLogger = this.app;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix;
            if (width <= size && height <= size) {
                matrix = null;
            } else {
                float maxDimension;
                // The scale brings the longer side to 1800: a 3600-pixel side gives a scale of
                // 0.5.
                if (width >= height) {
                    maxDimension = width;
                } else {
                    maxDimension = height;
                }
                float scale = 1800 / maxDimension;
                matrix = new Matrix();
                matrix.postScale(scale, scale);
            }
            int cropWidth;
            int x;
            // Past the limit, cropping and scaling happen in one createBitmap call: 3600 × 2400
            // with ratio 1 is cut to 2400 × 2400 from x = 600 and scaled by 0.5 to 1200 × 1200,
            // with filtering on.
            if (width >= height) {
                float width2 = width;
                float height2 = height;
                float actualRatio = width2 / height2;
                if (!(actualRatio > ratio)) {
                    if (!(actualRatio < ratio)) {
                        // A picture whose shape already matches is returned as the same object,
                        // with no scaling.
                        return bitmap;
                    }
                    // Narrower than the ratio asks for: the height is trimmed instead, keeping the
                    // full width and centring vertically.
                    int cropHeight = (int) (width2 / ratio);
                    int y = (height - cropHeight) / 2;
                    if (matrix == null) {
                        return Bitmap.createBitmap(bitmap, 0, y, width, cropHeight);
                    }
                    return Bitmap.createBitmap(bitmap, 0, y, width, cropHeight, matrix, true);
                }
                cropWidth = (int) (height2 * ratio);
                x = (width - cropWidth) / 2;
                if (matrix == null) {
                    return Bitmap.createBitmap(bitmap, x, 0, cropWidth, height);
                }
            } else {
                float height2 = height;
                float width2 = width;
                float actualRatio = height2 / width2;
                // Taller than the ratio asks for: the height is cut to width times ratio, centred
                // vertically.
                if (actualRatio > ratio) {
                    int cropHeight = (int) (width2 * ratio);
                    int y = (height - cropHeight) / 2;
                    if (matrix == null) {
                        return Bitmap.createBitmap(bitmap, 0, y, width, cropHeight);
                    }
                    return Bitmap.createBitmap(bitmap, 0, y, width, cropHeight, matrix, true);
                }
                if (!(actualRatio < ratio)) {
                    return bitmap;
                }
                // Wider than the ratio asks for: the width is cut to height divided by ratio,
                // centred horizontally.
                cropWidth = (int) (height2 / ratio);
                x = (width - cropWidth) / 2;
                if (matrix == null) {
                    return Bitmap.createBitmap(bitmap, x, 0, cropWidth, height);
                }
            }
            return Bitmap.createBitmap(bitmap, x, 0, cropWidth, height, matrix, true);
        } catch (Exception e) {
            // On an exception the input bitmap is returned untouched after logging.
            appLogger.logError(e, "ImageHelper.bitmapCrop: ", null);
        }
        return bitmap;
    }

    /**
     * Updates the three fields and writes them to settings under hsl_h, hsl_s and hsl_l, the keys
     * loadHslValues reads back. hslColours is not rebuilt, since its entries use the fixed
     * defaults rather than these values.
     */
    public final void saveHslValues(float hue, float sat, float lightness) {
        hslHue = hue;
        hslSaturation = sat;
        hslLightness = lightness;
        Lev_ThisApplication appLogger = this.app;
        appLogger.settings.putFloat("hsl_h", hue);
        appLogger.settings.putFloat("hsl_s", hslSaturation);
        appLogger.settings.putFloat("hsl_l", hslLightness);
    }

    /**
     * Rotates the shown bitmap 90 degrees clockwise into a new bitmap, so 640 × 480 becomes 480 ×
     * 640. It stores the new picture's Base64 text in the view's tag before showing it. A drawable
     * that is null or is not a BitmapDrawable throws, and that is logged and leaves the view as it
     * was.
     */
    public final void rotateImageView(ImageView imageView) {
        Lev_ThisApplication appLogger = this.app;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            if (bitmap != null) {
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                imageView.setTag(appLogger.appResources.bitmapToJpgString(rotatedBitmap));
                imageView.setImageBitmap(rotatedBitmap);
            }
        } catch (Exception e) {
            appLogger.logError(e, "ImageHelper.bitmapRotate: ", null);
        }
    }

    /**
     * Reads the saved HSL choice with the current field values as defaults, so a fresh install
     * keeps hue 0, saturation 0.33 and lightness 0.5. It then rebuilds the 24-colour palette.
     */
    public final void loadHslValues() {
        Lev_ThisApplication appLogger = this.app;
        hslHue = appLogger.settings.getFloat("hsl_h", hslHue);
        hslSaturation = appLogger.settings.getFloat("hsl_s", hslSaturation);
        hslLightness = appLogger.settings.getFloat("hsl_l", hslLightness);
        int[] hslColours = this.hslColours;
        int max = hslColours.length;
        // palette of hues 15 degrees apart
        for (int i = 0; i < max; i++) {
            // Entry i has hue i × 15 + 0.5 at the fixed default saturation and lightness: index 14
            // is 210.5 degrees and index 22 is 330.5 degrees.
            hslColours[i] = ColorUtil.hslToColour(new float[]{i * 15.0F + 0.5F, defaultSaturation, defaultLightness});
        }
        hslColourSecond = hslColours[14];
        hslColourAlt = hslColours[22];
    }

    /**
     * Decodes from imageUri, or from a file address built from filePath when imageUri is null,
     * using the caller's options; with inJustDecodeBounds set it returns null but fills outWidth
     * and outHeight. The checks at the top follow BitmapFactory's own rules and throw
     * IllegalArgumentException straight to the caller, as they sit outside the try. Open or decode
     * failures are logged and give null.
     */
    public final Bitmap decodeFile(String filePath, Uri imageUri, BitmapFactory.Options options) {
        Lev_ThisApplication appLogger = this.app;
        Bitmap inBitmap = options.inBitmap;
        if (inBitmap != null) {
            if (Build.VERSION.SDK_INT >= 26 && inBitmap.getConfig() == Bitmap.Config.HARDWARE) {
                throw new IllegalArgumentException("Bitmaps with Config.HARDWARE are always immutable");
            }
            if (options.inBitmap.isRecycled()) {
                throw new IllegalArgumentException("Cannot reuse a recycled Bitmap");
            }
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 26 && options.inMutable && options.inPreferredConfig == Bitmap.Config.HARDWARE) {
            throw new IllegalArgumentException("Bitmaps with Config.HARDWARE cannot be decoded into - they are immutable");
        }
        if (sdkInt >= 26 && options.inPreferredColorSpace != null) {
            if (!(options.inPreferredColorSpace instanceof ColorSpace.Rgb)) {
                throw new IllegalArgumentException("The destination color space must use the RGB color model");
            }
            if (((ColorSpace.Rgb) options.inPreferredColorSpace).getTransferParameters() == null) {
                throw new IllegalArgumentException("The destination color space must use an ICC parametric transfer function");
            }
        }

        InputStream inputStream = null;
        Bitmap image = null;
        try {
            ContentResolver contentResolver = appLogger.getApplicationContext().getContentResolver();
            // A null filePath here makes new File throw NullPointerException, which the catch
            // turns into a null result.
            if (imageUri == null) {
                imageUri = Uri.fromFile(new File(filePath));
            }
            if (imageUri != null) {
                // ContentResolver opens both content and file addresses, so a file path and a
                // picked item take the same route.
                inputStream = contentResolver.openInputStream(imageUri);
                image = BitmapFactory.decodeStream(inputStream, null, options);
            }
        } catch (Exception e) {
            appLogger.logError(e, "ImageHelper.decodeFile: ", null);
        } finally {
            // The stream is closed whenever it was opened, and a failure while closing is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return image;
    }

    /**
     * Opens the source twice: once for the size, and once to decode with the factor from
     * calculateInSampleSize. The result is then capped so that its longer side is at most 1800
     * pixels: a decode of 3000 × 2000 is scaled by 0.6 to 1800 × 1200. A failed decode gives null;
     * a failure in the capping step is logged and the uncapped image is returned.
     */
    public final Bitmap decodeSampledBitmapFromFile(String filePath, Uri imageUri, int reqWidth, int reqHeight) {
        // ImageHelper.decodeSampledBitmapFromFile
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(filePath, imageUri, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap image = decodeFile(filePath, imageUri, options);
        Bitmap sizedImage = null;
        if (image != null) {
            try {
                int width = image.getWidth();
                int height = image.getHeight();
                if (width > 1800 || height > 1800) {
                    float maxDimension;
                    if (width >= height) {
                        maxDimension = width;
                    } else {
                        maxDimension = height;
                    }
                    float scale = 1800 / maxDimension;
                    Util timeFormatter = this.timeFormatter;
                    String.format(app.locale, "SizeLimit %d exceeded. scale down to %.3f", Integer.valueOf(1800),
                            Float.valueOf(scale));
                    synchronized (timeFormatter) {
                    }
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    // The capped copy replaces the sampled decode.
                    image = Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);
                }
            } catch (Exception e) {
                app.logError(e, "ImageHelper.bitmapSizeLimit: ", null);
            }
            sizedImage = image;
        }
        return sizedImage;
    }

    /**
     * Maps an event index to eventDrawables through app.appResources: 1 to 6 pick that slot, so 3
     * gives drawable128, while null, zero, a negative index or 7 and above give slot 0, the
     * default event drawable.
     */
    public final Drawable getDrawableForIndex(Long indexLong) {
        Lev_ThisApplication appLogger = this.app;
        Drawable drawable = appLogger.appResources.eventDrawables[0];
        if (indexLong != null) {
            int index = indexLong.intValue();
            if (index > 0) {
                Drawable[] drawables = appLogger.appResources.eventDrawables;
                if (index < drawables.length) {
                    drawable = drawables[index];
                }
            }
        }
        return drawable;
    }

    /**
     * The avatar-sized decode, sampled toward 64 × 64, with defaultBitmap as the fallback.
     */
    public final Bitmap getBitmapFromString(String imageData) {
        return getBitmapFromStringSized(imageData, 64, 64, defaultBitmap);
    }

    /**
     * Null, empty text and the DELETE marker all give the fallback. Text that is not valid Base64
     * makes Base64.decode throw IllegalArgumentException, which is logged and gives the fallback.
     * Valid Base64 that is not an image gives null instead, because the decode result replaces the
     * fallback.
     */
    public final Bitmap getBitmapFromStringSized(String imageData, int targetWidth, int targetHeight, Bitmap fallback) {
        try {
            if (imageData != null && !imageData.isEmpty() && !imageData.equals("DELETE")) {
                byte[] imageBytes = Base64.decode(imageData, Base64.DEFAULT);
                fallback = decodeSampledByteArray(imageBytes, imageBytes.length, targetWidth, targetHeight);
            }
        } catch (Exception e) {
            app.logError(e, "ImageHelper.getBitmapFromString: ", null);
        }
        return fallback;
    }

    // a stored picture (base64), or the fallback when there is none; the names the thumbnail and task dialogs use
    public final Bitmap loadBitmap(String imageData, Bitmap fallback) {
        return getBitmapFromStringFull(imageData, fallback);
    }

    public final Bitmap loadImage(String imageData, Bitmap fallback) {
        return getBitmapFromStringFull(imageData, fallback);
    }

    /**
     * Decodes Base64 at its stored size with no sampling, so a large stored picture is decoded at
     * full size in memory. It handles empty text, DELETE and bad input as getBitmapFromStringSized
     * does, but logs through logException.
     */
    public final Bitmap getBitmapFromStringFull(String imageData, Bitmap fallback) {
        try {
            if (imageData != null && !imageData.isEmpty() && !imageData.equals("DELETE")) {
                byte[] imageBytes = Base64.decode(imageData, Base64.DEFAULT);
                int imageLength = imageBytes.length;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                fallback = BitmapFactory.decodeByteArray(imageBytes, 0, imageLength, options);
            }
        } catch (Exception e) {
            app.logException("ImageHelper.getBitmapFromString: ", e);
        }
        return fallback;
    }

    /**
     * Keeps one circle bitmap per groupLinkId, so requestedSize only counts the first time; later
     * calls get the cached bitmap whatever size they ask for. When no place matches, nothing is
     * cached and null comes back. A place whose picture cannot be drawn stores null, which the
     * next call sees as a miss and tries again.
     */
    public final Bitmap getCircleMemberBitmap(RowRecord member, int requestedSize) {
        Long startId = member.groupLinkId;
        HashMap circleCache = this.circleBitmapCache;
        Bitmap circleBitmap = (Bitmap) circleCache.get(startId);
        if (circleBitmap == null) {
            // The place's city, addressLine and label fields are handed to getRoundedEmojiSized as
            // its picture text, name and name-key arguments.
            PlaceRecord place = app.database.groupLinks.findGroupLinkByRegGroupId(member.regGroupId, member.groupLinkId);
            if (place != null) {
                RoundedBitmapDrawable emojiHolder =
                        getRoundedEmojiSized(place.city, place.addressLine, place.label, requestedSize, 2131230980);
                // emojiHolder is null when the picture could not be decoded or rounded.
                Bitmap emojiBitmap = emojiHolder == null ? null : emojiHolder.getBitmap();
                if (emojiBitmap == null) {
                    circleBitmap = null;
                } else {
                    // The picture from getRoundedEmojiSized is already requestedSize square, so
                    // the centred crop keeps it whole; a non-square one would lose equal margins
                    // from both ends of its long side.
                    int size = Math.min(emojiBitmap.getWidth(), emojiBitmap.getHeight());
                    Bitmap croppedBitmap = Bitmap.createBitmap(emojiBitmap, (emojiBitmap.getWidth() - size) / 2,
                            (emojiBitmap.getHeight() - size) / 2, size, size);
                    // The circle is painted with a clamped shader and anti-aliasing onto a new
                    // ARGB_8888 bitmap, so the corners outside the circle stay transparent.
                    circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(circleBitmap);
                    Paint paint = new Paint();
                    paint.setShader(new BitmapShader(croppedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    paint.setAntiAlias(true);
                    float radius = size / 2.0F;
                    canvas.drawCircle(radius, radius, radius, paint);
                }
                circleCache.put(startId, circleBitmap);
            }
        }
        return circleBitmap;
    }

    /**
     * Caches by objectRegGroupMemberId in roundedIconCache, which getRoundedMemberIcon also uses
     * with the same key, so whichever runs first for a member supplies the drawable both return.
     * The lookup makes the usual three tries at the notification preset, 40 × 40 with ratio 0.18,
     * and the labelled block lets a successful try skip the rest.
     */
    public final RoundedBitmapDrawable getRoundedNotificationIcon(RowRecord member, String defaultIcon) {
        Long userId = member.objectRegGroupMemberId;
        HashMap iconCache = this.roundedIconCache;
        RoundedBitmapDrawable holder = (RoundedBitmapDrawable) iconCache.get(userId);
        if (holder == null) {
            String iconName = member.objectMemberIcon;
            int width = notificationWidth;
            int height = notificationHeight;
            float cornerRatio = notificationRatio;
            Resources resources = this.resources;
            Lev_ThisApplication appLogger = this.app;
            lookup:
            {
                if (iconName != null) {
                    try {
                        if (!iconName.isEmpty()) {
                            int resId = resources.getIdentifier(iconName, "drawable", appLogger.packageName);
                            if (resId > 0) {
                                holder = getRoundedResource(resId, width, height, cornerRatio);
                                break lookup;
                            }
                        }
                    } catch (Exception e) {
                        appLogger.logError(e, "ImageHelper.getRoundedThumbnailNotification(): ", null);
                    }
                }
                try {
                    if (defaultIcon != null && !defaultIcon.isEmpty()) {
                        int resId = resources.getIdentifier(defaultIcon, "drawable", appLogger.packageName);
                        if (resId > 0) {
                            holder = getRoundedResource(resId, width, height, cornerRatio);
                            break lookup;
                        }
                    }
                } catch (Exception e) {
                    appLogger.logError(e, "ImageHelper.getRoundedThumbnailNotification(): ", null);
                }
                holder = getRoundedResource(2131232775, width, height, cornerRatio);
            }
            // A null result from the last try is also stored, and the next call sees it as a miss.
            iconCache.put(userId, holder);
        }
        return holder;
    }

    /**
     * Decodes the member's Base64 photo through getBitmapFromString, which gives the default
     * bitmap when there is none, then crops it square and rounds it at the notification preset
     * before caching it under the member id.
     */
    public final RoundedBitmapDrawable getRoundedMemberIcon(RowRecord member) {
        Long userId = member.objectRegGroupMemberId;
        HashMap iconCache = this.roundedIconCache;
        RoundedBitmapDrawable holder = (RoundedBitmapDrawable) iconCache.get(userId);
        if (holder == null) {
            holder = roundBitmapScaled(getBitmapFromString(member.objectMemberPhoto), true, notificationWidth, notificationHeight, notificationRatio);
            iconCache.put(userId, holder);
        }
        return holder;
    }

    /**
     * The radius is half the shorter side, which makes a circle from a square bitmap and rounded
     * ends on a longer one: 60 × 40 gets radius 20. Null or recycled input, or an exception, gives
     * null.
     */
    public final RoundedBitmapDrawable getCircleImage(Bitmap bitmap) {
        String tag = "ImageHelper".concat(".getCircleImage ");
        RoundedBitmapDrawable roundedDrawable = null;
        if (bitmap != null) {
            try {
                if (!bitmap.isRecycled()) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    float cornerRadius = (width < height ? (float) width : height) * 0.5F;
                    roundedDrawable = RoundedBitmapDrawableFactory.create(this.resources, bitmap);
                    roundedDrawable.setCornerRadius(cornerRadius);
                }
            } catch (Exception e) {
                app.logError(e, tag, null);
            }
        }
        return roundedDrawable;
    }

    /**
     * Task names are mapped to their plain drawables by two replacements in this order:
     * emoji_task_care_177_hungry_48 becomes emoji_care_177_hungry_48, and
     * emoji_task_makaton_mood_happy_48 becomes emoji_makaton_mood_happy_48 and then
     * makaton_mood_happy_48. A name that is null, empty or not found gives the fallback resource.
     */
    public final Drawable getDrawableEmojiIcon(int fallbackResId, String emojiName) {
        Lev_ThisApplication appLogger = this.app;
        Resources resources = this.resources;
        if (emojiName != null) {
            try {
                if (!emojiName.isEmpty()) {
                    int resId = resources.getIdentifier(emojiName.replace("emoji_task_", "emoji_")
                            .replace("emoji_makaton_", "makaton_"), "drawable", appLogger.packageName);
                    if (resId > 0) {
                        return ResourcesCompat.getDrawable(resources, resId, null);
                    }
                }
            } catch (Exception e) {
                appLogger.logError(e, "ImageHelper.getDrawableEmojiIcon(): ", null);
            }
        }
        return ResourcesCompat.getDrawable(resources, fallbackResId, null);
    }

    /**
     * The same name mapping as getDrawableEmojiIcon, returning the id; a miss returns
     * fallbackResId unchanged, so the 0 passed by emojiDrawable tells its caller that nothing was
     * found.
     */
    public final int getDrawableEmojiIconID(int fallbackResId, String emojiName) {
        Lev_ThisApplication appLogger = this.app;
        if (emojiName != null) {
            try {
                if (!emojiName.isEmpty()) {
                    String requestedEmoji = emojiName.replace("emoji_task_", "emoji_").replace("emoji_makaton_", "makaton_");
                    int resId = resources.getIdentifier(requestedEmoji, "drawable", appLogger.packageName);
                    if (resId > 0) {
                        return resId;
                    }
                }
            } catch (Exception e) {
                appLogger.logError(e, "ImageHelper.getDrawableEmojiIconID(): ", null);
            }
        }
        return fallbackResId;
    }

    /**
     * Returns the category tile for a name and never the emoji itself. Each emoji_ is removed, and
     * the prefix then picks the id: emoji_task_makaton_mood_happy_48 becomes
     * task_makaton_mood_happy_48 and picks the makaton task tile, and emoji_care_177_hungry_48
     * picks the care tile. An unknown prefix, a null name or an empty one keeps the default tile.
     */
    public final Drawable getDrawableEmojiTileIcon(String emojiName) {
        int fallbackResId = 2131231277;
        if (emojiName != null) {
            try {
                if (!emojiName.isEmpty()) {
                    String requestedEmoji = emojiName.replace("emoji_", "");
                    if (requestedEmoji.startsWith("makaton_")) {
                        fallbackResId = 2131231676;
                    } else if (requestedEmoji.startsWith("task_")) {
                        fallbackResId = requestedEmoji.startsWith("task_makaton_") ? 2131231381 : 2131231380;
                    } else if (requestedEmoji.startsWith("activity_")) {
                        fallbackResId = 2131231276;
                    } else if (requestedEmoji.startsWith("bully_")) {
                        fallbackResId = 2131231304;
                    } else if (requestedEmoji.startsWith("care_")) {
                        fallbackResId = 2131231353;
                    } else if (requestedEmoji.startsWith("citizen_")) {
                        fallbackResId = 2131231376;
                    }
                }
            } catch (Exception e) {
                this.app.logException("ImageHelper.getDrawableEmojiTileIcon(): ", e);
            }
        }
        return ResourcesCompat.getDrawable(this.resources, fallbackResId, null);
    }

    /**
     * The same choice as getDrawableEmojiTileIcon, returned as an id, but without a makaton_
     * branch, so a bare makaton_ name gets the default tile id here.
     */
    public final int getDrawableEmojiTileIconID(String emojiName) {
        int fallbackResId = 2131231277;
        if (emojiName != null) {
            try {
                if (!emojiName.isEmpty()) {
                    String requestedEmoji = emojiName.replace("emoji_", "");
                    if (requestedEmoji.startsWith("task_")) {
                        fallbackResId = requestedEmoji.startsWith("task_makaton_") ? 2131231381 : 2131231380;
                    } else if (requestedEmoji.startsWith("activity_")) {
                        fallbackResId = 2131231276;
                    } else if (requestedEmoji.startsWith("bully_")) {
                        fallbackResId = 2131231304;
                    } else if (requestedEmoji.startsWith("care_")) {
                        fallbackResId = 2131231353;
                    } else if (requestedEmoji.startsWith("citizen_")) {
                        fallbackResId = 2131231376;
                    }
                }
            } catch (Exception e) {
                this.app.logException("ImageHelper.getDrawableEmojiTileIconID(): ", e);
            }
        }
        return fallbackResId;
    }

    /**
     * Looks a place icon up by name and uses a fixed drawable when the name is null, empty or not
     * in the package; the fixed id is the one loadGeofenceIcon falls back to.
     */
    public final Drawable getDrawablePlaceIcon(String placeIconName) {
        Lev_ThisApplication appLogger = this.app;
        Resources resources = this.resources;
        if (placeIconName != null) {
            try {
                if (!placeIconName.isEmpty()) {
                    int resId = resources.getIdentifier(placeIconName, "drawable", appLogger.packageName);
                    if (resId > 0) {
                        return ResourcesCompat.getDrawable(resources, resId, null);
                    }
                }
            } catch (Exception e) {
                appLogger.logException("ImageHelper.getDrawablePlaceIcon(): ", e);
            }
        }
        return ResourcesCompat.getDrawable(resources, 2131231684, null);
    }

    /**
     * The id form of getDrawablePlaceIcon, with the same fixed fallback id.
     */
    public final int getDrawablePlaceIconID(String placeIconName) {
        Lev_ThisApplication appLogger = this.app;
        if (placeIconName != null) {
            try {
                if (!placeIconName.isEmpty()) {
                    int resId = resources.getIdentifier(placeIconName, "drawable", appLogger.packageName);
                    if (resId > 0) {
                        return resId;
                    }
                }
            } catch (Exception e) {
                appLogger.logException("ImageHelper.getDrawablePlaceIconID(): ", e);
            }
        }
        return 2131231684;
    }

    /**
     * Turns a picked item's address into a media store image address by reading its _id column: an
     * item with _id 57 becomes the external images address followed by /57. Null data, a null
     * address, no rows or no _id column give null.
     */
    public final Uri getGalleryImageUri(Intent data) {
        Lev_ThisApplication appLogger = this.app;
        Uri imageUri = null;
        if (data != null) {
            try {
                Uri dataUri = data.getData();
                if (dataUri != null) {
                    String[] projection = {"_id"};
                    Cursor cursor = appLogger.getContentResolver().query(dataUri, projection, null, null, null);
                    if (cursor != null) {
                        try {
                            if (cursor.getCount() >= 1) {
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(projection[0]);
                                if (columnIndex >= 0) {
                                    int id = cursor.getInt(columnIndex);
                                    // The id is read as an int and appended as text.
                                    imageUri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"),
                                            "" + id);
                                }
                            }
                        } catch (Exception e) {
                            appLogger.logException("ImageHelper.getGalleryImageUri: ", e);
                        } finally {
                            // The cursor is closed whether or not reading it failed.
                            cursor.close();
                        }
                    }
                }
            } catch (Exception e) {
                appLogger.logException("ImageHelper.getGalleryImageUri: ", e);
            }
        }
        return imageUri;
    }

    /**
     * Text longer than 100 characters is taken as a Base64 picture and decoded at full size.
     * Shorter text is passed over in favour of emojiName, and an empty emojiName draws the fixed
     * fallback square at the requested size, with no rounding. Otherwise the named drawable, or
     * the first-letter key of skinTone, is fetched at the avatar preset. The bitmap is then
     * stretched to requestedSize square, which recycles the source, and made round.
     */
    public final RoundedBitmapDrawable getRoundedEmojiSized(
            String emojiImage, String emojiName, String skinTone, int requestedSize, int fallbackResId) {
        Lev_ThisApplication appLogger = this.app;
        AppResources appResources;
        Bitmap emojiBitmap;
        // long values are encoded images, short ones are drawable names
        if ((emojiImage != null ? emojiImage : "").length() > 100) {
            appResources = appLogger.appResources;
            // A picture that fails to decode gives null here, and the null passes through the
            // resize and the rounding to the caller.
            emojiBitmap = appResources.getBitmapFromStringFull(emojiImage, null);
        } else {
            if ((emojiName != null ? emojiName : "").isEmpty()) {
                return getRoundedResource(fallbackResId, requestedSize, requestedSize, 0.0F);
            }
            String nameKey = toIconKey(skinTone);
            emojiBitmap = appLogger.appResources.getRoundedThumbnail(emojiName, nameKey).getBitmap();
            appResources = appLogger.appResources;
        }
        return appResources.getCircleImage(getResizedBitmap(emojiBitmap, requestedSize, requestedSize));
    }

    public final String getHexColourRGB(int colourRef) {
        String hexColour;
        try {
            // Drops the alpha byte from the hex text: an opaque colour 0xFF336699 prints as
            // ff336699 and becomes 336699. An id that cannot be resolved gives 666666.
            hexColour = Integer.toHexString(ContextCompat.getColor(context, colourRef)).substring(2);
        } catch (Exception e) {
            logDebug("ImageHelper.getHexColourRGB: Exception=" + e.getMessage());
            hexColour = "666666";
        }
        return hexColour;
    }

    //----------------------------------------------------------------------------------------------
    // The icon cache under the names the application class and the map use (the app's toggleIcons /
    // fabStyles: FabStyles, ToggleIcons, IconHelper, IconSet and PageRenderer are this ImageHelper)
    //----------------------------------------------------------------------------------------------

    /** the caches of the story notification's member icons and group pictures (cleared before it draws) */
    public HashMap iconCache;
    public HashMap photoCache;
    /** the thumbnail names a member without one is shown with (the emoji names; the first is blank) */
    public ArrayList thumbnails;
    /** the battery icons of the story events: levels 0..5 (BatteryState.levelIndex), then charging 0..5 */
    public final int[] batteryIcons = {2131231876, 2131231878, 2131231880, 2131231881, 2131231884, 2131231885,
            2131231888, 2131231889, 2131231890, 2131231891, 2131231892, 2131231893};
    /** the left icon of a headline toggle, checked or not */
    public Drawable iconChecked;
    public Drawable iconUnchecked;
    /** the size of the icons getIcon draws */
    public int iconWidth;
    public int iconHeight;
    public int iconPadding;

    /** A colour key (hsl_<degrees> or a palette name) as a colour; grey when it has none. */
    public final int getColor(String colourKey) {
        // An unknown palette name resolves to null and so gives greyColour; intValue restores the
        // int colour from the stored Long, and a malformed hsl key still throws as in
        // resolveColour.
        Long colour = getHslColour(colourKey);
        return colour == null ? greyColour : colour.intValue();
    }

    public final int groupColour(String colourKey) {
        return getColor(colourKey);
    }

    /** The drawable id of an icon by its index among the emoji (the status event's emoji), or the fallback. */
    public final int getIconForId(Long index, int fallbackResId) {
        // Valid indexes run from 0 to 12; null or any other value returns fallbackResId.
        if (index != null && index >= 0 && index < taskResIds.length) {
            return taskResIds[index.intValue()];
        }
        return fallbackResId;
    }

    /** The drawable id of an icon by its name, 0 when there is none. */
    public final int iconIdFor(String iconName) {
        // getIdentifier also returns 0 for a name that is not in the package, so 0 covers both an
        // empty name and a missing drawable.
        if (iconName == null || iconName.isEmpty()) {
            return 0;
        }
        return resources.getIdentifier(iconName, "drawable", app.packageName);
    }

    /** An icon by its drawable id, rounded or not, at the given size less the padding. */
    public final RoundedBitmapDrawable getIcon(int resId, boolean rounded, int width, int height, int padding) {
        // Padding is taken off both sides: a 64 × 64 request with padding 4 asks for 56 × 56. A
        // non-positive id uses the fixed default; rounded picks the thumbnail ratio, 0.18, and
        // otherwise the corners stay square.
        if (resId <= 0) {
            resId = 2131232775;
        }
        return getRoundedResource(resId, width - 2 * padding, height - 2 * padding, rounded ? thumbnailRatio : 0.0F);
    }

    /** The icon name for a device by its name: the user icon, or the sensor's. */
    public final String typeIconName(String deviceName) {
        // Only a leading tilde is checked: ~tag gives hex_icon_detail_48 and any other name
        // user_32. A null name throws NullPointerException.
        return deviceName.startsWith("~") ? "hex_icon_detail_48" : "user_32";
    }

    /** The icon of a device type in the colour of its index (hslColours). */
    public final RoundedBitmapDrawable getTypeIcon(Long colourIndex, String iconName) {
        // Tints the map thumbnail with hslColours at an index from 0 to 23; a null or out-of-range
        // index leaves the icon untinted.
        RoundedBitmapDrawable icon = getRoundedThumbnailMap(iconName, "user_32");
        if (icon != null && colourIndex != null && colourIndex >= 0 && colourIndex < hslColours.length) {
            icon.setTint(hslColours[colourIndex.intValue()]);
        }
        return icon;
    }

    /** The picture of the place (group) of a story event, round, for a notification; the default when none. */
    public final Bitmap groupImage(RowRecord event, int size, int defaultResId) {
        // Uses the cached circle bitmap from getCircleMemberBitmap, or decodes defaultResId as it
        // is, unrounded, when there is none.
        Bitmap bitmap = getCircleMemberBitmap(event, size);
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(resources, defaultResId);
    }

    /** The icon of the member of a story event, for a notification; defaultIcon names the icon without one. */
    public final ViewIcon memberIcon(RowRecord event, String defaultIcon) {
        // Wraps the cached notification icon's bitmap, or null, in a ViewIcon.
        RoundedBitmapDrawable icon = getRoundedNotificationIcon(event, defaultIcon);
        return new ViewIcon(icon == null ? null : icon.getBitmap());
    }

    /** The photo of the member of a story event, for a notification. */
    public final ViewIcon memberPhoto(RowRecord event) {
        // Wraps the cached member photo's bitmap, or null, in a ViewIcon; shares its cache entry
        // with memberIcon.
        RoundedBitmapDrawable photo = getRoundedMemberIcon(event);
        return new ViewIcon(photo == null ? null : photo.getBitmap());
    }

    /** A picture sent as a message (base64), or null. */
    public final Bitmap decodeImage(String imageData) {
        // A full-size decode with no fallback, so empty text or the DELETE marker gives null.
        return getBitmapFromStringFull(imageData, null);
    }

    /** A message's picture for a notification, at the full size. */
    public final ViewIcon messageImage(Bitmap bitmap) {
        // Stretches the picture to 136 × 136. The bitmap passed in is recycled when its size
        // differs, so the caller must not show it afterwards.
        return new ViewIcon(bitmap == null ? null : getResizedBitmap(bitmap, fullWidth, fullHeight));
    }

    /** The icon name of a member by its RegGroupMemberID: its member icon, or the user icon. */
    public final String iconName(Long regGroupMemberId) {
        // Reads one member row by RegGroupMemberID and returns its icon name. No row, an empty
        // name, a null id or a query failure gives user_32.
        String iconName = null;
        if (regGroupMemberId != null) {
            Cursor cursor = null;
            try {
                // The id is formatted with %d, so only a number reaches the where clause; the
                // cursor is closed in the finally block.
                cursor = app.database.members.query(String.format(app.locale, "RegGroupMemberID = %d", regGroupMemberId), null, "1");
                if (cursor.moveToFirst()) {
                    iconName = app.database.members.readRow(cursor).memberIcon;
                }
            } catch (Exception e) {
                app.logError(e, "ImageHelper.iconName: ", null);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return iconName == null || iconName.isEmpty() ? "user_32" : iconName;
    }

    /**
     * Returns 0 when the name does not resolve, since 0 is passed as the fallback.
     */
    public final int emojiDrawable(String emojiName) {
        return getDrawableEmojiIconID(0, emojiName);
    }

    /**
     * Returns the category tile id, never a specific emoji.
     */
    public final int emojiTileDrawable(String emojiName) {
        return getDrawableEmojiTileIconID(emojiName);
    }

    public final int placeDrawable(String placeIconName) {
        return getDrawablePlaceIconID(placeIconName);
    }

    //----------------------------------------------------------------------------------------------
    // The theme the dialogs, sections and sensor views read from this cache (as app.icons, theme,
    // colours, iconTheme, uiStyle, buttonColors, dialogStyles, textStyles, themeConfig...): the named
    // drawables, colours and text appearances of this build that fit each role
    //----------------------------------------------------------------------------------------------

    /** the icon name of a message event without a member icon */
    public final String messageIconName = "speech_bubble_32";
    /**
     * Set by loadThemeDrawables. Fields filled by one chained assignment there hold a single
     * shared Drawable object.
     */
    public Drawable titleIcon, messageIcon, titleColor, messageColor;
    public Drawable emptyIcon, onIcon, offIcon, externalIcon;
    public Drawable genericIcon, sensorIcon, uuidBeaconIcon, apiDeviceIcon, appleDeviceIcon;
    public Drawable apiBadge, appleBadge, beaconBadge, blueMaestroBadge, minewBadge, selectBadge, managerBadge, memberBadge;
    public Drawable phoneIcon, phoneVerifiedIcon, phonePendingIcon, buttonUpIcon, buttonDownIcon, defaultIcon;
    public Drawable bluetoothStyle, phoneStyle;
    // the permission bits of a member: allowed / denied background
    public Drawable permBg1, permBg2, permBg4, permBg8, permBg16, permBg32, permBg64, permBg128, permBg256, permBg512, permBg1024;
    public Drawable permDeniedBg1, permDeniedBg2, permDeniedBg4, permDeniedBg8, permDeniedBg16, permDeniedBg32, permDeniedBg64,
            permDeniedBg128, permDeniedBg256, permDeniedBg512, permDeniedBg1024;
    // the sharing toggles of the privacy settings: on / off, active / inactive
    public Drawable onIcon1, onIcon2, onIcon32, onIcon64, onIcon128, onIcon256, onIcon512, onIcon1024;
    public Drawable offIcon1, offIcon2, offIcon32, offIcon64, offIcon128, offIcon256, offIcon512, offIcon1024;
    public Drawable activeIcon4, activeIcon8, activeIcon16, activeIcon2048;
    public Drawable inactiveIcon4, inactiveIcon8, inactiveIcon16, inactiveIcon2048;
    // the edges of a sensor's signal and battery level
    public Drawable rssiEdge1, rssiEdge2, rssiEdge3, rssiEdge4;
    public Drawable batteryEdge0, batteryEdge10, batteryEdge25, batteryEdge50, batteryEdge75, batteryEdge90, batteryEdge100;
    /**
     * Colour values read in loadThemeDrawables. Several share one source: warningColor,
     * colorError, errorColour and errorTextColour are one colour, and so are colorOk, okTextColour
     * and successColour.
     */
    public int emptyColour, activeColor, expiredColor, defaultColor, defaultHeaderColor, normalColor, warningColor;
    public int colorOk, okTextColour, successColour, colorError, errorColour, errorTextColour, lowBatteryColor;
    public int primaryTextColor, secondaryTextColor, placeTextColour;
    // button backgrounds (drawable ids) and text appearances (style ids)
    public int positiveColor, neutralColor;
    // the story event menu: its neutral button's background (drawable id), the names' text appearance
    // (style id), and the place colours by PlaceColourIndex (colour ids; iconArray bounds the index)
    public int buttonIconId, textStyleId;
    /**
     * One array under two names, holding colour resource ids rather than colour values.
     */
    public int[] iconArray, colourArray;
    // the thumbnail dialogs: their default colour, the icon categories (name prefixes) and the title icon
    public int dialogStyle;
    public long defaultOwnerId;
    public String defaultThumbnailCategories, defaultCategories;
    public Drawable groupIcon;
    // the tints of the section toggles (on / off) and of the dialogs' buttons; the icon of a question without one
    public android.content.res.ColorStateList activeTint, inactiveTint, buttonTint;
    public Drawable placeholderIcon;
    public int normalStyle, warningStyle, headerStyle, infoStyle, versionStyle, deviceTitle, defaultStyle;
    public int iconSize;
    public int[] iconSizes;
    // the app's snackbar (PlotTask): its title, action label and display time (ms)
    public String title, actionLabel;
    public int displayTime = 5000;

    /**
     * Chained assignments make many fields hold one Drawable object: every permBg field is the
     * same instance, and so are the on, active, off and inactive groups. A change of tint, alpha
     * or bounds through one field shows through all of them unless the caller first calls mutate.
     * Must run after initDrawableArrays and the constructor's colour reads.
     */
    public final void loadThemeDrawables() {
        titleIcon = titleColor = drawable(R.drawable.speech_bubble_info_32);
        messageIcon = messageColor = drawable(R.drawable.speech_bubble_32);
        emptyIcon = drawable(R.drawable.blank24);
        onIcon = drawable(R.drawable.swu_enable_black);
        offIcon = drawable(R.drawable.swu_disable_black);
        externalIcon = drawable(R.drawable.sharing_icon);
        genericIcon = apiDeviceIcon = appleDeviceIcon = phoneIcon = phoneStyle = drawable(R.drawable.smartphone_fd_22);
        sensorIcon = uuidBeaconIcon = bluetoothStyle = drawable(R.drawable.satellite_icon);
        apiBadge = appleBadge = beaconBadge = blueMaestroBadge = minewBadge = drawable(R.drawable.task_badge_default);
        selectBadge = phoneVerifiedIcon = drawable(R.drawable.tick_24);
        managerBadge = drawable(R.drawable.member_accepted_32);
        memberBadge = drawable(R.drawable.iconic_person_inv811);
        phonePendingIcon = drawable(R.drawable.member_pending_32);
        buttonUpIcon = drawable(R.drawable.plus_24);
        buttonDownIcon = drawable(R.drawable.minus_24);
        defaultIcon = drawable(R.drawable.avatar_default);
        permBg1 = permBg2 = permBg4 = permBg8 = permBg16 = permBg32 = permBg64 = permBg128 = permBg256 = permBg512 = permBg1024 =
                drawable(R.drawable.ghostwhite_circle_gold);
        permDeniedBg1 = permDeniedBg2 = permDeniedBg4 = permDeniedBg8 = permDeniedBg16 = permDeniedBg32 = permDeniedBg64 =
                permDeniedBg128 = permDeniedBg256 = permDeniedBg512 = permDeniedBg1024 = drawable(R.drawable.ghostwhite_circle_gray);
        onIcon1 = onIcon2 = onIcon32 = onIcon64 = onIcon128 = onIcon256 = onIcon512 = onIcon1024 =
                activeIcon4 = activeIcon8 = activeIcon16 = activeIcon2048 = drawable(R.drawable.checkbox_checked_24);
        offIcon1 = offIcon2 = offIcon32 = offIcon64 = offIcon128 = offIcon256 = offIcon512 = offIcon1024 =
                inactiveIcon4 = inactiveIcon8 = inactiveIcon16 = inactiveIcon2048 = drawable(R.drawable.checkbox_unchecked_24);
        rssiEdge1 = rssiEdge2 = rssiEdge3 = rssiEdge4 = drawable(R.drawable.ledpurple_16);
        batteryEdge0 = batteryEdge10 = batteryEdge25 = batteryEdge50 = batteryEdge75 = batteryEdge90 = batteryEdge100 =
                drawable(R.drawable.ledorange_16);
        emptyColour = colour(R.color.transparent);
        activeColor = colour(R.color.age_green);
        expiredColor = colour(R.color.age_red);
        defaultColor = colour(R.color.grey05);
        defaultHeaderColor = colour(R.color.royalblue);
        normalColor = primaryTextColor = colour(R.color.text_dark);
        secondaryTextColor = colour(R.color.text_muted);
        warningColor = colorError = errorColour = errorTextColour = colour(R.color.errtextred);
        colorOk = okTextColour = successColour = colour(R.color.peagreen);
        lowBatteryColor = colour(R.color.red_light);
        placeTextColour = colour(R.color.deptextblue);
        positiveColor = R.drawable.button_positive_bg;
        neutralColor = R.drawable.button_neutral_bg;
        normalStyle = versionStyle = R.style.TextAppearance_AppCompat_Body1;
        warningStyle = R.style.TextAppearance_AppCompat_Body2;
        headerStyle = R.style.TextAppearance_AppCompat_Title;
        deviceTitle = R.style.TextAppearance_AppCompat_Subhead;
        infoStyle = R.style.TextAppearance_AppCompat_Caption;
        defaultStyle = 0;
        iconSize = thumbnailWidth;
        // The four square presets from small to large: 40, 48, 64 and 96.
        iconSizes = new int[]{mapThumbnailWidth, thumbnailWidth, avatarWidth, largeWidth};
        buttonIconId = neutralColor;
        textStyleId = normalStyle;
        // The resource ids of greyColour and then the seven palette colours, in the order the
        // constructor puts them into colourCache.
        colourArray = iconArray = new int[]{2131099900, 2131099783, 2131099792, 2131099739, 2131099753, 2131100768, 2131100735, 2131100727};
        // Both hold the colour value of blueColour; defaultOwnerId widens it to a long.
        dialogStyle = blueColour;
        defaultOwnerId = blueColour;
        defaultThumbnailCategories = defaultCategories = "members_icons1_people_members_icons2_object_members_icons3_vehicle_user_";
        groupIcon = selectBadge;
        // ColorStateList.valueOf gives one colour for every view state.
        activeTint = android.content.res.ColorStateList.valueOf(activeColor);
        inactiveTint = android.content.res.ColorStateList.valueOf(defaultColor);
        buttonTint = android.content.res.ColorStateList.valueOf(defaultHeaderColor);
        placeholderIcon = titleIcon;
        // Text read once from string resources; later changes to the configuration do not update
        // these fields.
        title = resources.getString(R.string.app_name);
        actionLabel = resources.getString(R.string.btn_ok);
        // The order of these five calls matters: loadMemberDrawables reads inviteIcon, which
        // loadMainScreenDrawables sets, and the sensor and task loaders read icons and backgrounds
        // set earlier in this method.
        loadSensorDrawables();
        loadMainScreenDrawables();
        loadMemberDrawables();
        loadTaskDrawables();
        loadPlaceDrawables();
    }

    // the member dialogs' (EditMemberDialog, NewMessageDialog, EmojiGridDialog, the members section):
    // the editor's header and mode icons, the remove icon of an invitation, the text colours of its token
    // panel (valid, muted, highlighted), the message dialog's button backgrounds and default picture, the
    // emoji dialog's categories and first emojis, the invite dialogs' icon, and the default colours of the
    // dialogs opened without a page
    public Drawable deleteDrawable, removeIcon, personIcon, iconSave, iconCancel, warningIcon, headerIcon, dialogIcon, selectedIconDrawable;
    public Bitmap placeholderBitmap, defaultImage;
    public int colourPositive, colourMuted, colourHighlight;
    public int primaryButtonStyle, secondaryButtonStyle;
    public int defaultHeaderColorId;
    public Long defaultGroupId;
    public String defaultEmojiCategories, groupEmojiCategories;
    public ArrayList groupEmojis, itemEmojis;
    // the picture and paint layer handed to the image editor ("Use LTA.IH.ImageString64" / "PaintString64")
    public String imageString64, paintString64;

    /**
     * deleteDrawable wraps deleteIcon, the default bitmap from initDrawableArrays, in a new
     * BitmapDrawable, or uses a fixed drawable when that bitmap is null. itemEmojis and
     * groupEmojis are the very lists from initDrawableArrays, so a change through one name shows
     * under the other.
     */
    public final void loadMemberDrawables() {
        deleteDrawable = deleteIcon == null ? drawable(R.drawable.member_removed_32) : new android.graphics.drawable.BitmapDrawable(resources, deleteIcon);
        removeIcon = drawable(R.drawable.contact_removed_32);
        personIcon = headerIcon = memberBadge;
        iconSave = selectBadge;
        iconCancel = drawable(R.drawable.cross_24);
        warningIcon = drawable(R.drawable.app_icon_alert_32);
        // inviteIcon must already be set by loadMainScreenDrawables; otherwise dialogIcon is null.
        dialogIcon = inviteIcon;
        selectedIconDrawable = drawable(R.drawable.dialog_icon_bg);
        placeholderBitmap = defaultImage = defaultBitmap;
        colourPositive = colorOk;
        colourMuted = secondaryTextColor;
        colourHighlight = activeColor;
        primaryButtonStyle = positiveColor;
        secondaryButtonStyle = neutralColor;
        defaultHeaderColorId = defaultHeaderColor;
        // Holds the colour value of defaultColor widened to a Long.
        defaultGroupId = Long.valueOf(defaultColor);
        // Gives one_care_activity_citizen_bully_ whatever the build flags are, unlike
        // iconPrefixAll.
        defaultEmojiCategories = oneKey + careKey + activityKey + citizenKey + bullyKey;
        groupEmojiCategories = taskKey;
        itemEmojis = emojiNames;
        groupEmojis = taskEmojiNames;
    }

    /** A member photo as a round picture. */
    public final RoundedBitmapDrawable getRoundedPhoto(Bitmap bitmap) {
        // Square crop at the avatar preset; null gives null.
        return roundBitmap(bitmap);
    }

    /** A picture kept as text (Base64), sized, or the fallback when there is none. */
    public final Bitmap decodeBitmap(String imageData, int width, int height, Bitmap fallback) {
        // Sampled toward the given size; the cases for empty text, DELETE and bad input are those
        // of getBitmapFromStringSized.
        return getBitmapFromStringSized(imageData, width, height, fallback);
    }

    /** A picture as text (Base64 JPEG). */
    public final String encodeBitmap(Bitmap bitmap) {
        // PNG for bitmaps with alpha and JPEG otherwise, as in bitmapToJpgString.
        return bitmapToJpgString(bitmap);
    }

    /** A picture from a file or content address, scaled down to about the given size. */
    public final Bitmap loadScaledBitmap(String filePath, Uri imageUri, int width, int height) {
        // The same two-pass sampling and 1800-pixel cap as decodeSampledBitmapFromFile.
        return decodeSampledBitmapFromFile(filePath, imageUri, width, height);
    }

    /** An emoji on a background drawable (the emoji dialog's items). */
    public final Drawable emojiOnBackground(int backgroundResId, String emojiName) {
        // Both layers take the same bounds, so the emoji is drawn in the background's box.
        return getIconOnBackground(backgroundResId, emojiName);
    }

    // the main screen's: the title icons of the toolbar (a page with info, without, the home page), the
    // colour of its section bar, the invite button's icon, the weather section's map and menu arrow
    public Drawable titleIconInfo, titleIconPlain, titleIconHome, inviteIcon, latLonIcon, menuArrow;
    public int sectionBarColor;

    /**
     * Runs before loadMemberDrawables, which copies inviteIcon into dialogIcon.
     */
    public final void loadMainScreenDrawables() {
        titleIconInfo = drawable(R.drawable.speech_bubble_info_32);
        titleIconPlain = drawable(R.drawable.blank24);
        titleIconHome = drawable(R.drawable.app_icon_32);
        inviteIcon = drawable(R.drawable.member_pending_32);
        latLonIcon = drawable(R.drawable.gmaps_25);
        menuArrow = drawable(R.drawable.arrow_wb);
        sectionBarColor = colour(R.color.royalblue);
    }

    // the sensor views' icons (BeaconDevice): sensor type badges, model icons, signal and battery levels
    public Drawable versionIcon, beaconIcon, airTagIcon, type0BadgeIcon, type1BadgeIcon, type3BadgeIcon, type6BadgeIcon, type6ModelIcon;
    public Drawable s4Icon, e6Icon, d15nE8Icon, i3Icon, s1Icon, b10Icon, a10E8Icon, e8Icon, c10Icon, i7Icon, e7Icon, p1Icon, defaultModelIcon;
    public Drawable bm13Icon, bm23Icon, bm27Icon;
    public Drawable signal1Icon, signal2Icon, signal3Icon, signal4Icon;
    public Drawable battery1Icon, battery2Icon, battery3Icon, battery4Icon, battery5Icon, batteryEmptyIcon, batteryFullIcon;
    public int lowBatteryBgColor, lowBatteryTextColor;

    /** The sensor views' icons: the theme's sensor, badge, signal and battery drawables of this build. */
    public final void loadSensorDrawables() {
        versionIcon = drawable(R.drawable.task_badge_default);
        beaconIcon = uuidBeaconIcon;
        airTagIcon = appleDeviceIcon;
        type0BadgeIcon = blueMaestroBadge;
        type1BadgeIcon = beaconBadge;
        type3BadgeIcon = appleBadge;
        type6BadgeIcon = minewBadge;
        type6ModelIcon = s4Icon = e6Icon = d15nE8Icon = i3Icon = s1Icon = b10Icon = a10E8Icon = e8Icon = c10Icon = i7Icon = e7Icon = p1Icon =
                defaultModelIcon = bm13Icon = bm23Icon = bm27Icon = sensorIcon;
        signal1Icon = rssiEdge1;
        signal2Icon = rssiEdge2;
        signal3Icon = rssiEdge3;
        signal4Icon = rssiEdge4;
        batteryEmptyIcon = batteryEdge0;
        battery1Icon = batteryEdge10;
        battery2Icon = batteryEdge25;
        battery3Icon = batteryEdge50;
        battery4Icon = batteryEdge75;
        battery5Icon = batteryEdge90;
        batteryFullIcon = batteryEdge100;
        lowBatteryBgColor = lowBatteryColor;
        lowBatteryTextColor = primaryTextColor;
    }

    /**
     * ResourcesCompat.getDrawable throws Resources.NotFoundException for a missing id, which ends
     * the constructor's setup when it happens there.
     */
    private Drawable drawable(int resId) {
        return ResourcesCompat.getDrawable(resources, resId, null);
    }

    /**
     * Resolves through the context taken in the constructor and throws for a missing id.
     */
    private int colour(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /** A member's icon (its photo, else its icon). */
    public final Drawable getMemberIcon(MemberRecord record) {
        return getRoundedRecordIcon(record);
    }

    public final Drawable memberIcon(MemberRecord record) {
        // The same drawable and write-back as getMemberIcon(MemberRecord).
        return getRoundedRecordIcon(record);
    }

    /** A member's icon by its name, the user icon when it has none. */
    public final Drawable getMemberIcon(String iconName) {
        // Falls back to user_32 and then to the fixed resource, at the avatar preset.
        return getRoundedThumbnail(iconName, "user_32");
    }

    /** A device's icon without its photo. */
    public final Drawable deviceIcon(MemberRecord record) {
        // Avatar-sized, with the same write-back of the icon name as getRoundedRecordPlain.
        return getRoundedRecordPlain(record);
    }

    /** A place's icon by its key. */
    public final Drawable getDrawable(String iconKey) {
        // Uses the place icon fallback when the key is null, empty or unknown.
        return getDrawablePlaceIcon(iconKey);
    }

    /** An emoji's icon by its name. */
    public final Drawable getIcon(String emojiName) {
        // A miss gives the same fixed resource the thumbnail methods use for their last try.
        return getDrawableEmojiIcon(2131232775, emojiName);
    }

    /** A report's icon (its member's). */
    public final RoundedBitmapDrawable getIcon(ReportState report) {
        return getRoundedItemIcon(report);
    }

    /** An emoji's icon on a background drawable. */
    public final Drawable getIconOnBackground(int backgroundResId, String emojiName) {
        // A missing background id throws from drawable here, since only the emoji lookup catches
        // its exceptions.
        return new LayerDrawable(new Drawable[]{drawable(backgroundResId), getDrawableEmojiIcon(2131232775, emojiName)});
    }

    /** The icon for a photo, photo, name and icon name, or the fallback icon. */
    public final RoundedBitmapDrawable textIcon(String photo, String name, String iconName, String fallbackIcon) {
        // fallbackIcon plays the tag role of getRoundedIconByKey: alphanum means the name key, and
        // any other text is used as the icon name.
        return getRoundedIconByKey(photo, name, iconName, fallbackIcon);
    }

    /** A picture as a round icon. */
    public final RoundedBitmapDrawable createIcon(Bitmap bitmap) {
        return roundBitmap(bitmap);
    }

    /** A group's icon: its thumbnail, else its icon key, else the group icon. */
    public final RoundedBitmapDrawable getGroupDrawable(GroupInfo group) {
        // No picture is passed, so a group is drawn from its icon key, or from group32 when the
        // key is null.
        return getRoundedIconByKey(null, group.name, group.iconKey, "group32");
    }

    // the task dialogs' (TaskEditDialog, TaskDetailFragment, TaskTemplateDialog, TaskDetailLoader), the image
    // editor's and the "my device" section's (TaskDispatchRunnable): the image editor's mode icons and paint
    // backgrounds, the picture shown while a task has none, the action and refresh buttons, the colours of a
    // place (its colour index: green, blue, amber, red, as on the map), the status flags' set / clear
    // backgrounds and the device's avatar size
    public Drawable cropIconDrawable, paintIconDrawable, viewIconDrawable;
    public Bitmap emojiBitmap;
    public int emptyBackgroundColour, imageBackgroundColour;
    public String defaultGroupName;
    public Drawable actionDrawable, refreshDrawable, buttonBackground, unknownEmojiIcon, defaultDeviceIcon;
    public int inactiveColor;
    public int[] colorResources;
    public long defaultTaskId;
    public int avatarSize, avatarPadding;
    public float avatarRadius;
    public Drawable flag1SetBackground, flag2SetBackground, flag4SetBackground, flag8SetBackground, flag16SetBackground,
            flag32SetBackground, flag64SetBackground, flag128SetBackground, flag256SetBackground, flag512SetBackground,
            flag1024SetBackground;
    public Drawable flag1ClearBackground, flag2ClearBackground, flag4ClearBackground, flag8ClearBackground,
            flag16ClearBackground, flag32ClearBackground, flag64ClearBackground, flag128ClearBackground,
            flag256ClearBackground, flag512ClearBackground, flag1024ClearBackground;

    /**
     * The set backgrounds take the denied drawables and the clear ones the allowed drawables, so
     * each group of eleven shares one object. avatarSize, avatarPadding and avatarRadius take the
     * my-device preset: 48, 48 and 0.17. colorResources lists colour resource ids, not colour
     * values.
     */
    public final void loadTaskDrawables() {
        cropIconDrawable = drawable(R.drawable.baseline_rotate_ccw_24);
        paintIconDrawable = drawable(R.drawable.task_action_photo_tile_24);
        viewIconDrawable = drawable(R.drawable.thumbnail_default);
        emojiBitmap = defaultBitmap;
        emptyBackgroundColour = android.graphics.Color.WHITE;
        imageBackgroundColour = android.graphics.Color.TRANSPARENT;
        defaultGroupName = resources.getString(R.string.group);
        actionDrawable = drawable(R.drawable.task_action_start_tile_24);
        refreshDrawable = drawable(R.drawable.fab_refresh);
        buttonBackground = drawable(R.drawable.settings_24);
        unknownEmojiIcon = drawable(R.drawable.emoji_unknown_round);
        defaultDeviceIcon = genericIcon;
        inactiveColor = secondaryTextColor;
        colorResources = new int[]{R.color.age_green, R.color.age_blue, R.color.age_orange, R.color.age_red};
        defaultTaskId = defaultColor;
        avatarSize = myDeviceWidth;
        avatarPadding = myDeviceHeight;
        avatarRadius = myDeviceRatio;
        flag1SetBackground = permDeniedBg1; flag2SetBackground = permDeniedBg2; flag4SetBackground = permDeniedBg4;
        flag8SetBackground = permDeniedBg8; flag16SetBackground = permDeniedBg16; flag32SetBackground = permDeniedBg32;
        flag64SetBackground = permDeniedBg64; flag128SetBackground = permDeniedBg128; flag256SetBackground = permDeniedBg256;
        flag512SetBackground = permDeniedBg512; flag1024SetBackground = permDeniedBg1024;
        flag1ClearBackground = permBg1; flag2ClearBackground = permBg2; flag4ClearBackground = permBg4;
        flag8ClearBackground = permBg8; flag16ClearBackground = permBg16; flag32ClearBackground = permBg32;
        flag64ClearBackground = permBg64; flag128ClearBackground = permBg128; flag256ClearBackground = permBg256;
        flag512ClearBackground = permBg512; flag1024ClearBackground = permBg1024;
    }

    /** A picture from a file or content address, scaled down to about the given size (the task's photo). */
    public final Bitmap decodeImage(String filePath, Uri imageUri, int width, int height) {
        // The same as loadScaledBitmap: sampled, then capped at 1800 pixels on the longer side.
        return decodeSampledBitmapFromFile(filePath, imageUri, width, height);
    }

    public final Bitmap loadBitmap(String filePath, Uri imageUri, int width, int height) {
        return decodeSampledBitmapFromFile(filePath, imageUri, width, height);
    }

    /** A picture kept as text (Base64), at its full size, or null. */
    public final Bitmap loadBitmap(String imageData) {
        // A full-size decode; null for empty text or the DELETE marker.
        return getBitmapFromStringFull(imageData, null);
    }

    /** A picture kept as text (Base64), sized, or the fallback when there is none. */
    public final Bitmap loadScaledImage(String imageData, int width, int height, Bitmap fallback) {
        // Sampled toward the given size, with the fallback for empty text or DELETE.
        return getBitmapFromStringSized(imageData, width, height, fallback);
    }

    /** A picture as the text (Base64) a task stores. */
    public final String saveImage(Bitmap bitmap) {
        // The same encoding as bitmapToJpgString, so a picture with alpha is stored as PNG text.
        return bitmapToJpgString(bitmap);
    }

    /** A task's category (emoji) icon, and the same on a background drawable. */
    public final Drawable iconDrawable(String emojiName) {
        return getIcon(emojiName);
    }

    public final Drawable categoryIcon(String emojiName) {
        return getIcon(emojiName);
    }

    public final Drawable getEmojiDrawable(String emojiName) {
        return getIcon(emojiName);
    }

    public final Drawable overlayDrawable(int backgroundResId, String emojiName) {
        return getIconOnBackground(backgroundResId, emojiName);
    }

    public final Drawable categoryBadge(int backgroundResId, String emojiName) {
        return getIconOnBackground(backgroundResId, emojiName);
    }

    public final Drawable getOverlayDrawable(int backgroundResId, String emojiName) {
        return getIconOnBackground(backgroundResId, emojiName);
    }

    public final Drawable getLayeredDrawable(int backgroundResId, String emojiName) {
        return getIconOnBackground(backgroundResId, emojiName);
    }

    /** The icon of the member a task is assigned to (who acts): the photo, else the member's icon. */
    public final RoundedBitmapDrawable statusDrawable(DialogConfig task) {
        // Uses the acting member's photo, name and icon; alphanum lets a member without an icon
        // show its first-letter key.
        return getRoundedIconByKey(task.actorMemberPhoto, task.actorMemberName, task.actorMemberIcon, "alphanum");
    }

    public final RoundedBitmapDrawable assigneeIcon(DialogConfig task) {
        // Same drawable as statusDrawable.
        return statusDrawable(task);
    }

    /** The icon of the second member of a task (for whom it is done): the photo, else the member's icon. */
    public final RoundedBitmapDrawable locationDrawable(DialogConfig task) {
        // The same rule for the task's object member: photo first, then the icon, then the
        // first-letter key.
        return getRoundedIconByKey(task.objectMemberPhoto, task.objectMemberName, task.objectMemberIcon, "alphanum");
    }

    public final RoundedBitmapDrawable secondAssigneeIcon(DialogConfig task) {
        return locationDrawable(task);
    }

    /** The icon key of a name (the letter or digit icon the avatar falls back to). */
    public static String getAvatarImageName(String name) {
        // The same result as toIconKey, including the alphanum_az09_32 placeholder for a blank
        // name.
        return toIconKey(name);
    }

    /** An avatar by its icon name, the icon of its name key when it has none. */
    public final RoundedBitmapDrawable getAvatarDrawable(String iconName, String nameKey) {
        // The three tries of getRoundedThumbnail at the avatar preset.
        return getRoundedThumbnail(iconName, nameKey);
    }

    /** A photo as an avatar of the given size and corner ratio, cropped to the size's shape when asked. */
    public final RoundedBitmapDrawable createAvatarDrawable(Bitmap bitmap, boolean cropRequired, int width, int height, float cornerRatio) {
        // Same as roundBitmapScaled: the radius comes from the uncropped shorter side, and the
        // crop runs only when cropRequired is set and the shape differs.
        return roundBitmapScaled(bitmap, cropRequired, width, height, cornerRatio);
    }

    /** The file (Pictures/LevMobility) and the content address a camera picture of a task is saved to. */
    public final String createImageFilePath(long id, String prefix) {
        // The long id is boxed, so the %d in the name never prints null here.
        return makeImageFileName(id, prefix);
    }

    public final Uri createImageUri(long id, String prefix) {
        return makeImageContentUri(id, prefix);
    }

    /** The picture the image editor opens next (null: a blank one): as text, without a paint layer. */
    public final void setImage(Bitmap bitmap) {
        // A null bitmap clears the picture text; in both cases the paint layer text is cleared.
        nullString1 = bitmap == null ? null : bitmapToJpgString(bitmap);
        nullString2 = null;
    }

    // the place editor's (EditPlaceDialog): the icons of the four place colours (green, blue, orange, red, as
    // the map draws them), the colour of the dialog opened without a page, a place icon by its drawable name;
    // and the image editor's picture as text (EditGroupClickListener)
    public Drawable greenIcon, blueIcon, orangeIcon, redIcon;
    public int defaultStyleColour;

    /**
     * defaultStyleColour copies defaultHeaderColor, so this must run after the colour reads at the
     * top of loadThemeDrawables.
     */
    public final void loadPlaceDrawables() {
        greenIcon = drawable(R.drawable.tile_map_green_48);
        blueIcon = drawable(R.drawable.tile_map_blue_48);
        orangeIcon = drawable(R.drawable.tile_map_orange_48);
        redIcon = drawable(R.drawable.tile_map_red_48);
        defaultStyleColour = defaultHeaderColor;
    }

    public final Drawable getDrawableByName(String iconName) {
        // Resolves the name as a place icon, with the place fallback drawable.
        return getDrawablePlaceIcon(iconName);
    }

    public final String toString64(Bitmap bitmap) {
        // Same encoding as bitmapToJpgString.
        return bitmapToJpgString(bitmap);
    }

    // Group menu header (DeferredViewAction kind 1): backgrounds of the 11 feature flags, plain or dimmed, and the status indicators
    public Drawable flag1Background, flag2Background, flag4Background, flag8Background, flag16Background, flag32Background,
            flag64Background, flag128Background, flag256Background, flag512Background, flag1024Background;
    public Drawable flag1DimBackground, flag2DimBackground, flag4DimBackground, flag8DimBackground, flag16DimBackground,
            flag32DimBackground, flag64DimBackground, flag128DimBackground, flag256DimBackground, flag512DimBackground,
            flag1024DimBackground;
    public Drawable expiredIndicator, activeIndicator;

    /**
     * Reads from the Resources the caller passes rather than the stored ones; the eleven plain
     * backgrounds are one shared Drawable, and the eleven dim ones are another.
     */
    public final void loadFlagDrawables(Resources res) {
        flag1Background = flag2Background = flag4Background = flag8Background = flag16Background = flag32Background
                = flag64Background = flag128Background = flag256Background = flag512Background = flag1024Background
                = ResourcesCompat.getDrawable(res, R.drawable.button_positive_bg, null);
        flag1DimBackground = flag2DimBackground = flag4DimBackground = flag8DimBackground = flag16DimBackground
                = flag32DimBackground = flag64DimBackground = flag128DimBackground = flag256DimBackground
                = flag512DimBackground = flag1024DimBackground = ResourcesCompat.getDrawable(res, R.drawable.button_neutral_bg, null);
        expiredIndicator = ResourcesCompat.getDrawable(res, R.drawable.app_icon_alert_32, null);
        activeIndicator = ResourcesCompat.getDrawable(res, R.drawable.online_32, null);
    }
}
