/*
 * Handles a click according to the kind fixed at construction: kind 0 moves the main activity to
 * the page after its current one, kind 1 clears the shared image editor's image and starts the
 * image editing activity, and any other kind only clears that image.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;
import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class ImageActionClickListener implements View.OnClickListener {
    public final int kind;
    public final NewGroupFragment host;

    public ImageActionClickListener(NewGroupFragment fragment, String text, int n) {
        this.kind = n;
        this.host = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                LevActivity_Main mainActivity = host.app.mainActivity;
                if (mainActivity != null) {
                    mainActivity.showPage(mainActivity.currentPage + 1);
                }
                return;
            }
            default: {
                host.app.dataManager.imageEditor.setImage(null);
                return;
            }
            // Kind 1 matches this empty last case and leaves the switch to reach the code below;
            // the default block returns before getting there.
            case 1:
        }
        NewGroupFragment fragment = host;
        Lev_ThisApplication application = fragment.app;
        application.dataManager.imageEditor.setImage(null);
        Intent intent = new Intent(fragment.context, LevActivityFrag_EditImage.class);
        application.mainActivity.startActivity(intent);
    }
}
