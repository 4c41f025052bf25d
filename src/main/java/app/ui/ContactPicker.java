package app.ui;

/** The contact picked last from the phone's contacts (app.contactPicker): its name and number. */
public final class ContactPicker {
    public String selectedName;
    public String selectedNumber;
}
