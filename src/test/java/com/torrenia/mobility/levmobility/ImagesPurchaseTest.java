package com.torrenia.mobility.levmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.ui.EditGroupDialog;

/** The image editor, the icon picker, the help viewer and the purchase screens (jobs 48-52). */
@RunWith(RobolectricTestRunner.class)
public class ImagesPurchaseTest {

    @After
    public void stopStandIns() throws Exception {
        AppSession.stop();
    }

    /** Job 50: the start screen's terms of service open the help viewer on their page; the title shows the address, "open" hands it to a browser. */
    @Test
    public void helpViewerShowsPageAndOpensExternally() throws Exception {
        AppSession.registerAndOpenMain("Anna");
        LevActivity_Start start = StartScreenTest.launch();
        StartTest.waitForStartupCalls(start);
        AppSession.tap(start.findViewById(R.id.tbTermsOfServiceBrowse));
        Intent helpIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(LevActivityFrag_Help.class.getName(), helpIntent.getComponent().getClassName());

        LevActivityFrag_Help help = Robolectric.buildActivity(LevActivityFrag_Help.class, helpIntent).setup().get();
        assertEquals(helpIntent.getStringExtra("HelpTitle"), help.titleView.getText().toString());
        assertEquals(helpIntent.getStringExtra("HelpURL"), shadowOf(help.webView).getLastLoadedUrl());
        AppSession.tap(help.titleView);
        assertEquals(View.VISIBLE, help.urlView.getVisibility());
        assertEquals(helpIntent.getStringExtra("HelpURL"), help.urlView.getText().toString());

        AppSession.tap(help.findViewById(R.id.imgHelpOpen));
        Intent browser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(helpIntent.getStringExtra("HelpURL"), browser.getDataString());
        assertTrue(help.isFinishing());
    }

    /** Job 50: back on the first page leaves the help viewer. */
    @Test
    public void helpBackOnFirstPageLeaves() throws Exception {
        Intent intent = new Intent(AppSession.app(), LevActivityFrag_Help.class).putExtra("HelpURL", "file:///android_asset/help.html")
            .putExtra("HelpTitle", "Help");
        LevActivityFrag_Help help = Robolectric.buildActivity(LevActivityFrag_Help.class, intent).setup().get();
        AppSession.tap(help.findViewById(R.id.txtHelpBack));
        assertTrue(help.isFinishing());
    }

    /** Job 48: the group editor's icon goes to the image editor in crop mode; crop and save return a square icon to the editor. */
    @Test
    public void imageEditorCropsGroupIcon() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        main.showPage(main.homePage);
        AppSession.waitFor(main::isReady, 10000);
        AppSession.tap(main.newGroupPage.editToggle);
        EditGroupDialog editor = (EditGroupDialog) main.app.groupEditor;
        AppSession.tap(editor.contentView.findViewById(R.id.editGroupIconCrop));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("crop", intent.getStringExtra("EditMode"));

        LevActivityFrag_EditImage imageEditor = Robolectric.buildActivity(LevActivityFrag_EditImage.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, imageEditor.cropButton.getVisibility());
        AppSession.tap(imageEditor.cropButton);
        assertEquals(View.VISIBLE, imageEditor.paintToolView.getVisibility());
        AppSession.tap(imageEditor.paintToolView);
        ShadowLooper.idleMainLooper();
        assertTrue(imageEditor.isFinishing());

        Bitmap icon = editor.iconBitmap;
        assertNotNull(icon);
        assertEquals(icon.getWidth(), icon.getHeight());
        assertEquals(icon, ((BitmapDrawable) editor.deleteButton.getDrawable()).getBitmap());
    }

    /** Job 48, permission: without access to the photos the camera button asks for it; once granted the camera saves to Pictures/LevMobility. */
    @Test
    public void cameraNeedsPhotoPermissionAndSavesToPictures() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        main.showPage(main.homePage);
        AppSession.waitFor(main::isReady, 10000);
        AppSession.tap(main.newGroupPage.editToggle);
        EditGroupDialog editor = (EditGroupDialog) main.app.groupEditor;
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        AppSession.tap(editor.iconButton);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals(dialogs + 1, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());

        shadowOf(main.app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        AppSession.tap(editor.iconButton);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        android.content.ContentValues values = shadowOf(main.app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/LevMobility", values.getAsString("relative_path"));
    }

    /** Job 49: a group's editor, its thumbnails open the icon picker; more: the user icons off; the thumbnail the user taps becomes the group's icon, saved with the group and shown when its editor opens again. */
    @Test
    public void chosenThumbnailBecomesGroupIcon() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        app.ui.TabPageGroup page = AppSession.createGroup(main, "Family");
        AppSession.tap(page.headerBackground); // the group menu, its edit
        ShadowLooper.idleMainLooper();
        AppSession.tap(page.controller.sectionMenuGrid.groupEditToggle);
        EditGroupDialog editor = (EditGroupDialog) main.app.groupEditor;
        AppSession.tap(editor.contentView.findViewById(R.id.editGroupIconThumbnails));
        ShadowLooper.idleMainLooper();
        int all = ((android.view.ViewGroup) AppSession.latestDialog().findViewById(2131296736)).getChildCount();
        AppSession.tap(AppSession.latestDialog().findViewById(R.id.btnGridExtra)); // more: the thumbnail categories
        ShadowLooper.idleMainLooper();
        android.app.Dialog categories = AppSession.latestDialog();
        AppSession.tap(categories.findViewById(R.id.userToggle));
        AppSession.tap(categories.findViewById(R.id.closeBtn)); // back to the icon picker
        ShadowLooper.idleMainLooper();
        android.app.Dialog picker = AppSession.latestDialog();
        android.view.ViewGroup grid = picker.findViewById(2131296736);
        assertTrue(grid.getChildCount() > 1 && grid.getChildCount() < all);
        assertTrue(!main.app.prefs.getString("ThumbnailCategories", "").contains("user_"));
        android.widget.ImageView thumbnail = grid.getChildAt(1).findViewById(2131296899);
        AppSession.tap(thumbnail);
        ShadowLooper.idleMainLooper();
        assertEquals(thumbnail.getTag(), editor.deleteButton.getTag());
        assertNotNull(editor.deleteButton.getDrawable());
        assertTrue(!picker.isShowing());
        AppSession.tap(editor.dialog.positiveButton); // saved: the server's group has it; the editor opened again shows it
        standin.gateway.GatewayTables.Group group = AppSession.gateway.tables.groups.values().iterator().next();
        AppSession.waitFor(() -> thumbnail.getTag().equals(group.groupIcon) && main.app.groupEditor == null, 10000);
        AppSession.tap(page.headerBackground);
        ShadowLooper.idleMainLooper();
        AppSession.tap(page.controller.sectionMenuGrid.groupEditToggle);
        assertEquals(thumbnail.getTag(), ((EditGroupDialog) main.app.groupEditor).deleteButton.getTag());
    }

    /** Opens the purchase screen as the group menu's "buy" does; the billing library's answer has come when it is no longer busy. */
    static LevActivityFrag_Iab openPurchaseScreen(LevActivity_Main main, app.ui.TabPageGroup page) throws Exception {
        AppSession.tap(page.headerBackground);
        ShadowLooper.idleMainLooper();
        AppSession.tap(page.controller.sectionMenuGrid.buyFreeToggle);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LevActivityFrag_Iab.class.getName(), intent.getComponent().getClassName());
        LevActivityFrag_Iab iab = Robolectric.buildActivity(LevActivityFrag_Iab.class, intent).setup().get();
        AppSession.waitFor(() -> iab.restoreButton.getVisibility() == View.VISIBLE, 10000);
        return iab;
    }

    /** Job 51: the purchase screen lists the products; Google Play is not there under Robolectric, so nothing is paid: no licence. */
    @Test
    public void purchaseScreenListsProductsUnpaid() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        LevActivityFrag_Iab iab = openPurchaseScreen(main, AppSession.createGroup(main, "Family"));
        AppSession.tap(iab.actionButton); // "view the range"
        assertTrue(iab.itemContainer.getChildCount() > 0);
        assertEquals(View.VISIBLE, iab.itemContainer.getChildAt(0).getVisibility());
        assertEquals("", AppSession.app().tmm.licenseExpires);
        assertTrue(AppSession.gateway.tables.groups.values().iterator().next().expiresMs == null);
    }

    /** Job 52: the purchase screen's group cost options; Save leads to the payment step, whose purchase button opens the purchase screen. */
    @Test
    public void groupCostOptionsLeadToPayment() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        LevActivityFrag_Iab iab = openPurchaseScreen(main, AppSession.createGroup(main, "Family"));
        AppSession.tap(iab.restoreButton);
        ShadowLooper.idleMainLooper();
        app.ui.GroupCostDialog costs = AppSession.app().groupCostDialog;
        AppSession.tap(costs.saveButton);
        ShadowLooper.idleMainLooper();
        AppSession.tap(AppSession.latestDialog().findViewById(R.id.secondButton));
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent purchase = shadowOf(main).getNextStartedActivity();
        assertEquals(LevActivityFrag_Iab.class.getName(), purchase.getComponent().getClassName());
    }
}
