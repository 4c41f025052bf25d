/*
 * Resolves the application through the host dialog, builds a task record in one switch on mode,
 * passes it to a new TaskEditDialog bound to the host's parent task and then closes the menu.
 * Known modes all follow one shape: makeRecord with the button's text, tag and mode, resource
 * strings written into chosen label, text or description fields, and flag bits ORed in afterwards.
 * Many modes share a setup with others.
 */
package app.ui;

import android.content.res.Resources;
import android.view.View;

import app.device.SqlUtils;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/**
 * Click handler for the task-template menu. Each button maps to a mode constant
 * plus a text and tag; the listener builds a task record for that mode, opens the
 * task editor with it and then dismisses the menu dialog.
 */
public final class TaskMenuClickListener implements View.OnClickListener {
	/**
	 * Host dialog; onClick reads or clears its app, host, parentTask and dialog fields.
	 */
	public final TaskTemplateDialog parent;
	/**
	 * Button text, passed unchanged to makeRecord for every known mode and not used by the default
	 * branch.
	 */
	public final String text;
	/**
	 * Button tag, handled the same way as text: forwarded to makeRecord and ignored for unknown
	 * modes.
	 */
	public final String tag;
	/**
	 * Mode selects the switch case and is also passed to makeRecord; values without a case get
	 * createRecord instead.
	 */
	public final int mode;

	/**
	 * The code argument becomes mode; it is not validated, so any int is accepted and unmatched
	 * values reach the default branch.
	 */
	public TaskMenuClickListener(TaskTemplateDialog host, String text, String tag, int code) {
		mode = code;
		parent = host;
		this.text = text;
		this.tag = tag;
	}

	@Override
	public final void onClick(View view) {
		// The application is reached by casting the host's app and following its taskHelper back
		// to app; every case then reads taskHelper from that instance.
		Lev_ThisApplication lev_app = ((Lev_ThisApplication) this.parent.app).taskHelper.app;
		// The host's host field must be an ActiveConfig, or this cast throws ClassCastException
		// before any record is built.
		ActiveConfig taskContext = (ActiveConfig) this.parent.host;
		DialogConfig proto;
		// every known mode gets its own label texts and flag bits; unknown modes get a plain record
		switch (mode) {
		// Mode 1 is the smallest setup: only label7 and its bit, with no label2 or 0x800.
		case 1: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			proto.label7 = helper.resources.getString(2131886387);
			// Bits are ORed, so any flags makeRecord already set on the record are kept.
			proto.flags |= 0x40000L;
			break;
		}

		// Mode 102 fills the same fields and bits as modes 212 to 214 and 222 to 224 but takes
		// label7 from a different string.
		case 102: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label1 = res.getString(2131886414);
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886387);
			proto.label9 = res.getString(2131886408);
			proto.label11 = res.getString(2131886407);
			proto.flags |= 0x800L | 0x1000L | 0x8000000L | 0x20000000L | 0x40000L;
			break;
		}

		// Mode 301 and mode 1 are the only known modes that leave label2 and 0x800 unset; 301 also
		// uses its own strings for label1, label7, label9 and label11.
		case 301: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label1 = res.getString(2131886415);
			proto.label7 = res.getString(2131886396);
			proto.label9 = res.getString(2131886409);
			proto.label11 = res.getString(2131886398);
			proto.text15 = res.getString(2131886401);
			proto.flags |= 0x1000L | 0x8000000L | 0x20000000L | 0x80000000L | 0x40000L;
			break;
		}

		// Mode 999 fills the most fields, including every textN field used in this switch. It is
		// also the only mode that sets 0x8000 and 0x40000000, bits no other case uses.
		case 999: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label1 = res.getString(2131886414);
			proto.label2 = res.getString(2131886386);
			proto.text5 = res.getString(2131886406);
			proto.text6 = res.getString(2131886410);
			proto.text7 = res.getString(2131886411);
			proto.text8 = res.getString(2131886412);
			proto.label7 = res.getString(2131886387);
			proto.text10 = res.getString(2131886397);
			proto.label9 = res.getString(2131886408);
			proto.text12 = res.getString(2131886413);
			proto.label11 = res.getString(2131886418);
			proto.text14 = res.getString(2131886389);
			proto.text15 = res.getString(2131886401);
			proto.text16 = res.getString(2131886419);
			proto.text17 = res.getString(2131886390);
			proto.text18 = res.getString(2131886402);
			proto.text19 = res.getString(2131886420);
			proto.text20 = res.getString(2131886391);
			proto.text21 = res.getString(2131886403);
			proto.flags |= 0x800L | 0x1000L | 0x8000L | 0x8000000L | 0x20000000L
					| 0x40000000L | 0x80000000L | 0x40000L;
			break;
		}

		// Mode 201 gives label2, label7 and label9 with their bits; mode 204 adds label11 to this,
		// and mode 218 matches 204 except for the label11 string.
		case 201: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886149);
			proto.label9 = res.getString(2131886408);
			proto.flags |= 0x800L | 0x8000000L | 0x40000L;
			break;
		}

		// Modes 202 and 210 build identical records.
		case 202: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label1 = res.getString(2131886414);
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886159);
			proto.label9 = res.getString(2131886408);
			proto.flags |= 0x800L | 0x1000L | 0x8000000L | 0x40000L;
			break;
		}

		// Compared with 201, mode 203 takes text15 in place of label9, so 0x80000000 replaces
		// 0x8000000.
		case 203: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886149);
			proto.text15 = res.getString(2131886395);
			proto.flags |= 0x800L | 0x80000000L | 0x40000L;
			break;
		}

		case 204: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886149);
			proto.label9 = res.getString(2131886408);
			proto.label11 = res.getString(2131886407);
			proto.flags |= 0x800L | 0x8000000L | 0x20000000L | 0x40000L;
			break;
		}

		// Modes 205 through 208 build identical records, and mode 221 differs from them only in
		// the label7 string.
		case 205: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886149);
			proto.flags |= 0x800L | 0x40000L;
			break;
		}

		case 206: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886149);
			proto.flags |= 0x800L | 0x40000L;
			break;
		}

		case 207: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886149);
			proto.flags |= 0x800L | 0x40000L;
			break;
		}

		case 208: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886149);
			proto.flags |= 0x800L | 0x40000L;
			break;
		}

		// Mode 209 is mode 202 with text15 in place of label9, so the bit changes from 0x8000000
		// to 0x80000000.
		case 209: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label1 = res.getString(2131886414);
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886159);
			proto.text15 = res.getString(2131886393);
			proto.flags |= 0x800L | 0x1000L | 0x80000000L | 0x40000L;
			break;
		}

		case 210: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label1 = res.getString(2131886414);
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886159);
			proto.label9 = res.getString(2131886408);
			proto.flags |= 0x800L | 0x1000L | 0x8000000L | 0x40000L;
			break;
		}

		// Mode 211 is mode 212 without label9 and 0x8000000; modes 219 and 220 set the same fields
		// and bits on top of their description.
		case 211: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label1 = res.getString(2131886414);
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886159);
			proto.label11 = res.getString(2131886407);
			proto.flags |= 0x800L | 0x1000L | 0x20000000L | 0x40000L;
			break;
		}

		// Modes 212, 213, 214, 222, 223 and 224 build identical records.
		case 212: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label1 = res.getString(2131886414);
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886159);
			proto.label9 = res.getString(2131886408);
			proto.label11 = res.getString(2131886407);
			proto.flags |= 0x800L | 0x1000L | 0x8000000L | 0x20000000L | 0x40000L;
			break;
		}

		case 213: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label1 = res.getString(2131886414);
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886159);
			proto.label9 = res.getString(2131886408);
			proto.label11 = res.getString(2131886407);
			proto.flags |= 0x800L | 0x1000L | 0x8000000L | 0x20000000L | 0x40000L;
			break;
		}

		case 214: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label1 = res.getString(2131886414);
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886159);
			proto.label9 = res.getString(2131886408);
			proto.label11 = res.getString(2131886407);
			proto.flags |= 0x800L | 0x1000L | 0x8000000L | 0x20000000L | 0x40000L;
			break;
		}

		// Modes 215 and 216 build identical records; 217 keeps their fields and bits but takes
		// label2 and label7 from other strings.
		case 215: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886149);
			proto.label11 = res.getString(2131886407);
			proto.flags |= 0x800L | 0x20000000L | 0x40000L;
			break;
		}

		case 216: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886149);
			proto.label11 = res.getString(2131886407);
			proto.flags |= 0x800L | 0x20000000L | 0x40000L;
			break;
		}

		case 217: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label2 = res.getString(2131886171);
			proto.label7 = res.getString(2131886198);
			proto.label11 = res.getString(2131886407);
			proto.flags |= 0x800L | 0x20000000L | 0x40000L;
			break;
		}

		case 218: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886149);
			proto.label9 = res.getString(2131886408);
			proto.label11 = res.getString(2131886418);
			proto.flags |= 0x800L | 0x8000000L | 0x20000000L | 0x40000L;
			break;
		}

		case 219: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			// Only modes 219 and 220 set description: lines are joined by "\n", and each is a
			// resource string followed by a space and a $ token written literally into the text.
			proto.description
			= res.getString(2131887573)
			+ " $p\n"
			+ res.getString(2131887558)
			+ " $TE"
			;
			proto.label1 = res.getString(2131886414);
			proto.label2 = res.getString(2131886386);
			// label7 is built with SqlUtils.concat from a resource string and the " $p" suffix,
			// the same pairing mode 220 uses for its label7.
			proto.label7 = SqlUtils.concat(res.getString(2131886385), " $p");
			proto.label11 = res.getString(2131886407);
			proto.flags |= 0x800L | 0x1000L | 0x20000000L | 0x40000L;
			break;
		}

		case 220: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.description
			= res.getString(2131886392)
			+ " $f\n"
			+ res.getString(2131886385)
			+ " $p\n"
			+ res.getString(2131887558)
			+ " $TE"
			;
			// label1 and label7 take the same string and token as the description's first two
			// lines, but are built with SqlUtils.concat rather than the + operator used above.
			proto.label1 = SqlUtils.concat(res.getString(2131886392), " $f");
			proto.label2 = res.getString(2131886386);
			proto.label7 = SqlUtils.concat(res.getString(2131886385), " $p");
			proto.label11 = res.getString(2131886407);
			proto.flags |= 0x800L | 0x1000L | 0x20000000L | 0x40000L;
			break;
		}

		case 221: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886174);
			proto.flags |= 0x800L | 0x40000L;
			break;
		}

		case 222: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label1 = res.getString(2131886414);
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886159);
			proto.label9 = res.getString(2131886408);
			proto.label11 = res.getString(2131886407);
			proto.flags |= 0x800L | 0x1000L | 0x8000000L | 0x20000000L | 0x40000L;
			break;
		}

		case 223: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label1 = res.getString(2131886414);
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886159);
			proto.label9 = res.getString(2131886408);
			proto.label11 = res.getString(2131886407);
			proto.flags |= 0x800L | 0x1000L | 0x8000000L | 0x20000000L | 0x40000L;
			break;
		}

		case 224: {
			TaskHelper helper = lev_app.taskHelper;
			proto = helper.app.database.taskTable.makeRecord(taskContext, text, tag, mode);
			Resources res = helper.resources;
			proto.label1 = res.getString(2131886414);
			proto.label2 = res.getString(2131886386);
			proto.label7 = res.getString(2131886159);
			proto.label9 = res.getString(2131886408);
			proto.label11 = res.getString(2131886407);
			proto.flags |= 0x800L | 0x1000L | 0x8000000L | 0x20000000L | 0x40000L;
			break;
		}

		default:
			// Unknown modes pass only the context and null to createRecord, so the button's text,
			// tag and mode do not reach the record here and no fields or bits are added.
			proto = lev_app.taskHelper.createRecord(taskContext, null);
			break;
		}

		// The editor gets the finished record, and parent.parentTask must be a TabPageGroup or
		// this cast throws. The menu is dismissed only after the editor is constructed, so a
		// failure here leaves the menu open.
		new TaskEditDialog((TabPageGroup) this.parent.parentTask, proto, true, false, false);
		((AlertDialogHelper) this.parent.dialog).dismissDialog(); // dismiss menu
		this.parent.dialog = null; // dispose menu
	}
}
