package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.R;

/**
 * The map section of the group page (llGroupSectionMap): a click on its header opens
 * the group's member dialog on the map, a long click opens the section alone.
 */
public class MemberMapSectionView extends ViewModelBase {
    public final MainController owner;
    public final ActiveConfig group;
    public final LinearLayout header;
    public final View body;

    public MemberMapSectionView(MainController owner, GridLayout grid, ActiveConfig config) {
        this.owner = owner;
        this.group = config;
        this.host = config;
        this.title = MainController.TAG + ".GroupSectionMap";
        String tag = title + ": ";
        this.subtitle = owner.resources.getString(R.string.map_title);
        this.header = grid.findViewById(R.id.llGroupSectionMap);
        this.body = grid.findViewById(R.id.llGroupSectionMapContent);
        header.setOnClickListener(new ClickDispatcher2(this, 20, tag));
        header.setOnLongClickListener(new LongClickHandler(this, 6, tag));
        body.setVisibility(View.GONE);
    }
}
