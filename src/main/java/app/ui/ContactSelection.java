package app.ui;

/**
 * A contact found by the contact search (SearchContactsDialog) and, once picked, the contact the
 * dialogs fill their fields from (app.contactSelection). mainDetail is the e-mail and altDetail the
 * phone number the result list shows for the search mode.
 */
public final class ContactSelection {
    public Long selectedId;
    public String selectedName;
    public String name;
    public String email;
    public String phone;
    public String group;
    public String addressLine1;
    public String addressLine2;
    public String mainDetail;
    public String altDetail;
}
