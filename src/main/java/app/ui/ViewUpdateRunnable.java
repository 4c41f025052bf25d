/*
 * Runnable that updates a TableReportDialog. Mode 0 shows the given text in the header. Any other
 * mode hides the web view, photo, extra panel and emptied table, then shows the text as the header
 * and a failed-load message as the value. Both modes invalidate the extra panel and the content
 * layout afterwards.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.R;

public final class ViewUpdateRunnable implements Runnable
{
    public final TableReportDialog view;
    public final String text;
    public final int mode;

    public ViewUpdateRunnable(TableReportDialog view, String s, int m)
    {
        mode = m;
        this.view = view;
        this.text = s;
    }

    @Override
    public final void run()
    {
        switch (mode) {
            case 0:
                view.headerLabel.setVisibility(View.VISIBLE);
                view.headerLabel.setText(text);
                view.extraPanel.invalidate();
                view.dialogContentLayout.invalidate();
                break;
            default:
            {
                view.reportWebView.setVisibility(View.GONE);
                view.photoView.setVisibility(View.GONE);
                view.extraPanel.setVisibility(View.GONE);
                // removeAllViewsInLayout clears the table rows without requesting a layout pass;
                // the table is then invalidated and hidden.
                view.reportTable.removeAllViewsInLayout();
                view.reportTable.invalidate();
                view.reportTable.setVisibility(View.GONE);
                view.headerLabel.setVisibility(View.VISIBLE);
                view.headerLabel.setText(text);
                view.valueLabel.setVisibility(View.VISIBLE);
                view.valueLabel.setText(view.resources.getString(R.string.msg_DataFailedLoad));
                view.extraPanel.invalidate();
                view.dialogContentLayout.invalidate();
            }
            break;
        }
    }
}
