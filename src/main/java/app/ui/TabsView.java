package app.ui;

/** The tabs of a group's pages: the page shown now and the style of the tabs. */
public final class TabsView {
    public TabPageGroup currentPage;
    public Long styleId;
}
