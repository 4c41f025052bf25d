/*
 * Handles a press on a task item's image pair: both image views go through the UI manager's
 * rotateImageView, then the left view's tag becomes the item's photo data and the right view's tag
 * its signature data. Kind 0 also writes the item to the data manager's task table; any other kind
 * changes the item only in memory.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class ThumbnailTagClickListener implements View.OnClickListener {
    public final int kind;
    public final TaskDetailFragment host;
    public final DialogConfig item;
    public final ImageView leftImage;
    public final ImageView rightImage;

    public ThumbnailTagClickListener(TaskDetailFragment ExtensionMgr, ImageView imageView, ImageView imageView2, DialogConfig treeNodeViewHolder, int n) {
        this.kind = n;
        this.host = ExtensionMgr;
        this.leftImage = imageView;
        this.rightImage = imageView2;
        this.item = treeNodeViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: {
                Lev_ThisApplication application = host.app;
                application.uiManager.rotateImageView(leftImage);
                application.uiManager.rotateImageView(rightImage);
                item.actionPhotoData = (String)leftImage.getTag();
                item.actionSignatureData = (String)rightImage.getTag();
                return;
            }
            // Kind 0 matches this empty last case and falls out of the switch to the code below,
            // which adds the table update.
            case 0:
        }
        Lev_ThisApplication application = host.app;
        application.uiManager.rotateImageView(leftImage);
        application.uiManager.rotateImageView(rightImage);
        item.actionPhotoData = (String)leftImage.getTag();
        item.actionSignatureData = (String)rightImage.getTag();
        application.dataManager.taskTable.update(item);
    }
}
