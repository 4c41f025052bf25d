package app.ui;

public final class MapTaskRunnable implements Runnable {
  public final int          kind;
  public final MemberDialog owner;

  @Override // Runnable
  public final void run() {
    switch (this.kind) {
      case  0: {
          ReportState member  = this.owner.member;
          TabPageGroup session = this.owner.session;
          session.summary  = member.summary;
          session.recordId = member.record.id;
          GroupActionTask task = new GroupActionTask(session, 3);
          task.execute(new String[]{ "" });
        } break;
      default: {
          ReportState member  = this.owner.member;
          TabPageGroup session = this.owner.session;
          session.detail   = member.detail;
          session.recordId = member.record.id;
          GroupActionTask task = new GroupActionTask(session, 9);
          task.execute(new String[]{ "" });
        } break;
    } // switch
  } // run
  public MapTaskRunnable(MemberDialog dialog, int n) {
    this.kind = n; this.owner = dialog;
  }
} // MapTaskRunnable
