/*
 * Handles two main-screen toolbar buttons, chosen by action: 0 hides the notice text and returns
 * the sections to their default layout; any other value handles the group expiry toggle, running
 * the expiry action for an editable group or showing a long toast otherwise.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

public final class ToolbarClickListener3 implements View.OnClickListener {

    public final MainController holder;
    public final String tag;
    public final int action;

    public ToolbarClickListener3(
        final MainController holder, final String tag, final int action) {
        this.action = action;
        this.holder = holder;
        this.tag = tag;
    }

    @Override
    public void onClick(final View view) {
        switch (action) {
            case 0:
                ((TextView) holder.header.noticeText).setVisibility(View.GONE);
                if (holder.app.settings.dayRollover) {
                    holder.app.debug(tag, "renderSectionsDefault via rlIco (LOGO)", Lev_ThisApplication.CATEGORY_UI, 2131297695);
                }
                holder.screen.sections.renderSectionsDefault();
                break;
            default:
                // The toggle is unchecked at once, so it does not stay on after a press, and a
                // debug entry is written on every press, whether or not the group is editable.
                holder.tbGroupExpiry.setChecked(false);
                holder.app.debug(tag, "pressed tbGroupExpiry", Lev_ThisApplication.CATEGORY_UI, 2131298018);
                if (holder.screen.group.editable) {
                    holder.screen.expiryAction.run();
                } else {
                    // Group may not be edited: show a message instead
                    final String permission = holder.resources.getString(2131887752);
                    Toast.makeText(holder.context,
                            permission, Toast.LENGTH_LONG)
                        .show();
                }
        }
    }
}
