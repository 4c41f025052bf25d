/*
 * Dialog button handler that closes the SelectColourDialog it was built with; the mode is stored,
 * but every mode takes the same close path.
 */
package app.ui;

import android.content.DialogInterface;

/// Closes the owning dialog (modes 0 and 1).
public final class CloseClickListener implements DialogInterface.OnClickListener {
//==============================================================================================

    public final int              mode;
    public final SelectColourDialog owner;

    /**
     * owner must be non-null, because onClick calls owner.close() without a check.
     */
    public CloseClickListener(SelectColourDialog owner, int mode)
    {
        this.mode = mode;
        this.owner         = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (mode)
        {
            case 0: owner.close(); break;
            default: owner.close(); break;
        }
    }
}
