/*
 * Brings the hosting activity's shared state in line with the page the pager has just selected.
 * onPageSelected stores the index in the activity and in settings, then marks the matching entry
 * in the page menu. It then sets up the toolbars: page 0 keeps its toggle hidden, while later
 * pages bind their section, copy its header toggle and refresh their fragment. The alternate
 * toolbar is decided last, and updateMenu then runs once all of this state is in place.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import androidx.viewpager.widget.ViewPager;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.R;

public final class PageSelector extends ViewPager.SimpleOnPageChangeListener {
    public final LevActivity_Main activity;

    public PageSelector(LevActivity_Main a) {
        activity = a;
    }

    public final void onPageSelected(int i) {
        LevActivity_Main iS = activity;
        iS.currentPage = i;
        // Save the current page index
        iS.app.settings.putInt(i, "PagePosCurrent");
        try {
            int childCount = iS.pageMenu.getChildCount();
            for (int m = 0; m < childCount; ++m) {
                View n = iS.pageMenu.getChildAt(m);
                if (n == null) {
                    continue;
                }
                // A null tag or a tag of another type throws here. The catch below then skips the
                // remaining children, but the toolbar updates after it still run.
                ToolbarHolder vH = ((ToolbarHolder) n.getTag());
                if (iS.currentPage == vH.groupIndex) {
                    vH.refreshing = true;
                    vH.pageButton.setChecked(true);
                    vH.menuButton.setChecked(vH.refreshing);
                    vH.refreshButton.setChecked(vH.refreshing);
                    // Scroll the page menu back to the start
                    iS.menuScroll.scrollTo(0, 0);
                } else {
                    vH.refreshing = false;
                    vH.pageButton.setChecked(false);
                    vH.menuButton.setChecked(vH.refreshing);
                    vH.refreshButton.setChecked(vH.refreshing);
                }
            }
        } catch (Exception e) {
            iS.app.logException(e, "LevActivity_Main.SelectCurrentPageMenu: ", null);
        }
        // For page 0 the title icon comes from page 1's fragment (i + 1) when pageCount is above
        // 0. With no pages, the home icon and the theme color are used instead. The section bar is
        // hidden in both cases.
        if (i == 0) {
            iS.mainToolbar.setVisibility(View.GONE);
            iS.toolbarToggle.setVisibility(View.GONE);
            if (i < iS.pageCount) {
                // PageFragment contents
                PageFragment vH_ = (PageFragment) iS.pagerAdapter.getPage(i + 1);

                iS.app.toolbarViews.sectionBar.setBackgroundColor(vH_.backgroundColor);
                iS.app.toolbarViews.sectionBar.setVisibility(View.GONE);

                final Drawable drawable = (vH_.section.hasInfo) ? iS.app.themeRes.titleIconInfo : iS.app.themeRes.titleIconPlain;
                final Drawable[] drawables = iS.app.toolbarViews.titleText.getCompoundDrawables();
                // Only the right-hand drawable is swapped; the left, top and bottom drawables are
                // passed back unchanged.
                iS.app.toolbarViews.titleText.setCompoundDrawablesWithIntrinsicBounds(drawables[0],drawables[1],drawable,drawables[3]);
            }
            else {
                iS.app.toolbarViews.sectionBar.setBackgroundColor(iS.app.themeRes.sectionBarColor);
                iS.app.toolbarViews.sectionBar.setVisibility(View.GONE);
                final Drawable drawable = iS.app.themeRes.titleIconHome;
                final Drawable[] drawables = iS.app.toolbarViews.titleText.getCompoundDrawables();
                iS.app.toolbarViews.titleText.setCompoundDrawablesWithIntrinsicBounds(drawables[0],drawables[1],drawable,drawables[3]);
            }
        }
        // Page 0 reaches this branch after the block above hid the main toolbar, so it ends with
        // the main toolbar shown and the toggle hidden.
        if (i < 1) {
            iS.mainToolbar.setVisibility(View.VISIBLE);
        }
        else {
            if (iS.app.notifyPageChange) {
                iS.app.mainActivity.onPageChange();
            }
            iS.mainToolbar.setVisibility((iS.app.altToolbarMode) ? View.GONE : View.VISIBLE);

            // PageFragment contents
            PageFragment vH = (PageFragment) iS.pagerAdapter.getPage(i);
            iS.currentSection = vH.section;
            // currentSection is set before binding because its page supplies the header toggle
            // whose text, color and checked state are copied next.
            iS.currentSection.page.bindPage(iS.currentSection.page);
            iS.toolbarToggle.setTextOff(iS.currentSection.page.headerToggle.getTextOff());
            iS.toolbarToggle.setTextColor(iS.currentSection.page.headerToggle.getCurrentTextColor());
            iS.toolbarToggle.setChecked(iS.currentSection.page.headerToggle.isChecked());
            iS.toolbarToggle.setVisibility(View.VISIBLE);
            iS.toolbarToggle.invalidate();

            vH.onShown();
            if (vH.firstShow) {
                vH.firstShow = false;
                vH.refresh(true);
            }
            else {
                vH.refresh(false);
            }
            // Open the info of a pending page once
            if (iS.app.pendingPageId == vH.section.id && iS.app.pendingPageOpen == true) {
                iS.app.pendingPageOpen = false;
                iS.app.pendingPageId = 0L;
                if (iS.app.mainActivity.pendingInfoClicks > 0) {
                    iS.app.mainActivity.pendingInfoClicks = 0;
                    vH.views.header.infoButton.performClick();
                }
            }
        }
        // The test is strictly greater: with altPageStart 2, page 3 shows the alternate toolbar
        // and page 2 does not. The toggle image follows the same test.
        if (activity.app.altToolbarMode && activity.currentPage > activity.altPageStart) {
            iS.altToolbar.setVisibility(View.VISIBLE);
            iS.app.setToggleImage(iS.toolbarToggle, iS.resources, R.drawable.swu_disable_black);
        }
        else {
            iS.altToolbar.setVisibility(View.GONE);
            iS.app.setToggleImage(iS.toolbarToggle, iS.resources, R.drawable.swu_enable_black);
        }
        iS.updateMenu();
    }
}
