/*
 * Click listener that dismisses the ToastDialog it was given; both branches of the mode switch
 * call dismiss, so every mode value behaves the same.
 */
package app.ui;

import android.view.View;

public final class ActionClickListener2 implements View.OnClickListener {

    public final int mode;
    public final ToastDialog handler;

    public ActionClickListener2(ToastDialog handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        switch(mode) { case 0: handler.dismiss(); return;
            default: handler.dismiss(); return; } } }
