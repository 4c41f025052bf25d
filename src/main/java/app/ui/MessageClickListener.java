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
                NewMessageDialog rotateDialog = this.owner;
                rotateDialog.rotateBitmap(rotateDialog.attachedBitmap, 90, false);
                rotateDialog.rotateBitmap(rotateDialog.originalBitmap, 90, true);
                return;
            case 6:
                NewMessageDialog cropDialog = this.owner;
                Intent cropIntent = new Intent(cropDialog.context, LevActivityFrag_EditImage.class);
                Lev_ThisApplication cropApp = cropDialog.app;
                AppResources appResources = cropApp.appResources;
                appResources.imageString64 = appResources.bitmapToJpgString(cropDialog.attachedBitmap);
                AppResources appResources2 = cropApp.appResources;
                appResources2.paintString64 = appResources2.bitmapToJpgString(cropDialog.originalBitmap);
                cropIntent.putExtra("EditMode", "crop");
                cropIntent.putExtra("EditMessageImage", "true");
                cropIntent.putExtra("ImageString64", "Use LTA.IH.ImageString64");
                cropIntent.putExtra("PaintString64", "Use LTA.IH.PaintString64");
                cropApp.activity.startActivity(cropIntent);
                return;
            case 7:
                NewMessageDialog paintDialog = this.owner;
                Intent paintIntent = new Intent(paintDialog.context, LevActivityFrag_EditImage.class);
                Lev_ThisApplication paintApp = paintDialog.app;
                AppResources appResources3 = paintApp.appResources;
                appResources3.imageString64 = appResources3.bitmapToJpgString(paintDialog.attachedBitmap);
                AppResources appResources4 = paintApp.appResources;
                appResources4.paintString64 = appResources4.bitmapToJpgString(paintDialog.originalBitmap);
                paintIntent.putExtra("EditMode", "paint");
                paintIntent.putExtra("EditMessageImage", "true");
                paintIntent.putExtra("ImageString64", "Use LTA.IH.ImageString64");
                paintIntent.putExtra("PaintString64", "Use LTA.IH.PaintString64");
                paintApp.activity.startActivity(paintIntent);
                return;
            case 8:
                this.owner.actionButton.performClick();
                return;
            case 9:
                NewMessageDialog keyboardDialog = this.owner;
                keyboardDialog.toggleButton.setChecked(false);
                InputMethodManager inputMethodManager = (InputMethodManager) keyboardDialog.app.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                keyboardDialog.statusText.setVisibility(View.GONE);
                keyboardDialog.statusText.setVisibility(View.GONE);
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
