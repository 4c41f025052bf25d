package app.ui;

/** The main screen's pager as the dialogs read it: the group page shown now. */
public class TabPager {
    public TabPageGroup currentGroup;
    public TabPageGroup pageGroup;

    /** Makes a page the current one. */
    public void setCurrent(TabPageGroup page) {
        this.currentGroup = page;
        this.pageGroup = page;
    }
}
