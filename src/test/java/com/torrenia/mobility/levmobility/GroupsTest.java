package com.torrenia.mobility.levmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.ui.EditGroupDialog;
import app.ui.HelpPanel;
import app.ui.TabPageGroup;
import standin.gateway.GatewayTables;

/** Groups (jobs 14-20) as a user runs them from the main screen, against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    @After
    public void stopStandIns() throws Exception {
        AppSession.stop();
    }

    /** The group menu of a page (the page label opens it). */
    private static HelpPanel openGroupMenu(TabPageGroup page) {
        AppSession.tap(page.headerBackground);
        ShadowLooper.idleMainLooper();
        return page.controller.sectionMenuGrid;
    }

    private static GatewayTables.Group serverGroup(String name) {
        for (GatewayTables.Group group : AppSession.gateway.tables.groups.values())
            if (name.equals(group.groupName)) return group;
        return null;
    }

    /** Types digits on a number pad (btn0 .. btn9). */
    private static void keyIn(Dialog dialog, String digits) {
        for (char c : digits.toCharArray())
            AppSession.tap(dialog.findViewById(dialog.getContext().getResources().getIdentifier("btn" + c, "id", dialog.getContext().getPackageName())));
    }

    private static void positive(Dialog dialog) {
        AppSession.tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
    }

    /** Job 14: the new-group page's "add a new group", a name, Save: the server has the group and the main screen its page. */
    @Test
    public void createGroupFromNewGroupPage() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TabPageGroup page = AppSession.createGroup(main, "Family");
        GatewayTables.Group group = serverGroup("Family");
        assertNotNull(group);
        assertEquals(main.app.settings.tmmId, group.adminTmmId);
        assertEquals("Family", page.name);
        assertEquals("Create group", main.newGroupPage.editToggle.getText().toString()); // the page's toggles name what they do
        assertEquals(1, main.pageCount);
        assertEquals(1, main.currentPage);
    }

    /** Job 14, rule: a group needs a name; the editor says so and nothing reaches the server. */
    @Test
    public void createGroupWithoutNameIsRefused() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        AppSession.waitFor(main::isReady, 10000);
        AppSession.tap(main.newGroupPage.editToggle);
        EditGroupDialog editor = main.app.groupEditor;
        editor.nameInput.setText("  ");
        AppSession.tap(editor.dialog.positiveButton);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, editor.statusView.getVisibility());
        assertEquals("Please enter a name.", editor.statusView.getText().toString());
        assertTrue(AppSession.gateway.tables.groups.isEmpty());
        assertEquals(0, main.pageCount);
    }

    /** Job 15: join a group by the invite code typed on the number pad: the server makes this device a (pending) member. */
    @Test
    public void joinGroupByCode() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        GatewayTables tables = AppSession.gateway.tables;
        GatewayTables.Device bob = tables.addDevice("Bob");
        GatewayTables.Group group = tables.addGroup("Walkers", bob.tmmId);
        GatewayTables.Invite invite = new GatewayTables.Invite();
        invite.inviteId = tables.newId(); invite.regGroupId = group.regGroupId; invite.inviteKey = "082897";
        invite.createdByTmmId = bob.tmmId; invite.expiresMs = tables.now() + 86400000L;
        tables.invites.add(invite);

        AppSession.waitFor(main::isReady, 10000);
        AppSession.tap(main.newGroupPage.nextToggle); // join: first my name
        ShadowLooper.idleMainLooper(); // laid out before the user types
        Dialog label = AppSession.latestDialog();
        ((TextView) label.findViewById(R.id.editEmojiSearch)).setText("Anna");
        positive(label);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // then the number pad
        Dialog numberPad = AppSession.latestDialog();
        keyIn(numberPad, "082897");
        positive(numberPad);
        AppSession.waitFor(() -> invite.usedByTmmId != null, 15000);
        assertEquals(Integer.valueOf(main.app.settings.tmmId), invite.usedByTmmId);
        assertTrue(tables.member(group.regGroupId, main.app.settings.tmmId).pending); // until Bob accepts
        AppSession.waitFor(() -> ((AlertDialog) numberPad).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.GONE, 10000);
    }

    /** Job 16: the group menu's edit: a new name, an icon from the camera, a profile picture from the gallery: saved on the server, the name shown on the page. */
    @Test
    public void editGroupNameAndIcon() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TabPageGroup page = AppSession.createGroup(main, "Family");
        AppSession.tap(openGroupMenu(page).groupEditToggle);
        EditGroupDialog editor = main.app.groupEditor;
        assertFalse(editor.isNew);
        editor.nameInput.setText("Family and friends");
        AppSession.tap(editor.contentView.findViewById(R.id.editGroupEditButton)); // the icon and picture panels
        shadowOf(main.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES); // the photos, as the user allows them
        assertTrue(editor.iconButton.isShown());
        AppSession.tap(editor.iconButton); // the icon's camera
        AppSession.answerPicture(main, 64);
        assertTrue(editor.iconBitmap != null && editor.deleteButton.isShown());
        View gallery = editor.contentView.findViewById(R.id.editGroupPhotoGallery);
        assertTrue(gallery.isShown());
        AppSession.tap(gallery); // the profile picture's gallery
        AppSession.answerPicture(main, 48);
        assertTrue(editor.photoBitmap != null && editor.photoView.isShown());
        AppSession.tap(editor.dialog.positiveButton);
        AppSession.waitFor(() -> serverGroup("Family and friends") != null, 10000);
        AppSession.waitFor(() -> "Family and friends".equals(page.config.name), 10000);
        GatewayTables.Group group = serverGroup("Family and friends");
        assertEquals(main.app.appResources.bitmapToJpgString(editor.iconBitmap), group.groupIconPhoto);
        assertEquals(main.app.appResources.bitmapToJpgString(editor.photoBitmap), group.profileImage);
        AppSession.tap(openGroupMenu(page).groupEditToggle); // opened again: the group's icon and picture shown
        assertTrue(main.app.groupEditor != editor && main.app.groupEditor.deleteButton.getDrawable() != null && main.app.groupEditor.photoView.getDrawable() != null);
        EditGroupDialog again = main.app.groupEditor;
        AppSession.tap(again.contentView.findViewById(R.id.editGroupNameAction3)); // the typed name as the group's label
        AppSession.tap(again.dialog.positiveButton);
        AppSession.waitFor(() -> !again.dialog.dialog.isShowing(), 10000);
        assertEquals(main.app.appResources.bitmapToJpgString(editor.iconBitmap), group.groupIconPhoto); // the icon kept
    }

    /** Job 17: the group menu's delete, confirmed ("Delete group", "Delete"): the server deletes the group; after a reload its page is gone. */
    @Test
    public void deleteGroup() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        AppSession.createGroup(main, "Walkers");
        TabPageGroup page = AppSession.createGroup(main, "Family");
        AppSession.tap(openGroupMenu(page).groupDeleteToggle);
        ShadowLooper.idleMainLooper();
        Dialog confirm = AppSession.latestDialog();
        assertTrue(StoryTasksTest.texts(confirm.getWindow().getDecorView()).contains("Delete group"));
        Button delete = confirm.findViewById(R.id.secondButton);
        assertEquals("Delete", delete.getText().toString());
        AppSession.tap(delete);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppSession.waitFor(() -> serverGroup("Family").deleted, 10000);
        AppSession.waitFor(() -> page.config.statusView.getVisibility() == View.VISIBLE, 10000);
        AppSession.openMainMenu(main);
        AppSession.tap(main.reloadToggle); // the drawer's reload
        AppSession.waitFor(() -> main.pageCount == 1, 10000);
        assertEquals("Walkers", ((TabPageGroup) main.pagerAdapter.getPage(1)).name);
    }

    /** Job 18: theme colour saved on the server, and the page's view mode switched. */
    @Test
    public void themeColourAndViewMode() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TabPageGroup page = AppSession.createGroup(main, "Family");
        AppSession.tap(openGroupMenu(page).themeToggle);
        Dialog colours = AppSession.latestDialog();
        AppSession.tap(colours.findViewById(R.id.colourCaramel));
        AppSession.tap(colours.findViewById(R.id.btn_save_colour));
        AppSession.waitFor(() -> serverGroup("Family").groupColour != null, 10000);

        AppSession.tap(openGroupMenu(page).viewModeToggle);
        AppSession.tap(AppSession.latestDialog().findViewById(R.id.dialogOptionRow1));
        ShadowLooper.idleMainLooper();
        assertEquals(Long.valueOf(1), page.dialogStyle);
    }

    /** Job 19: the group's credit shows the server's cost parameters and opens the purchase screen; so does the expiry button. */
    @Test
    public void groupCreditAndExpiryOpenPurchaseScreen() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TabPageGroup page = AppSession.createGroup(main, "Family");
        serverGroup("Family").costParameters = "5 + 1 x 2 = 7";
        AppSession.tap(openGroupMenu(page).groupCreditToggle);
        Intent[] next = new Intent[1];
        AppSession.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 10000);
        assertEquals(LevActivityFrag_Iab.class.getName(), next[0].getComponent().getClassName());
        assertEquals(View.VISIBLE, page.costParametersView.getVisibility());
        assertEquals("5 + 1 x 2 = 7", page.costParametersView.getText().toString());

        AppSession.tap(page.controller.tbGroupExpiry);
        assertEquals(LevActivityFrag_Iab.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A group's links from the server (the group refresh, the groups paid), its links section opened, its first link row pressed: the link's detail. */
    private static Dialog linkDetail(LevActivity_Main main, String name) throws Exception {
        MembersTest.payGroups();
        TabPageGroup before = StoryTasksTest.page(main, name);
        main.reloadAll();
        AppSession.waitFor(() -> StoryTasksTest.page(main, name) != before && StoryTasksTest.page(main, name).controller != null, 15000); // the pages built again
        AppSession.finishBackgroundTasks();
        TabPageGroup page = StoryTasksTest.page(main, name);
        main.showPage(main.pagerAdapter.fragments.indexOf(page));
        ShadowLooper.idleMainLooper();
        app.ui.GroupLinksSection links = page.controller.linksSection;
        AppSession.tap(links.headerButton);
        AppSession.waitFor(() -> links.panelOne.getChildCount() + links.panelTwo.getChildCount() + links.panelThree.getChildCount() > 0, 10000);
        View row = links.panelTwo.getChildCount() > 0 ? links.panelTwo.getChildAt(0) : links.panelThree.getChildAt(0);
        assertTrue(row.isShown());
        AppSession.tap(row);
        ShadowLooper.idleMainLooper();
        return AppSession.latestDialog();
    }

    /** Job 20: a link invitation published by one group, its key sent by e-mail from the link's detail, keyed in on the number
     *  pad by another group: the server links them; the link's detail blocks, unblocks and deletes the link on the server. */
    @Test
    public void linkGroupsByCode() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TabPageGroup family = AppSession.createGroup(main, "Family");
        AppSession.tap(family.controller.linksSection.inviteToggle);
        GatewayTables tables = AppSession.gateway.tables;
        AppSession.waitFor(() -> !tables.links.isEmpty(), 10000);
        GatewayTables.Link link = tables.links.get(0);
        assertEquals(serverGroup("Family").regGroupId, link.publisherGroupId);
        Dialog invitation = linkDetail(main, "Family"); // no group linked yet
        StoryTasksTest.press(invitation.findViewById(R.id.tag_event2)); // publish by e-mail
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(link.subscribeKey));

        TabPageGroup walkers = AppSession.createGroup(main, "Walkers");
        AppSession.tap(walkers.controller.linksSection.privateToggle);
        Dialog numberPad = AppSession.latestDialog();
        keyIn(numberPad, link.subscribeKey);
        positive(numberPad);
        AppSession.waitFor(() -> link.subscriberGroupId != null, 10000);
        assertEquals(Long.valueOf(serverGroup("Walkers").regGroupId), link.subscriberGroupId);

        StoryTasksTest.press(linkDetail(main, "Family").findViewById(R.id.tbLinkBlock));
        MembersTest.confirm();
        AppSession.waitFor(() -> link.blockedByGroupId != null, 10000);
        StoryTasksTest.press(linkDetail(main, "Family").findViewById(R.id.tbLinkUnblock));
        MembersTest.confirm();
        AppSession.waitFor(() -> link.blockedByGroupId == null, 10000);
        StoryTasksTest.press(linkDetail(main, "Family").findViewById(R.id.tbLinkDelete));
        MembersTest.confirm();
        AppSession.waitFor(() -> link.clearedMs != null, 10000);
    }
}
