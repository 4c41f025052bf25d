/*
 * Clears a task detail's photo and signature. On click it drops the host's photo and thumbnail
 * bitmaps and the state's photo and signature data, blanks both image views and their tags, and
 * shows the container layout and the three buttons again.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ResetPhotosClickListener implements View.OnClickListener {
	public final TaskDetailFragment host;
	public final DialogConfig state;

	public final ImageView photoView;
	public final ImageView iconView;
	public final LinearLayout containerLayout;
	public final Button firstButton;
	public final Button secondButton;
	public final Button thirdButton;

	/**
	 * All views are captured once at construction, and each click acts on these same instances;
	 * repeated clicks leave the same cleared state.
	 */
	public ResetPhotosClickListener(TaskDetailFragment host, DialogConfig state, ImageView photoView, ImageView iconView, LinearLayout containerLayout, Button firstButton, Button secondButton, Button thirdButton) {
		this.host = host;
		this.state = state;

		this.photoView = photoView;
		this.iconView = iconView;
		this.containerLayout = containerLayout;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.thirdButton = thirdButton;
	}

	@Override
	public final void onClick(View v) {
		host.photoBitmap = null;
		host.thumbBitmap = null;
		state.actionPhotoData = null;
		state.actionSignatureData = null;

		photoView.setTag(null);
		photoView.setImageBitmap(null);
		iconView.setTag(null);
		iconView.setImageBitmap(null);

		containerLayout.setVisibility(View.VISIBLE);
		firstButton.setVisibility(View.VISIBLE);
		secondButton.setVisibility(View.VISIBLE);
		thirdButton.setVisibility(View.VISIBLE);
	}
}
