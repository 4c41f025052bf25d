package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;

import java.io.File;

public final class MessageClickListener implements View.OnClickListener {
    public final int kind;
    public final NewMessageDialog owner;
    public MessageClickListener(NewMessageDialog owner, int i) {
        this.kind = i;
        this.owner = owner;
    }
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.owner.onSaveClick(null);
                return;
            case 1:
                this.owner.dialog.negativeButton.performClick();
                return;
            case 2:
                this.owner.dialog.negativeButton.performClick();
                return;
            case 3:
                this.owner.cancelClickListener.run();
                return;
            case 4:
                NewMessageDialog the = this.owner;
                Lev_ThisApplication lev_ThisApplication = the.app;
                the.applyFieldChanges();
                try {
                    if (Build.VERSION.SDK_INT < 23 || (Build.VERSION.SDK_INT >= 33 ? lev_ThisApplication.hasPermission(android.Manifest.permission.READ_MEDIA_IMAGES) : lev_ThisApplication.hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        MemberRecord memberRecord = the.recordSnapshot;
                        if (Build.VERSION.SDK_INT < 29) {
                            memberRecord.imagePath = lev_ThisApplication.appResources.makeImageFileName(memberRecord.recordId, "Message");
                            if (memberRecord.imagePath == null) {
                                return;
                            }
                            intent.putExtra("output", Uri.fromFile(new File(memberRecord.imagePath)));
                            intent.putExtra("android.intent.extra.screenOrientation", 1);
                            lev_ThisApplication.activity.startActivityForResult(intent, 104);
                            return;
                        }
                        memberRecord.imageUri = lev_ThisApplication.appResources.makeImageContentUri(memberRecord.recordId, "Message");
                        if (memberRecord.imageUri == null) {
                            return;
                        }
                        intent.putExtra("output", memberRecord.imageUri);
                        lev_ThisApplication.activity.startActivityForResult(intent, 104);
                        return;
                    }
                    String string = the.resources.getString(2131887893);
                    new YesNoCancelDialog(the.resources.getString(2131887898), null, string, null, the.resources.getString(2131886160), null, the.resources.getString(2131886146), the.closeClickListener, null, null, lev_ThisApplication.activity, null);
                    return;
                } catch (Exception e) {
                    lev_ThisApplication.logException(e, "Dialog_NewMessage.txtTakePhoto.setOnClickListener.onClick: ", null);
                    return;
                }
            case 5:
                NewMessageDialog the2 = this.owner;
                the2.rotateBitmap(the2.attachedBitmap, 90, false);
                the2.rotateBitmap(the2.originalBitmap, 90, true);
                return;
            case 6:
                NewMessageDialog the3 = this.owner;
                Intent intent2 = new Intent(the3.context, LevActivityFrag_EditImage.class);
                Lev_ThisApplication lev_ThisApplication2 = the3.app;
                AppResources appResources = lev_ThisApplication2.appResources;
                appResources.imageString64 = appResources.bitmapToJpgString(the3.attachedBitmap);
                AppResources appResources2 = lev_ThisApplication2.appResources;
                appResources2.paintString64 = appResources2.bitmapToJpgString(the3.originalBitmap);
                intent2.putExtra("EditMode", "crop");
                intent2.putExtra("EditMessageImage", "true");
                intent2.putExtra("ImageString64", "Use LTA.IH.ImageString64");
                intent2.putExtra("PaintString64", "Use LTA.IH.PaintString64");
                lev_ThisApplication2.activity.startActivity(intent2);
                return;
            case 7:
                NewMessageDialog the4 = this.owner;
                Intent intent3 = new Intent(the4.context, LevActivityFrag_EditImage.class);
                Lev_ThisApplication lev_ThisApplication3 = the4.app;
                AppResources appResources3 = lev_ThisApplication3.appResources;
                appResources3.imageString64 = appResources3.bitmapToJpgString(the4.attachedBitmap);
                AppResources appResources4 = lev_ThisApplication3.appResources;
                appResources4.paintString64 = appResources4.bitmapToJpgString(the4.originalBitmap);
                intent3.putExtra("EditMode", "paint");
                intent3.putExtra("EditMessageImage", "true");
                intent3.putExtra("ImageString64", "Use LTA.IH.ImageString64");
                intent3.putExtra("PaintString64", "Use LTA.IH.PaintString64");
                lev_ThisApplication3.activity.startActivity(intent3);
                return;
            case 8:
                this.owner.actionButton.performClick();
                return;
            case 9:
                NewMessageDialog the5 = this.owner;
                the5.toggleButton.setChecked(false);
                InputMethodManager inputMethodManager = (InputMethodManager) the5.app.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                the5.statusText.setVisibility(View.GONE);
                the5.statusText.setVisibility(View.GONE);
                return;
            case 10:
                this.owner.onSaveClick(null);
                return;
            default:
                this.owner.onCloseClick();
                return;
        }
    }
}
