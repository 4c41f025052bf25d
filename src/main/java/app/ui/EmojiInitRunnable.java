package app.ui;

import android.os.Trace;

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
      default:
         try {
            Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
            if (androidx.emoji2.text.k_2.k != null) {
               androidx.emoji2.text.k_2.a().c();
            }
         } catch (Throwable e) {
            Trace.endSection();
            throw e;
         }

         Trace.endSection();
      }

   }
}
