package app.ui;

import android.view.View;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;

/** Click listener for TaskDetailFragment avatar images
 * Shows details of task actor or object. 
 */

public final class MemberImageClickListener implements View.OnClickListener {
	  // kind: 0 = task actor, any other value = task object
	  public final int kind;
	  // host: TaskDetailFragment that owns this listener
	  public final TaskDetailFragment host;
	  // logTag: prefix used when logging clicks on the member images
	  public final String logTag;
	  // task: row whose actor or object index yields the member to look up
	  public final DialogConfig task;
	  
	  /** MemberImageClickListener: constructor
	   * 
	   * @param taskDetail fragment that owns this listener
	   * @param currentTaskRow task row shown in the fragment
	   * @param kind 0 = actor, any other value = object
	   */
	  public MemberImageClickListener(TaskDetailFragment taskDetail, DialogConfig currentTaskRow, int kind) {
	    this.kind = kind;
	    this.host = taskDetail;
	    // The tag is fixed and does not depend on the fragment or the row passed in.
	    this.logTag = "Dialog_TaskDetailMenu.GetSingleTaskDetails_FromLocal: ";
	    this.task = currentTaskRow;
	  }
	  
	  /** onClick
	   * Logs the tap, lazily creates the host's store, looks up the group member
	   * for the task's actor (kind 0) or object (other kinds) and, if found,
	   * shows it in a read-only member detail dialog.
	   *
	   * @param view the view that was clicked
	   */
	  @Override
	  public final void onClick(final View view) {
	    final Lev_ThisApplication lev_app = this.host.app;
	    MemberRecord member = null;
	    // Only 0 selects the actor; every other kind, negative ones included, shows the object
	    // member.
	    switch (this.kind) {
	    case 0: // task row actor member image
	        lev_app.log(
	        this.logTag, "pressed imgTaskActorMember",
	        Lev_ThisApplication.logCategory_Action,
	        2131296893
	        );
	        // The store is created on the first click of either image and kept on the host, so
	        // later clicks of both images reuse it.
	        if (this.host.taskRecord == null) {
	          this.host.taskRecord = new SqliteStore(lev_app);
	        }
	        // groupRecord must be set before any click. When no member matches the id, the click
	        // only leaves its log entry and no dialog opens.
	        member = this.host.taskRecord.historyTable.findMember(this.host.groupRecord.id, this.task.actorMemberId);
	        if (member != null) {
	          final ReportState reporter = new ReportState(lev_app);
	          reporter.setGroupMember(
	              this.host.ownerRecord, member
	          );
	          (new MemberDialog(
	              this.host.ownerRecord, 
	              reporter 
	          )).bindMember(false); // show readonly member detail dialog
	        }
	        // Returning here keeps an actor click from falling into the object branch and logging
	        // and showing a second member.
	        return;

	    default: // task row object member image
	        lev_app.log(
	        this.logTag, "pressed imgTaskObjectMember", 
	        Lev_ThisApplication.logCategory_Action,
	        2131296896
	        );
	        if (this.host.taskRecord == null) {
	          this.host.taskRecord = new SqliteStore(lev_app);
	        }
	        member = this.host.taskRecord.historyTable.findMember(this.host.groupRecord.id, this.task.objectMemberId);
	        if (member != null) {
	          final ReportState reporter = new ReportState(lev_app);
	          reporter.setGroupMember(
	          	  this.host.ownerRecord, member
	          );
	          (new MemberDialog(
	              this.host.ownerRecord, 
	              reporter 
	          )).bindMember(false); // show readonly member detail dialog
	        }
	        return;
	    }
	  }

	}
