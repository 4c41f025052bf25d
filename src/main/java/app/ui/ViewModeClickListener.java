package app.ui;

import android.view.View;

public final class ViewModeClickListener implements View.OnClickListener {
    public final int kind;
    public final ViewModeDialog owner;

    public ViewModeClickListener(final ViewModeDialog owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                final ViewModeDialog owner = this.owner;
                if (owner.app.mainActivity.switchViewMode(owner.viewModel, 0)) {
                    owner.viewModel.refresh();
                }
                owner.dialog.dismiss();
                break;
            }
            case 1: {
                final ViewModeDialog owner2 = this.owner;
                if (owner2.app.mainActivity.switchViewMode(owner2.viewModel, 1)) {
                    owner2.viewModel.refresh();
                }
                owner2.dialog.dismiss();
                break;
            }
            case 2: {
                final ViewModeDialog owner3 = this.owner;
                if (owner3.app.mainActivity.switchViewMode(owner3.viewModel, 3)) {
                    owner3.viewModel.refresh();
                }
                owner3.dialog.dismiss();
                break;
            }
            case 3: {
                final ViewModeDialog owner4 = this.owner;
                if (owner4.app.mainActivity.switchViewMode(owner4.viewModel, 2)) {
                    owner4.viewModel.refresh();
                }
                owner4.dialog.dismiss();
                break;
            }
            case 4: {
                this.owner.dialog.dismiss();
                break;
            }
            case 5: {
                final ViewModeDialog owner5 = this.owner;
                if (owner5.app.mainActivity.switchViewMode(owner5.viewModel, 0)) {
                    owner5.viewModel.refresh();
                }
                owner5.dialog.dismiss();
                break;
            }
            case 6: {
                final ViewModeDialog owner6 = this.owner;
                if (owner6.app.mainActivity.switchViewMode(owner6.viewModel, 1)) {
                    owner6.viewModel.refresh();
                }
                owner6.dialog.dismiss();
                break;
            }
            case 7: {
                final ViewModeDialog owner7 = this.owner;
                if (owner7.app.mainActivity.switchViewMode(owner7.viewModel, 3)) {
                    owner7.viewModel.refresh();
                }
                owner7.dialog.dismiss();
                break;
            }
            default: {
                final ViewModeDialog owner8 = this.owner;
                if (owner8.app.mainActivity.switchViewMode(owner8.viewModel, 2)) {
                    owner8.viewModel.refresh();
                }
                owner8.dialog.dismiss();
            }
        }
    }
}
