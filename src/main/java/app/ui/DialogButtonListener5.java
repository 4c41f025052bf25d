package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class DialogButtonListener5
    implements View.OnClickListener
{
    public final int kind;
    public final ToastDialog selector;
    public final Runnable action;
    public final String logTag;
    public final String actionName;

    public DialogButtonListener5(ToastDialog selector, String logTag, int kind)
    {
        this.kind = kind;
        this.selector = selector;
        this.action = null;
        this.logTag = logTag;
        this.actionName = null;
    }

    private void onNegative(View v) {
        ToastDialog dropdownListSelector = this.selector;
        dropdownListSelector.negativeButton.setVisibility(View.GONE);
        Runnable runnable = this.action;
        if (runnable != null) {
            String name = this.actionName;
            String string = "action onNegative ".concat(name == null ? "" : name);
            Integer integer = Lev_ThisApplication.DEFAULT_CATEGORY;
            dropdownListSelector.app.log(this.logTag, string, integer);
            runnable.run();
        }
        dropdownListSelector.dialogHelper.dismissDialog();
    }

    private void onNegativeText(View v) {
        ToastDialog dropdownListSelector = this.selector;
        dropdownListSelector.negativeTextButton.setVisibility(View.GONE);
        Runnable runnable = this.action;
        if (runnable != null) {
            String name = this.actionName;
            String string = "action onNegativeText ".concat(name == null ? "" : name);
            Integer integer = Lev_ThisApplication.DEFAULT_CATEGORY;
            dropdownListSelector.app.log(this.logTag, string, integer);
            runnable.run();
        }
        dropdownListSelector.dialogHelper.dismissDialog();
    }

    private void onPositive(View v) {
        ToastDialog dropdownListSelector = this.selector;
        dropdownListSelector.positiveButton.setVisibility(View.GONE);
        Runnable runnable = this.action;
        if (runnable != null) {
            String name = this.actionName;
            String string = "action onPositive ".concat(name == null ? "" : name);
            Integer integer = Lev_ThisApplication.DEFAULT_CATEGORY;
            dropdownListSelector.app.log(this.logTag, string, integer);
            dropdownListSelector.dialogHelper.positiveButton.setEnabled(false);
            dropdownListSelector.progressView.setVisibility(View.VISIBLE);
            dropdownListSelector.rootView.invalidate();
            dropdownListSelector.rootView.postDelayed(runnable, 500L);
        }
        dropdownListSelector.dialogHelper.dismissDialog();
    }

    private void onPositiveText(View v) {
        ToastDialog dropdownListSelector = this.selector;
        dropdownListSelector.positiveTextButton.setVisibility(View.GONE);
        Runnable runnable = this.action;
        if (runnable != null) {
            String name = this.actionName;
            String string = "action onPositiveText ".concat(name == null ? "" : name);
            Integer integer = Lev_ThisApplication.DEFAULT_CATEGORY;
            dropdownListSelector.app.log(this.logTag, string, integer);
            dropdownListSelector.dialogHelper.positiveButton.setEnabled(false);
            dropdownListSelector.progressView.setVisibility(View.VISIBLE);
            dropdownListSelector.rootView.invalidate();
            dropdownListSelector.rootView.postDelayed(runnable, 500L);
        }
        dropdownListSelector.dialogHelper.dismissDialog();
    }

    @Override
    public final void onClick(View v1) {
        switch (this.kind) {
            default: {
                this.onPositiveText(v1);
                return;
            }
            case 2: {
                this.onPositive(v1);
                return;
            }
            case 1: {
                this.onNegativeText(v1);
                return;
            }
            case 0: 
        }
        this.onNegative(v1);
    }
}
