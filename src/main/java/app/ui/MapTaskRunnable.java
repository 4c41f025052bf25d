/*
 * Copies a member dialog's member guest and invite ids into its session's pending fields, then
 * starts a GroupActionTask on that session. Kind 0 uses action code 3, and any other kind uses
 * code 9. The ids are set before execute, whose only argument is an empty string.
 */
package app.ui;

public final class MapTaskRunnable implements Runnable {
  public final int          kind;
  public final MemberDialog owner;

  @Override // Runnable
  public final void run() {
    switch (this.kind) {
      case  0: {
          MemberRecord member  = this.owner.member;
          TabPageGroup session = this.owner.session;
          session.pendingGuestId  = member.guestId;
          session.pendingInviteId = member.inviteId;
          GroupActionTask task = new GroupActionTask(session, 3);
          task.execute(new String[]{ "" });
        } break;
      default: {
          MemberRecord member  = this.owner.member;
          TabPageGroup session = this.owner.session;
          session.pendingGuestId  = member.guestId;
          session.pendingInviteId = member.inviteId;
          GroupActionTask task = new GroupActionTask(session, 9);
          task.execute(new String[]{ "" });
        } break;
    } // switch
  } // run
  public MapTaskRunnable(MemberDialog dialog, int n) {
    this.kind = n; this.owner = dialog;
  }
} // MapTaskRunnable
