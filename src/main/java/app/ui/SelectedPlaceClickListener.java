package app.ui;

import android.view.View;

public final class SelectedPlaceClickListener implements View.OnClickListener{
    public final int kind;

    public final SelectedPlaceDialog holder;

    public SelectedPlaceClickListener(final SelectedPlaceDialog taskListHolder, final int i){
        this.kind = i;
        this.holder = taskListHolder;
    }

    @Override
    public final void onClick(final View parent){
        switch (this.kind){
            case 0:{
                this.holder.reset();
                return;
            }

            case 1:
            default:{
                this.holder.primaryToggle.setChecked(false);

                this.holder.primaryToggle.setTag(null);

                final GroupPlacesSection panel = this.holder.session;
                panel.selectGroup(Long.valueOf(0L), false);

                panel.selectedPlace = null;
                panel.refreshButtons();
                return;
            }
        }
    }
}
