/*
 * Routes clicks from many views in the group, member, task, map and purchase screens through one
 * View.OnClickListener, picking the handler by the integer action code given at construction. Each
 * instance also carries a target and a data value, and the chosen case casts each to its own type:
 * a log tag string, a row layout, a record or a toggle. Most cases log the press through the
 * application object, then show a dialog, start an activity, or ask the owning MainController to
 * re-render its sections. Any action code without its own case falls to the default branch, which
 * opens the image editor for a task record.
 */
package app.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.device.LogEntry;
import com.torrenia.mobility.levmobility.LevActivityFrag_EditImage;
import com.torrenia.mobility.levmobility.LevActivityFrag_Iab;
import com.torrenia.mobility.levmobility.LevActivityFrag_Map;
import com.torrenia.mobility.levmobility.LevActivity_Main;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;
import androidx.appcompat.app.AlertDialog;
import map.MapController;

/** Shared click listener; {@code action} selects which view's click is handled. */
public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 24 have their own case, and any other value takes
     * the default branch. The code also fixes how target and data are cast, so the three
     * constructor arguments must be chosen together.
     */
    public final int action;
    /**
     * Owner of the clicked view, cast to a different type for each action. A mismatched pairing
     * raises ClassCastException when the click arrives, not at construction.
     */
    public final Object target;
    /**
     * Payload for each action: a log tag for the section toggles, a row or image view whose tag
     * holds the choice, or a record for the member and task cases. It may be null where the case
     * checks for it.
     */
    public final Object data;

    /**
     * Only stores the values; nothing is checked until onClick casts them.
     */
    public ClickDispatcher2(Object target, int action, Object data) {
        this.action = action; this.target = target; this.data = data;
    }

    /**
     * Decides direction from the visibility of the expanded body. When it is visible, the press is
     * logged as HIDE and all sections are re-rendered. Otherwise a new message dialog opens for
     * the selected member, but only if a member is selected and has a device record. Exceptions
     * are logged with the tag from data, not thrown back to the click dispatch.
     */
    private void toggleMessagingSection(View v) {
        String tag = (String) data; MemberGroupSectionHolder s=(MemberGroupSectionHolder)target;MainController st=s.adapter;
        try{boolean v0=s.expandLayout.getVisibility()==View.VISIBLE;st.app.log(tag,"pressed llGroupSectionMessaging"+(v0?" HIDE":" SHOW"),Lev_ThisApplication.LOG_GROUP,R.id.llGroupSectionMessaging);
            // The extra log line is written only when verbose logging is on; renderSections runs
            // either way.
            if(v0){ if(st.app.consentState.verboseLogging)st.app.log(tag,"renderSectionsDefault via llGroupSectionMessaging HIDE",Lev_ThisApplication.LOG_GROUP,R.id.llGroupSectionMessaging);st.renderSections();}
            else{MemberRecord mem=st.selectedMember==null?null:st.selectedMember.member;if(mem!=null&&mem.device!=null)new NewMessageDialog(st.tabPage,ReportState.of(st.tabPage,mem),null,null);}
        }catch(Exception e){st.app.logError(tag,e);}
    }

    /**
     * Uses the same hide/show test as the messaging toggle. Showing runs prepareSections, then
     * refreshSections, and only then expands this section, so its content is rebuilt before it
     * becomes visible.
     */
    private void togglePhonesSection(View v) {
        String tag = (String) data;
        MemberGroupSection s=(MemberGroupSection) target;MainController st=s.parentScreen;
        try{
            boolean v0=s.contentLayout.getVisibility()==View.VISIBLE;
            st.app.log(tag,"pressed llGroupSectionPhones"+(v0?" HIDE":" SHOW"),Lev_ThisApplication.LOG_GROUP,R.id.llGroupSectionPhones);
            if(v0){
                if(st.app.consentState.verboseLogging)st.app.log(tag, "renderSectionsDefault via llGroupSectionPhones HIDE", Lev_ThisApplication.LOG_GROUP, R.id.llGroupSectionPhones);
                st.renderSections();
            }
            else{st.prepareSections();st.refreshSections();s.expand();}
        }catch(Exception e){st.app.logError(tag,e);}
    }

    /**
     * Builds and shows the group link keypad dialog for the PlaceRecord in data. The builder is
     * set up and the dialog created and shown before the helper's positive, negative and neutral
     * buttons are styled and wired, because AlertDialog buttons exist only once the dialog is
     * shown.
     */
    private void onGroupLinkClicked(View v) {
        TabPageGroup tab = (TabPageGroup) target;
        // getClass() is called only to throw NullPointerException at once if the target is null;
        // the same pattern recurs in later cases.
        tab.getClass();
        Integer mod=Lev_ThisApplication.LOG_GROUP,ar=R.id.btnListItemGroupLink;tab.app.log("TabPageGroup.renderGroupLink: ","pressed btnListItemGroupLink",mod,ar);
        final ThumbnailCategoryDialog d=new ThumbnailCategoryDialog(tab,(PlaceRecord) data);
        // Assigns the main activity to the dialog and takes its Resources in one expression. The
        // link label below comes from those resources.
        Resources res=(d.activity=tab.app.mainActivity).getResources();
        d.resources=res;
        d.positiveLabel=res.getString(R.string.linkgroup);
        d.active=true;
        Lev_ThisApplication lta;
        // lta is assigned inline here and reused below for the neutral button's tint. The helper's
        // contentView supplies every view looked up afterwards.
        final AlertDialogHelper keypad=new AlertDialogHelper((lta=d.app).mainActivity,2131492935,false);
        d.dialog=keypad;
        View r=keypad.contentView;
        AlertDialog.Builder builder=keypad.builder;
        builder.setTitle(null);
        builder.setView(r);
        // Negative and neutral buttons get null labels and listeners. Only the positive button
        // gets a label and DialogClickListener6 in mode 4.
        builder.setNegativeButton(null,null);
        builder.setNeutralButton(null,null);
        builder.setPositiveButton(d.positiveLabel,new DialogClickListener6(4,d));
        keypad.dialog=builder.create();
        d.dialog.showDialog();
        final LinearLayout ll=(LinearLayout) r.findViewById(R.id.llDashDigits);
        // Styling uses the dialog's ownerId, unboxed here, and is applied before the buttons
        // receive their click handlers.
        d.dialog.applyStyle(d.ownerId.intValue());
        // Setting a listener on the shown positive button replaces the one from the builder, so
        // AlertDialog's automatic dismissal no longer runs on that press.
        d.dialog.positiveButton.setOnClickListener(new GroupLinkDetailClickListener(d,3));
        d.dialog.negativeButton.setOnClickListener(new ConsumeClickListener(0));
        Lev_ThisApplication.applyTint(d.dialog.neutralButton,lta.appResources.buttonTint);
        // The neutral button is tinted but left without text.
        d.dialog.neutralButton.setText("");
        ((TextView) r.findViewById(R.id.tvKeypadMessage)).setText(null);
        ((Button) r.findViewById(R.id.tbKeypadBack)).setOnClickListener(new GroupLinkDetailClickListener(d,8));
        d.renderGroupLink(r,(PlaceRecord) d.placeRecord);
    }

    /**
     * Unpacks data and target once, then dispatches on action. Each case block declares its own
     * locals and casts. Cases 21, 22 and 24 delegate to the private helpers above.
     */
    @Override public void onClick(View v){
        Object d=data,t=target;
        switch(action){
            case 0: { EditGroupDialog dlg=(EditGroupDialog)t;Lev_ThisApplication lta=dlg.app;
                // Pending edits are saved first. From API 33 READ_MEDIA_IMAGES is required, on 23
                // to 32 WRITE_EXTERNAL_STORAGE, and below 23 nothing is checked. Example: on API
                // 30 without write permission, a Yes/No/Cancel dialog explains the need and uses
                // pickCallback. With the permission, the gallery picker starts with request code
                // 153, which comes back to the activity's onActivityResult.
                dlg.prepareSave();try {if(Build.VERSION.SDK_INT>=23&&(Build.VERSION.SDK_INT>=33?!lta.hasPermission("android.permission.READ_MEDIA_IMAGES"):!lta.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE"))){new YesNoCancelDialog(dlg.resources.getString(R.string.NoPermission),null,dlg.resources.getString(R.string.ImageAccessNeeded),null,dlg.resources.getString(R.string.OK),null,dlg.resources.getString(R.string.Cancel),dlg.pickCallback,null,null,lta.mainActivity,null);}else{Intent i=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);lta.mainActivity.startActivityForResult(i, 153);}
                }catch (Exception ex) {lta.logException(ex,(String)d,null);}
                break;}
            // Enter logs the press with the source tag from data, then clicks the join dialog's
            // positive button in code, so joining runs through the same handler as a direct tap.
            case 1: {keypad.NumericKeypad ph=(keypad.NumericKeypad)t;ph.getClass();Integer mod=Lev_ThisApplication.LOG_GROUP,ar=R.id.btnEnter;String src=(String)d;((Lev_ThisApplication)ph.app).log(src,"pressed btnEnter",mod,ar);((JoinGroupDialog)ph.joinDialog).dialog.positiveButton.performClick();break;}
            // Behaves exactly like action 1 and is registered under a second code.
            case 2: {keypad.NumericKeypad pnl=(keypad.NumericKeypad)t;pnl.getClass();Integer mod=Lev_ThisApplication.LOG_GROUP,ar=R.id.btnEnter;String src=(String)d;((Lev_ThisApplication)pnl.app).log(src,"pressed btnEnter",mod,ar);((JoinGroupDialog)pnl.joinDialog).dialog.positiveButton.performClick();break;}
            // The checked state is read after Android has already flipped the toggle. On: the
            // toggle is tinted active, the text shows "..." and MotionMoreThread starts with that
            // text view and mode 1. Off: the text is set to GONE, so it takes no layout space.
            case 3: {MemberDialog dlg=(MemberDialog)t;dlg.getClass();ToggleButton tb=(ToggleButton) v;boolean on=tb.isChecked();TextView tvOn=(TextView)d;Lev_ThisApplication lta=dlg.app;if(on){Lev_ThisApplication.applyTint(tb,lta.appResources.activeTint);tvOn.setVisibility(View.VISIBLE);tvOn.setText("...");new MotionMoreThread(dlg,tvOn,1).start();}else{Lev_ThisApplication.applyTint(tb,lta.appResources.inactiveTint);tvOn.setVisibility(View.GONE);	}break;}
            case 4: {NewMessageDialog dlg=(NewMessageDialog)t;Lev_ThisApplication lta=dlg.app;dlg.applyFieldChanges();
                    // Same permission gate as action 0, but for a new message. Field changes are
                    // applied first, and the picker uses request code 154, so its result can be
                    // told apart from 153.
                    try {if(Build.VERSION.SDK_INT>=23&&(Build.VERSION.SDK_INT>=33?!lta.hasPermission("android.permission.READ_MEDIA_IMAGES"):!lta.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE"))){new YesNoCancelDialog(dlg.resources.getString(R.string.NoPermission),null,dlg.resources.getString(R.string.ImageAccessNeeded),null,dlg.resources.getString(R.string.OK),null,dlg.resources.getString(R.string.Cancel),dlg.closeClickListener,null,null,lta.mainActivity,null);}else{Intent i=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);lta.mainActivity.startActivityForResult(i, 154);}}catch (Exception ex) {lta.logException(ex,(String)d,null);}
                    break;}
            // The tapped row's tag holds its ContactSelection, stored on both the dialog and the
            // application. The search text becomes the selection's email only when it is blank
            // after trimming: "  " is replaced, "abc" stays. The callback runs before dismissal,
            // and a failure in either is logged, not thrown.
            case 5: {SearchContactsDialog dlg=(SearchContactsDialog)t;dlg.getClass();LinearLayout rl=(LinearLayout) d;ContactSelection sel=(ContactSelection) rl.getTag();dlg.selected=dlg.app.contactSelection=sel;if(dlg.searchText.trim().isEmpty())dlg.searchText=dlg.selected.email;dlg.filterEmail=dlg.selected.email;dlg.filterName=dlg.selected.name;dlg.filterPhone=dlg.selected.phone;dlg.filterGroup=dlg.selected.group;try {dlg.callback.run();dlg.dialog.dismissDialog();}catch (Exception ex){dlg.app.logError("Dialog_SearchContacts.ShowSelectedPhoneClick: ",ex);}break;}
            // Like action 5 but for places: the row's tag is an android.location.Address. A blank
            // saved search is filled from its first address line, index 0. toggleParks runs as a
            // Runnable before the dialog closes.
            case 6: {MapSettingsDialog dlg=(MapSettingsDialog)t;dlg.getClass();LinearLayout rl=(LinearLayout) d;Address sel=(Address) rl.getTag();dlg.searchResult=sel;if(((String)dlg.savedSearch).trim().isEmpty())dlg.savedSearch=((Address)dlg.searchResult).getAddressLine(0);try {((Runnable)dlg.toggleParks).run();dlg.dialog.dismissDialog();}catch (Exception ex){dlg.app.logError("Dialog_SearchPlace.ShowSelectedPlaceClick: ",ex);}break;}
            // The image view's tag holds the chosen emoji string. selectedId is cleared, so the
            // emoji alone identifies the choice.
            case 7: {EmojiGridDialog dlg=(EmojiGridDialog)t;dlg.selectedId=null;ImageView iv=(ImageView) d;dlg.selectedEmoji=(String)iv.getTag();Drawable background=iv.getDrawable();
                    String recordId=dlg.subtitle;String emoji=dlg.selectedEmoji;String message=dlg.resources.getString(2131886149);String cancelLabel=dlg.resources.getString(R.string.Cancel);LevActivity_Main ctx=dlg.app.mainActivity;new WhysorApi(recordId,emoji,message,cancelLabel,dlg.refresher,ctx);break;}
            // Logs the txtAllMembers press with the message from data, opens the map activity in
            // MobilityGroup mode, then dismisses the member dialog.
            case 8: {MemberDialog dlg=(MemberDialog)t;dlg.getClass();Integer logType=Lev_ThisApplication.LOG_GROUP,resId=R.id.txtAllMembers;String msg=(String)d;Lev_ThisApplication lta=dlg.app;lta.log(msg,"pressed txtAllMembers",logType,resId);
                    Intent intent=new Intent(dlg.context, LevActivityFrag_Map.class);intent.putExtra("MapMode","MobilityGroup");lta.mainActivity.openActivity(intent);dlg.dialog.dismissDialog();break;}
            // The member toggle is unchecked right away, so it does not stay on. The flags
            // isManager, setTaskTarget, isTaskMode, isOwner and isGuest are tested one after
            // another, not as alternatives, so every flag that is set runs its branch.
            case 9: {MemberDialog dlg=(MemberDialog)t;dlg.getClass();Integer logType=Lev_ThisApplication.LOG_GROUP,resId=R.id.tbListItemMemberBtn;Lev_ThisApplication lta=dlg.app;lta.log("Dialog_SelectMember.renderMember: ","pressed tbListItemMemberBtn",logType,resId);ToggleButton tbCaller=(ToggleButton) v;tbCaller.setChecked(false);
                    // A null record opens the group map. Otherwise the map opens in Route mode for
                    // the member's device, with the last known location. Each non-null id is
                    // formatted as a decimal string in the app locale, so tmmId 42 becomes TMM_ID
                    // "42". A null id is left out of the intent.
                    if(dlg.isManager){MemberRecord rec=(MemberRecord)d;if(rec==null){Intent intent=new Intent(dlg.context, LevActivityFrag_Map.class);intent.putExtra("MapMode","MobilityGroup");lta.mainActivity.openActivity(intent);}else{MemberRecord dw=rec.device;try{Intent intent=new Intent(dlg.context, LevActivityFrag_Map.class);LogEntry le=lta.lastLocation;if(le!=null){le.latitude.getClass();le.longitude.getClass();intent.putExtra("LastLatitude",le.latitude.doubleValue());intent.putExtra("LastLongitude",le.longitude.doubleValue());	}Long userId=dw.regGroupMemberId;if(userId!=null)intent.putExtra("RegGroupMemberID",String.format(lta.locale,"%d",userId));Long trackerId=dw.tmmId;if(trackerId!=null)intent.putExtra("TMM_ID",String.format(lta.locale,"%d",trackerId));Long sensorId=dw.bmSensorFullSensorId;if(sensorId!=null)intent.putExtra("BMsensorFullSensorID",String.format(lta.locale,"%d",sensorId));intent.putExtra("DeviceName",dw.deviceName);intent.putExtra("MapMode","Route");lta.mainActivity.openActivity(intent);}catch (Exception ex){lta.logException(ex,"Dialog_SelectMember.MapMemberRoute: ",null);}}
                            dlg.dialog.dismissDialog();}
                    // The chosen device becomes the task's actor. If the task has no object member
                    // yet, the same device is copied in as object, so picking one member for a
                    // fresh task fills both roles. An objectMemberId that is already set is kept.
                    // With no record or no device, the actor fields are cleared and the object
                    // fields are left alone.
                    if(dlg.setTaskTarget){MemberRecord rec=(MemberRecord)d;TaskEditDialog ted=lta.taskEditDialog;DialogConfig tr=ted.taskRecord;if(rec!=null&&rec.device!=null){MemberRecord dw=rec.device;tr.actorTmmId=dw.tmmId;Long userId=dw.regGroupMemberId;tr.actorMemberId=userId;String deviceName=dw.deviceName;tr.actorMemberName=deviceName;String deviceLabel=dw.deviceLabel;tr.actorMemberLabel=deviceLabel;String ownerId=dw.memberIcon;tr.actorMemberIcon=ownerId;String phone=dw.memberPhoto;tr.actorMemberPhoto=phone;if(tr.objectMemberId==null){tr.objectMemberId=userId;tr.objectMemberName=deviceName;tr.objectMemberLabel=deviceLabel;tr.objectMemberIcon=ownerId;tr.objectMemberPhoto=phone;}
                    }else{tr.actorTmmId=null;tr.actorMemberId=null;tr.actorMemberName=null;tr.actorMemberIcon=null;tr.actorMemberPhoto=null;tr.actorMemberLabel=null;}ted.refreshUi();dlg.dialog.dismissDialog();}
                // Sets or clears only the object member fields; the actor is untouched. refreshUi
                // redraws the task editor before this dialog closes.
                if(dlg.isTaskMode){MemberRecord rec=(MemberRecord)d;TaskEditDialog ted2=lta.taskEditDialog;DialogConfig tr2=ted2.taskRecord;if(rec!=null&&rec.device!=null){MemberRecord dw2=rec.device;tr2.objectMemberId=dw2.regGroupMemberId;tr2.objectMemberName=dw2.deviceName;tr2.objectMemberLabel=dw2.deviceLabel;tr2.objectMemberIcon=dw2.memberIcon;tr2.objectMemberPhoto=dw2.memberPhoto;}else{tr2.objectMemberId=null;tr2.objectMemberName=null;tr2.objectMemberLabel=null;tr2.objectMemberIcon=null;tr2.objectMemberPhoto=null;}ted2.refreshUi();dlg.dialog.dismissDialog();}
                // A task detail view opens for the record's device only when a record was given;
                // the dialog closes either way.
                TabPageGroup pg=dlg.session;if(dlg.isOwner){MemberRecord r=(MemberRecord)d;if(r!=null)new TaskDetailFragment(pg.groupKey,lta.mainActivity,null,null,r.device);dlg.dialog.dismissDialog();}
                // Opens sensor event configuration between the dialog's own member and the tapped
                // record, each wrapped by ReportState.of for the session. The record is passed
                // even when null.
                if(dlg.isGuest){MemberRecord rec=(MemberRecord)d;new SensorEventConfigDialog(pg.groupKey,lta.mainActivity,ReportState.of(pg,dlg.member),ReportState.of(pg,rec));dlg.dialog.dismissDialog();}break;}
            // Builds a mailto: ACTION_SENDTO intent. The recipient comes from the clicked view's
            // tag and is added only when non-empty. A base64 tag on the chart image view is
            // embedded as an inline JPEG data URI; without one, the HTML body has no image.
            // Failures, such as no app able to handle the intent, are caught and logged.
            case 10: {View r=(View)d;Lev_ThisApplication lta=((StoryEventMenuDialog)t).app;String msg="Dialog_StoryEventMenu"+" tvEmail.onClick: ";try{Intent intent=new Intent(Intent.ACTION_SENDTO);intent.setData(Uri.parse("mailto:"));String emailAddress=(String)v.getTag();if(emailAddress!=null&&!emailAddress.isEmpty())intent.putExtra(Intent.EXTRA_EMAIL,new String[]{emailAddress});String chartImage64="";ImageView iv=(ImageView) r.findViewById(R.id.llStoryChart);if(iv!=null){String chartString64=(String) iv.getTag();if(chartString64!=null)chartImage64="<img src=\"data:image/jpeg;base64,"+chartString64+"\" alt=\"ChartImage64\" width=\"600\" height=\"300\"/>\n";}
                    String html="\n<!DOCTYPE html>\n<html>\n<body>\n<h1>The img element</h1>"+chartImage64+"\n</body>\n</html>\n\n\n";intent.putExtra(Intent.EXTRA_SUBJECT,"<email_subject>");intent.putExtra(Intent.EXTRA_TEXT,html);lta.mainActivity.startActivity(intent);}catch (Exception ex){lta.logError(msg,ex);}break;}
            // cancelable is set before show, so the route report question cannot be dismissed by
            // back or outside touch. The string in data fills one text slot, and all the other
            // optional slots are null.
            case 11: {MapController ctrl=(MapController)t;TableReportDialog dlg=(TableReportDialog)ctrl.data;String question=dlg.resources.getString(R.string.ReportRoute);Lev_ThisApplication lta=dlg.app;Drawable icon=lta.appResources.placeholderIcon;LevActivity_Main ctx=lta.mainActivity;YesNoCancelDialog yncd=new YesNoCancelDialog();yncd.cancelable=false;yncd.show(question,icon,null,null,(String)d,null,null,null,null,null,null,null,null,null,ctx,null);
                break;}
            // Hides the layout passed in data before the task details load.
            case 12: {TaskDetailFragment dlg=(TaskDetailFragment)t;dlg.getClass();LinearLayout expandLayout=(LinearLayout) d;expandLayout.setVisibility(View.GONE);dlg.loadTaskDetails();break;}
            // The buy toggle is reset before the purchase flow starts, so it does not stay
            // pressed. The clicked view itself goes to onBuyButtonClicked.
            case 13: {LevActivityFrag_Iab frag=(LevActivityFrag_Iab)t;frag.getClass();ToggleButton tb=(ToggleButton) d;tb.setChecked(false);frag.app.log("LevActivityFrag_Iab.addPurchaseItemViews: ","pressed btnBuy",Lev_ThisApplication.LOG_GROUP,R.id.btnBuy);
                    frag.onBuyButtonClicked(v);break;}
            // Unlike actions 1 and 2, Enter here submits the keypad's current input text directly.
            case 14: {keypad.NumericKeypad ph=(keypad.NumericKeypad)t;ph.getClass();Integer mod=Lev_ThisApplication.LOG_GROUP,ar=R.id.btnEnter;String src=(String)d;((Lev_ThisApplication)ph.app).log(src,"pressed btnEnter",mod,ar);ph.submitText(((TextView)ph.inputView).getText().toString());break;}
            // Hides the target row, then forwards the press with performClick. This runs the
            // toggle's own listener and flips its checked state.
            case 15: {LinearLayout row=(LinearLayout) t;row.setVisibility(View.GONE);ToggleButton tb=(ToggleButton) d;tb.performClick();	break;}
            // Re-renders only when the action layout is visible; a tap while it is hidden does
            // nothing.
            case 16: {GroupSectionBlankHolder holder=(GroupSectionBlankHolder)t;MainController st=holder.owner;try{if(holder.actionLayout.getVisibility()==View.VISIBLE)st.renderSections();}catch (Exception ex){st.app.logError((String)d,ex);}
                    break;}
            // Email section toggle, with the same hide/show flow as the phones section.
            case 17: {String tag=(String) d;MemberGroupSection s=(MemberGroupSection) t;MainController st=s.parentScreen;
                    try{boolean v0=s.contentLayout.getVisibility()==View.VISIBLE;st.app.log(tag,"pressed llGroupSectionEmail"+(v0?" HIDE":" SHOW"),Lev_ThisApplication.LOG_GROUP,R.id.llGroupSectionEmail);
                        if(v0){ if(st.app.consentState.verboseLogging)st.app.log(tag,"renderSectionsDefault via llGroupSectionEmail HIDE",Lev_ThisApplication.LOG_GROUP,R.id.llGroupSectionEmail);st.renderSections();}
                        else{st.prepareSections();st.refreshSections();s.expand();}
                    }catch(Exception e){st.app.logError(tag,e);}break;}
            // Showing opens an EmojiGridDialog for the selected member's device with this
            // section's icons. Nothing happens when no member or device is selected.
            case 18: {String tag=(String) d;MemberIconsSection is=(MemberIconsSection) t;MainController st=is.owner;
                    try{boolean v0=is.hintPanel.getVisibility()==View.VISIBLE;st.app.log(tag,"pressed llGroupSectionEmoji"+(v0?" HIDE":" SHOW"),Lev_ThisApplication.LOG_GROUP,R.id.llGroupSectionEmoji);
                        if(v0){ if(st.app.consentState.verboseLogging)st.app.log(tag,"renderSectionsDefault via llGroupSectionEmoji HIDE",Lev_ThisApplication.LOG_GROUP,R.id.llGroupSectionEmoji);st.renderSections();}
                        else{MemberRecord mem=st.selectedMember==null?null:st.selectedMember.member;if(mem!=null){MemberRecord reg=mem.device;if(reg!=null)new EmojiGridDialog(reg,is.memberIcons,null);}}
                    }catch(Exception e){st.app.logError(tag,e);}break;}
            // Favourites section toggle, with the same hide/show flow as the phones section.
            case 19: {String tag=(String) d;MemberGroupSection s=(MemberGroupSection) t;MainController st=s.parentScreen;
                    try{boolean v0=s.contentLayout.getVisibility()==View.VISIBLE;st.app.log(tag,"pressed llGroupSectionFavourites"+(v0?" HIDE":" SHOW"),Lev_ThisApplication.LOG_GROUP,R.id.llGroupSectionFavourites);
                        if(v0){ if(st.app.consentState.verboseLogging)st.app.log(tag,"renderSectionsDefault via llGroupSectionFavourites HIDE",Lev_ThisApplication.LOG_GROUP,R.id.llGroupSectionFavourites);st.renderSections();}
                        else{st.prepareSections();st.refreshSections();s.expand();}
                    }catch(Exception e){st.app.logError(tag,e);}		break;}
            case 20: {String tag=(String) d;MemberMapSectionView msv=(MemberMapSectionView) t;MainController st=msv.owner;
                    // expiry and now are compared as longs. An expired group only logs and
                    // re-renders: expiry 1000 with now 2000 never opens the map.
                    try{long expiry=msv.group.record.expiry;long now=st.clock.now();
                            // On the very first map click, the flag is cleared in memory and in
                            // prefs and a header long click is triggered. The break there leaves
                            // the switch, so renderSections is skipped.
                            if(expiry<now){ if(st.app.consentState.verboseLogging)st.app.log(tag,"renderSectionsDefault via llGroupSectionMap group expired",Lev_ThisApplication.LOG_GROUP,R.id.llGroupSectionMap);}
                            else{if(st.app.firstClickMap){st.app.firstClickMap=false;st.app.prefs.putBoolean("FirstClickMap",false);msv.header.performLongClick();break;}
                                boolean v0=msv.body.getVisibility()==View.VISIBLE;st.app.log(tag,"pressed llGroupSectionMap"+(v0?" HIDE":" SHOW"),Lev_ThisApplication.LOG_GROUP,R.id.llGroupSectionMap);
                                // When the body is hidden, a MemberDialog opens for the group and
                                // break skips renderSections. When it is visible, control falls
                                // through to renderSections below.
                                if(v0){if(st.app.consentState.verboseLogging)st.app.log(tag,"renderSectionsDefault via llGroupSectionMap HIDE",Lev_ThisApplication.LOG_GROUP,R.id.llGroupSectionMap);}
                                else{st.app.log(tag,"pressed llGroupSectionMap",Lev_ThisApplication.LOG_GROUP,R.id.llGroupSectionMap);new MemberDialog(msv.group,st.app.mainActivity,true,false,false,false,false,null);break;}}
                            // Reached for expired groups and the hide path. Failures are logged
                            // through logException.
                            st.renderSections();}catch(Exception e){st.app.logException(e,tag,null);}break;}
            case 21: toggleMessagingSection(v); break;
            case 22: { togglePhonesSection(v);break; }
            // The toggle's tag holds the place, and its rowId is selected as the group in the
            // places section. The toggle stays checked only when selectedGroupId, read after
            // selectGroup, equals homePlaceId. If the section is expanded and its report toggle is
            // visible, that toggle is clicked; otherwise a SelectedPlaceDialog opens.
            case 23: {TabPageGroup tab=(TabPageGroup) t;tab.getClass();ToggleButton btn=(ToggleButton) v;PlaceRecord2 pl=(PlaceRecord2) btn.getTag();Long placeGroupId=pl.rowId;GroupPlacesSection h=(GroupPlacesSection) d;h.selectGroup(placeGroupId,false);h.selectedPlace=pl;Long selectedGroup=h.selectedGroupId;btn.setChecked(selectedGroup.longValue()== h.homePlaceId.longValue());h.refreshButtons();if(h.expanded){View reportContainer=h.reportToggle;if(reportContainer.getVisibility()==View.VISIBLE)reportContainer.performClick();}else{Lev_ThisApplication lta=tab.app;LevActivity_Main ctx=lta.mainActivity;new SelectedPlaceDialog(tab, ctx);}break;}
            case 24: onGroupLinkClicked(v); break;
            // Reached by any unmatched action. With a non-null task record, its image and paint
            // strings are put on the shared AppResources, and the intent extras carry fixed text
            // instead of the images. A null record does nothing.
            default: {TabPageGroup tab=(TabPageGroup) t;tab.getClass();DialogConfig tr=(DialogConfig) d;if(tr!=null){Intent intent=new Intent(tab.activityContext, LevActivityFrag_EditImage.class);Lev_ThisApplication lta=tab.app;AppResources sv=lta.appResources;String ip=tr.taskInfoImage;sv.nullString1=ip;sv.nullString2=tr.taskInfoPaint;intent.putExtra("ImageString64","Use LTA.IH.ImageString64");intent.putExtra("PaintString64","Use LTA.IH.PaintString64");intent.putExtra("MyThemeColour",tab.themeColour);lta.mainActivity.startActivity(intent);}break;}
        }
    }
}
