/*
 * Reacts to a compound button's checked change by switching on an integer kind. Only kind 0 is
 * handled: it casts target to MemberClusterRenderer and shows or hides that renderer's text. Any
 * other kind is ignored.
 */
package app.ui;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;

    public final Object target;

    public CheckedChangeListener(final int i, final Object object) {
        kind = i;
        target = object;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        switch (kind) {
            case 0: {
                final com.torrenia.mobility.levmobility.LevActivityFrag_Map.MemberClusterRenderer renderer = (com.torrenia.mobility.levmobility.LevActivityFrag_Map.MemberClusterRenderer) target;
                // 0 and 8 are the values of View.VISIBLE and View.GONE, so unchecking removes the
                // text from layout rather than only hiding it.
                int visible = isChecked ? 0 : 8;
                renderer.text.setVisibility(visible);
                return;
            }
        }
    }
}
