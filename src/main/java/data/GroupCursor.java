package data;

import app.data.CursorReader;

import net.casper.data.model.CDataRow;
import net.casper.data.model.CDataRowSet;

/** Rows of groups (or their places) received from the server, read one after the other. */
public final class GroupCursor {
    public final CursorReader reader;
    public final CDataRowSet cursor;
    /** one entry per row, after {@link #load()} */
    public CDataRow[] ids;

    public GroupCursor(CursorReader reader) {
        this.reader = reader;
        this.cursor = reader.rowSet;
    }

    /** Takes all rows; the cursor stands on the first one. */
    public final void load() {
        reader.load();
        ids = reader.rows;
    }

    /** Moves to the next row. */
    public final boolean advance() {
        return reader.next();
    }
}
