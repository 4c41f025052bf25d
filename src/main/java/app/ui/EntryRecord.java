package app.ui;

/**
 * Settings entry of a group: who created it and the Whysor account it logs in with
 * (ActiveConfig.settings as WhysorApi reads it; the entries the app lists, ToastTask).
 */
public final class EntryRecord {
    public long createdBy;
    public String organizationId;
    public String email;
    public String password;
    public String domain;
}
