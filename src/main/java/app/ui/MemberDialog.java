package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.beacon.BeaconDevice;
import androidx.appcompat.app.AlertDialog;
import app.device.DeviceIdentity;
import app.device.DeviceInfo;
import app.device.MotionLogTable;
import app.device.MotionRow;
import app.device.NetInfo;
import app.device.SqlUtils;
import app.device.Util;
import app.tasks.IndexedRunnable;

import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.sql.Timestamp;
import java.util.Locale;

/**
 * Members are public and read directly by listeners and other screens; one instance carries the
 * state of a single dialog mode, picker or detail.
 */
public final class MemberDialog {
  /**
   * The list layout found in the open dialog's content; showSelectDialog posts the population
   * runnables to it, so it must be non-null there, and bindMember points it at the detail layout
   * instead.
   */
  public LinearLayout              memberList;
  /**
   * Helper for the dialog currently shown; both dialog builders assign it before showDialog, and
   * setButtonStates, applyStyle and the button listeners read its buttons afterwards. closeDialog
   * dismisses it and sets it back to null.
   */
  public AlertDialogHelper         dialog;
  /**
   * In the picker this is the constructor flag; bindMember sets it only for a guest member that
   * also carries an invite id, and it then picks the negative button's icon and is copied to
   * isShowingDetail.
   */
  public boolean                   isPendingJoin;
  /**
   * In the picker, read-only drops the TMM_ID or sensor filter from the member query; in the
   * detail, it hides the manager panel and the motion and battery defaults. bindMember forces it
   * on when a member has both a guest id and an invite id.
   */
  public boolean                   isReadOnly;
  /**
   * The picker's title TextView, kept so the manager badge can be set on it.
   */
  public Object                    titleView;
  /**
   * Set by bindMember in every case that shows the edit button; copied to canEdit.
   */
  public boolean                   isOwner;
  /**
   * In the picker, limits the query to rows with a TMM_ID. bindMember sets it for a managed view
   * of a member that is not a pending join request, together with the alternate subtitle.
   */
  public boolean                   isGuest;
  /**
   * The picker's title text, or in bindMember the positive button's edit label, which stays null
   * when editing is not offered.
   */
  public String                    title;
  /**
   * The picker's hidden add Button, or in bindMember a label string or null; readers must cast for
   * the mode in use.
   */
  public Object                    addButton;
  /**
   * In the picker, the name TextView of the placeholder row that renderMember builds for a null
   * member; in bindMember, the label later copied to menuLabel.
   */
  public Object                    subtitle;
  /**
   * Detail mode: MapTaskRunnable kind 0, run by cancelInvite and handed over as the confirm action
   * when an invitation is deleted. Picker mode: replaced by the LinearLayout that renderMember
   * adds rows to.
   */
  public Object                    listContainer;
  /**
   * The group record in picker mode, cast back in showSelectDialog for its id and session; in
   * detail mode MapTaskRunnable kind 1, the confirm action for removing a member. Being final, it
   * never changes after construction.
   */
  public final Object              target;
  /**
   * Holds the activity in picker mode, which showSelectDialog casts to LocaleBaseActivity to host
   * the dialog; renderSensorDetail later stores the sync ProgressBar here for setLoading. The type
   * is KeyEvent.Callback because both Activity and View implement it.
   */
  public KeyEvent.Callback         progressBar;
  /**
   * Cast to LayoutInflater by renderMember to inflate rows and to ToggleButton by setLoading;
   * renderSensorDetail stores the sync toggle here before its first setLoading call.
   */
  public Object                    syncToggle;
  /**
   * Reassigned from LocaleHelper.appContext, together with resources, in each constructor, in
   * showSelectDialog and in bindMember, so strings are read through the current application
   * context.
   */
  public Context                   context;
  public Resources                 resources;
  public final Lev_ThisApplication app;
  /**
   * The application's time formatter, used for now(), the last-seen cutoff and all date and time
   * text.
   */
  public final Util       timeUtil;
  /**
   * The group's tab page: source of the group record, theme color, member panel and the canInvite
   * flag that renderMember updates.
   */
  public TabPageGroup              session;
  /**
   * The member the detail dialog was opened for; renderMemberDetail also reads its app-instance
   * and invite-expiry fields while rendering whatever record it is given.
   */
  public final MemberRecord        member;
  /**
   * Chooses manager wording and panels; false after the detail constructor until bindMember sets
   * it, and bindMember forces it true for a member with both a guest id and an invite id.
   */
  public boolean                   isManager;
  public boolean                   setTaskTarget;
  public boolean                   isTaskMode;
  /**
   * Despite the name it holds a color: the session's theme color or the app's default icon color,
   * passed as an int to applyStyle by both dialog builders.
   */
  public Long                      groupId;

  /**
   * Opens the member picker for a group: keeps the flags, refreshes the main UI, takes the session
   * and color from the group record, then builds and fills the dialog immediately. A failure while
   * showing is logged and the object is still returned to the caller.
   */
  public MemberDialog( GroupRecord param_GroupRecord, LevActivity_Main param_Activity, boolean param_IsManager, boolean param_IsPendingJoin, boolean param_IsReadOnly, boolean param_IsOwner, boolean param_IsGuest, MemberRecord param_MemberRecord ) {
    title = null;
    String LOG_PREFIX = "Dialog_SelectMember".concat( ".NEW: " );
    // context is assigned inside this expression, so both fields come from the same application
    // context.
    resources = ( context = LocaleHelper.appContext ).getResources();
    app       = (Lev_ThisApplication) context.getApplicationContext();
    timeUtil  = app.timeFormatter;

    // showSelectDialog casts target back to GroupRecord to read the group id and its session's
    // member sort order.
    target        = param_GroupRecord;
    // The activity rides in progressBar until renderSensorDetail overwrites it; showSelectDialog
    // casts it to host the dialog.
    progressBar   = param_Activity;
    isManager     = param_IsManager;
    isPendingJoin = param_IsPendingJoin;
    isReadOnly    = param_IsReadOnly;
    isOwner       = param_IsOwner;
    isGuest       = param_IsGuest;
    // the picker's 2nd and 3rd flags as the member button (ClickDispatcher2 kind 9) reads them:
    // pick the task's actor, pick the task's object
    setTaskTarget = param_IsPendingJoin;
    isTaskMode    = param_IsReadOnly;
    member        = param_MemberRecord;

    LevActivity_Main mainActivity = app.mainActivity;
    // session and groupId are assigned only when the app has a main activity; showSelectDialog
    // reads both.
    if ( mainActivity != null ) {
      mainActivity.refreshUi();
      // The picker takes the session from the group record itself rather than from a tab page
      // passed in.
      session = param_GroupRecord.session;
      // A null session falls back to the default icon color, boxed to match the Long field.
      groupId = session != null ? session.themeColor : Long.valueOf( app.icons.defaultColor );
    }

    try {
      showSelectDialog();
    }
    catch( Exception DialogSelectMember_Show_Ex ) {
      app.logError( DialogSelectMember_Show_Ex, LOG_PREFIX, null );
    }
  }

  /**
   * Prepares a member detail without showing anything: it creates the two confirm runnables,
   * registers itself on the application and takes the session and member. The dialog appears only
   * when bindMember runs.
   */
  public MemberDialog( TabPageGroup param_TabPageGroup, MemberRecord param_MemberRecord ) {
    isPendingJoin = false;
    isReadOnly    = false;
    titleView     = null;
    isOwner       = false;
    isGuest       = false;
    title         = null;
    addButton     = null;
    subtitle      = null;
    // Both runnables exist before any dialog is built, so onDeleteClick and cancelInvite can hand
    // them out at any time.
    listContainer = new MapTaskRunnable( this, 0 );
    target        = new MapTaskRunnable( this, 1 );
    // Both stay null until renderSensorDetail finds the sync views; setLoading must not run before
    // that.
    progressBar   = null;
    syncToggle    = null;
    // Dialog_MemberDetail.NEW

    resources = ( context = LocaleHelper.appContext ).getResources();
    app       = (Lev_ThisApplication) context.getApplicationContext();
    timeUtil  = app.timeFormatter;

    // Registers this instance on the application as the current member detail.
    app.memberDialog = this;

    app.mainActivity.refreshUi();

    session = param_TabPageGroup;
    member  = param_MemberRecord;

    isManager = false;
    // Same color fallback as the picker; here the session comes straight from the caller.
    groupId   = session != null ? session.themeColor : Long.valueOf( app.icons.defaultColor );
  }

  // the member detail of a member whose report state the caller holds (member icons, long clicks)
  public MemberDialog( TabPageGroup param_TabPageGroup, ReportState param_Report ) {
    this( param_TabPageGroup, param_Report.member );
  }

  // the dialog buttons' labels and states that bindMember sets: the positive button edits (editLabel, canEdit),
  // the negative shows the detail or denies a join request (isShowingDetail), the close button opens the menu
  public Object  editLabel;
  public boolean canEdit;
  public boolean isShowingDetail;
  public Object  menuLabel;

  /** The member row of this device, kept once its detail has been shown. */
  public static final class LocalDevice {
    /**
     * The first record of this device that renderMemberDetail renders; it is set only while still
     * null, so later renders do not replace it.
     */
    public static MemberRecord selfMember;
  }

  // the member's invitation is withdrawn (tbInviteCancel): the same server call as the invitation's delete
  public void cancelInvite(  ) {
    app.logAction( "Dialog_MemberDetail.InviteCancelClick: ", "action InviteCancelClick", Lev_ThisApplication.actionLevel );
    ( (MapTaskRunnable) listContainer ).run();
  }

  /**
   * Swaps three characters: '#' to '~', '&' to ':' and '-' to '.', so "A-1#x&y" becomes "A.1~x:y".
   * Used on motion state labels and on device model and firmware text; the argument must not be
   * null.
   */
  public static String sanitizeName( String DeviceInfo_In ) {
    return DeviceInfo_In.replace( "#", "~" ).replace( "&", ":" ).replace( "-", "." );
  }

  /**
   * Builds a text report of the motion rows logged since the cutoff: a header with the cutoff
   * time, one symbol per interval, the last row's time and state, then totals by time and by
   * count. Each interval runs from the previous row to the current row and is charged to the
   * current row's state. Errors are logged and whatever text was built so far is returned; the
   * cursor is closed in both cases.
   */
  public static String buildMotionLog( MemberDialog DialogMemberDetail_In ) {
    Util       timeUtil = DialogMemberDetail_In.timeUtil;
    Lev_ThisApplication app      = DialogMemberDetail_In.app;

    StringBuilder MotionLog_Str = new StringBuilder();
    Cursor        MotionLog_Cur = null;
    MotionRow     MotionLog_Rec = null;
    long          MotionLog_Time;
    long          MotionLog_ms;
    long          MotionLog_Tot_ms = 0, MotionLog_Move_ms = 0, MotionLog_Moved_ms = 0, MotionLog_Still_ms = 0, MotionLog_Idle_ms = 0;
    int           MotionLog_Count  = 0, MotionLog_Move_Ct = 0, MotionLog_Moved_Ct = 0, MotionLog_Still_Ct = 0;
    String        MotionLog_Where;

    try {
      /* the last 24 hours plus one minute */
      MotionLog_ms    = ( timeUtil.now() - ( 86400 + 60 ) * 1000 );
      MotionLog_Where = String.format( app.dataLocale, "LogEpoch_ms > %d", MotionLog_ms );

      // Rows are read in ascending RowID order; the interval arithmetic below relies on each row
      // following the previous one in time.
      MotionLog_Cur = app.motionStore.motionTable.select( MotionLog_Where, "RowID ASC", null );
      MotionLog_Cur.moveToFirst();
      // The count bounds the loop; moveToNext failing at the end of a pass also stops it.
      MotionLog_Count = MotionLog_Cur.getCount();
      MotionLog_Str.append( timeUtil.formatUtc( MotionLog_ms ) + " UTC\n" );

      for ( int Counter = 0; Counter < MotionLog_Count; Counter++ ) {
        MotionLog_Rec = app.motionStore.motionTable.fromCursor( MotionLog_Cur );
        // The first row only sets the starting time: the span from the cutoff to it is not counted
        // and it adds no symbol, so there is one symbol fewer than rows.
        if ( Counter > 0 ) {
          // Example: a previous row at 1,000,000 ms and this one at 1,060,000 ms give a 60,000 ms
          // interval charged to this row's state.
          MotionLog_Time = ( MotionLog_Rec.logEpochMs - MotionLog_ms );
          MotionLog_Tot_ms += MotionLog_Time;

          // Moving with state code 1 counts as moving ('~'); moving with any other code counts as
          // moved (':') and also as idle; not moving counts as still ('.') and idle. Idle time
          // therefore equals moved plus still time.
          if ( MotionLog_Rec.moving.longValue() == 1L ) {
            if ( MotionLog_Rec.stateCode.intValue() == 1 ) {
              MotionLog_Str.append( "~" );
              MotionLog_Move_Ct++;
              MotionLog_Move_ms += MotionLog_Time;
            }
            else {
              MotionLog_Str.append( ":" );
              MotionLog_Moved_Ct++;
              MotionLog_Moved_ms += MotionLog_Time;
              MotionLog_Idle_ms += MotionLog_Time;
            }
          }
          else {
            MotionLog_Str.append( "." );
            MotionLog_Still_Ct++;
            MotionLog_Still_ms += MotionLog_Time;
            MotionLog_Idle_ms += MotionLog_Time;
          }
        }

        MotionLog_ms = MotionLog_Rec.logEpochMs;

        if ( ! MotionLog_Cur.moveToNext() ) break;
      }

      // After the loop the record is the last row read; its time, sanitized label, state code and
      // history close the report. With no rows it stays null and nothing is added.
      if ( MotionLog_Rec != null ) {
        MotionLog_Str.append( "\n" );
        MotionLog_Str.append( timeUtil.formatUtc( MotionLog_Rec.logEpochMs.longValue() ) + " UTC" );
        MotionLog_Str.append( String.format( app.dataLocale, "\n%s %d (%s)", sanitizeName( MotionLog_Rec.stateLabel ), MotionLog_Rec.stateCode, MotionLog_Rec.history ) );
      }

      // Totals are written only when rows exist. With a single row the total time is zero, and the
      // float divisions then format as NaN.
      if ( MotionLog_Count > 0 ) {
        MotionLog_Str.append( "\n" );

        // Minutes use integer division, so 119,999 ms shows as 1. Example: 60,000 ms moving and
        // 120,000 ms still give a total of 3 minutes, moving 1 minute at 33.3% and idle 2 minutes
        // at 66.7%.
        MotionLog_Str.append( String.format( app.dataLocale, "\n%s moving  %4d minutes  %8.1f%%", "~", ( MotionLog_Move_ms / ( 1000 * 60 ) ), ( 100f * MotionLog_Move_ms / MotionLog_Tot_ms ) ) );
        MotionLog_Str.append( String.format( app.dataLocale, "\n%s%s  idle      %4d minutes  %8.1f%%", ":", ".", ( MotionLog_Idle_ms / ( 1000 * 60 ) ), ( 100f * MotionLog_Idle_ms / MotionLog_Tot_ms ) ) );

        MotionLog_Str.append( String.format( app.dataLocale, "\n    total     %4d minutes", ( MotionLog_Tot_ms / ( 1000 * 60 ) ) ) );
        MotionLog_Str.append( "\n" );

        // Count percentages divide by all rows, including the first row, which has no symbol; with
        // three rows and one '~' the moving share reads 33.3%.
        MotionLog_Str.append( String.format( app.dataLocale, "\n%s moving %4d  %8.1f%%  %4d minutes", "~", MotionLog_Move_Ct, ( 100f * MotionLog_Move_Ct / MotionLog_Count ), ( MotionLog_Move_ms / ( 1000 * 60 ) ) ) );
        MotionLog_Str.append( String.format( app.dataLocale, "\n%s moved  %4d  %8.1f%%  %4d minutes", ":", MotionLog_Moved_Ct, ( 100f * MotionLog_Moved_Ct / MotionLog_Count ), ( MotionLog_Moved_ms / ( 1000 * 60 ) ) ) );
        MotionLog_Str.append( String.format( app.dataLocale, "\n%s still  %4d  %8.1f%%  %4d minutes", ".", MotionLog_Still_Ct, ( 100f * MotionLog_Still_Ct / MotionLog_Count ), ( MotionLog_Still_ms / ( 1000 * 60 ) ) ) );

        MotionLog_Str.append( String.format( app.dataLocale, "\n  total  %4d          %4d minutes", MotionLog_Count, ( MotionLog_Tot_ms / ( 1000 * 60 ) ) ) );
      }
    }
    catch( Exception MotionLog_Select_Ex ) {
      app.logError( MotionLog_Select_Ex, "Dialog_MemberDetail.getMotionMoreString: ".concat( "MotionLog.Select: " ), null );
    }

    // The cursor is closed here both after a normal pass and after a caught error, since it was
    // opened inside the try.
    if ( MotionLog_Cur != null ) {
      MotionLog_Cur.close();
    }

    return MotionLog_Str.toString();
  }

  /**
   * Handles the picker's close action: logs it, dismisses the dialog, drops the reference and
   * clears the app's pending state. A second call finds dialog null; the exception is caught and
   * logged like any other.
   */
  public void closeDialog(  ) {
    Lev_ThisApplication logger = app;

    try {
      logger.logAction( "Dialog_SelectMember.CloseClick: ", "action CloseClick", Lev_ThisApplication.actionLevel );
      dialog.dismissDialog();
      dialog = null;
      Lev_ThisApplication.clearPending();
    }
    catch( Exception DialogSelectFriend_CloseClick_Ex ) {
      logger.logError( DialogSelectFriend_CloseClick_Ex, "Dialog_SelectMember.CloseClick: ", null );
    }
  }

  /**
   * Asks for confirmation before deleting. With an invite id the prompt names the zero-padded
   * invite number and the group, and the kind 0 runnable that cancelInvite also runs is handed
   * over; otherwise it names the member and the group and hands over the kind 1 runnable in
   * target. Both branches read session.group.name, so session must be set.
   */
  public void onDeleteClick(  ) {
    String DialogMemberDetail_DeleteMessage;
    String DialogMemberDetail_DeleteTitle;
    String DialogMemberDetail_DeleteConfirm;
    String DialogMemberDetail_DeleteCancel;

    app.logAction( "Dialog_MemberDetail.DeleteClick: ", "action DeleteClick", Lev_ThisApplication.actionLevel );

    Long DialogMemberDetail_RecipientID = member.inviteId;

    if ( DialogMemberDetail_RecipientID != null ) {
      // %06d pads the invite id to six digits, so 4217 is shown as 004217.
      DialogMemberDetail_DeleteMessage = String.format( app.dataLocale, "%s %06d %s %s.", resources.getString( 2131887903 ), member.inviteId, resources.getString( 2131887875 ), session.group.name );
      DialogMemberDetail_DeleteTitle   = resources.getString( 2131887849 );
      DialogMemberDetail_DeleteConfirm = resources.getString( 2131886181 );
      DialogMemberDetail_DeleteCancel  = resources.getString( 2131886146 );
      new YesNoCancelDialog( DialogMemberDetail_DeleteTitle, null, DialogMemberDetail_DeleteMessage, null, DialogMemberDetail_DeleteConfirm, null, DialogMemberDetail_DeleteCancel, (MapTaskRunnable) listContainer, null, null, app.mainActivity, null );
    }
    else {
      // newWording picks between two variants of the message and of the title.
      DialogMemberDetail_DeleteMessage = resources.getString( app.newWording ? 2131887864 : 2131887855 ) + " " + member.firstName + " " + resources.getString( 2131887875 ) + " " + session.group.name + ".";
      DialogMemberDetail_DeleteTitle   = resources.getString( app.newWording ? 2131887846 : 2131887845 );
      DialogMemberDetail_DeleteConfirm = resources.getString( 2131886151 );
      DialogMemberDetail_DeleteCancel  = resources.getString( 2131886146 );
      new YesNoCancelDialog( DialogMemberDetail_DeleteTitle, null, DialogMemberDetail_DeleteMessage, null, DialogMemberDetail_DeleteConfirm, null, DialogMemberDetail_DeleteCancel, (MapTaskRunnable) target, null, null, app.mainActivity, null );
    }
  }

  /**
   * Accepts the member's join request: the guest and invite ids are written onto the session
   * first, then GroupActionTask kind 1 starts with only the session and an empty string, so the
   * ids travel on the session.
   */
  public void onJoinAcceptClick(  ) {
    app.logAction( "Dialog_MemberDetail.JoinAcceptClick: ", "action JoinAcceptClick", Lev_ThisApplication.actionLevel );

    TabPageGroup GroupDetail_GroupRec = session;
    GroupDetail_GroupRec.pendingGuestId  = member.guestId;
    GroupDetail_GroupRec.pendingInviteId = member.inviteId;

    new GroupActionTask( GroupDetail_GroupRec, 1 ).execute( "" );
  }

  /**
   * Same as accepting but with GroupActionTask kind 4; the session's pending ids are overwritten
   * either way, so they always belong to the last click.
   */
  public void onJoinDenyClick(  ) {
    app.logAction( "Dialog_MemberDetail.JoinDenyClick: ", "action JoinDenyClick", Lev_ThisApplication.actionLevel );

    TabPageGroup GroupDetail_GroupRec = session;
    GroupDetail_GroupRec.pendingGuestId  = member.guestId;
    GroupDetail_GroupRec.pendingInviteId = member.inviteId;

    new GroupActionTask( GroupDetail_GroupRec, 4 ).execute( "" );
  }

  /**
   * Adds one picker row to listContainer, which must already be the picker's LinearLayout,
   * inflating through syncToggle, which must hold a LayoutInflater. A null member gives a
   * placeholder row; otherwise the device record supplies the icon and name, while the member
   * record supplies the detail line, the location and updates to the session. Any failure is
   * logged and leaves the row partly filled.
   */
  public void renderMember( MemberRecord MemberGroupDetail_Member_In, MemberRecord MemberGroupDetail_Device_In ) {
    TabPageGroup DialogSelectMember_Session = session;
    ImageView    DialogSelectMember_ThisMemberIcon;
    TextView     DialogSelectMember_ThisMemberName;
    TextView     DialogSelectMember_ThisMemberDetail;
    TextView     DialogSelectMember_TrackedLabel;
    TextView     DialogSelectMember_NearbyLocationLabel;
    String       DialogSelectMember_ManagerText;
    String       DialogSelectMember_TrackedAltText;
    String       DialogSelectMember_TrackedText;
    String       DialogSelectMember_SelfText;
    String       DialogSelectMember_CaretakerText;
    String       DialogSelectMember_PendingText;

    try {
      DialogSelectMember_ManagerText    = resources.getString( 2131886961 );
      DialogSelectMember_TrackedAltText = resources.getString( 2131886913 );
      DialogSelectMember_TrackedText    = resources.getString( 2131886884 );
      DialogSelectMember_SelfText       = resources.getString( 2131886935 );
      DialogSelectMember_CaretakerText  = resources.getString( 2131886335 );
      DialogSelectMember_PendingText    = resources.getString( 2131886114 );

      // The row is attached before its children are filled, so a failure below leaves a visible
      // partial row.
      LinearLayout DialogGroupDetail_ListItem_Row = (LinearLayout) ( (LayoutInflater) syncToggle ).inflate( 2131493021, null );
      ( (LinearLayout) listContainer ).addView( DialogGroupDetail_ListItem_Row );

      LinearLayout   DialogSelectMember_ListItemLeftPane       = (LinearLayout) DialogGroupDetail_ListItem_Row.findViewById( 2131297174 );
      RelativeLayout DialogSelectMember_ListItemRightPane      = (RelativeLayout) DialogGroupDetail_ListItem_Row.findViewById( 2131297702 );
      ToggleButton   DialogSelectMember_ListItemLocationButton = (ToggleButton) DialogGroupDetail_ListItem_Row.findViewById( 2131298073 );
      DialogSelectMember_ThisMemberIcon      = (ImageView) DialogGroupDetail_ListItem_Row.findViewById( 2131296879 );
      DialogSelectMember_ThisMemberName      = (TextView) DialogGroupDetail_ListItem_Row.findViewById( 2131299189 );
      TextView DialogSelectMember_WrapperLocation = (TextView) DialogGroupDetail_ListItem_Row.findViewById( 2131298917 );
      DialogSelectMember_ThisMemberDetail    = (TextView) DialogGroupDetail_ListItem_Row.findViewById( 2131298913 );
      DialogSelectMember_TrackedLabel        = (TextView) DialogGroupDetail_ListItem_Row.findViewById( 2131299160 );
      DialogSelectMember_NearbyLocationLabel = (TextView) DialogGroupDetail_ListItem_Row.findViewById( 2131298912 );

      DialogSelectMember_ListItemLeftPane.setVisibility( View.VISIBLE );
      DialogSelectMember_ListItemRightPane.setVisibility( View.VISIBLE );
      DialogSelectMember_ListItemLocationButton.setVisibility( View.VISIBLE );

      // The location button passes the member, possibly null, to ClickDispatcher2 kind 9.
      DialogSelectMember_ListItemLocationButton.setOnClickListener( new ClickDispatcher2( this, 9, MemberGroupDetail_Member_In ) );
      DialogSelectMember_WrapperLocation.setVisibility( View.GONE );

      // Placeholder row: the detail, tracked and location labels are hidden, and a text icon
      // carries the same label as the name.
      if ( MemberGroupDetail_Member_In == null ) {
        DialogSelectMember_ThisMemberDetail.setVisibility( View.GONE );
        DialogSelectMember_TrackedLabel.setVisibility( View.GONE );
        DialogSelectMember_NearbyLocationLabel.setVisibility( View.GONE );

        String DialogSelectMember_MemberText;
        if ( isManager ) {
          DialogSelectMember_MemberText = resources.getString( app.newWording ? 2131887371 : 2131887365 );
        }
        else {
          DialogSelectMember_MemberText = resources.getString( app.newWording ? 2131887635 : 2131887634 );
        }

        // 6 dp converted to pixels and truncated: at density 2.0 the padding is 12 px, at 1.5 it
        // is 9 px.
        int DialogGroupDetail_AcrossPad = (int) ( 6 * app.displayMetrics.density );
        DialogSelectMember_ThisMemberIcon.setPadding( DialogGroupDetail_AcrossPad, DialogGroupDetail_AcrossPad, DialogGroupDetail_AcrossPad, DialogGroupDetail_AcrossPad );
        DialogSelectMember_ThisMemberIcon.setImageDrawable( app.icons.textIcon( null, DialogSelectMember_MemberText, null, "group32" ) );
        DialogSelectMember_ThisMemberIcon.setVisibility( View.VISIBLE );

        DialogSelectMember_ThisMemberName.setText( DialogSelectMember_MemberText );
        // The picker keeps the placeholder's name view in subtitle.
        subtitle = DialogSelectMember_ThisMemberName;
        return;
      }

      // 1 dp padding when the device record has a photo and 6 dp otherwise, so a photo fills more
      // of the icon.
      int MemberGroupDetail_AcrossPad = (int) ( ( MemberGroupDetail_Device_In.memberPhoto != null ? 1 : 6 ) * app.displayMetrics.density );
      DialogSelectMember_ThisMemberIcon.setPadding( MemberGroupDetail_AcrossPad, MemberGroupDetail_AcrossPad, MemberGroupDetail_AcrossPad, MemberGroupDetail_AcrossPad );
      DialogSelectMember_ThisMemberIcon.setImageDrawable( app.icons.deviceIcon( MemberGroupDetail_Device_In ) );
      DialogSelectMember_ThisMemberIcon.setVisibility( View.VISIBLE );

      String DialogSelectMember_MemberName = MemberGroupDetail_Device_In.firstName;
      // A non-null status code marks the name with a '~' prefix, so "Ann" becomes "~Ann".
      if ( MemberGroupDetail_Device_In.statusCode != null ) {
        DialogSelectMember_MemberName = "~" + DialogSelectMember_MemberName;
      }
      DialogSelectMember_ThisMemberName.setText( DialogSelectMember_MemberName );

      // Rendering the member's own row also updates shared state: the session may invite only
      // while that member has no invite id, and the group takes the member's manage and tracking
      // flags.
      if ( MemberGroupDetail_Member_In.isSelf ) {
        DialogSelectMember_Session.canInvite = ( MemberGroupDetail_Member_In.inviteId == null );

        GroupRecord DialogSelectMember_Group = DialogSelectMember_Session.group;
        DialogSelectMember_Group.canManage = MemberGroupDetail_Member_In.canManage;
        DialogSelectMember_Group.setTracking( MemberGroupDetail_Member_In.trackingEnabled );
      }

      // A caretaker member shows only the caretaker text; any other member gets a comma-joined
      // list built below.
      boolean DialogSelectMember_IsCaretaker = MemberGroupDetail_Member_In.device.caretakerId != null;
      String  DialogSelectMember_ThisMemberDetailOut = DialogSelectMember_CaretakerText;

      // Example: a self row that can manage and is tracked reads SelfText, ManagerText and
      // TrackedText joined by ", "; a row with none of these leaves the text empty, and the detail
      // view is then hidden.
      if ( ! DialogSelectMember_IsCaretaker ) {
        DialogSelectMember_ThisMemberDetailOut = "";

        if ( MemberGroupDetail_Member_In.isSelf ) {
          DialogSelectMember_ThisMemberDetailOut = DialogSelectMember_SelfText;
        }

        if ( MemberGroupDetail_Member_In.canManage ) {
          DialogSelectMember_ThisMemberDetailOut += DialogSelectMember_ThisMemberDetailOut.isEmpty() ? DialogSelectMember_ManagerText : ", " + DialogSelectMember_ManagerText;
        }

        if ( MemberGroupDetail_Member_In.device.pendingInfo != null ) {
          DialogSelectMember_ThisMemberDetailOut += DialogSelectMember_ThisMemberDetailOut.isEmpty() ? DialogSelectMember_PendingText : ", " + DialogSelectMember_PendingText;
        }

        // altTrackingLabel only chooses which tracked text is appended; the condition is the same
        // in both branches.
        if ( app.altTrackingLabel ) {
          if ( MemberGroupDetail_Member_In.trackingEnabled ) {
            DialogSelectMember_ThisMemberDetailOut += ( DialogSelectMember_ThisMemberDetailOut.isEmpty() ? DialogSelectMember_TrackedAltText : ", " + DialogSelectMember_TrackedAltText );
          }
        }
        else {
          if ( MemberGroupDetail_Member_In.trackingEnabled ) {
            DialogSelectMember_ThisMemberDetailOut += ( DialogSelectMember_ThisMemberDetailOut.isEmpty() ? DialogSelectMember_TrackedText : ", " + DialogSelectMember_TrackedText );
          }
        }
      }

      DialogSelectMember_ThisMemberDetail.setVisibility( DialogSelectMember_ThisMemberDetailOut.isEmpty() ? View.GONE : View.VISIBLE );
      DialogSelectMember_ThisMemberDetail.setText( DialogSelectMember_ThisMemberDetailOut );

      // The location text is built before the manager test but used only in manager mode.
      String DialogSelectMember_LocationText = app.describeLocation( resources, MemberGroupDetail_Member_In.device.locInfo );

      // Manager mode: if the member shares what flag 4 covers, only the tracked label shows;
      // otherwise another member's non-empty location shows, colored by the age of a caretaker's
      // device location time or else the member's fix time. Each path returns, so the hides after
      // this block run only for non-managers.
      if ( isManager ) {
        if ( Lev_ThisApplication.isShared( MemberGroupDetail_Member_In.device.privacyConsentFlags.intValue(), 4 ) ) {
          DialogSelectMember_TrackedLabel.setVisibility( View.VISIBLE );
        }
        else {
          DialogSelectMember_TrackedLabel.setVisibility( View.GONE );

          if ( ! MemberGroupDetail_Member_In.isSelf && ! DialogSelectMember_LocationText.isEmpty() ) {
            DialogSelectMember_NearbyLocationLabel.setVisibility( View.VISIBLE );
            DialogSelectMember_NearbyLocationLabel.setText( DialogSelectMember_LocationText );
            DialogSelectMember_NearbyLocationLabel.setTextColor( DialogSelectMember_IsCaretaker ? app.colorFor( MemberGroupDetail_Member_In.device.locationTime ) : app.colorFor( MemberGroupDetail_Member_In.position.fixTime ) );
            return;
          }
        }
        DialogSelectMember_NearbyLocationLabel.setVisibility( View.GONE );
        return;
      }

      DialogSelectMember_NearbyLocationLabel.setVisibility( View.GONE );
      DialogSelectMember_TrackedLabel.setVisibility( View.GONE );
    }
    catch( Exception GroupMemberDetail_RenderError_In ) {
      app.logError( GroupMemberDetail_RenderError_In, "Dialog_SelectMember.renderMember: ", null );
    }
  }

  /**
   * Picker button states after filling: positive enabled, negative disabled. The dialog must
   * already be shown so its buttons exist.
   */
  public void setButtonStates(  ) {
    dialog.positiveButton.setEnabled( true );
    dialog.negativeButton.setEnabled( false );
  }

  /**
   * Fills the detail view for one member record: basic and sensor panel, pending allowance,
   * contact rows, action buttons gated on membership and licence, device and network info, guest
   * or invite section, motion and battery text, and finally this device's identity. It calls
   * renderSensorDetail part way. Most visibility is driven by the record's device sub-record and
   * its privacy flag bits; any failure is logged and views already changed keep their state.
   */
  public void renderMemberDetail( View MemberDetail_View_In, MemberRecord MemberDetail_Rec_In ) {
    MemberRecord  GroupMemberDetail_ActivatedRec = member;
    TabPageGroup  DialogSelectMember_Session     = session;
    Util formatter                      = timeUtil;

    try {
      // Relative ages unless the app is set to show absolute times; only the last-seen text uses
      // this.
      boolean SensorDetail_RelativeTimes = ! app.showAbsoluteTimestamps;
      String  MemberDetail_ManagedIndent = MemberDetail_Rec_In.firstName;

      ( (LinearLayout) MemberDetail_View_In.findViewById( 2131297303 ) ).setVisibility( View.VISIBLE );

      LinearLayout MemberDetail_BasicPanel = (LinearLayout) MemberDetail_View_In.findViewById( 2131297302 );
      // A null or empty sensor address counts as no key; the record still counts as a sensor when
      // device.hasSensor() reports one.
      boolean      MemberDetail_NoSensorKey = ( (String) Util.nullToEmpty( MemberDetail_Rec_In.device.bmSensorAddr ) ).isEmpty();
      boolean      MemberDetail_HasSensor   = ! MemberDetail_NoSensorKey || MemberDetail_Rec_In.device.hasSensor();

      // Without a sensor, the basic panel follows the dialog's own member rather than the record
      // passed in: shown when that member has an app instance id.
      int MemberGroupDetail_Visible = GroupMemberDetail_ActivatedRec.device.appInstanceId != null ? View.VISIBLE : View.GONE;
      MemberDetail_BasicPanel.setVisibility( MemberDetail_HasSensor ? View.VISIBLE : MemberGroupDetail_Visible );

      MemberRecord MemberDetail_Device      = MemberDetail_Rec_In.device;
      Long         AppInstance_ID_Out       = MemberDetail_Device.appInstanceId;
      // Device-only means a device id but no app instance; it hides the locate and device buttons
      // further down.
      boolean      MemberDetail_DeviceOnly  = AppInstance_ID_Out == null && MemberDetail_Device.levDeviceId != null;
      boolean      MemberDetail_AlertEnable;
      boolean      SensorDetail_CallEnable;

      // Alert and call flags for the member panel: an app instance without a device id gives alert
      // on and call off, every other combination gives alert off and call on, and a sensor then
      // forces alert on and call off.
      if ( AppInstance_ID_Out != null && MemberDetail_Device.levDeviceId == null ) {
        MemberDetail_AlertEnable = true;
        SensorDetail_CallEnable  = false;
      }
      else {
        MemberDetail_AlertEnable = false;
        SensorDetail_CallEnable  = true;
      }
      if ( MemberDetail_HasSensor ) {
        MemberDetail_AlertEnable = true;
        SensorDetail_CallEnable  = false;
      }

      // The panel's owner defaults to the controller's report on first use; the location check
      // further down reads owner.position.
      if ( DialogSelectMember_Session.memberPanel.owner == null && DialogSelectMember_Session.controller != null ) {
        DialogSelectMember_Session.memberPanel.owner = DialogSelectMember_Session.controller.report;
      }
      DialogSelectMember_Session.memberPanel.bind( true, MemberDetail_AlertEnable, SensorDetail_CallEnable, MemberDetail_HasSensor, MemberDetail_BasicPanel, MemberDetail_Rec_In );

      ( (LinearLayout) MemberDetail_View_In.findViewById( 2131297196 ) ).setVisibility( ! isManager ? View.VISIBLE : View.GONE );
      ( (LinearLayout) MemberDetail_View_In.findViewById( 2131297225 ) ).setVisibility( isManager && ! isReadOnly ? View.VISIBLE : View.GONE );
      ( (LinearLayout) MemberDetail_View_In.findViewById( 2131297193 ) ).setVisibility( isManager && DialogSelectMember_Session.canInvite ? View.VISIBLE : View.GONE );

      LinearLayout MemberDetail_PendingPanel  = (LinearLayout) MemberDetail_View_In.findViewById( 2131297347 );
      MemberDetail_PendingPanel.setVisibility( View.GONE );
      TextView     MemberDetail_PendingLabels = (TextView) MemberDetail_View_In.findViewById( 2131298550 );
      TextView     MemberDetail_PendingValues = (TextView) MemberDetail_View_In.findViewById( 2131298546 );

      // Pending info is parsed only when the device has it; the panel then lists total, used,
      // label, expiry, remaining and limit.
      PendingSensorInfo MemberDetail_PendingInfo = null;
      if ( MemberDetail_Rec_In.device.pendingInfo != null ) {
        MemberDetail_PendingInfo = new PendingSensorInfo( app );
        MemberDetail_PendingInfo.parse( MemberDetail_Rec_In.device.pendingInfo );
      }

      if ( MemberDetail_PendingInfo != null && MemberDetail_Rec_In.device.pendingInfo != null ) {
        MemberDetail_PendingPanel.setVisibility( View.VISIBLE );
        if ( MemberDetail_PendingInfo.remaining > 0 ) {
          Long.compare( MemberDetail_PendingInfo.expiresAt, MemberDetail_PendingInfo.timeUtil.now() );
        }

        // Labels and values are two parallel columns; every label line must be matched by a value
        // line in the same order, or the columns shift against each other.
        StringBuilder MemberDetail_Labels = new StringBuilder();
        StringBuilder MemberDetail_Values = new StringBuilder();
        // Active color while uses remain; expired color when none remain, and also when the expiry
        // time has passed.
        int           MemberDetail_PendingColor = MemberDetail_PendingInfo.remaining > 0 ? app.icons.activeColor : app.icons.expiredColor;

        MemberDetail_Labels.append( resources.getString( 2131886118 ) );
        MemberDetail_Values.append( String.format( app.dataLocale, "%d", Integer.valueOf( MemberDetail_PendingInfo.total ) ) );
        MemberDetail_Labels.append( "\n" );
        MemberDetail_Labels.append( resources.getString( 2131886115 ) );
        MemberDetail_Values.append( "\n" ).append( String.format( app.dataLocale, "%d", Integer.valueOf( MemberDetail_PendingInfo.used ) ) );
        MemberDetail_Labels.append( "\n" );
        MemberDetail_Labels.append( resources.getString( 2131887134 ) );
        MemberDetail_Values.append( "\n" ).append( MemberDetail_PendingInfo.label );
        // A past expiry switches both the expiry label text and the value color.
        if ( MemberDetail_PendingInfo.expiresAt < formatter.now() ) {
          MemberDetail_Labels.append( "\n" );
          MemberDetail_Labels.append( resources.getString( 2131886116 ) );
          MemberDetail_PendingColor = app.icons.expiredColor;
        }
        else {
          MemberDetail_Labels.append( "\n" );
          MemberDetail_Labels.append( resources.getString( 2131886117 ) );
        }
        // formatTimeOrDate chooses the pattern that formatWithPattern then applies to the same
        // expiry time.
        MemberDetail_Values.append( "\n" ).append( formatter.formatWithPattern( Long.valueOf( MemberDetail_PendingInfo.expiresAt ), formatter.formatTimeOrDate( Long.valueOf( MemberDetail_PendingInfo.expiresAt ) ) ) );
        MemberDetail_Labels.append( "\n" ).append( resources.getString( 2131886121 ) );
        MemberDetail_Values.append( "\n" ).append( String.format( app.dataLocale, "%d", Integer.valueOf( MemberDetail_PendingInfo.remaining ) ) );
        MemberDetail_Labels.append( "\n" ).append( resources.getString( 2131886120 ) );
        MemberDetail_Values.append( "\n" ).append( String.format( app.dataLocale, "%d", Integer.valueOf( MemberDetail_PendingInfo.limit ) ) );
        MemberDetail_PendingLabels.setText( MemberDetail_Labels.toString() );
        MemberDetail_PendingValues.setText( MemberDetail_Values.toString() );
        MemberDetail_PendingValues.setTextColor( MemberDetail_PendingColor );
      }
      else {
        MemberDetail_PendingPanel.setVisibility( View.GONE );
      }

      LinearLayout MemberDetail_InfoPanel     = (LinearLayout) MemberDetail_View_In.findViewById( 2131297156 );
      TextView     MemberDetail_InfoLine1     = (TextView) MemberDetail_View_In.findViewById( 2131299185 );
      TextView     MemberDetail_InfoLine2     = (TextView) MemberDetail_View_In.findViewById( 2131299186 );
      TextView     MemberDetail_InfoLine3     = (TextView) MemberDetail_View_In.findViewById( 2131299187 );
      TextView     MemberDetail_InfoLine4     = (TextView) MemberDetail_View_In.findViewById( 2131299188 );
      LinearLayout MemberDetail_PhonePanel    = (LinearLayout) MemberDetail_View_In.findViewById( 2131297238 );
      ToggleButton MemberDetail_PhoneCall     = (ToggleButton) MemberDetail_View_In.findViewById( 2131298113 );
      ToggleButton MemberDetail_PhoneText     = (ToggleButton) MemberDetail_View_In.findViewById( 2131298114 );
      LinearLayout MemberDetail_EmailPanel    = (LinearLayout) MemberDetail_View_In.findViewById( 2131297022 );
      ToggleButton MemberDetail_EmailButton   = (ToggleButton) MemberDetail_View_In.findViewById( 2131298174 );
      LinearLayout MemberDetail_ExtraPanel    = (LinearLayout) MemberDetail_View_In.findViewById( 2131296980 );
      LinearLayout MemberDetail_MessengerPanel  = (LinearLayout) MemberDetail_View_In.findViewById( 2131297430 );
      ToggleButton MemberDetail_MessengerButton = (ToggleButton) MemberDetail_View_In.findViewById( 2131297913 );
      ToggleButton MemberDetail_PhonePlus     = (ToggleButton) MemberDetail_View_In.findViewById( 2131297950 );
      ToggleButton MemberDetail_EmailPlus     = (ToggleButton) MemberDetail_View_In.findViewById( 2131297946 );
      ToggleButton MemberDetail_MessengerPlus = (ToggleButton) MemberDetail_View_In.findViewById( 2131297951 );
      ToggleButton MemberDetail_SensorButton  = (ToggleButton) MemberDetail_View_In.findViewById( 2131297910 );

      int MemberDetail_SensorButtonShow = View.GONE;
      // The sensor button needs a sensor and a device status code of 600, 13, 23 or 27; it then
      // gets MemberClickListener kind 0, otherwise it stays hidden.
      if ( MemberDetail_HasSensor ) {
        if ( MemberDetail_Rec_In.device.statusCode.longValue() == 600L || MemberDetail_Rec_In.device.statusCode.longValue() == 13L
          || MemberDetail_Rec_In.device.statusCode.longValue() == 23L || MemberDetail_Rec_In.device.statusCode.longValue() == 27L ) {
          MemberDetail_SensorButton.setOnClickListener( new MemberClickListener( this, MemberDetail_Rec_In, 0 ) );
          MemberDetail_SensorButtonShow = View.VISIBLE;
        }
      }
      MemberDetail_SensorButton.setVisibility( MemberDetail_SensorButtonShow );

      TextView MemberDetail_PhoneLabel     = (TextView) MemberDetail_View_In.findViewById( 2131299180 );
      TextView MemberDetail_EmailLabel     = (TextView) MemberDetail_View_In.findViewById( 2131299179 );
      TextView MemberDetail_MessengerLabel = (TextView) MemberDetail_View_In.findViewById( 2131299181 );
      TextView MemberDetail_IdLabel        = (TextView) MemberDetail_View_In.findViewById( 2131299183 );
      // The info panel starts hidden and is shown by any non-empty info line, so it stays hidden
      // only when all four are empty.
      MemberDetail_InfoPanel.setVisibility( View.GONE );

      String MemberDetail_Info = Lev_ThisApplication.valueOr( MemberDetail_Rec_In.device.memberInfo1, "" );
      if ( MemberDetail_Info.isEmpty() ) {
        MemberDetail_InfoLine1.setVisibility( View.GONE );
      }
      else {
        String MemberDetail_InfoText;
        // The first info line's label differs on phone devices.
        if ( app.isPhoneDevice ) {
          MemberDetail_InfoText = resources.getString( 2131886325 ) + ": " + MemberDetail_Info;
        }
        else {
          MemberDetail_InfoText = resources.getString( 2131886318 ) + ": " + MemberDetail_Info;
        }
        MemberDetail_InfoLine1.setText( MemberDetail_InfoText );
        MemberDetail_InfoLine1.setVisibility( View.VISIBLE );
        MemberDetail_InfoPanel.setVisibility( View.VISIBLE );
      }

      MemberDetail_Info = Lev_ThisApplication.valueOr( MemberDetail_Rec_In.device.memberInfo2, "" );
      if ( MemberDetail_Info.isEmpty() ) {
        MemberDetail_InfoLine2.setVisibility( View.GONE );
      }
      else {
        MemberDetail_InfoLine2.setText( resources.getString( 2131886319 ) + ": " + MemberDetail_Info );
        MemberDetail_InfoLine2.setVisibility( View.VISIBLE );
        MemberDetail_InfoPanel.setVisibility( View.VISIBLE );
      }

      MemberDetail_Info = Lev_ThisApplication.valueOr( MemberDetail_Rec_In.device.memberInfo3, "" );
      if ( MemberDetail_Info.isEmpty() ) {
        MemberDetail_InfoLine3.setVisibility( View.GONE );
      }
      else {
        MemberDetail_InfoLine3.setText( resources.getString( 2131886320 ) + ": " + MemberDetail_Info );
        MemberDetail_InfoLine3.setVisibility( View.VISIBLE );
        MemberDetail_InfoPanel.setVisibility( View.VISIBLE );
      }

      MemberDetail_Info = Lev_ThisApplication.valueOr( MemberDetail_Rec_In.device.memberInfo4, "" );
      if ( MemberDetail_Info.isEmpty() ) {
        MemberDetail_InfoLine4.setVisibility( View.GONE );
      }
      else {
        MemberDetail_InfoLine4.setText( resources.getString( 2131886321 ) + ": " + MemberDetail_Info );
        MemberDetail_InfoLine4.setVisibility( View.VISIBLE );
        MemberDetail_InfoPanel.setVisibility( View.VISIBLE );
      }

      /* a value of "+" marks a contact that is not yet filled in */
      String MemberDetail_Phone = Lev_ThisApplication.valueOr( MemberDetail_Rec_In.device.memberPhone, "" );
      // The raw value, a number, '+' or empty, is stored as the tag on both buttons for their
      // listeners to read.
      MemberDetail_PhoneCall.setTag( MemberDetail_Phone );
      MemberDetail_PhoneText.setTag( MemberDetail_Phone );
      boolean MemberDetail_PhonePending = MemberDetail_Phone.equals( "+" );
      // The plus button appears only for the '+' value.
      MemberDetail_PhonePlus.setVisibility( MemberDetail_PhonePending ? View.VISIBLE : View.GONE );

      // No usable number: the row is hidden, yet listeners kinds 3 and 4 are still attached. With
      // a number, the call button uses MemberClickListener kind 6 and the text button
      // MemberDetailClickListener2 kind 2.
      if ( MemberDetail_Phone.isEmpty() || MemberDetail_PhonePending ) {
        MemberDetail_PhoneLabel.setVisibility( View.GONE );
        MemberDetail_PhonePanel.setVisibility( View.GONE );
        MemberDetail_PhoneCall.setVisibility( View.GONE );
        MemberDetail_PhoneCall.setOnClickListener( new MemberDetailClickListener2( this, 3 ) );
        MemberDetail_PhoneText.setVisibility( View.GONE );
        MemberDetail_PhoneText.setOnClickListener( new MemberDetailClickListener2( this, 4 ) );
      }
      else {
        Drawable MemberDetail_PhoneIcon = app.icons.phoneIcon;
        // The SMS flag gives the verified icon; failing that, the Android flag gives the pending
        // icon; otherwise the plain phone icon stays.
        if ( MemberDetail_Rec_In.device.isPhoneSms.intValue() != 0 ) {
          MemberDetail_PhoneIcon = app.icons.phoneVerifiedIcon;
        }
        else if ( MemberDetail_Rec_In.device.isPhoneAndroid.intValue() != 0 ) {
          MemberDetail_PhoneIcon = app.icons.phonePendingIcon;
        }
        MemberDetail_PhoneLabel.setText( resources.getString( 2131886968 ) + ": " + MemberDetail_Phone );
        MemberDetail_PhoneLabel.setCompoundDrawablesWithIntrinsicBounds( MemberDetail_PhoneIcon, null, null, null );
        MemberDetail_PhoneLabel.setVisibility( View.VISIBLE );
        MemberDetail_PhonePanel.setVisibility( View.VISIBLE );
        MemberDetail_PhoneCall.setVisibility( View.VISIBLE );
        MemberDetail_PhoneCall.setAlpha( 1.0F );
        MemberDetail_PhoneCall.setOnClickListener( new MemberClickListener( this, MemberDetail_Rec_In, 6 ) );
        MemberDetail_PhoneText.setVisibility( View.VISIBLE );
        MemberDetail_PhoneText.setAlpha( 1.0F );
        MemberDetail_PhoneText.setOnClickListener( new MemberDetailClickListener2( this, 2 ) );
      }

      // Email and messenger follow the phone pattern: tag, plus marker, row hidden on empty or
      // '+'; their click listeners are attached in either case.
      String MemberDetail_Email = Lev_ThisApplication.valueOr( MemberDetail_Rec_In.device.memberEmail, "" );
      MemberDetail_EmailButton.setTag( MemberDetail_Email );
      boolean MemberDetail_EmailPending = MemberDetail_Email.equals( "+" );
      MemberDetail_EmailPlus.setVisibility( MemberDetail_EmailPending ? View.VISIBLE : View.GONE );

      if ( MemberDetail_Email.isEmpty() || MemberDetail_EmailPending ) {
        MemberDetail_EmailLabel.setVisibility( View.GONE );
        MemberDetail_EmailPanel.setVisibility( View.GONE );
        MemberDetail_EmailButton.setVisibility( View.GONE );
      }
      else {
        MemberDetail_EmailLabel.setText( resources.getString( 2131886914 ) + ": " + MemberDetail_Email );
        MemberDetail_EmailLabel.setVisibility( View.VISIBLE );
        MemberDetail_EmailPanel.setVisibility( View.VISIBLE );
        MemberDetail_EmailButton.setVisibility( View.VISIBLE );
        MemberDetail_EmailButton.setAlpha( 1.0F );
      }
      MemberDetail_EmailButton.setOnClickListener( new MemberDetailClickListener2( this, 5 ) );

      String MemberDetail_Messenger = Lev_ThisApplication.valueOr( MemberDetail_Rec_In.device.memberWeb, "" );
      MemberDetail_MessengerButton.setTag( MemberDetail_Messenger );
      boolean MemberDetail_MessengerPending = MemberDetail_Messenger.equals( "+" );
      MemberDetail_MessengerPlus.setVisibility( MemberDetail_MessengerPending ? View.VISIBLE : View.GONE );

      if ( MemberDetail_Messenger.isEmpty() || MemberDetail_MessengerPending ) {
        MemberDetail_MessengerLabel.setVisibility( View.GONE );
        MemberDetail_MessengerPanel.setVisibility( View.GONE );
        MemberDetail_MessengerButton.setVisibility( View.GONE );
      }
      else {
        MemberDetail_MessengerLabel.setText( resources.getString( 2131886974 ) + ": " + MemberDetail_Messenger );
        MemberDetail_MessengerLabel.setVisibility( View.VISIBLE );
        MemberDetail_MessengerPanel.setVisibility( View.VISIBLE );
        MemberDetail_MessengerButton.setVisibility( View.VISIBLE );
        MemberDetail_MessengerButton.setAlpha( 1.0F );
      }
      MemberDetail_MessengerButton.setOnClickListener( new MemberDetailClickListener2( this, 6 ) );
      // A long click on the messenger button is routed to DialogLongClickListener kind 2.
      MemberDetail_MessengerButton.setOnLongClickListener( new DialogLongClickListener( 2, this ) );

      TextView  MemberDetail_LastSeenView = (TextView) MemberDetail_View_In.findViewById( 2131298963 );
      Timestamp MemberDetail_LastSeen     = MemberDetail_Rec_In.lastSeen;
      if ( MemberDetail_LastSeen != null ) {
        long MemberDetail_LastSeenTime = MemberDetail_LastSeen.getTime();
        MemberDetail_LastSeenView.setVisibility( View.GONE );
        // Older than the formatter's cutoff date gives a fixed text. Otherwise absolute mode shows
        // the time or month and day with "??:??" as fallback, and relative mode shows the age from
        // now with every '-' removed from the age string.
        if ( MemberDetail_LastSeenTime < formatter.cutoffDate().getTime() ) {
          MemberDetail_LastSeenView.setText( resources.getString( 2131886930 ) );
        }
        else if ( ! SensorDetail_RelativeTimes ) {
          MemberDetail_LastSeenView.setText( resources.getString( 2131886931 ) + " " + formatter.formatTimeOrMonthDay( MemberDetail_Rec_In.lastSeen.getTime(), "??:??" ) );
        }
        else {
          MemberDetail_LastSeenView.setText( resources.getString( 2131886931 ) + " " + resources.getString( 2131886917 ) + " "
            + formatter.formatAgeFromNow( Long.valueOf( MemberDetail_LastSeenTime ) ).replace( "-", "" ) );
        }
      }
      else {
        MemberDetail_LastSeenView.setVisibility( View.GONE );
      }

      LinearLayout MemberDetail_InvitePanel     = (LinearLayout) MemberDetail_View_In.findViewById( 2131297158 );
      MemberDetail_InvitePanel.setVisibility( View.GONE );
      TextView     MemberDetail_InviteTitle     = (TextView) MemberDetail_View_In.findViewById( 2131299118 );
      TextView     MemberDetail_InviteAction    = (TextView) MemberDetail_View_In.findViewById( 2131299119 );
      TextView     MemberDetail_InviteRecipient = (TextView) MemberDetail_View_In.findViewById( 2131299120 );
      TextView     MemberDetail_InviteCode      = (TextView) MemberDetail_View_In.findViewById( 2131299117 );
      MemberDetail_InviteCode.setVisibility( View.GONE );
      LinearLayout MemberDetail_ActionPanel     = (LinearLayout) MemberDetail_View_In.findViewById( 2131297197 );
      MemberDetail_ActionPanel.setVisibility( View.VISIBLE );

      // Call button: active when the device has a group member id and the group licence has not
      // expired; otherwise dimmed to 0.4 with ConsumeClickListener 10. The app, locate, sensor
      // action and device buttons repeat the same test; the guest button needs a guest or
      // caretaker id instead of the member id.
      ToggleButton MemberDetail_CallButton = (ToggleButton) MemberDetail_View_In.findViewById( 2131298085 );
      // The label starts with a newline; altCallLabel picks which text follows it.
      Lev_ThisApplication.setToggleText( MemberDetail_CallButton, "\n".concat( resources.getString( app.altCallLabel ? 2131887335 : 2131887353 ) ) );
      if ( MemberDetail_Rec_In.device.regGroupMemberId != null && DialogSelectMember_Session.group.license.expiresAt >= formatter.now() ) {
        MemberDetail_CallButton.setVisibility( View.VISIBLE );
        MemberDetail_CallButton.setAlpha( 1.0F );
        MemberDetail_CallButton.setOnClickListener( new MemberClickListener( this, MemberDetail_Rec_In, 10 ) );
      }
      else {
        MemberDetail_CallButton.setVisibility( View.VISIBLE );
        MemberDetail_CallButton.setAlpha( 0.4F );
        MemberDetail_CallButton.setOnClickListener( new ConsumeClickListener( 10 ) );
      }
      // Each toggle button is reset to unchecked on every render.
      MemberDetail_CallButton.setChecked( false );

      ToggleButton MemberDetail_AppButton = (ToggleButton) MemberDetail_View_In.findViewById( 2131298086 );
      if ( MemberDetail_Rec_In.device.regGroupMemberId != null && DialogSelectMember_Session.group.license.expiresAt >= formatter.now() ) {
        MemberDetail_AppButton.setVisibility( View.VISIBLE );
        // Even when active, the app button is dimmed for a device without an app instance id.
        MemberDetail_AppButton.setAlpha( MemberDetail_Rec_In.device.appInstanceId != null ? 1.0F : 0.4F );
        MemberDetail_AppButton.setOnClickListener( new MemberClickListener( this, MemberDetail_Rec_In, 1 ) );
      }
      else {
        MemberDetail_AppButton.setVisibility( View.VISIBLE );
        MemberDetail_AppButton.setAlpha( 0.4F );
        MemberDetail_AppButton.setOnClickListener( new ConsumeClickListener( 5 ) );
      }
      MemberDetail_AppButton.setChecked( false );

      ToggleButton MemberDetail_GuestButton = (ToggleButton) MemberDetail_View_In.findViewById( 2131298084 );
      if ( ( MemberDetail_Rec_In.guestId != null || MemberDetail_Rec_In.device.caretakerId != null )
        && DialogSelectMember_Session.group.license.expiresAt >= formatter.now() ) {
        MemberDetail_GuestButton.setVisibility( View.VISIBLE );
        MemberDetail_GuestButton.setAlpha( 1.0F );
        MemberDetail_GuestButton.setOnClickListener( new MemberClickListener( this, MemberDetail_Rec_In, 2 ) );
      }
      else {
        MemberDetail_GuestButton.setVisibility( View.VISIBLE );
        MemberDetail_GuestButton.setAlpha( 0.4F );
        MemberDetail_GuestButton.setOnClickListener( new ConsumeClickListener( 6 ) );
      }
      MemberDetail_GuestButton.setChecked( false );

      // The sensor section gets the same view twice and the sensor flag as its expanded state.
      renderSensorDetail( MemberDetail_View_In, MemberDetail_Rec_In, MemberDetail_HasSensor, MemberDetail_View_In );

      TextView      MemberDetail_InfoView = (TextView) MemberDetail_View_In.findViewById( 2131298911 );
      StringBuilder MemberDetail_InfoText = new StringBuilder();
      MemberDetail_InfoText.append( resources.getString( 2131886904 ) + ": " + MemberDetail_Rec_In.deviceModel );
      MemberDetail_InfoText.append( "\n" + resources.getString( 2131886889 ) + ": " + MemberDetail_Rec_In.osName + " " + MemberDetail_Rec_In.osVersion );
      if ( MemberDetail_Rec_In.chromebook != null && ! MemberDetail_Rec_In.chromebook.isEmpty() ) {
        MemberDetail_InfoText.append( "\nChromebook: " + MemberDetail_Rec_In.chromebook + " " );
      }

      // networkType is a string holding an index into networkTypeNames: "3" gives names[3] when
      // the array is long enough; a null, empty, non-numeric or out-of-range value leaves the name
      // empty. A null type is written back as "" on the record.
      int MemberDetail_NetworkIndex = -1;
      if ( MemberDetail_Rec_In.networkType == null ) {
        MemberDetail_Rec_In.networkType = "";
      }
      else if ( ! MemberDetail_Rec_In.networkType.isEmpty() ) {
        try {
          MemberDetail_NetworkIndex = Integer.parseInt( MemberDetail_Rec_In.networkType );
        }
        catch( NumberFormatException MemberDetail_Network_Ex ) {
          MemberDetail_NetworkIndex = -1;
        }
      }

      String MemberDetail_NetworkName = "";
      if ( MemberDetail_NetworkIndex > -1 ) {
        String[] MemberDetail_NetworkNames = formatter.networkTypeNames;
        if ( MemberDetail_NetworkIndex < MemberDetail_NetworkNames.length ) {
          MemberDetail_NetworkName = MemberDetail_NetworkNames[ MemberDetail_NetworkIndex ];
        }
      }
      MemberDetail_InfoText.append( "\n" + resources.getString( 2131886886 ) + ": " + MemberDetail_Rec_In.networkType + " " + MemberDetail_NetworkName );

      NetInfo MemberDetail_Net = MemberDetail_Rec_In.network;
      // Connected network text is carrier, SSID in angle brackets, network name and roaming; it is
      // shown only when flag 16 is enabled.
      if ( MemberDetail_Net != null && MemberDetail_Net.connected ) {
        StringBuilder MemberDetail_NetText = new StringBuilder();
        MemberDetail_NetText.append( MemberDetail_Net.carrier );
        String MemberDetail_Ssid = MemberDetail_Net.ssid;
        if ( MemberDetail_Ssid != null ) {
          // Trimmed and stripped of '<' and '>' first, so " <Home> " becomes "Home" and is shown
          // as "<Home>"; a blank SSID adds nothing.
          String MemberDetail_SsidClean = MemberDetail_Ssid.trim().replace( "<", "" ).replace( ">", "" );
          if ( ! MemberDetail_SsidClean.isEmpty() ) {
            MemberDetail_NetText.append( "<" );
            MemberDetail_NetText.append( MemberDetail_SsidClean );
            MemberDetail_NetText.append( ">" );
          }
        }
        MemberDetail_NetText.append( ", " );
        MemberDetail_NetText.append( MemberDetail_Net.networkName );
        if ( MemberDetail_Net.roaming ) {
          MemberDetail_NetText.append( ", Roaming" );
        }
        if ( Lev_ThisApplication.isEnabled( MemberDetail_Rec_In.device.privacyConsentFlags.intValue(), 16 ) ) {
          MemberDetail_InfoText.append( "\n" + resources.getString( 2131886907 ) + ": " + MemberDetail_NetText );
        }
      }

      // Location text needs all of: not the member's own row, valid positions for both the member
      // and the panel owner, location info, and flag 4 enabled.
      if ( ! MemberDetail_Rec_In.isSelf
        && MemberDetail_Rec_In.position != null && MemberDetail_Rec_In.position.valid
        && DialogSelectMember_Session.memberPanel.owner.position != null && DialogSelectMember_Session.memberPanel.owner.position.valid
        && MemberDetail_Rec_In.device.locInfo != null
        && Lev_ThisApplication.isEnabled( MemberDetail_Rec_In.device.privacyConsentFlags.intValue(), 4 ) ) {
        MemberDetail_InfoText.append( "\n\n" + resources.getString( 2131886903 ) + ": " );
        MemberDetail_InfoText.append( app.describeLocation( resources, MemberDetail_Rec_In.device.locInfo ) );
      }

      String MemberDetail_Note = MemberDetail_Rec_In.device.note;
      if ( MemberDetail_Note != null && ! MemberDetail_Note.isEmpty() ) {
        // The note is inserted into a resource template with the display locale.
        MemberDetail_InfoText.append( "\n\n".concat( String.format( app.displayLocale, resources.getString( 2131887440 ), MemberDetail_Rec_In.device.note ) ) );
      }

      // The vendor flag line appears only in debug mode.
      if ( app.deviceIdentity.debugMode ) {
        String MemberDetail_VendorFlag = MemberDetail_Rec_In.device.vendorFlag;
        if ( MemberDetail_VendorFlag != null && ! MemberDetail_VendorFlag.isEmpty() ) {
          MemberDetail_InfoText.append( "\n\nIsVendor: " + MemberDetail_Rec_In.device.vendorFlag + " " );
        }
      }

      MemberDetail_InfoView.setText( MemberDetail_InfoText.toString() );

      LinearLayout MemberDetail_PermPanel = (LinearLayout) MemberDetail_View_In.findViewById( 2131297001 );
      ( (TableLayout) MemberDetail_View_In.findViewById( 2131298405 ) ).setVisibility( View.GONE );
      TextView MemberDetail_AppInfo     = (TextView) MemberDetail_View_In.findViewById( 2131298906 );
      TextView MemberDetail_Settings    = (TextView) MemberDetail_View_In.findViewById( 2131298903 );
      TextView MemberDetail_Permissions = (TextView) MemberDetail_View_In.findViewById( 2131298907 );
      TextView MemberDetail_Perm1       = (TextView) MemberDetail_View_In.findViewById( 2131299304 );
      TextView MemberDetail_Perm2       = (TextView) MemberDetail_View_In.findViewById( 2131299299 );
      TextView MemberDetail_Perm4       = (TextView) MemberDetail_View_In.findViewById( 2131299300 );
      TextView MemberDetail_Perm8       = (TextView) MemberDetail_View_In.findViewById( 2131299302 );
      TextView MemberDetail_Perm16      = (TextView) MemberDetail_View_In.findViewById( 2131299305 );
      TextView MemberDetail_Perm32      = (TextView) MemberDetail_View_In.findViewById( 2131299295 );
      TextView MemberDetail_Perm64      = (TextView) MemberDetail_View_In.findViewById( 2131299297 );
      TextView MemberDetail_Perm128     = (TextView) MemberDetail_View_In.findViewById( 2131299301 );
      TextView MemberDetail_Perm256     = (TextView) MemberDetail_View_In.findViewById( 2131299298 );
      TextView MemberDetail_Perm512     = (TextView) MemberDetail_View_In.findViewById( 2131299296 );
      TextView MemberDetail_Perm1024    = (TextView) MemberDetail_View_In.findViewById( 2131299303 );
      TextView MemberDetail_MotionView  = (TextView) MemberDetail_View_In.findViewById( 2131298908 );
      // Manager defaults for these two views; the flag 32 and flag 128 checks near the end set
      // their visibility again.
      MemberDetail_MotionView.setVisibility( isManager && ! isReadOnly ? View.VISIBLE : View.GONE );
      TextView MemberDetail_BatteryView = (TextView) MemberDetail_View_In.findViewById( 2131298909 );
      MemberDetail_BatteryView.setVisibility( isManager && ! isReadOnly ? View.VISIBLE : View.GONE );

      TextView     MemberDetail_DetailsText   = (TextView) MemberDetail_View_In.findViewById( 2131298910 );
      MemberDetail_DetailsText.setVisibility( View.GONE );
      ToggleButton MemberDetail_DetailsToggle = (ToggleButton) MemberDetail_View_In.findViewById( 2131297934 );
      MemberDetail_DetailsToggle.setVisibility( View.GONE );
      // The details toggle is hidden but still gets a listener tied to the details text.
      MemberDetail_DetailsToggle.setOnClickListener( new ClickDispatcher2( this, 3, MemberDetail_DetailsText ) );
      TextView MemberDetail_ImeiView   = (TextView) MemberDetail_View_In.findViewById( 2131299340 );
      TextView MemberDetail_AutoView   = (TextView) MemberDetail_View_In.findViewById( 2131298905 );
      TextView MemberDetail_ManualView = (TextView) MemberDetail_View_In.findViewById( 2131298904 );
      MemberDetail_AutoView.setVisibility( View.GONE );
      MemberDetail_ManualView.setVisibility( View.GONE );

      ToggleButton MemberDetail_LocateButton = (ToggleButton) MemberDetail_View_In.findViewById( 2131298241 );
      // Locate and device buttons hide for device-only records; the sensor action button also
      // hides when there is no sensor.
      MemberDetail_LocateButton.setVisibility( MemberDetail_DeviceOnly ? View.GONE : View.VISIBLE );
      if ( MemberDetail_Rec_In.device.regGroupMemberId != null && DialogSelectMember_Session.group.license.expiresAt >= formatter.now() ) {
        MemberDetail_LocateButton.setOnClickListener( new MemberClickListener( this, MemberDetail_Rec_In, 3 ) );
      }
      else {
        MemberDetail_LocateButton.setAlpha( 0.4F );
        MemberDetail_LocateButton.setOnClickListener( new ConsumeClickListener( 7 ) );
      }
      MemberDetail_LocateButton.setChecked( false );

      ToggleButton MemberDetail_SensorActionButton = (ToggleButton) MemberDetail_View_In.findViewById( 2131298181 );
      MemberDetail_SensorActionButton.setVisibility( MemberDetail_DeviceOnly || ! MemberDetail_HasSensor ? View.GONE : View.VISIBLE );
      if ( MemberDetail_Rec_In.device.regGroupMemberId != null && DialogSelectMember_Session.group.license.expiresAt >= formatter.now() ) {
        MemberDetail_SensorActionButton.setOnClickListener( new MemberClickListener( this, MemberDetail_Rec_In, 4 ) );
      }
      else {
        MemberDetail_SensorActionButton.setAlpha( 0.4F );
        MemberDetail_SensorActionButton.setOnClickListener( new ConsumeClickListener( 8 ) );
      }
      MemberDetail_SensorActionButton.setChecked( false );

      ToggleButton MemberDetail_DeviceButton = (ToggleButton) MemberDetail_View_In.findViewById( 2131298032 );
      MemberDetail_DeviceButton.setVisibility( MemberDetail_DeviceOnly ? View.GONE : View.VISIBLE );
      if ( MemberDetail_Rec_In.device.regGroupMemberId != null && DialogSelectMember_Session.group.license.expiresAt >= formatter.now() ) {
        MemberDetail_DeviceButton.setOnClickListener( new MemberClickListener( this, MemberDetail_Rec_In, 5 ) );
      }
      else {
        MemberDetail_DeviceButton.setAlpha( 0.4F );
        MemberDetail_DeviceButton.setOnClickListener( new ConsumeClickListener( 9 ) );
      }
      MemberDetail_DeviceButton.setChecked( false );

      ToggleButton MemberDetail_ResendButton = (ToggleButton) MemberDetail_View_In.findViewById( 2131298035 );
      ToggleButton MemberDetail_InviteButton = (ToggleButton) MemberDetail_View_In.findViewById( 2131298033 );
      // The invite label is set as off text, on text and current text so the toggle shows it in
      // either state.
      String       MemberDetail_InviteText   = resources.getString( app.newWording ? 2131886946 : 2131886943 );
      MemberDetail_InviteButton.setTextOff( MemberDetail_InviteText );
      MemberDetail_InviteButton.setTextOn( MemberDetail_InviteText );
      MemberDetail_InviteButton.setText( MemberDetail_InviteText );
      ToggleButton MemberDetail_ExtendButton = (ToggleButton) MemberDetail_View_In.findViewById( 2131298039 );
      ToggleButton MemberDetail_RevokeButton = (ToggleButton) MemberDetail_View_In.findViewById( 2131298037 );
      LinearLayout MemberDetail_CallPanel    = (LinearLayout) MemberDetail_View_In.findViewById( 2131297401 );
      // The call panel shows only on phone devices and when the member's device reports it can
      // take calls.
      MemberDetail_CallPanel.setVisibility( app.isPhoneDevice && MemberDetail_Rec_In.device.canCall() ? View.VISIBLE : View.GONE );

      TextView MemberDetail_RemoteLabel = (TextView) MemberDetail_View_In.findViewById( 2131299417 );
      // Five device action listeners, kinds 0 to 4, all bound to the group member id, which may be
      // null.
      Long     MemberDetail_MemberId    = MemberDetail_Rec_In.device.regGroupMemberId;
      ( (ToggleButton) MemberDetail_View_In.findViewById( 2131298265 ) ).setOnClickListener( new DeviceActionListener( this, MemberDetail_MemberId, 0 ) );
      ( (ToggleButton) MemberDetail_View_In.findViewById( 2131298266 ) ).setOnClickListener( new DeviceActionListener( this, MemberDetail_MemberId, 1 ) );
      ( (ToggleButton) MemberDetail_View_In.findViewById( 2131298267 ) ).setOnClickListener( new DeviceActionListener( this, MemberDetail_MemberId, 2 ) );
      ( (ToggleButton) MemberDetail_View_In.findViewById( 2131298268 ) ).setOnClickListener( new DeviceActionListener( this, MemberDetail_MemberId, 3 ) );
      ( (ToggleButton) MemberDetail_View_In.findViewById( 2131298269 ) ).setOnClickListener( new DeviceActionListener( this, MemberDetail_MemberId, 4 ) );

      // Guest members get a four-part ID, app versions, settings and the permission section, and
      // no invite actions; other members get the invite section instead.
      if ( MemberDetail_Rec_In.guestId != null ) {
        MemberDetail_ResendButton.setVisibility( View.GONE );
        MemberDetail_InviteButton.setVisibility( View.GONE );
        MemberDetail_ExtendButton.setVisibility( View.GONE );
        MemberDetail_RevokeButton.setVisibility( View.GONE );

        // Example: guestId 12345, member id 77 and group 9 give "ID: 345-12-77-9": the last three
        // digits padded to three, then the thousands, then the two ids.
        MemberDetail_IdLabel.setText( String.format( app.dataLocale, "ID: %03d-%d-%d-%d", MemberDetail_Rec_In.guestId.intValue() % 1000, MemberDetail_Rec_In.guestId.intValue() / 1000,
          MemberDetail_Rec_In.device.regGroupMemberId.intValue(), DialogSelectMember_Session.group.id.intValue() ) );
        // Three lines: the member's app name or "TrackerApp", the member's app version or empty,
        // then this app's own version.
        MemberDetail_AppInfo.setText( Lev_ThisApplication.valueOr( MemberDetail_Rec_In.device.appName, "TrackerApp" ).concat( "\n" )
          .concat( Lev_ThisApplication.valueOr( MemberDetail_Rec_In.appVersion, "" ) ).concat( "\n" ).concat( String.valueOf( app.appVersion ) ) );

        // Settings text appears only when flag 32 is enabled.
        if ( ! Lev_ThisApplication.isEnabled( MemberDetail_Rec_In.device.privacyConsentFlags.intValue(), 32 ) ) {
          MemberDetail_Settings.setVisibility( View.GONE );
        }
        else {
          StringBuilder MemberDetail_SettingsText = new StringBuilder();
          // A missing modeFlag counts as "1"; a missing extraFlag, autoFlag or autoDetailFlag
          // counts as "0".
          MemberDetail_SettingsText.append( Lev_ThisApplication.valueOr( MemberDetail_Rec_In.device.modeFlag, "1" ).equals( "1" ) ? resources.getString( 2131886887 ) : resources.getString( 2131886888 ) );
          if ( Lev_ThisApplication.valueOr( MemberDetail_Rec_In.device.extraFlag, "0" ).equals( "1" ) ) {
            MemberDetail_SettingsText.append( "\n" );
            MemberDetail_SettingsText.append( resources.getString( 2131886911 ) );
          }

          int MemberDetail_ManualShow;
          // Auto on: the auto view shows, with the detail appended when autoDetailFlag is "1" or
          // flag 512 is enabled, and the manual view hides; auto off shows only the manual view.
          if ( Lev_ThisApplication.valueOr( MemberDetail_Rec_In.device.autoFlag, "0" ).equals( "1" ) ) {
            if ( ! Lev_ThisApplication.valueOr( MemberDetail_Rec_In.device.autoDetailFlag, "0" ).equals( "1" )
              && ! Lev_ThisApplication.isEnabled( MemberDetail_Rec_In.device.privacyConsentFlags.intValue(), 512 ) ) {
              MemberDetail_AutoView.setText( resources.getString( 2131886912 ) );
            }
            else {
              MemberDetail_AutoView.setText( resources.getString( 2131886912 ) + " " + MemberDetail_Rec_In.device.autoDetail );
            }
            MemberDetail_AutoView.setVisibility( View.VISIBLE );
            MemberDetail_ManualShow = View.GONE;
          }
          else {
            MemberDetail_AutoView.setVisibility( View.GONE );
            MemberDetail_ManualShow = View.VISIBLE;
          }
          MemberDetail_ManualView.setVisibility( MemberDetail_ManualShow );

          // tmmHbRefresh is in seconds and shown in whole minutes: 150 gives 2 with the plural
          // word, and 60 to 119 give 1 with the singular.
          Long MemberDetail_Timeout = MemberDetail_Rec_In.device.tmmHbRefresh;
          if ( MemberDetail_Timeout != null ) {
            int MemberDetail_Minutes = MemberDetail_Timeout.intValue() / 60;
            MemberDetail_SettingsText.append( String.format( app.displayLocale, "\n%s: %d %s", resources.getString( 2131886910 ), MemberDetail_Minutes,
              MemberDetail_Minutes == 1 ? resources.getString( 2131886905 ) : resources.getString( 2131886906 ) ) );
          }
          MemberDetail_Settings.setText( MemberDetail_SettingsText.toString() );
          MemberDetail_Settings.setVisibility( View.VISIBLE );
        }

        /* a network name starting with "*****" marks restricted location permissions */
        NetInfo MemberDetail_PermNet    = MemberDetail_Rec_In.network;
        boolean MemberDetail_Restricted = MemberDetail_PermNet != null && MemberDetail_PermNet.networkName != null && MemberDetail_PermNet.networkName.trim().startsWith( "*****" );
        // A restricted network marks the three location-related permission lines with " *" and
        // adds a footnote.
        String  MemberDetail_Mark       = MemberDetail_Restricted ? " *" : "";

        Long MemberDetail_FlagsValue = MemberDetail_Rec_In.device.privacyConsentFlags;
        // A missing flags value falls back to 511.
        int  MemberDetail_Flags      = MemberDetail_FlagsValue != null ? MemberDetail_FlagsValue.intValue() : 511;

        // Requested list: one tab-indented line for each of bits 4 to 1024 that isRequested
        // reports; only bits 4, 8 and 16 carry the restricted mark.
        StringBuilder MemberDetail_PermText = new StringBuilder();
        MemberDetail_PermText.append( resources.getString( 2131887203 ) );
        MemberDetail_PermText.append( ":\n" );
        if ( Lev_ThisApplication.isRequested( MemberDetail_Flags, 4 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887196 ) ).append( MemberDetail_Mark ).append( "\n" );
        }
        if ( Lev_ThisApplication.isRequested( MemberDetail_Flags, 8 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887201 ) ).append( MemberDetail_Mark ).append( "\n" );
        }
        if ( Lev_ThisApplication.isRequested( MemberDetail_Flags, 16 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887208 ) ).append( MemberDetail_Mark ).append( "\n" );
        }
        if ( Lev_ThisApplication.isRequested( MemberDetail_Flags, 32 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887190 ) ).append( "\n" );
        }
        if ( Lev_ThisApplication.isRequested( MemberDetail_Flags, 64 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887191 ) ).append( "\n" );
        }
        if ( Lev_ThisApplication.isRequested( MemberDetail_Flags, 128 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887197 ) ).append( "\n" );
        }
        if ( Lev_ThisApplication.isRequested( MemberDetail_Flags, 256 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887194 ) ).append( "\n" );
        }
        if ( Lev_ThisApplication.isRequested( MemberDetail_Flags, 512 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887200 ) ).append( "\n" );
        }
        if ( Lev_ThisApplication.isRequested( MemberDetail_Flags, 1024 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887199 ) ).append( "\n" );
        }

        // Shared list: the same bits and strings, tested with isShared and never marked.
        MemberDetail_PermText.append( resources.getString( 2131887198 ) );
        MemberDetail_PermText.append( ":\n" );
        if ( Lev_ThisApplication.isShared( MemberDetail_Flags, 4 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887196 ) ).append( "\n" );
        }
        if ( Lev_ThisApplication.isShared( MemberDetail_Flags, 8 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887201 ) ).append( "\n" );
        }
        if ( Lev_ThisApplication.isShared( MemberDetail_Flags, 16 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887208 ) ).append( "\n" );
        }
        if ( Lev_ThisApplication.isShared( MemberDetail_Flags, 32 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887190 ) ).append( "\n" );
        }
        if ( Lev_ThisApplication.isShared( MemberDetail_Flags, 64 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887191 ) ).append( "\n" );
        }
        if ( Lev_ThisApplication.isShared( MemberDetail_Flags, 128 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887197 ) ).append( "\n" );
        }
        if ( Lev_ThisApplication.isShared( MemberDetail_Flags, 256 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887194 ) ).append( "\n" );
        }
        if ( Lev_ThisApplication.isShared( MemberDetail_Flags, 512 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887200 ) ).append( "\n" );
        }
        if ( Lev_ThisApplication.isShared( MemberDetail_Flags, 1024 ) ) {
          MemberDetail_PermText.append( "\t" ).append( resources.getString( 2131887199 ) ).append( "\n" );
        }
        if ( MemberDetail_Restricted ) {
          MemberDetail_PermText.append( "\n* " );
          MemberDetail_PermText.append( resources.getString( 2131886762 ) );
        }
        MemberDetail_Permissions.setText( MemberDetail_PermText.toString() );

        // Tiles for bits 1 to 1024: a blocked bit is dimmed to 0.6 and gets the denied background;
        // tiles 4, 8 and 16 are treated the same when the network is restricted.
        MemberDetail_Perm1.setAlpha( Lev_ThisApplication.isBlocked( MemberDetail_Flags, 1 ) ? 0.6F : 1.0F );
        MemberDetail_Perm2.setAlpha( Lev_ThisApplication.isBlocked( MemberDetail_Flags, 2 ) ? 0.6F : 1.0F );
        MemberDetail_Perm4.setAlpha( MemberDetail_Restricted || Lev_ThisApplication.isBlocked( MemberDetail_Flags, 4 ) ? 0.6F : 1.0F );
        MemberDetail_Perm8.setAlpha( MemberDetail_Restricted || Lev_ThisApplication.isBlocked( MemberDetail_Flags, 8 ) ? 0.6F : 1.0F );
        MemberDetail_Perm16.setAlpha( MemberDetail_Restricted || Lev_ThisApplication.isBlocked( MemberDetail_Flags, 16 ) ? 0.6F : 1.0F );
        MemberDetail_Perm32.setAlpha( Lev_ThisApplication.isBlocked( MemberDetail_Flags, 32 ) ? 0.6F : 1.0F );
        MemberDetail_Perm64.setAlpha( Lev_ThisApplication.isBlocked( MemberDetail_Flags, 64 ) ? 0.6F : 1.0F );
        MemberDetail_Perm128.setAlpha( Lev_ThisApplication.isBlocked( MemberDetail_Flags, 128 ) ? 0.6F : 1.0F );
        MemberDetail_Perm256.setAlpha( Lev_ThisApplication.isBlocked( MemberDetail_Flags, 256 ) ? 0.6F : 1.0F );
        MemberDetail_Perm512.setAlpha( Lev_ThisApplication.isBlocked( MemberDetail_Flags, 512 ) ? 0.6F : 1.0F );
        MemberDetail_Perm1024.setAlpha( Lev_ThisApplication.isBlocked( MemberDetail_Flags, 1024 ) ? 0.6F : 1.0F );

        MemberDetail_Perm1.setBackground( Lev_ThisApplication.isBlocked( MemberDetail_Flags, 1 ) ? app.icons.permDeniedBg1 : app.icons.permBg1 );
        MemberDetail_Perm2.setBackground( Lev_ThisApplication.isBlocked( MemberDetail_Flags, 2 ) ? app.icons.permDeniedBg2 : app.icons.permBg2 );
        MemberDetail_Perm4.setBackground( ! MemberDetail_Restricted && ! Lev_ThisApplication.isBlocked( MemberDetail_Flags, 4 ) ? app.icons.permBg4 : app.icons.permDeniedBg4 );
        MemberDetail_Perm8.setBackground( ! MemberDetail_Restricted && ! Lev_ThisApplication.isBlocked( MemberDetail_Flags, 8 ) ? app.icons.permBg8 : app.icons.permDeniedBg8 );
        MemberDetail_Perm16.setBackground( ! MemberDetail_Restricted && ! Lev_ThisApplication.isBlocked( MemberDetail_Flags, 16 ) ? app.icons.permBg16 : app.icons.permDeniedBg16 );
        MemberDetail_Perm32.setBackground( Lev_ThisApplication.isBlocked( MemberDetail_Flags, 32 ) ? app.icons.permDeniedBg32 : app.icons.permBg32 );
        MemberDetail_Perm64.setBackground( Lev_ThisApplication.isBlocked( MemberDetail_Flags, 64 ) ? app.icons.permDeniedBg64 : app.icons.permBg64 );
        MemberDetail_Perm128.setBackground( Lev_ThisApplication.isBlocked( MemberDetail_Flags, 128 ) ? app.icons.permDeniedBg128 : app.icons.permBg128 );
        MemberDetail_Perm256.setBackground( Lev_ThisApplication.isBlocked( MemberDetail_Flags, 256 ) ? app.icons.permDeniedBg256 : app.icons.permBg256 );
        MemberDetail_Perm512.setBackground( Lev_ThisApplication.isBlocked( MemberDetail_Flags, 512 ) ? app.icons.permDeniedBg512 : app.icons.permBg512 );
        MemberDetail_Perm1024.setBackground( Lev_ThisApplication.isBlocked( MemberDetail_Flags, 1024 ) ? app.icons.permDeniedBg1024 : app.icons.permBg1024 );

        MemberDetail_ImeiView.setVisibility( View.GONE );
        // A missing IMEI is written back on the record as "No IMEI"; the IMEI view itself stays
        // hidden.
        if ( MemberDetail_Rec_In.deviceImei == null ) {
          MemberDetail_Rec_In.deviceImei = "No IMEI";
        }
        MemberDetail_PermPanel.setVisibility( View.VISIBLE );
        MemberDetail_InvitePanel.setVisibility( View.GONE );
        MemberDetail_InviteCode.setVisibility( View.GONE );
        MemberDetail_ActionPanel.setVisibility( View.VISIBLE );
      }
      else {
        // Non-guest members: without manage rights there are no invite actions; with no invite id
        // only the invite button shows, and not for sensors; with an invite id, resend shows, plus
        // extend and revoke while the device's invite has not expired.
        if ( ! DialogSelectMember_Session.group.canManage ) {
          MemberDetail_InvitePanel.setVisibility( View.GONE );
          MemberDetail_InviteCode.setVisibility( View.GONE );
          MemberDetail_ActionPanel.setVisibility( View.VISIBLE );
          MemberDetail_ResendButton.setVisibility( View.GONE );
          MemberDetail_InviteButton.setVisibility( View.GONE );
          MemberDetail_ExtendButton.setVisibility( View.GONE );
          MemberDetail_RevokeButton.setVisibility( View.GONE );
        }
        else if ( MemberDetail_Rec_In.inviteId == null ) {
          MemberDetail_InvitePanel.setVisibility( View.GONE );
          MemberDetail_InviteCode.setVisibility( View.GONE );
          MemberDetail_ActionPanel.setVisibility( View.VISIBLE );
          MemberDetail_ResendButton.setVisibility( View.GONE );
          if ( MemberDetail_HasSensor ) {
            MemberDetail_InviteButton.setVisibility( View.GONE );
          }
          else {
            MemberDetail_InviteButton.setVisibility( View.VISIBLE );
            MemberDetail_InviteButton.setOnClickListener( new DialogClickListener( this, MemberDetail_Rec_In, MemberDetail_InviteButton, 2 ) );
          }
          MemberDetail_ExtendButton.setVisibility( View.GONE );
          MemberDetail_RevokeButton.setVisibility( View.GONE );
        }
        else {
          MemberDetail_InviteButton.setVisibility( View.GONE );
          MemberDetail_ResendButton.setVisibility( View.VISIBLE );
          MemberDetail_ResendButton.setOnClickListener( new MemberClickListener( this, MemberDetail_Rec_In, 7 ) );
          if ( MemberDetail_Rec_In.device.inviteExpiresUtcMs < formatter.now() ) {
            MemberDetail_ExtendButton.setVisibility( View.GONE );
            MemberDetail_RevokeButton.setVisibility( View.GONE );
          }
          else {
            MemberDetail_ExtendButton.setVisibility( View.VISIBLE );
            MemberDetail_ExtendButton.setOnClickListener( new MemberClickListener( this, MemberDetail_Rec_In, 8 ) );
            MemberDetail_RevokeButton.setVisibility( View.VISIBLE );
            MemberDetail_RevokeButton.setOnClickListener( new MemberClickListener( this, MemberDetail_Rec_In, 9 ) );
          }

          // The invite panel is chosen by the dialog's own member's expiry, not the device's:
          // unexpired shows the invite panel, expired shows the six-digit code with a resource
          // line, so 42 appears as 000042.
          if ( GroupMemberDetail_ActivatedRec.inviteExpiresUtcMs >= formatter.now() ) {
            String MemberDetail_InviteName = resources.getString( app.newWording ? 2131886959 : 2131886958 );
            // An empty name or the literal "Invite" falls back to the default invite name.
            if ( ! MemberDetail_Rec_In.firstName.isEmpty() && ! MemberDetail_Rec_In.firstName.equals( "Invite" ) ) {
              MemberDetail_InviteName = MemberDetail_Rec_In.firstName;
            }
            MemberDetail_InviteTitle.setText( String.format( resources.getString( 2131886925 ), MemberDetail_InviteName ) );
            MemberDetail_InviteAction.setText( String.format( resources.getString( 2131886926 ), resources.getString( 2131886125 ) ) );
            MemberDetail_InviteRecipient.setText( String.format( resources.getString( 2131886918 ), MemberDetail_Rec_In.device.levDeviceId ) );
            MemberDetail_InvitePanel.setVisibility( View.VISIBLE );
            MemberDetail_InviteCode.setVisibility( View.GONE );
          }
          else {
            MemberDetail_InviteCode.setText( String.format( app.dataLocale, "%06d\n%s", MemberDetail_Rec_In.inviteId, resources.getString( 2131886922 ) ) );
            MemberDetail_InvitePanel.setVisibility( View.GONE );
            MemberDetail_InviteCode.setVisibility( View.VISIBLE );
          }
          // While an invite exists, the action panel is hidden.
          MemberDetail_ActionPanel.setVisibility( View.GONE );
        }

        // Non-guest ID: "ID: 77-9" for member 77 in group 9, or "ID: null" when there is no member
        // id.
        Long   MemberDetail_IdValue = MemberDetail_Rec_In.device.regGroupMemberId;
        String MemberDetail_IdText;
        if ( MemberDetail_IdValue == null ) {
          MemberDetail_IdText = "ID: null";
        }
        else {
          MemberDetail_IdText = String.format( app.dataLocale, "ID: %d-%d", MemberDetail_IdValue.intValue(), DialogSelectMember_Session.group.id.intValue() );
        }
        MemberDetail_IdLabel.setText( MemberDetail_IdText );
        MemberDetail_PermPanel.setVisibility( View.GONE );
      }

      MemberDetail_ImeiView.setText( ".." );

      // Motion text needs flag 32; this overrides the manager default set earlier.
      if ( ! Lev_ThisApplication.isEnabled( MemberDetail_Rec_In.device.privacyConsentFlags.intValue(), 32 ) ) {
        MemberDetail_MotionView.setVisibility( View.GONE );
      }
      else {
        StringBuilder MemberDetail_MotionText = new StringBuilder();
        String        MemberDetail_MotionTail;
        if ( ! MemberDetail_Rec_In.hasMotion ) {
          MemberDetail_MotionTail = resources.getString( 2131886893 );
        }
        else {
          Long MemberDetail_StillMs = MemberDetail_Rec_In.stillMs;
          // Move lines appear only when the still time is under Util.daysToMillis(365); the tail
          // then names the last still time, or the creation time when that is missing.
          if ( MemberDetail_StillMs != null && MemberDetail_StillMs < Util.daysToMillis( 365L ) ) {
            MemberDetail_MotionText.append( resources.getString( 2131886900 ) + " " + formatter.formatTimeOrDay( MemberDetail_Rec_In.lastMoveTime, "?", "%tH:%<tM", "%tH:%<tM %<tb %<td" ) );
            MemberDetail_MotionText.append( "\n" + resources.getString( 2131886909 ) + " " + formatter.formatDuration( MemberDetail_Rec_In.stillMs ) );
          }
          if ( MemberDetail_MotionText.length() > 0 ) {
            MemberDetail_MotionText.append( "\n" );
          }
          if ( MemberDetail_Rec_In.lastStillTime != null ) {
            MemberDetail_MotionTail = resources.getString( 2131886899 ) + " " + formatter.formatTimeOrDay( MemberDetail_Rec_In.lastStillTime, "?", "%tH:%<tM", "%tH:%<tM %<tb %<td" );
          }
          else {
            MemberDetail_MotionTail = resources.getString( 2131886899 ) + " " + formatter.formatTimeOrDay( MemberDetail_Rec_In.createdAt.getTime(), "?", "%tH:%<tM", "%tH:%<tM %<tb %<td" );
          }
        }
        MemberDetail_MotionView.setText( MemberDetail_MotionText.append( MemberDetail_MotionTail ).toString() );
        // Colored by app.colorFor of the record's last update time; the battery text below uses
        // the same color.
        MemberDetail_MotionView.setTextColor( app.colorFor( MemberDetail_Rec_In.lastUpdate ) );
        MemberDetail_MotionView.setVisibility( View.VISIBLE );
      }

      // Battery text needs flag 128: last sync, last start and last stop lines, each with a fixed
      // text when missing, then level and state and the sanitized model and firmware.
      if ( ! Lev_ThisApplication.isEnabled( MemberDetail_Rec_In.device.privacyConsentFlags.intValue(), 128 ) ) {
        MemberDetail_BatteryView.setVisibility( View.GONE );
      }
      else {
        StringBuilder MemberDetail_BatteryText = new StringBuilder();
        DeviceInfo    MemberDetail_Status      = MemberDetail_Rec_In.deviceInfo;

        String MemberDetail_StatusLine;
        if ( MemberDetail_Status.lastSync == null ) {
          MemberDetail_StatusLine = resources.getString( 2131886895 );
        }
        else {
          MemberDetail_StatusLine = resources.getString( 2131886894 ) + " " + formatter.formatTime( MemberDetail_Status.lastSync, "HH:mm" );
        }
        MemberDetail_BatteryText.append( MemberDetail_StatusLine ).append( "\n" );

        if ( MemberDetail_Status.lastStart == null ) {
          MemberDetail_StatusLine = resources.getString( 2131886897 );
        }
        else {
          MemberDetail_StatusLine = resources.getString( 2131886896 ) + " " + formatter.formatTimestamp( new Timestamp( MemberDetail_Status.lastStart.longValue() ), "HH:mm", null, null );
        }
        MemberDetail_BatteryText.append( MemberDetail_StatusLine ).append( "\n" );

        if ( MemberDetail_Status.lastStop == null ) {
          MemberDetail_StatusLine = resources.getString( 2131886892 );
        }
        else {
          MemberDetail_StatusLine = resources.getString( 2131886891 ) + " " + formatter.formatTimestamp( new Timestamp( MemberDetail_Status.lastStop.longValue() ), "HH:mm", null, null );
        }
        MemberDetail_BatteryText.append( MemberDetail_StatusLine );

        MemberDetail_BatteryText.append( String.format( app.dataLocale, "\n%d %s", MemberDetail_Status.batteryLevel, MemberDetail_Status.batteryState ) );
        MemberDetail_BatteryText.append( "\n" + sanitizeName( MemberDetail_Status.model ) );
        MemberDetail_BatteryText.append( "\n" + sanitizeName( MemberDetail_Status.firmware ) );
        MemberDetail_BatteryView.setText( MemberDetail_BatteryText.toString() );
        MemberDetail_BatteryView.setTextColor( app.colorFor( MemberDetail_Rec_In.lastUpdate ) );
        MemberDetail_BatteryView.setVisibility( View.VISIBLE );
      }

      // When the record is this device, its token and account are copied to the app's device
      // identity, and the record is cached once as LocalDevice.selfMember.
      if ( app.deviceIdentity.deviceId.equals( MemberDetail_Rec_In.levDeviceId ) ) {
        DeviceIdentity MemberDetail_Identity = app.deviceIdentity;
        MemberDetail_Identity.token   = MemberDetail_Rec_In.tokenData;
        MemberDetail_Identity.account = MemberDetail_Rec_In.account;
        if ( LocalDevice.selfMember == null ) {
          LocalDevice.selfMember = MemberDetail_Rec_In;
        }
      }
      MemberDetail_View_In.invalidate();
    }
    catch( Exception MemberDetail_Render_Ex ) {
      app.logException( "Dialog_MemberDetail.renderThisMemberDetail_FromLocal: ", MemberDetail_Render_Ex );
    }
  }

  /**
   * Resets the sensor section and, when expanded, fills it from a BeaconDevice built on the
   * record's device: environment rows by sensor type, motion values, timestamps, nearby text and a
   * readable JSON dump. It first stores the sync toggle and spinner in syncToggle and progressBar,
   * which setLoading needs, and shows them until the end. Errors are logged.
   */
  public void renderSensorDetail( View MemberDetail_View_In, MemberRecord MemberDetail_Rec_In, boolean MemberDetail_ManagedExpandedState_In, View MemberDetail_ViewContainer_In ) {
    Util formatter = timeUtil;

    try {
      LinearLayout SensorDetail_Panel = (LinearLayout) MemberDetail_ViewContainer_In.findViewById( 2131297317 );

      ToggleButton SensorDetail_SyncToggle = (ToggleButton) MemberDetail_ViewContainer_In.findViewById( 2131298303 );
      // These assignments must come before the setLoading call below, which casts both fields.
      syncToggle = SensorDetail_SyncToggle;
      SensorDetail_SyncToggle.setVisibility( View.GONE );
      ProgressBar SensorDetail_SyncSpinner = (ProgressBar) MemberDetail_ViewContainer_In.findViewById( 2131297596 );
      progressBar = SensorDetail_SyncSpinner;
      SensorDetail_SyncSpinner.setVisibility( View.GONE );

      setLoading( Boolean.TRUE );
      MemberDetail_View_In.invalidate();

      TextView SensorDetail_MajorFlag = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298781 );
      // Each flag text gets an empty tag and text and a long-click listener kind 0, 1 or 2, and
      // starts hidden.
      SensorDetail_MajorFlag.setOnLongClickListener( new ToggleTextLongClickListener( 0 ) );
      SensorDetail_MajorFlag.setTag( "" );
      SensorDetail_MajorFlag.setText( "" );
      SensorDetail_MajorFlag.setVisibility( View.GONE );

      TextView SensorDetail_MinorFlag = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298782 );
      SensorDetail_MinorFlag.setOnLongClickListener( new ToggleTextLongClickListener( 1 ) );
      SensorDetail_MinorFlag.setTag( "" );
      SensorDetail_MinorFlag.setText( "" );
      SensorDetail_MinorFlag.setVisibility( View.GONE );

      TextView SensorDetail_PowerFlag = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298780 );
      SensorDetail_PowerFlag.setOnLongClickListener( new ToggleTextLongClickListener( 2 ) );
      SensorDetail_PowerFlag.setTag( "" );
      SensorDetail_PowerFlag.setText( "" );
      SensorDetail_PowerFlag.setVisibility( View.GONE );

      ToggleButton SensorDetail_RefreshButton = (ToggleButton) MemberDetail_ViewContainer_In.findViewById( 2131298157 );
      SensorDetail_RefreshButton.setVisibility( View.GONE );

      LinearLayout SensorDetail_MotionPanel = (LinearLayout) MemberDetail_ViewContainer_In.findViewById( 2131297314 );
      LinearLayout SensorDetail_EnvPanel    = (LinearLayout) MemberDetail_ViewContainer_In.findViewById( 2131297318 );
      ToggleButton SensorDetail_ShowJson    = (ToggleButton) MemberDetail_ViewContainer_In.findViewById( 2131298223 );
      ToggleButton SensorDetail_HideJson    = (ToggleButton) MemberDetail_ViewContainer_In.findViewById( 2131298027 );
      Button       SensorDetail_JsonButton  = (Button) MemberDetail_ViewContainer_In.findViewById( 2131298636 );
      SensorDetail_Panel.setVisibility( View.GONE );
      SensorDetail_MotionPanel.setVisibility( View.GONE );
      SensorDetail_EnvPanel.setVisibility( View.GONE );
      SensorDetail_ShowJson.setVisibility( View.VISIBLE );
      SensorDetail_HideJson.setVisibility( View.GONE );
      // Show, hide and the JSON button each get a listener holding all three views, so any one of
      // them can switch the others.
      SensorDetail_ShowJson.setOnClickListener( new DialogClickListener( SensorDetail_ShowJson, SensorDetail_HideJson, SensorDetail_JsonButton, 3 ) );
      SensorDetail_HideJson.setOnClickListener( new ExpandCollapseClickListener( this, SensorDetail_HideJson, SensorDetail_ShowJson, SensorDetail_JsonButton, 0 ) );
      SensorDetail_JsonButton.setVisibility( View.VISIBLE );
      SensorDetail_JsonButton.setOnClickListener( new ExpandCollapseClickListener( this, SensorDetail_ShowJson, SensorDetail_HideJson, SensorDetail_JsonButton, 1 ) );
      SensorDetail_ShowJson.setChecked( false );
      // 48 dp converted to pixels: density 2.75 gives 132 px.
      SensorDetail_JsonButton.getLayoutParams().height = (int) ( app.displayMetrics.density * 48.0F );
      SensorDetail_JsonButton.requestLayout();

      TextView SensorDetail_LastChecked = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298647 );
      TextView SensorDetail_LastActive  = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298648 );
      TextView SensorDetail_Nearby      = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298573 );
      TextView SensorDetail_Interval    = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298642 );
      TextView SensorDetail_Col1Header  = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298645 );
      TextView SensorDetail_Col2Header  = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298643 );
      TextView SensorDetail_Col3Header  = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298644 );
      TableRow SensorDetail_Row1        = (TableRow) MemberDetail_ViewContainer_In.findViewById( 2131298450 );
      TableRow SensorDetail_Row2        = (TableRow) MemberDetail_ViewContainer_In.findViewById( 2131298448 );
      TableRow SensorDetail_Row3        = (TableRow) MemberDetail_ViewContainer_In.findViewById( 2131298447 );
      TableRow SensorDetail_Row4        = (TableRow) MemberDetail_ViewContainer_In.findViewById( 2131298449 );
      // All four rows start hidden; each sensor type below shows only the rows it uses.
      SensorDetail_Row1.setVisibility( View.GONE );
      SensorDetail_Row2.setVisibility( View.GONE );
      SensorDetail_Row3.setVisibility( View.GONE );
      SensorDetail_Row4.setVisibility( View.GONE );

      TextView SensorDetail_Unit1          = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298667 );
      TextView SensorDetail_Unit2          = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298665 );
      TextView SensorDetail_Unit3          = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298664 );
      TextView SensorDetail_Unit4          = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298666 );
      TextView SensorDetail_Temperature    = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298663 );
      TextView SensorDetail_TemperatureMin = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298557 );
      TextView SensorDetail_TemperatureMax = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298632 );
      TextView SensorDetail_DewPoint       = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298661 );
      TextView SensorDetail_DewPointMin    = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298555 );
      TextView SensorDetail_DewPointMax    = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298630 );
      TextView SensorDetail_Humidity       = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298660 );
      TextView SensorDetail_HumidityMin    = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298554 );
      TextView SensorDetail_HumidityMax    = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298629 );
      TextView SensorDetail_Pressure       = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298662 );
      TextView SensorDetail_PressureMin    = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298556 );
      TextView SensorDetail_PressureMax    = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298631 );
      TextView SensorDetail_ButtonView     = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298568 );
      TextView SensorDetail_AccelX         = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298569 );
      TextView SensorDetail_AccelY         = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298570 );
      TextView SensorDetail_AccelZ         = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298571 );
      TextView SensorDetail_AccelTotal     = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298567 );
      TextView SensorDetail_GyroX          = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298745 );
      TextView SensorDetail_GyroY          = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298746 );
      TextView SensorDetail_GyroZ          = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298747 );
      TextView SensorDetail_GyroTotal      = (TextView) MemberDetail_ViewContainer_In.findViewById( 2131298744 );

      // Collapsed: every sensor panel and the JSON button are hidden and nothing else is filled.
      if ( ! MemberDetail_ManagedExpandedState_In ) {
        SensorDetail_MotionPanel.setVisibility( View.GONE );
        SensorDetail_EnvPanel.setVisibility( View.GONE );
        SensorDetail_Panel.setVisibility( View.GONE );
        SensorDetail_JsonButton.setVisibility( View.GONE );
      }
      else {
        // smartSensorMode picks the unit text used for temperature and dew point.
        String SensorDetail_UnitText = app.smartSensorMode ? resources.getString( 2131887808 ) : resources.getString( 2131887807 );

        MemberRecord SensorDetail_Device    = MemberDetail_Rec_In.device;
        String       SensorDetail_NameValue = SensorDetail_Device.jsonData;
        String       SensorDetail_NameTail  = SensorDetail_Device.bmSensorJsonExtra;
        // The extra JSON part is appended only when it is non-empty.
        if ( SensorDetail_NameTail != null && ! SensorDetail_NameTail.isEmpty() ) {
          SensorDetail_NameValue = SensorDetail_NameValue + MemberDetail_Rec_In.device.bmSensorJsonExtra;
        }

        BeaconDevice SensorDetail_Beacon = new BeaconDevice( MemberDetail_Rec_In.device );

        SensorDetail_RefreshButton.setOnClickListener( new ListPickerClickListener( this, SensorDetail_RefreshButton, MemberDetail_ManagedExpandedState_In, SensorDetail_Beacon,
          SensorDetail_MajorFlag, SensorDetail_MinorFlag, SensorDetail_PowerFlag, MemberDetail_Rec_In, SensorDetail_JsonButton ) );

        // The environment panel starts from the type's data flag: type 13 uses level data, 23
        // climate data, 27 air data, and any other type none. renderPercent then keeps it true
        // once any value shows.
        boolean SensorDetail_RenderOut;
        int     SensorDetail_Type = SensorDetail_Beacon.sensorType;
        if ( SensorDetail_Type == 13 ) {
          SensorDetail_RenderOut = SensorDetail_Beacon.hasLevelData;
        }
        else if ( SensorDetail_Type == 23 ) {
          SensorDetail_RenderOut = SensorDetail_Beacon.hasClimateData;
        }
        else if ( SensorDetail_Type == 27 ) {
          SensorDetail_RenderOut = SensorDetail_Beacon.hasAirData;
        }
        else {
          SensorDetail_RenderOut = false;
        }

        // Type 27 uses four rows: temperature, humidity, dew point and pressure in hPa, each as
        // value, minimum and maximum.
        if ( SensorDetail_Type == 27 ) {
          SensorDetail_Row1.setVisibility( View.VISIBLE );
          SensorDetail_Row2.setVisibility( View.VISIBLE );
          SensorDetail_Row3.setVisibility( View.VISIBLE );
          SensorDetail_Row4.setVisibility( View.VISIBLE );

          if ( SensorDetail_Beacon.hasAirData ) {
            SensorDetail_Interval.setText( String.format( Locale.UK, resources.getString( 2131886710 ), SensorDetail_Beacon.formatAge( MemberDetail_Rec_In.device.bmSensorLastScanMs, false ) ) );

            SensorDetail_RenderOut = renderPercent( SensorDetail_Temperature, SensorDetail_Beacon.toDouble( SensorDetail_Beacon.temperatureRaw ), SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_TemperatureMin, SensorDetail_Beacon.toDouble( SensorDetail_Beacon.temperatureMinRaw ), SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_TemperatureMax, SensorDetail_Beacon.toDouble( SensorDetail_Beacon.temperatureMaxRaw ), SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_Humidity, SensorDetail_Beacon.toDouble( SensorDetail_Beacon.humidityRaw ), SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_HumidityMin, SensorDetail_Beacon.toDouble( SensorDetail_Beacon.humidityMinRaw ), SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_HumidityMax, SensorDetail_Beacon.toDouble( SensorDetail_Beacon.humidityMaxRaw ), SensorDetail_RenderOut );

            SensorDetail_Unit1.setText( "" + SensorDetail_UnitText );
            SensorDetail_Unit2.setText( "%" );
            SensorDetail_Unit3.setText( "" + SensorDetail_UnitText );
            SensorDetail_Unit4.setText( "hPa" );

            SensorDetail_RenderOut = renderPercent( SensorDetail_DewPoint, SensorDetail_Beacon.dewPoint, SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_DewPointMin, SensorDetail_Beacon.dewPointMin, SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_DewPointMax, SensorDetail_Beacon.dewPointMax, SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_Pressure, SensorDetail_Beacon.pressure, SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_PressureMin, SensorDetail_Beacon.pressureMin, SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_PressureMax, SensorDetail_Beacon.pressureMax, SensorDetail_RenderOut );
          }
          else {
            SensorDetail_RenderOut = false;
          }
        }

        // Type 23 is the same as type 27 without the pressure row.
        if ( SensorDetail_Beacon.sensorType == 23 ) {
          SensorDetail_Row1.setVisibility( View.VISIBLE );
          SensorDetail_Row2.setVisibility( View.VISIBLE );
          SensorDetail_Row3.setVisibility( View.VISIBLE );
          SensorDetail_Row4.setVisibility( View.GONE );

          if ( SensorDetail_Beacon.hasClimateData ) {
            SensorDetail_Interval.setText( String.format( Locale.UK, resources.getString( 2131886710 ), SensorDetail_Beacon.formatAge( MemberDetail_Rec_In.device.bmSensorLastScanMs, false ) ) );

            SensorDetail_RenderOut = renderPercent( SensorDetail_Temperature, SensorDetail_Beacon.toDouble( SensorDetail_Beacon.temperatureRaw ), SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_TemperatureMin, SensorDetail_Beacon.toDouble( SensorDetail_Beacon.temperatureMinRaw ), SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_TemperatureMax, SensorDetail_Beacon.toDouble( SensorDetail_Beacon.temperatureMaxRaw ), SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_Humidity, SensorDetail_Beacon.toDouble( SensorDetail_Beacon.humidityRaw ), SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_HumidityMin, SensorDetail_Beacon.toDouble( SensorDetail_Beacon.humidityMinRaw ), SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_HumidityMax, SensorDetail_Beacon.toDouble( SensorDetail_Beacon.humidityMaxRaw ), SensorDetail_RenderOut );

            SensorDetail_Unit1.setText( "" + SensorDetail_UnitText );
            SensorDetail_Unit2.setText( "%" );
            SensorDetail_Unit3.setText( "" + SensorDetail_UnitText );

            SensorDetail_RenderOut = renderPercent( SensorDetail_DewPoint, SensorDetail_Beacon.dewPoint, SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_DewPointMin, SensorDetail_Beacon.dewPointMin, SensorDetail_RenderOut );
            SensorDetail_RenderOut = renderPercent( SensorDetail_DewPointMax, SensorDetail_Beacon.dewPointMax, SensorDetail_RenderOut );
          }
          else {
            SensorDetail_RenderOut = false;
          }
        }

        // Type 13 uses one row: the level value in the temperature cell, with its min and max
        // cells and column headers hidden.
        if ( SensorDetail_Beacon.sensorType == 13 ) {
          SensorDetail_Row1.setVisibility( View.VISIBLE );
          SensorDetail_Row2.setVisibility( View.GONE );
          SensorDetail_Row3.setVisibility( View.GONE );
          SensorDetail_Row4.setVisibility( View.GONE );

          if ( SensorDetail_Beacon.hasLevelData ) {
            // The sample window in seconds picks the unit, with integer division: up to 120 in
            // seconds, up to 7,200 in minutes, up to 432,000 in hours, above that in days.
            // Example: 60 s x 100 samples = 6,000 s gives 100 minutes; 3,600 x 200 = 720,000 s
            // gives 8 days.
            int    ctx_int = SensorDetail_Beacon.sampleSeconds.intValue() * SensorDetail_Beacon.sampleCount.intValue();
            String SensorDetail_Age = SensorDetail_Beacon.formatAge( MemberDetail_Rec_In.device.bmSensorLastScanMs, false );
            String SensorDetail_InvokeLabelText;

            if ( ctx_int <= 120 ) {
              SensorDetail_InvokeLabelText = String.format( Locale.UK, resources.getString( 2131886718 ), Integer.valueOf( ctx_int ), SensorDetail_Age );
            }
            else if ( ctx_int <= 7200 ) {
              SensorDetail_InvokeLabelText = String.format( Locale.UK, resources.getString( 2131886716 ), Integer.valueOf( ctx_int / 60 ), SensorDetail_Age );
            }
            else if ( ctx_int <= 432000 ) {
              SensorDetail_InvokeLabelText = String.format( Locale.UK, resources.getString( 2131886714 ), Integer.valueOf( ctx_int / 3600 ), SensorDetail_Age );
            }
            else {
              SensorDetail_InvokeLabelText = String.format( Locale.UK, resources.getString( 2131886712 ), Integer.valueOf( ctx_int / 86400 ), SensorDetail_Age );
            }

            SensorDetail_Interval.setText( SensorDetail_InvokeLabelText );
            SensorDetail_Col2Header.setVisibility( View.GONE );
            SensorDetail_Col3Header.setVisibility( View.GONE );
            SensorDetail_TemperatureMin.setVisibility( View.GONE );
            SensorDetail_TemperatureMax.setVisibility( View.GONE );
            SensorDetail_RenderOut = renderPercent( SensorDetail_Temperature, SensorDetail_Beacon.toDouble( SensorDetail_Beacon.levelRaw ), SensorDetail_RenderOut );
            SensorDetail_Unit1.setText( "" + SensorDetail_UnitText );
          }
          else {
            SensorDetail_RenderOut = false;
          }
        }

        boolean SensorDetail_MotionOut;
        // Button state 0 shows the up icon and any other value the down icon; a null state leaves
        // the icon as it was.
        if ( SensorDetail_Beacon.hasMotion ) {
          Byte SensorDetail_ButtonState = SensorDetail_Beacon.buttonState;
          if ( SensorDetail_ButtonState != null ) {
            Drawable SensorDetail_ButtonIcon;
            if ( SensorDetail_ButtonState.byteValue() == 0 ) {
              SensorDetail_ButtonIcon = app.icons.buttonUpIcon;
            }
            else {
              SensorDetail_ButtonIcon = app.icons.buttonDownIcon;
            }
            Lev_ThisApplication.setLeftIcon( SensorDetail_ButtonView, SensorDetail_ButtonIcon );
          }

          // The motion panel shows if any accelerometer or gyro axis has a value; each total is
          // drawn only when all three of its axes exist.
          SensorDetail_MotionOut = renderValue( SensorDetail_AccelX, SensorDetail_Beacon.accelX, false );
          SensorDetail_MotionOut = renderValue( SensorDetail_AccelY, SensorDetail_Beacon.accelY, SensorDetail_MotionOut );
          SensorDetail_MotionOut = renderValue( SensorDetail_AccelZ, SensorDetail_Beacon.accelZ, SensorDetail_MotionOut );
          renderMagnitude( SensorDetail_AccelTotal, SensorDetail_Beacon.accelX, SensorDetail_Beacon.accelY, SensorDetail_Beacon.accelZ );
          SensorDetail_MotionOut = renderValue( SensorDetail_GyroX, SensorDetail_Beacon.gyroX, SensorDetail_MotionOut );
          SensorDetail_MotionOut = renderValue( SensorDetail_GyroY, SensorDetail_Beacon.gyroY, SensorDetail_MotionOut );
          SensorDetail_MotionOut = renderValue( SensorDetail_GyroZ, SensorDetail_Beacon.gyroZ, SensorDetail_MotionOut );
          renderMagnitude( SensorDetail_GyroTotal, SensorDetail_Beacon.gyroX, SensorDetail_Beacon.gyroY, SensorDetail_Beacon.gyroZ );
        }
        else {
          SensorDetail_MotionOut = false;
        }

        // Type 9100 hides the refresh button.
        if ( SensorDetail_Beacon.sensorType == 9100 ) {
          SensorDetail_RefreshButton.setVisibility( View.GONE );
        }

        // Both timestamps use full date, time and zone, each colored by app.colorFor of its own
        // time.
        SensorDetail_LastChecked.setText( resources.getString( 2131886898 ) + ": " + formatter.format( SensorDetail_Beacon.lastChecked, "%tY-%<tm-%<td %<tH:%<tM:%<tS %<tZ" ) );
        SensorDetail_LastChecked.setTextColor( app.colorFor( SensorDetail_Beacon.lastChecked ) );
        SensorDetail_LastActive.setText( resources.getString( 2131886901 ) + ": " + formatter.format( SensorDetail_Beacon.lastActive, "%tY-%<tm-%<td %<tH:%<tM:%<tS %<tZ" ) );
        SensorDetail_LastActive.setTextColor( app.colorFor( SensorDetail_Beacon.lastActive ) );

        if ( SensorDetail_Beacon.nearby == null ) {
          SensorDetail_Nearby.setVisibility( View.GONE );
        }
        else {
          SensorDetail_Nearby.setVisibility( View.VISIBLE );
          SensorDetail_Beacon.renderNearby( SensorDetail_Nearby );
        }

        SensorDetail_MotionPanel.setVisibility( SensorDetail_MotionOut ? View.VISIBLE : View.GONE );
        SensorDetail_EnvPanel.setVisibility( SensorDetail_RenderOut ? View.VISIBLE : View.GONE );
        SensorDetail_Panel.setVisibility( View.VISIBLE );
        SensorDetail_ShowJson.setVisibility( View.VISIBLE );
        SensorDetail_JsonButton.setVisibility( View.VISIBLE );

        // Line breaks are inserted to make the JSON readable. The ",{\"id" replacement must run
        // before the ",{" one, or it would never match. Example: {"a":1,"b":[{"id":1},{"id":2}]}
        // becomes {"a":1, "b": then a line break, [{"id":1}, a line break and a tab, then ,
        // {"id":2}]}.
        SensorDetail_JsonButton.setText(
          SensorDetail_NameValue
            .replace( ":[", ":\n[" )
            .replace( ",\"sensorTemplate\"", "\n,\"sensorTemplate\"" )
            .replace( ",\"sensorValue\"", "\n,\"sensorValue\"" )
            .replace( ",{\"id", "\n\t,{\"id" )
            .replace( ",\"", ", \"" )
            .replace( ",{", ", {" )
        );
      }

      // Hides the toggle and spinner again once the section is filled.
      setLoading( Boolean.FALSE );
      MemberDetail_View_In.invalidate();
    }
    catch( Exception MemberDetail_ItemRow_Ex ) {
      app.logError( MemberDetail_ItemRow_Ex, "Dialog_MemberDetail.renderThisSensorDetail_FromLocal: ", null );
    }
  }

  /**
   * Shows the vector length of three axis values with three decimals, so 3, 4 and 12 give 13.000;
   * any missing axis hides the view.
   */
  public void renderMagnitude( TextView DialogMemberSensor_Detail_In, Double Value_X_In, Double Value_Y_In, Double Value_Z_In ) {
    double MagnitudeVal = 0;

    if ( ( Value_X_In == null ) || ( Value_Y_In == null ) || ( Value_Z_In == null ) ) {
      DialogMemberSensor_Detail_In.setVisibility( View.GONE );
      return;
    }

    MagnitudeVal = ( Math.sqrt( Value_X_In * Value_X_In + Value_Y_In * Value_Y_In + Value_Z_In * Value_Z_In ) );
    DialogMemberSensor_Detail_In.setVisibility( View.VISIBLE );
    DialogMemberSensor_Detail_In.setText( String.format( app.displayLocale, "%.3f", MagnitudeVal ) );
  }

  /**
   * Shows a value with three decimals in the display locale and returns true; a null value hides
   * the view and returns the incoming flag unchanged, so chained calls report whether anything was
   * shown.
   */
  public boolean renderValue( TextView Value_View_In, Double Value_In, boolean Value_Shown_In ) {
    if ( Value_In == null ) {
      Value_View_In.setVisibility( View.GONE );
      return Value_Shown_In;
    }

    Value_View_In.setVisibility( View.VISIBLE );
    Value_View_In.setText( String.format( app.displayLocale, "%.3f", Value_In ) );
    return true;
  }

  /**
   * Same as renderValue but with one decimal, so 21.46 shows as 21.5.
   */
  public boolean renderPercent( TextView Value_View_In, Double Value_In, boolean Value_Shown_In ) {
    if ( Value_In == null ) {
      Value_View_In.setVisibility( View.GONE );
      return Value_Shown_In;
    }

    Value_View_In.setVisibility( View.VISIBLE );
    Value_View_In.setText( String.format( app.displayLocale, "%.1f", Value_In ) );
    return true;
  }

  /**
   * Builds and shows the picker, then queries the group's members and posts the list filling to
   * the member list. It uses progressBar as the host activity, target as the group and groupId as
   * the style color, all set by the picker constructor. Query errors are logged, and the button
   * states are set either way.
   */
  public void showSelectDialog(  ) {
    String LOG_PREFIX = "Dialog_SelectMember".concat( ".showDialog: " );
    Resources DialogSelectMember_Resources = resources = ( context = LocaleHelper.appContext ).getResources();
    boolean   DialogSelectMember_Managed   = isManager;

    // Managers get one title; otherwise newWording picks between two.
    title = DialogSelectMember_Resources.getString( DialogSelectMember_Managed ? 2131886851 : app.newWording ? 2131887372 : 2131887366 );

    AlertDialogHelper DialogSelectMember_Dialog = new AlertDialogHelper( (LocaleBaseActivity) progressBar, 2131492953, false );
    dialog = DialogSelectMember_Dialog;
    View          DialogSelectMember_ContentView = DialogSelectMember_Dialog.contentView;
    AlertDialog.Builder DialogSelectMember_Builder     = DialogSelectMember_Dialog.builder;
    DialogSelectMember_Builder.setTitle(null);
    DialogSelectMember_Builder.setView(DialogSelectMember_ContentView);
    DialogSelectMember_Builder.setNeutralButton( null, null );
    DialogSelectMember_Builder.setNegativeButton( null, new DismissClickListener2( 0 ) );
    // The builder buttons get null texts here; after showing, the positive button's click listener
    // is replaced with SelectMemberClickListener kind 0.
    DialogSelectMember_Builder.setPositiveButton( null, new CancelListener( 12, this ) );
    // The dialog must be created and shown before its buttons are read below.
    DialogSelectMember_Dialog.dialog = DialogSelectMember_Builder.create();
    dialog.showDialog();

    memberList = (LinearLayout) DialogSelectMember_ContentView.findViewById( 2131297301 );
    dialog.applyStyle( groupId.intValue() );
    dialog.positiveButton.setOnClickListener( new SelectMemberClickListener( this, 0 ) );
    ( (TextView) DialogSelectMember_ContentView.findViewById( 2131298943 ) ).setVisibility( View.GONE );

    TextView DialogSelectMember_Title = (TextView) DialogSelectMember_ContentView.findViewById( 2131298771 );
    titleView = DialogSelectMember_Title;
    DialogSelectMember_Title.setText( title );
    if ( DialogSelectMember_Managed ) {
      Lev_ThisApplication.setLeftIcon( (TextView) titleView, app.icons.selectBadge );
    }

    ( (Button) DialogSelectMember_ContentView.findViewById( 2131297424 ) ).setOnClickListener( new SelectMemberClickListener( this, 1 ) );

    TextView DialogSelectMember_AddButton = (Button) DialogSelectMember_ContentView.findViewById( 2131298858 );
    addButton = DialogSelectMember_AddButton;
    // The add button text joins two resource strings as "A (+ B)", but the button is hidden right
    // after.
    DialogSelectMember_AddButton.setText( resources.getString( 2131887371 ) + " (+ " + resources.getString( 2131887351 ) + ")" );
    ( (Button) addButton ).setOnClickListener( new ClickDispatcher2( this, 8, LOG_PREFIX ) );
    ( (Button) addButton ).setVisibility( View.GONE );

    LinearLayout DialogSelectMember_ListContainer = (LinearLayout) DialogSelectMember_ContentView.findViewById( 2131297180 );
    // From here on listContainer is the list layout that renderMember adds rows to.
    listContainer = DialogSelectMember_ListContainer;
    DialogSelectMember_ListContainer.setVisibility( View.VISIBLE );

    GroupRecord DialogSelectMember_Group = (GroupRecord) target;
    try {
      if ( memberList != null ) {
        StringBuilder DialogSelectMember_Where = new StringBuilder();
        // Guests see only rows with a TMM_ID, others not in read-only mode see rows with a TMM_ID
        // or a full sensor id, and read-only without guest sees every row of the group.
        DialogSelectMember_Where.append( String.format( app.dataLocale, "RegGroupID=%d", Integer.valueOf( DialogSelectMember_Group.id.intValue() ) ) );
        if ( isGuest ) {
          DialogSelectMember_Where.append( " AND TMM_ID IS NOT NULL" );
        }
        else if ( ! isReadOnly ) {
          DialogSelectMember_Where.append( " AND ( TMM_ID IS NOT NULL OR BMsensorFullSensorID IS NOT NULL )" );
        }

        // Rows are sorted by the session's member sort order.
        Cursor      DialogSelectMember_Cursor = app.memberStore.memberTable.select( DialogSelectMember_Where.toString(), DialogSelectMember_Group.session.memberSortOrder, null );
        GroupDevicesTable DialogSelectMember_Table  = app.memberStore.memberTable;
        if ( DialogSelectMember_Table != null ) {
          DialogSelectMember_Cursor.moveToFirst();
          int DialogSelectMember_Count = DialogSelectMember_Cursor.getCount();
          // No rows: IndexedRunnable 17 is posted; otherwise PlaceListPoster kind 1 gets the
          // count, the still-open cursor and the table. Posted runnables run later on the UI
          // thread, after this method has returned.
          if ( DialogSelectMember_Count <= 0 ) {
            memberList.post( new IndexedRunnable( 17, this ) );
          }
          else {
            memberList.post( new PlaceListPoster( this, DialogSelectMember_Count, DialogSelectMember_Cursor, DialogSelectMember_Table, 1 ) );
          }
        }
      }
    }
    catch( Exception DialogSelectMember_Populate_Ex ) {
      app.logError( DialogSelectMember_Populate_Ex, "Dialog_SelectMember.PopulateMyMembers_FromLocal: ", null );
    }

    // Runs after the list runnables are posted but before they execute.
    setButtonStates();
  }

  /**
   * Decides the detail dialog's labels and flags from the member's guest id, invite id, guest
   * membership, self flag and the managed argument, then builds and shows the dialog and renders
   * the member into it. A label left null means the matching dialog button is not offered; the
   * flags set here also steer renderMemberDetail.
   */
  public void bindMember( boolean DialogMemberDetail_Managed_In ) {
    Resources DialogMemberDetail_Resources = resources = ( context = LocaleHelper.appContext ).getResources();
    title     = null;
    addButton = null;
    // Default label; later branches replace it with the manager variant.
    subtitle  = DialogMemberDetail_Resources.getString( 2131886148 );
    isManager = DialogMemberDetail_Managed_In;
    isOwner   = false;
    isGuest   = false;

    MemberRecord DialogMemberDetail_Member = member;
    boolean      DialogMemberDetail_ShowEdit     = false;
    boolean      DialogMemberDetail_ShowKick     = false;
    boolean      DialogMemberDetail_ShowRemove   = false;
    boolean      DialogMemberDetail_ShowTransfer = false;
    String       DialogMemberDetail_DialogMessage;

    // Guest id without an invite: the name is the message. Unmanaged: guest members or self get
    // the edit label and edit button, and everyone gets the add label and kick button. Managed:
    // guest members or self get edit, and the alternate subtitle and isGuest are set.
    if ( DialogMemberDetail_Member.guestId != null ) {
      if ( DialogMemberDetail_Member.inviteId == null ) {
        DialogMemberDetail_DialogMessage = "" + DialogMemberDetail_Member.firstName;

        if ( ! isManager ) {
          if ( DialogMemberDetail_Member.isGuestMember || DialogMemberDetail_Member.isSelf ) {
            title   = resources.getString( 2131886156 );
            isOwner = true;
            DialogMemberDetail_ShowEdit = true;
          }
          addButton = resources.getString( 2131886153 );
          DialogMemberDetail_ShowKick = true;
        }
        else {
          if ( DialogMemberDetail_Member.isGuestMember || DialogMemberDetail_Member.isSelf ) {
            title     = resources.getString( 2131886156 );
            isOwner   = true;
            addButton = null;
            DialogMemberDetail_ShowEdit = true;
          }
          subtitle = resources.getString( 2131886144 );
          isGuest  = true;
        }
      }
      else {
        // A guest id plus an invite id forces manager and read-only mode. A guest member is then a
        // join request, with its message, labels, isPendingJoin and the remove and transfer
        // buttons; otherwise only self gets edit and kick.
        isManager  = true;
        isReadOnly = true;

        if ( DialogMemberDetail_Member.isGuestMember ) {
          DialogMemberDetail_DialogMessage = SqlUtils.concat( resources.getString( app.newWording ? 2131886883 : 2131886882 ), "\n", DialogMemberDetail_Member.firstName );
          title         = resources.getString( 2131886142 );
          addButton     = resources.getString( 2131886152 );
          isPendingJoin = true;
          DialogMemberDetail_ShowRemove   = true;
          DialogMemberDetail_ShowTransfer = true;
        }
        else {
          DialogMemberDetail_DialogMessage = resources.getString( 2131886969 );

          if ( DialogMemberDetail_Member.isSelf ) {
            title     = resources.getString( 2131886156 );
            isOwner   = true;
            addButton = resources.getString( 2131886153 );
            DialogMemberDetail_ShowEdit = true;
            DialogMemberDetail_ShowKick = true;
          }
        }
      }
    }
    else if ( DialogMemberDetail_Member.inviteId != null ) {
      String DialogMemberDetail_DefaultName = resources.getString( app.newWording ? 2131886959 : 2131886958 );
      // An empty name or the literal "Invite" uses the default invite name.
      String DialogMemberDetail_Name = ! DialogMemberDetail_Member.firstName.isEmpty() && ! DialogMemberDetail_Member.firstName.equals( "Invite" ) ? DialogMemberDetail_Member.firstName : DialogMemberDetail_DefaultName;
      DialogMemberDetail_DialogMessage = SqlUtils.concat( DialogMemberDetail_Name, "\n", resources.getString( DialogMemberDetail_Member.inviteExpiresUtcMs < timeUtil.now() ? 2131886922 : 2131886920 ) );

      if ( DialogMemberDetail_Member.isGuestMember ) {
        if ( ! isManager ) {
          title     = resources.getString( 2131886156 );
          isOwner   = true;
          addButton = resources.getString( 2131886153 );
          DialogMemberDetail_ShowEdit = true;
          DialogMemberDetail_ShowKick = true;
        }
        else {
          title     = resources.getString( 2131886156 );
          isOwner   = true;
          addButton = null;
          subtitle  = resources.getString( 2131886144 );
          isGuest   = true;
          DialogMemberDetail_ShowEdit = true;
        }
      }
    }
    else {
      DialogMemberDetail_DialogMessage = "" + DialogMemberDetail_Member.firstName;

      if ( ! isManager ) {
        if ( DialogMemberDetail_Member.isGuestMember ) {
          title   = resources.getString( 2131886156 );
          isOwner = true;
          DialogMemberDetail_ShowEdit = true;
        }
        addButton = resources.getString( 2131886153 );
        DialogMemberDetail_ShowKick = true;
      }
      else {
        if ( DialogMemberDetail_Member.isGuestMember ) {
          title     = resources.getString( 2131886156 );
          isOwner   = true;
          addButton = null;
          DialogMemberDetail_ShowEdit = true;
        }
        subtitle = resources.getString( 2131886144 );
        isGuest  = true;
      }
    }

    // Snapshots for the dialog buttons; later changes to title or the flags do not update them.
    editLabel       = title;
    canEdit         = isOwner;
    isShowingDetail = isPendingJoin;
    menuLabel       = subtitle;

    // Hosted by the app's main activity, unlike the picker, which uses the activity held in
    // progressBar.
    AlertDialogHelper DialogMemberDetail_Dialog = new AlertDialogHelper( app.mainActivity, 2131492941, false );
    dialog = DialogMemberDetail_Dialog;
    View          DialogMemberDetail_ContentView = DialogMemberDetail_Dialog.contentView;
    AlertDialog.Builder DialogMemberDetail_Builder     = DialogMemberDetail_Dialog.builder;
    DialogMemberDetail_Builder.setTitle(null);
    Drawable           DialogMemberDetail_Icon   = app.icons.memberIcon( DialogMemberDetail_Member );
    DialogMemberDetail_Builder.setIcon(DialogMemberDetail_Icon);
    DialogMemberDetail_Builder.setView(DialogMemberDetail_ContentView);
    DialogMemberDetail_Builder.setNeutralButton( null, null );
    DialogMemberDetail_Builder.setNegativeButton( null, null );
    DialogMemberDetail_Builder.setPositiveButton( null, new CancelListener( 6, this ) );
    DialogMemberDetail_Dialog.dialog = DialogMemberDetail_Builder.create();
    dialog.showDialog();

    memberList = (LinearLayout) DialogMemberDetail_ContentView.findViewById( 2131297192 );
    dialog.applyStyle( groupId.intValue() );
    // After showing, the positive and negative buttons are rebound to MemberDetailClickListener2
    // kinds 0 and 1; the negative icon depends on isPendingJoin.
    dialog.positiveButton.setOnClickListener( new MemberDetailClickListener2( this, 0 ) );
    dialog.negativeButton.setOnClickListener( new MemberDetailClickListener2( this, 1 ) );
    Lev_ThisApplication.setButtonIcon( dialog.negativeButton, resources, isPendingJoin ? 2131232047 : 2131232049 );

    Drawable           DialogMemberDetail_DialogDrawable = app.icons.memberIcon( DialogMemberDetail_Member );
    ImageView          DialogMemberDetail_DialogImage    = (ImageView) DialogMemberDetail_ContentView.findViewById( 2131296912 );
    // 6 dp padding without a photo and 1 dp with one, as in renderMember.
    int                DialogMemberDetail_DialogPadding  = (int) ( ( DialogMemberDetail_Member.device.memberPhoto == null ? 6 : 1 ) * app.displayMetrics.density );
    DialogMemberDetail_DialogImage.setPadding( DialogMemberDetail_DialogPadding, DialogMemberDetail_DialogPadding, DialogMemberDetail_DialogPadding, DialogMemberDetail_DialogPadding );
    DialogMemberDetail_DialogImage.setImageDrawable( DialogMemberDetail_DialogDrawable );
    ( (TextView) DialogMemberDetail_ContentView.findViewById( 2131298771 ) ).setText( DialogMemberDetail_DialogMessage );

    // Manager or member badge on the header text.
    Lev_ThisApplication.setLeftIcon( (TextView) DialogMemberDetail_ContentView.findViewById( 2131298774 ), isManager ? app.icons.managerBadge : app.icons.memberBadge );

    ( (Button) DialogMemberDetail_ContentView.findViewById( 2131297424 ) ).setOnClickListener( new MemberDetailClickListener2( this, 7 ) );

    ( (LinearLayout) DialogMemberDetail_ContentView.findViewById( 2131296991 ) ).setVisibility( View.VISIBLE );

    // Five content buttons, kinds 8 to 12: the first is always hidden, then edit, kick, remove and
    // transfer follow the flags chosen above.
    Button DialogMemberDetail_DialogButton;
    DialogMemberDetail_DialogButton = (Button) DialogMemberDetail_ContentView.findViewById( 2131298675 );
    DialogMemberDetail_DialogButton.setOnClickListener( new MemberDetailClickListener2( this, 8 ) );
    DialogMemberDetail_DialogButton.setVisibility( View.GONE );
    DialogMemberDetail_DialogButton = (Button) DialogMemberDetail_ContentView.findViewById( 2131298678 );
    DialogMemberDetail_DialogButton.setOnClickListener( new MemberDetailClickListener2( this, 9 ) );
    DialogMemberDetail_DialogButton.setVisibility( ( DialogMemberDetail_ShowEdit ? View.VISIBLE : View.GONE ) );
    DialogMemberDetail_DialogButton = (Button) DialogMemberDetail_ContentView.findViewById( 2131298677 );
    DialogMemberDetail_DialogButton.setOnClickListener( new MemberDetailClickListener2( this, 10 ) );
    DialogMemberDetail_DialogButton.setVisibility( ( DialogMemberDetail_ShowKick ? View.VISIBLE : View.GONE ) );
    DialogMemberDetail_DialogButton = (Button) DialogMemberDetail_ContentView.findViewById( 2131298676 );
    DialogMemberDetail_DialogButton.setOnClickListener( new MemberDetailClickListener2( this, 11 ) );
    DialogMemberDetail_DialogButton.setVisibility( ( DialogMemberDetail_ShowRemove ? View.VISIBLE : View.GONE ) );
    DialogMemberDetail_DialogButton = (Button) DialogMemberDetail_ContentView.findViewById( 2131298674 );
    DialogMemberDetail_DialogButton.setOnClickListener( new MemberDetailClickListener2( this, 12 ) );
    DialogMemberDetail_DialogButton.setVisibility( ( DialogMemberDetail_ShowTransfer ? View.VISIBLE : View.GONE ) );

    // Rendered last, once the dialog exists and the flags are final.
    renderMemberDetail( DialogMemberDetail_ContentView, DialogMemberDetail_Member );
  }

  /**
   * Shows or hides the sync toggle and spinner together, unchecking the toggle each time;
   * syncToggle and progressBar must already hold those views, and the argument must not be null.
   */
  public void setLoading( Boolean GroupDetail_Loading_In ) {
    ( (ToggleButton) syncToggle ).setChecked( false );
    ( (ToggleButton) syncToggle ).setVisibility( GroupDetail_Loading_In.booleanValue() ? View.VISIBLE : View.GONE );
    ( (ProgressBar) progressBar ).setVisibility( ! GroupDetail_Loading_In.booleanValue() ? View.GONE : View.VISIBLE );
  }
}
