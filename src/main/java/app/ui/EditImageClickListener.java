/*
 * Opens the image editor screen for one row when its view is clicked. The row's strings go into
 * the app-wide image helper, not into the intent. The editor is then started from the app's
 * current activity with the fragment's theme colour.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

//// ******************************************************************************
public final class EditImageClickListener implements View.OnClickListener {
  public final TabPageGroup fragment;
  public final int requestCode;
  public final RowRecord item;

    //// ******************************************************************************
    public EditImageClickListener(TabPageGroup fragment, int requestCode, RowRecord item) {
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.item = item;
    }
    //// ******************************************************************************
    @Override
    public final void onClick(View view) {
        TabPageGroup fragment = this.fragment;
        Intent intent = new Intent(fragment.context, LevActivityFrag_EditImage.class);
        Lev_ThisApplication app = fragment.app;
        AppResources imageHelper = app.imageHelper;
        // Request code 251 chooses the row's third string as the first helper string; any other
        // code uses its main string.
        if (requestCode == 251) {
            imageHelper.nullString1 = item.valueString3;
        } else {
            imageHelper.nullString1 = item.valueString;
        }
        imageHelper.nullString2 = item.valueString2;
        // These extras hold only fixed text; the image data itself travels through the helper
        // fields set above, so those assignments must happen before startActivity.
        intent.putExtra("ImageString64", "Use LTA.IH.ImageString64");
        intent.putExtra("PaintString64", "Use LTA.IH.PaintString64");
        intent.putExtra("MyThemeColour", fragment.themeColour);
        app.currentActivity.startActivity(intent);
    }
}
