package app.ui;

import android.view.View;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

/**
 * A page of LevActivity_Main's pager after the new-group page: PageSelector reads its section,
 * colour and header, and tells it when it is shown. TabPageGroup is the page of one group.
 */
public abstract class PageFragment extends Fragment {
    public Section section;
    public Integer backgroundColor;
    public boolean firstShow = true;
    public PageViews views;
    public ToggleButton headerToggle;

    public abstract void bindPage(PageFragment page);

    public abstract void onShown();

    public abstract void refresh(boolean full);

    /** What the page shows: its id, whether it has an info text, the page itself and its site. */
    public static class Section {
        public long id;
        public boolean hasInfo;
        public PageFragment page;
        public final Site site = new Site();
    }

    /** The place the page's weather is shown for (its map id, null until one is chosen). */
    public static class Site {
        public String mapId;
    }

    public static class PageViews {
        public Header header;
    }

    public static class Header {
        public View infoButton;
    }
}
