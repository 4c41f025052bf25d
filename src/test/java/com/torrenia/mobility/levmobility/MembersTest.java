package com.torrenia.mobility.levmobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import app.ui.EditMemberDialog;
import app.ui.HelpPanel;
import app.ui.GroupSectionView;
import app.ui.MainScreenHost;
import app.ui.SearchContactsDialog;
import app.ui.TabPageGroup;
import standin.gateway.GatewayTables;

/** Members (jobs 21-27) as a user runs them from a group page. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    @After
    public void stopStandIns() throws Exception {
        AppSession.stop();
    }

    /** A group of this device whose server record has a paid expiry a year ahead (the test's licensed state), reloaded into the app. */
    static TabPageGroup licensedGroup(LevActivity_Main main, String name) throws Exception {
        TabPageGroup created = AppSession.createGroup(main, name);
        payGroups();
        main.reloadAll();
        AppSession.waitFor(() -> main.pageCount > 0 && main.pagerAdapter.getPage(1) != created
            && ((TabPageGroup) main.pagerAdapter.getPage(1)).controller != null, 15000);
        TabPageGroup page = (TabPageGroup) main.pagerAdapter.getPage(1);
        main.showPage(1);
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** Every group on the server paid a year ahead. */
    static void payGroups() {
        GatewayTables tables = AppSession.gateway.tables;
        synchronized (tables) {
            for (GatewayTables.Group group : tables.groups.values())
                group.expiresMs = tables.now() + 365L * 86400000L;
        }
    }

    /** Job 21: group menu, add members; the name's contacts search fills in a contact; a camera photo, removed, one from the gallery; Save: the server stores the member and its photo. */
    @Test
    public void addMemberFromContacts() throws Exception {
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(columns);
                rows.addRow(new Object[]{7L, "Ben Bright", uri.toString().contains("email") ? "ben@example.org" : "+447700900123"});
                return rows;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        HelpPanel menu = licensedGroup(main, "Family").controller.sectionMenuGrid;
        AppSession.tap(menu.summaryButton);
        AppSession.tap(menu.addMembersToggle);
        ShadowLooper.idleMainLooper();
        EditMemberDialog editor = (EditMemberDialog) main.app.memberEditor;
        assertNotNull("member editor not opened", editor);
        editor.nameField.setText("Ben");
        AppSession.tap(editor.btnClearName); // the name's contacts search
        SearchContactsDialog search = main.app.searchDialog;
        AppSession.tap(search.dialog.positiveButton);
        AppSession.waitFor(() -> search.resultsLayout.getChildCount() > 0, 5000);
        AppSession.tap(((ViewGroup) search.resultsLayout.getChildAt(0)).findViewById(2131296399));
        ShadowLooper.idleMainLooper();
        assertEquals("Ben Bright", editor.nameField.getText().toString());
        assertEquals("ben@example.org", editor.emailField.getText().toString());
        Shadows.shadowOf(main.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES); // the photos, as the user allows them
        AppSession.tap(editor.btnAddPhoto); // the camera's picture
        AppSession.answerPicture(main, 64);
        String camera = (String) editor.photoView.getTag();
        assertNotNull("camera picture not shown", camera);
        assertTrue(editor.photoView.isShown() && editor.btnCamera.isShown()); // the photo and its crop
        AppSession.tap(editor.btnEditPhoto); // removed, confirmed
        ShadowLooper.idleMainLooper();
        AppSession.tap(AppSession.latestDialog().findViewById(R.id.firstButton));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(editor.btnClearPhoto.isShown());
        AppSession.tap(editor.btnClearPhoto); // the gallery's picture instead
        AppSession.answerPicture(main, 48);
        String gallery = (String) editor.photoView.getTag();
        assertTrue(gallery != null && !gallery.equals(camera) && editor.photoView.isShown());
        AppSession.tap(editor.dialog.positiveButton);
        AppSession.waitFor(() -> AppSession.gateway.tables.members.size() > 1 && gallery.equals(AppSession.gateway.tables.members.get(1).memberPhoto), 10000);
        GatewayTables.Member ben = AppSession.gateway.tables.members.get(1);
        assertEquals("Ben Bright", ben.memberName);
        assertEquals("ben@example.org", ben.memberEmail);
        assertEquals(0, ben.tmmId); // a contact: no device of its own
    }

    /** The confirm's text button, once the dialog is laid out; the dialog runs its action after 500 ms. */
    static void confirm() {
        ShadowLooper.idleMainLooper();
        View button = AppSession.latestDialog().findViewById(R.id.secondButton);
        assertTrue(button.isShown());
        AppSession.tap(button);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Job 22: on a freshly reloaded group, the invites section's invite, once the section's reload has ended, confirmed:
     *  the server makes an invite (a key) for the group; so does the group menu's invite; a member's detail invites the
     *  member, then sends the invitation by SMS and e-mail and withdraws it; of two devices that joined by the keys
     *  (pending), the owner accepts one and denies the other from their details. */
    @Test
    public void inviteFromGroupMenu() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TabPageGroup page = licensedGroup(main, "Family");
        AppSession.finishBackgroundTasks(); // the group's reload ended
        app.ui.MemberSectionView invites = page.controller.invitesSection;
        AppSession.tap(invites.header);
        AppSession.finishBackgroundTasks(); // the section's reload of the members
        AppSession.waitFor(() -> page.spinnerGroupView.getVisibility() != View.VISIBLE, 10000); // and the page's wait spinner gone
        assertTrue(invites.secondToggle.isShown());
        AppSession.tap(invites.secondToggle); // tbInvitesInvite
        ShadowLooper.idleMainLooper();
        assertEquals("Confirm", ((android.widget.Button) AppSession.latestDialog().findViewById(R.id.secondButton)).getText().toString()); // makes the invite
        confirm();
        GatewayTables tables = AppSession.gateway.tables;
        AppSession.waitFor(() -> !tables.invites.isEmpty(), 10000);

        HelpPanel menu = page.controller.sectionMenuGrid;
        AppSession.tap(page.headerBackground); // the page label opens the group menu
        AppSession.tap(menu.addNewToggle); // tbInvite
        confirm();
        AppSession.waitFor(() -> tables.invites.size() > 1, 10000);
        GatewayTables.Invite invite = tables.invites.get(1);
        assertEquals(page.config.groupId.longValue(), invite.regGroupId);
        assertEquals(6, invite.inviteKey.length());
        assertTrue(invite.expiresMs > tables.now());

        GatewayTables.Member ben = tables.addMember(page.config.groupId, 0, false);
        ben.memberName = "Ben";
        ben.memberPhone = "+447700900123";
        ben.memberEmail = "ben@example.org";
        AppSession.tap(memberDetail(main, page, "Ben").findViewById(R.id.tbInvite));
        confirm();
        AppSession.waitFor(() -> tables.invites.size() > 2, 10000);
        GatewayTables.Invite benInvite = tables.invites.get(2);
        assertEquals(Long.valueOf(ben.regGroupMemberId), benInvite.regGroupMemberId);
        GatewayTables.Device bob = tables.addDevice("Bob's phone"), cara = tables.addDevice("Cara's phone");
        tables.invites.get(0).usedByTmmId = bob.tmmId; // Bob and Cara join by the two keys on their devices: pending
        tables.addMember(page.config.groupId, bob.tmmId, true).memberName = "Bob";
        tables.invites.get(1).usedByTmmId = cara.tmmId;
        tables.addMember(page.config.groupId, cara.tmmId, true).memberName = "Cara";
        main.syncGroupDevices(); // the members from the server: Ben invited
        AppSession.waitFor(() -> { try (Cursor c = main.app.memberStore.memberTable.select("InviteKey=" + Long.parseLong(benInvite.inviteKey), null, null)) { return c.getCount() == 1; } }, 10000);
        main.reloadAll(); // the page drawn again
        AppSession.waitFor(() -> main.pagerAdapter.getPage(1) != page && ((TabPageGroup) main.pagerAdapter.getPage(1)).controller != null, 15000);
        main.showPage(1);
        Dialog detail = memberDetail(main, (TabPageGroup) main.pagerAdapter.getPage(1), "Ben");
        assertEquals("Send it by SMS or e-mail", ((TextView) detail.findViewById(R.id.MemberDetail_InviteRecipient)).getText().toString());
        AppSession.tap(detail.findViewById(R.id.tbInviteSMS));
        Intent sms = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("smsto:+447700900123", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(benInvite.inviteKey));
        AppSession.tap(detail.findViewById(R.id.tbInviteEmail));
        Intent mail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("ben@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(benInvite.inviteKey));
        AppSession.tap(detail.findViewById(R.id.tbInviteCancel));
        ShadowLooper.idleMainLooper();
        AppSession.waitFor(() -> benInvite.deleted, 10000);
        detail.dismiss();
        StoryTasksTest.press(((AlertDialog) tapMember((TabPageGroup) main.pagerAdapter.getPage(1), "Bob")).getButton(AlertDialog.BUTTON_POSITIVE)); // accept
        AppSession.waitFor(() -> !tables.member(page.config.groupId, bob.tmmId).pending, 10000);
        StoryTasksTest.press(((AlertDialog) tapMember((TabPageGroup) main.pagerAdapter.getPage(1), "Cara")).getButton(AlertDialog.BUTTON_NEGATIVE)); // deny
        AppSession.waitFor(() -> tables.member(page.config.groupId, cara.tmmId) == null, 10000);
    }

    /** Job 22, rule: the invite needs a paid group: on a group without one the menu's invite is greyed and opens nothing. */
    @Test
    public void inviteNeedsPaidGroup() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        HelpPanel menu = AppSession.createGroup(main, "Family").controller.sectionMenuGrid;
        AppSession.tap(menu.summaryButton);
        assertEquals(0.4f, menu.addNewToggle.getAlpha(), 0.01f);
        Dialog before = AppSession.latestDialog();
        AppSession.tap(menu.addNewToggle);
        ShadowLooper.idleMainLooper();
        assertSame("no invite dialog", before, AppSession.latestDialog());
    }

    /** Job 24: the web and contacts sections opened from their headers, the contacts' add-member button: a contact without a number is refused, with one saved on the server. */
    @Test
    public void contactsSectionAddsContact() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TabPageGroup page = licensedGroup(main, "Family");
        GroupSectionView web = page.controller.emailSection; // MemberIconsGrid.GroupSectionWeb
        assertFalse(web.toggleTwo.isShown()); // a section's toggles show when it is open
        AppSession.tap(web.actionButton);
        ShadowLooper.idleMainLooper();
        assertTrue(web.toggleTwo.isShown()); // tbWebAddMember
        GroupSectionView contacts = page.controller.contactsSection;
        assertTrue(contacts.actionButton.isShown());
        assertFalse(contacts.toggleTwo.isShown());
        AppSession.tap(contacts.actionButton);
        ShadowLooper.idleMainLooper();
        if (contacts.detailLayout.getVisibility() != View.VISIBLE) AppSession.tap(contacts.actionButton); // the first press shows the help
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, contacts.detailLayout.getVisibility());
        assertTrue(contacts.toggleTwo.isShown());
        AppSession.tap(contacts.toggleTwo); // tbContactsAddMember
        ShadowLooper.idleMainLooper();
        EditMemberDialog editor = (EditMemberDialog) main.app.memberEditor;
        editor.nameField.setText("Carol");
        AppSession.tap(editor.dialog.positiveButton); // a contact needs a number: refused, nothing sent
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, editor.errorText.getVisibility());
        GatewayTables tables = AppSession.gateway.tables;
        assertEquals(1, tables.members.size());
        editor.noteField.setText("+447700900456"); // the contact page's number field
        AppSession.tap(editor.dialog.positiveButton);
        AppSession.waitFor(() -> tables.members.size() > 1, 10000);
        assertEquals("Carol", tables.members.get(1).memberName);
        assertEquals(0, tables.members.get(1).tmmId);
    }

    /** Job 26: "My device"'s sharing: a location-sharing toggle changed and saved: the server keeps the consent flags. */
    @Test
    public void privacySettingsSavedOnServer() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TabPageGroup page = licensedGroup(main, "Family");
        MainScreenHost me = page.controller.myDeviceSection;
        AppSession.tap(me.actionButton);
        ShadowLooper.idleMainLooper();
        AppSession.tap(me.soundToggle); // tbSharing2
        ShadowLooper.idleMainLooper();
        Dialog settings = AppSession.latestDialog();
        int before = page.config.flags;
        AppSession.tap(settings.findViewById(R.id.toggleBit4));
        AppSession.tap(((AlertDialog) settings).getButton(AlertDialog.BUTTON_POSITIVE));
        GatewayTables.Member mine = AppSession.gateway.tables.member(page.config.groupId, AppSession.app().tmm.tmmId);
        long stored = mine.consentFlags;
        AppSession.waitFor(() -> mine.consentFlags != stored, 10000);
        assertEquals(~before & 4, mine.consentFlags & 4); // the toggled bit, as the dialog showed it
    }

    /** The members from the server (the monitor's member sync), the all-members section opened, the named member's icon pressed: its detail. */
    static Dialog memberDetail(LevActivity_Main main, TabPageGroup page, String name) throws Exception {
        main.syncGroupDevices();
        AppSession.waitFor(() -> { try (Cursor c = main.app.memberStore.memberTable.select("RegGroupID=" + page.config.groupId, null, null)) { return c.getCount() > 1; } }, 10000);
        AppSession.tap(page.controller.listSection.expandButton);
        ShadowLooper.idleMainLooper();
        return tapMember(page, name);
    }

    /** The member's icon in the shown all-members section, tapped: its detail. */
    static Dialog tapMember(TabPageGroup page, String name) {
        ViewGroup icons = page.controller.listSection.iconGrid;
        View icon = null;
        for (int i = 0; i < icons.getChildCount(); i++)
            if (name.contentEquals(((TextView) icons.getChildAt(i).findViewById(R.id.DialogSelectMember_ThisMemberName)).getText())) icon = icons.getChildAt(i);
        assertNotNull(name + "'s icon not shown", icon);
        AppSession.tap(icon.findViewById(R.id.llSelectMemberIcon));
        ShadowLooper.idleMainLooper();
        return AppSession.latestDialog();
    }

    /** Jobs 23 and 28: a member (with a device) synced from the server, opened from the all-members section: call, SMS and
     *  email start the dialer, messaging and mail; the map button opens the map on the member's route. */
    @Test
    public void memberDetailContacts() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TabPageGroup page = licensedGroup(main, "Family");
        GatewayTables.Device phone = AppSession.gateway.tables.addDevice("Ben's phone");
        GatewayTables.Member ben = AppSession.gateway.tables.addMember(page.config.groupId, phone.tmmId, false);
        ben.memberName = "Ben";
        ben.memberPhone = "+447700900123";
        ben.memberEmail = "ben@example.org";
        Dialog detail = memberDetail(main, page, "Ben");
        AppSession.tap(detail.findViewById(R.id.MemberDetail_PhoneCall));
        Intent call = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+447700900123", call.getDataString());
        AppSession.tap(detail.findViewById(R.id.MemberDetail_PhoneText));
        assertEquals("smsto:+447700900123", Shadows.shadowOf(main).getNextStartedActivity().getDataString());
        AppSession.tap(detail.findViewById(R.id.MemberDetail_EmailButton));
        Intent mail = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("ben@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        AppSession.tap(detail.findViewById(R.id.tbMemberMap));
        Intent map = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("Route", map.getStringExtra("MapMode"));
        assertEquals(String.valueOf(phone.tmmId), map.getStringExtra("TMM_ID"));
    }

    /** Job 25: "My device"'s edit (tbEditMe) on this device's own member record: a new label saved, the server keeps it. */
    @Test
    public void myDeviceLabelSavedOnServer() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TabPageGroup page = licensedGroup(main, "Family");
        AppSession.waitFor(() -> page.controller.report != null, 10000); // the own record, once the members are synced
        MainScreenHost me = page.controller.myDeviceSection;
        AppSession.tap(me.actionButton);
        ShadowLooper.idleMainLooper();
        AppSession.tap(me.silentToggle); // tbEditMe
        ShadowLooper.idleMainLooper();
        EditMemberDialog editor = (EditMemberDialog) main.app.memberEditor;
        assertNotNull("editor not opened", editor);
        editor.surnameField.setText("Anna's phone");
        AppSession.tap(editor.dialog.positiveButton);
        GatewayTables.Member mine = AppSession.gateway.tables.member(page.config.groupId, AppSession.app().tmm.tmmId);
        AppSession.waitFor(() -> "Anna's phone".equals(mine.memberLabel), 10000);
        assertEquals("Anna's phone", mine.memberLabel);
        AppSession.waitFor(() -> !editor.dialog.dialog.isShowing(), 10000); // saved, the editor closes
        assertFalse("the shared placeholder photo was recycled", AppSession.app().appResources.defaultBitmap.isRecycled());
    }

    /** Job 22: a contact member's detail, edit, the owner's delete, confirmed: the server deletes the member's row. */
    @Test
    public void removeMember() throws Exception {
        LevActivity_Main main = AppSession.registerAndOpenMain("Anna");
        TabPageGroup page = licensedGroup(main, "Family");
        GatewayTables.Member ben = AppSession.gateway.tables.addMember(page.config.groupId, 0, false);
        ben.memberName = "Ben";
        ben.memberPhone = "+447700900123";
        Dialog detail = memberDetail(main, page, "Ben");
        AppSession.tap(detail.findViewById(R.id.btnMemberDetail2)); // edit: a contact is the group's own member
        ShadowLooper.idleMainLooper();
        EditMemberDialog editor = (EditMemberDialog) main.app.memberEditor;
        AppSession.tap(editor.btnAddEntry); // the owner's options
        assertEquals(View.VISIBLE, editor.btnDelete.getVisibility());
        AppSession.tap(editor.btnDelete);
        ShadowLooper.idleMainLooper();
        AppSession.tap(AppSession.latestDialog().findViewById(R.id.firstButton)); // the confirm (delete icon)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AppSession.waitFor(() -> ben.deletedMs != 0, 10000);
        assertEquals(1, AppSession.gateway.tables.membersOf(page.config.groupId).size());
    }
}
