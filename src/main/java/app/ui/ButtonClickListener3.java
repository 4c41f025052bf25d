package app.ui;

import android.view.View;
import android.widget.Button;

public final class ButtonClickListener3 implements View.OnClickListener
{
    public final int mode;

    public final Button master;

    public ButtonClickListener3(Button master, int mode)
    {
        this.mode = mode;
        this.master = master;
    }

    @Override
    public final void onClick(View buttonView)
    {
        switch (mode) {
            case 0: {
                master.performClick();
                break;
            }

            case 1: {
                master.performClick();
                break;
            }

            default: {
                master.performClick();
                break;
            }
        }
    }
}
