package app.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;
import com.torrenia.mobility.levmobility.R;

/**
 * The payment step of a group's cost options (Dialog_GroupCostOptions.SaveClick): a message dialog with the
 * group's cost summary and breakdown whose purchase button opens the purchase screen (LevActivityFrag_Iab),
 * where the group's credit is bought through Google Play billing. Its arguments follow the message dialog's
 * (YesNoCancelDialog): title, subject, subtitle, the icons of the purchase button, of the second button and of
 * the message, the group and the member the payment is for, the close callback, the host and the dialog colour.
 */
public final class GroupPaymentDialog {

    public final GroupInfo group;
    public final ActivityState member;
    public final YesNoCancelDialog dialog = new YesNoCancelDialog();

    public GroupPaymentDialog(String message, String costSummary, String costBreakdown, Drawable buyIcon,
                              Drawable secondIcon, Drawable messageIcon, GroupInfo group, ActivityState member,
                              ClickCallback callback, LocaleBaseActivity activity, Long colour) {
        this.group = group;
        this.member = member;
        String buyLabel = activity.getResources().getString(R.string.iap_purchase);
        Runnable buy = () -> activity.startActivity(new Intent(activity, LevActivityFrag_Iab.class));
        dialog.show(message, null, null, costSummary, costBreakdown, buyLabel, null, null,
                buyIcon, secondIcon, messageIcon, buy, null, callback, activity, colour);
    }
}
