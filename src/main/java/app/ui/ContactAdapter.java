package app.ui;

/** Adapter of the contact search results; SearchContactsDialog only drops it for a new search. */
public final class ContactAdapter {
}
