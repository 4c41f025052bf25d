/*
 * For initType 0 it constructs a JoinGroupDialog with argument 0; any other initType does nothing.
 */
package app.ui;

public final class EmojiInitRunnable implements Runnable {
   public final int initType;

   public EmojiInitRunnable(int initType) {
      this.initType = initType;
   }

   @Override
   public final void run() {
      switch(this.initType) {
      case 0:
         new JoinGroupDialog(0);
         break;
      }

   }
}
