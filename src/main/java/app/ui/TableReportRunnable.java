/*
 * Runs one of three display updates for a TableReportDialog, chosen by the kind given at
 * construction, or its save action for any other kind. The two error kinds show a load-error
 * message with a different suffix, and the third hides the report views and queues a
 * PostedActionRunnable that hides the spinner.
 */
package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.R;

public final class TableReportRunnable implements Runnable
{
	public final TableReportDialog owner;
	/**
	 * Values 0–2 choose a display branch; every other value saves.
	 */
	public final int kind;
	

	public TableReportRunnable(TableReportDialog theHost, int kind)
	{
		this.kind = kind;
		this.owner = theHost;
	}

	@Override
	public final void run()
	{
		TableReportDialog my = owner;

		switch (kind) {
			case 0:   // no results
			{
				my.extraPanel.setVisibility(View.VISIBLE);
				my.valueLabel.setVisibility(View.VISIBLE);
				// The suffix separates a missing result (kind 0) from a negative return code (kind
				// 1) under the same error string.
				my.valueLabel.setText(my.resources.getString(R.string.load_report_error) + " (dbResults == null)");
				my.dialogContentLayout.invalidate();
			}
			break;

			case 1: // negative return code
			{
				my.extraPanel.setVisibility(View.VISIBLE);
				my.valueLabel.setVisibility(View.VISIBLE);
				my.valueLabel.setText(my.resources.getString(R.string.load_report_error) + " (dbResults.ReturnCode < 0)");
				my.dialogContentLayout.invalidate();
			}
			break;

			case 2 :
			{
				Boolean visible = Boolean.FALSE;
				// Posting makes the spinner hide run on a later pass of the view's message queue,
				// after the visibility changes below.
				my.dialogContentLayout.post(new PostedActionRunnable(my, 6, visible));

				my.reportWebView.setVisibility(View.GONE);
				my.photoView.setVisibility(View.GONE);
				my.extraPanel.setVisibility(View.VISIBLE);
				my.saveButton.setVisibility(View.INVISIBLE);
				my.errorDetailLabel.setVisibility(View.GONE);
			}
			break;

			default:
				// Any kind other than 0–2 ends up here.
				my.onSaveClick();
		}
	}
}
