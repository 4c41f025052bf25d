package workers;

import android.database.Cursor;
import android.provider.ContactsContract;

import app.ui.ActionRunnable;
import app.ui.ContactSelection;
import app.ui.SearchContactsDialog;

import java.util.ArrayList;

/**
 * Background work started by a dialog: kind 9 searches the phone's contacts for the text of the
 * contact search (Dialog_SearchContacts), by e-mail address in mode 0 and by phone number otherwise,
 * and posts the results to the dialog's list.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public DispatchRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 9: {
                SearchContactsDialog search = (SearchContactsDialog) owner;
                ArrayList<ContactSelection> results = new ArrayList<>();
                Cursor cursor = null;
                try {
                    boolean byEmail = search.mode == 0;
                    String detailColumn = byEmail ? ContactsContract.CommonDataKinds.Email.ADDRESS : ContactsContract.CommonDataKinds.Phone.NUMBER;
                    String nameColumn = ContactsContract.Contacts.DISPLAY_NAME;
                    String pattern = "%" + (search.searchText == null ? "" : search.searchText.trim()) + "%";
                    cursor = search.app.getContentResolver().query(
                            byEmail ? ContactsContract.CommonDataKinds.Email.CONTENT_URI : ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            new String[]{ContactsContract.Data.CONTACT_ID, nameColumn, detailColumn},
                            nameColumn + " LIKE ? OR " + detailColumn + " LIKE ?",
                            new String[]{pattern, pattern},
                            nameColumn + " ASC");
                    while (cursor != null && cursor.moveToNext()) {
                        ContactSelection contact = new ContactSelection();
                        contact.selectedId = cursor.getLong(0);
                        contact.selectedName = contact.name = cursor.getString(1);
                        String detail = cursor.getString(2);
                        if (byEmail) {
                            contact.email = contact.mainDetail = detail;
                        } else {
                            contact.phone = contact.altDetail = detail;
                        }
                        results.add(contact);
                    }
                } catch (Exception e) {
                    search.app.logException(e, "Dialog_SearchContacts.Runnable_SearchContacts.run: ", null);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                search.contactResults = results;
                search.resultsLayout.post(new ActionRunnable(results.size(), search, 1));
                return;
            }
        }
    }
}
