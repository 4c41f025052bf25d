package app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

import app.device.BackgroundQueue;
import app.device.RepeatingTimer;
import app.device.TimeFormatter;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.Objects;

// Runnable that picks one of several posted tasks by kind and runs it on payload.
public final class TaskDispatchRunnable implements Runnable {

    public final int kind;

    public final Object payload;

    public TaskDispatchRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 17: {
                E1.g_2 holder = (E1.g_2) payload;
                p1.c_2 listener = (p1.c_2) holder.h;
                if (listener != null) {
                    View view = (View) holder.j_3;
                    listener.b((p1.b) holder.i, view, true);
                    break;
                }
                break;
            }
            case 18: {
                Activity activity = (Activity) payload;
                if (!activity.isFinishing()) {
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= 28) {
                        Class<?> recreatorClass = w.g_2.a;
                        activity.recreate();
                        break;
                    } else {
                        Class<?> recreatorClass = w.g_2.a;
                        boolean v28 = sdk == 26 || sdk == 27;
                        Method convertToTranslucent = w.g_2.f;
                        if ((!v28 || convertToTranslucent != null) && (w.g_2.e != null || w.g_2.d != null)) {
                            try {
                                Object activityOptions = w.g_2.c.get(activity);
                                if (activityOptions != null) {
                                    Object callback = w.g_2.b.get(activity);
                                    if (callback != null) {
                                        Application application = activity.getApplication();
                                        w.f_2 lifecycleCallback = new w.f_2(activity);
                                        application.registerActivityLifecycleCallbacks(lifecycleCallback);
                                        Handler handler = w.g_2.g;
                                        handler.post(new E.a_2(lifecycleCallback, 12, activityOptions));
                                        try {
                                            if (v28) {
                                                convertToTranslucent.invoke(
                                                        callback, activityOptions, null, null, 0, false, null, null, false, false);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            handler.post(new E.a_2(application, 13, lifecycleCallback));
                                        }
                                        break;
                                    }
                                }
                            } catch (Throwable t) {
                                // fall back to a plain recreate below
                            }
                        }
                        activity.recreate();
                    }
                }
                break;
            }
            case 19: {
                f1.d_2 holder = (f1.d_2) payload;
                holder.c = false;
                SideSheetBehavior behavior = (SideSheetBehavior) holder.e;
                P.e helper = behavior.o;
                if (helper != null && helper.g()) {
                    holder.a(holder.b);
                } else if (behavior.n == 2) {
                    behavior.w(holder.b);
                }
                break;
            }
            case 20: {
                y0.k_2 holder = (y0.k_2) payload;
                holder.getClass();
                M.d_2 runnable = new M.d_2(5, holder);
                ((z0.j_2) holder.d).f(runnable);
                break;
            }
            case 21: {
                ((y1.d_2) payload).t(true);
                break;
            }
            case 22: {
                y1.j_2 holder = (y1.j_2) payload;
                boolean isOpen = holder.h.isPopupShowing();
                holder.t(isOpen);
                holder.m = isOpen;
                break;
            }
            case 0: {
                int version = Lev_ThisApplication.version;
                Lev_ThisApplication app = (Lev_ThisApplication) payload;
                app.getClass();
                String callTag = "Lev_ThisApplication" + ".RunnableNotificationNextAnimation.run: ";
                app.animator.delay(500);
                if (app.pendingAnimations >= 0) app.runNextAnimation(callTag, true);
                break;
            }
            case 1: {
                MeasurementStore store = (MeasurementStore) payload;
                RepeatingTimer timer = store.fixTask;
                if (timer != null) {
                    timer.stop();
                }
                store.fixTask = null;
                store.stopLocator();
                break;
            }
            case 2: {
                Runnable action = (Runnable) payload;
                if (action != null) action.run();
                break;
            }
            case 3: {
                ActivityContext holder = (ActivityContext) payload;
                TimeFormatter timer = holder.timeFormatter;
                Lev_ThisApplication app = holder.app;
                Resources res = holder.resources;
                TabPageGroup tabPageGroup = holder.tabPageGroup;

                String callTag = "MemberIconsGrid.PopulateMyMembers_FromLocal: "
                        + "vroot.post.run no rows: ";
                try {
                    holder.prepare();
                    long timeSinceGroupAction = timer.elapsedSince(tabPageGroup.lastSyncTime);
                    TabPageGroupTask groupTask = tabPageGroup.groupTask;
                    // 12 hours
                    if (timeSinceGroupAction > 43200000L) {
                        groupTask.run();
                    } else {
                        String title = res.getString(R.string.dialog_update_chart_data)
                                + ": " + tabPageGroup.groupRow.name;
                        String message = res.getString(R.string.dialog_update_data);
                        new ConfirmDialog(title, null, message, null,
                                res.getString(R.string.dialog_ok), null,
                                res.getString(R.string.dialog_cancel), groupTask,
                                null, null, app.dialogHost, null);
                    }
                } catch (Exception ex) {
                    app.logError(ex, callTag, null);
                }
                app.getClass();
                BackgroundQueue.flush();
                break;
            }
            case 4: {
                MemberIconsSection holder = (MemberIconsSection) payload;
                Lev_ThisApplication app = holder.owner.app;
                if (app.dialogHost != null) {
                    try {
                        ReportState state = holder.memberData;
                        ImageView personIcon = holder.iconRight;
                        ImageView deviceIcon = holder.iconLeft;

                        Drawable deviceDrawable;
                        if (state != null && state.record != null
                                && state.record.avatarKey != null) {
                            deviceIcon.setImageDrawable(app.imageHelper.getEmojiDrawable(
                                    holder.memberData.record.avatarKey));
                            deviceDrawable = app.imageHelper.getLayeredDrawable(
                                    R.drawable.iconic_person_inv811,
                                    holder.memberData.record.avatarKey);
                        } else {
                            deviceIcon.setImageDrawable(app.imageHelper.unknownEmojiIcon);
                            ImageHelper imageHelper = app.imageHelper;
                            Objects.requireNonNull(imageHelper);
                            deviceDrawable = imageHelper.getLayeredDrawable(R.drawable.iconic_person_inv811,
                                    "emoji_unknown_blue_pad_48");
                        }
                        personIcon.setImageDrawable(deviceDrawable);

                    } catch (Exception ex) {
                        app.logException("MemberIconsGrid.renderMyEmoji: "
                                + "ParentView.post.run: ", ex);
                    }
                }
                break;
            }
            case 5: {
                HelpPanel helpPanel = (HelpPanel) payload;
                TabPageGroup tabPage = helpPanel.dialog.tabPage;
                tabPage.new GroupActionTask(0).execute("");
                break;
            }
            case 6: {
                MemberIconsGrid grid = (MemberIconsGrid) payload;

                View hintText0 = grid.hintText0;
                ToggleButton trackToggle = grid.trackToggle;
                View hintText11 = grid.hintText11,
                        hintText10 = grid.hintText10,
                        hintText9 = grid.hintText9,
                        hintText8 = grid.hintText8,
                        hintText6 = grid.hintText6,
                        hintText5 = grid.hintText5,
                        hintText4 = grid.hintText4,
                        hintText3 = grid.hintText3,
                        hintText2 = grid.hintText2,
                        hintText1 = grid.hintText1;
                ToggleButton repeatToggle = grid.repeatToggle;

                ActivityContext contextTest = grid.activityContext;
                Lev_ThisApplication app = contextTest.app;
                Resources res = contextTest.resources;

                if (app.dialogHost != null) {
                    try {
                        ReportState state = grid.deviceInfo;
                        ImageView editIcon = grid.editIcon, infoIcon = grid.infoIcon;

                        if (state != null) {
                            grid.deviceState.memberId = state.record.id;
                            String title = res.getString(R.string.text_my_device_desc),
                                    message = res.getString(R.string.text_my_device_desc);
                            grid.titleView.setText(title);
                            grid.messageView.setText(message);
                            grid.title = title;

                            int paddingLeft = repeatToggle.getPaddingLeft();
                            int paddingTop = repeatToggle.getPaddingTop();
                            int paddingRight = repeatToggle.getPaddingRight();
                            int paddingBottom = repeatToggle.getPaddingBottom();

                            DeviceSettings root = grid.deviceState.settings;
                            if (root.repeatValue == null) root.repeatValue = 0L;
                            int backgroundId = (grid.deviceState.settings.repeatValue > 0L)
                                    ? R.drawable.toggle_button_custom_off0
                                    : R.drawable.toggle_button_custom_off00;

                            ThreadLocal<?> resourceCache = y.n_2.a;
                            repeatToggle.setBackgroundDrawable(
                                    y.i_2.a(res, backgroundId, null));
                            repeatToggle.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                            boolean loadErrorInt2 = Lev_ThisApplication.isFlagSet(
                                    grid.deviceInfo.record.statusFlags, 3583);
                            View statusText = grid.statusText;
                            if (loadErrorInt2)
                                statusText.setVisibility(View.VISIBLE);
                            else statusText.setVisibility(View.GONE);

                            if (grid.deviceInfo.record.lastUpdate == null)
                                grid.deviceInfo.record.lastUpdate = 0L;

                            if (grid.deviceInfo.record.avatarUri == null) {
                                ImageHelper imageHelper = app.imageHelper;
                                String id = grid.deviceInfo.record.id;
                                imageHelper.getClass();
                                String avatarKey = ImageHelper.getAvatarImageName(id);

                                String avatarImageName = avatarKey;
                                if (grid.deviceInfo.record.avatarName == null)
                                    grid.deviceInfo.record.avatarName = avatarImageName;
                                if (grid.deviceInfo.record.avatarName.equals("alphanum_az09_32"))
                                    grid.deviceInfo.record.avatarName = avatarKey;

                                infoIcon.setImageDrawable(app.imageHelper
                                        .getAvatarDrawable(grid.deviceInfo.record.avatarName, avatarKey));
                                infoIcon.setVisibility(View.VISIBLE);
                                editIcon.setVisibility(View.GONE);
                            } else {
                                infoIcon.setVisibility(View.GONE);
                                editIcon.setVisibility(View.VISIBLE);
                                editIcon.setTag(grid.deviceInfo.record.avatarUri);
                                ImageHelper helper = app.imageHelper;
                                Bitmap original = helper
                                        .loadBitmap(grid.deviceInfo.record.avatarUri);
                                Drawable drawable = null;
                                if (original != null) {
                                    drawable = helper.createAvatarDrawable(original, true,
                                            helper.avatarSize, helper.avatarPadding, helper.avatarRadius);
                                }
                                editIcon.setImageDrawable(drawable);
                            }
                            Drawable bound1,
                                    bound2,
                                    bound3,
                                    bound4,
                                    bound5,
                                    bound6,
                                    bound7,
                                    bound8,
                                    bound9,
                                    bound10,
                                    bound11;
                            int statusEventsFlags = grid.deviceState.eventFlags;
                            boolean nightMode = app.isNightMode();
                            float alpha1 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 1) ?
                                    0.6f : 1.0f;
                            hintText1.setAlpha(alpha1);
                            float alpha2 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 2) ?
                                    0.6f : 1.0f;
                            hintText2.setAlpha(alpha2);
                            float alpha3 = (nightMode || Lev_ThisApplication.isFlagSet(statusEventsFlags, 4)) ?
                                    0.6f : 1.0f;
                            hintText3.setAlpha(alpha3);
                            float alpha4 = (nightMode || Lev_ThisApplication.isFlagSet(statusEventsFlags, 8)) ?
                                    0.6f : 1.0f;
                            hintText4.setAlpha(alpha4);
                            float alpha5 = (nightMode || Lev_ThisApplication.isFlagSet(statusEventsFlags, 16)) ?
                                    0.6f : 1.0f;
                            hintText5.setAlpha(alpha5);
                            float alpha6 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 32) ?
                                    0.6f : 1.0f;
                            hintText6.setAlpha(alpha6);
                            float alpha7 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 64) ?
                                    0.6f : 1.0f;
                            hintText0.setAlpha(alpha7);
                            float alpha8 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 128) ?
                                    0.6f : 1.0f;
                            hintText8.setAlpha(alpha8);
                            float alpha9 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 256) ?
                                    0.6f : 1.0f;
                            hintText9.setAlpha(alpha9);
                            float alpha10 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 512) ?
                                    0.6f : 1.0f;
                            hintText10.setAlpha(alpha10);
                            float alpha11 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 1024) ?
                                    0.6f : 1.0f;
                            hintText11.setAlpha(alpha11);

                            bound1 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 1) ?
                                    app.imageHelper.flag1SetBackground : app.imageHelper.flag1ClearBackground;
                            hintText1.setBackground(bound1);
                            bound2 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 2) ?
                                    app.imageHelper.flag2SetBackground : app.imageHelper.flag2ClearBackground;
                            hintText2.setBackground(bound2);
                            bound3 = (nightMode || Lev_ThisApplication.isFlagSet(statusEventsFlags, 4)) ?
                                    app.imageHelper.flag4SetBackground : app.imageHelper.flag4ClearBackground;
                            hintText3.setBackground(bound3);
                            bound4 = (nightMode || Lev_ThisApplication.isFlagSet(statusEventsFlags, 8)) ?
                                    app.imageHelper.flag8SetBackground : app.imageHelper.flag8ClearBackground;
                            hintText4.setBackground(bound4);
                            bound5 = (nightMode || Lev_ThisApplication.isFlagSet(statusEventsFlags, 16)) ?
                                    app.imageHelper.flag16SetBackground : app.imageHelper.flag16ClearBackground;
                            hintText5.setBackground(bound5);
                            bound6 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 32) ?
                                    app.imageHelper.flag32SetBackground : app.imageHelper.flag32ClearBackground;
                            hintText6.setBackground(bound6);
                            bound7 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 64) ?
                                    app.imageHelper.flag64SetBackground : app.imageHelper.flag64ClearBackground;
                            hintText0.setBackground(bound7);
                            bound8 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 128) ?
                                    app.imageHelper.flag128SetBackground : app.imageHelper.flag128ClearBackground;
                            hintText8.setBackground(bound8);
                            bound9 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 256) ?
                                    app.imageHelper.flag256SetBackground : app.imageHelper.flag256ClearBackground;
                            hintText9.setBackground(bound9);
                            bound10 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 512) ?
                                    app.imageHelper.flag512SetBackground : app.imageHelper.flag512ClearBackground;
                            hintText10.setBackground(bound10);
                            bound11 = Lev_ThisApplication.isFlagSet(statusEventsFlags, 1024) ?
                                    app.imageHelper.flag1024SetBackground : app.imageHelper.flag1024ClearBackground;
                            hintText11.setBackground(bound11);

                            boolean dark = app.isNightMode();
                            boolean outPaused = app.isOutPaused();
                            app.updateTrackToggle(trackToggle, dark, outPaused);
                            int visibility = ((dark || outPaused) ? View.VISIBLE : View.GONE);
                            trackToggle.setVisibility(visibility);
                        } else {
                            infoIcon.setImageDrawable(app.imageHelper.defaultDeviceIcon);
                            infoIcon.setVisibility(View.VISIBLE);
                            editIcon.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        app.logError(ex, "MemberIconsGrid.renderMyDevice: "
                                + "ParentView.post.run: ", null);
                    }
                }
                break;
            }
            case 7: {
                BeaconMemberView holder = (BeaconMemberView) payload;
                BluetoothHelper helper = holder.activityContext.app.bluetoothHelper;
                if (!holder.bluetoothOn) {
                    holder.requestBluetooth(true);
                }
                holder.bluetoothSwitch.setChecked(holder.bluetoothOn);
                break;
            }
            case 8: {
                WebAppBridge bridge = (WebAppBridge) payload;
                TabPageGroup tabPage = bridge.tabPage;

                String callTag = "TabPageGroup.WebAppInterface.CaptureChartImage: "
                        + ".run: ";
                try {
                    Resources res = tabPage.resources;
                    String title = res.getString(R.string.finished_chart_capture);
                    String message = res.getString(R.string.share_now);
                    new ConfirmDialog(message, null, title, null,
                            res.getString(R.string.btnYes), null,
                            res.getString(R.string.dialog_cancel), tabPage.shareTask,
                            null, null, tabPage.app.dialogHost, null);

                } catch (Exception ex) {
                    tabPage.app.logError(ex, callTag, null);
                }
                break;
            }
            case 9: {
                ((NewGroupFragment) payload).submitButton.performClick();
                break;
            }
            case 10: {
                ((androidx.activity.k_2) payload).invalidateOptionsMenu();
                break;
            }
            case 11: {
                androidx.activity.j_2 holder = (androidx.activity.j_2) payload;
                Runnable runnable = holder.b;
                if (runnable != null) {
                    runnable.run();
                    holder.b = null;
                }

                break;
            }
            case 12: {
                androidx.activity.l_2.a((androidx.activity.l_2) payload);
                break;
            }
            case 13: {
                androidx.emoji2.text.p_2 loader = (androidx.emoji2.text.p_2) payload;
                synchronized (loader.d) {
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    E.m_2 fontInfo = loader.d();
                    int format = fontInfo.e;
                    if (format == 2) {
                        synchronized (loader.d) {
                        }
                    }
                    if (format != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + format + ")");
                    }
                    I0.c_2 metadataRepo;
                    try {
                        int traceState = D.k_2.a;
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        I0.h_2 fontHelper = loader.c;
                        Context context = loader.a;
                        fontHelper.getClass();
                        Typeface buildTypeface = z.g_2.a.k(context, new E.m_2[]{fontInfo}, 0);
                        MappedByteBuffer buffer = P0.f_2.A(loader.a, fontInfo.a);
                        if (buffer == null || buildTypeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }

                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new I0.c_2(buildTypeface,
                                    com.google.android.gms.internal.play_billing.C.x(buffer));
                        } catch (Throwable th) {
                            int innerTraceState = D.k_2.a;
                            Trace.endSection();
                            throw th;
                        }
                        Trace.endSection();
                    } catch (Throwable th) {
                        int outerTraceState = D.k_2.a;
                        Trace.endSection();
                        throw th;
                    }
                    Trace.endSection();

                    synchronized (loader.d) {
                        U0.d_2 callback = loader.h;
                        if (callback != null) {
                            callback.w(metadataRepo);
                        }
                    }
                    loader.b();
                } catch (Throwable th2) {
                    synchronized (loader.d) {
                        U0.d_2 callback = loader.h;
                        if (callback != null) {
                            callback.v(th2);
                        }
                    }
                    loader.b();
                }
                break;
            }
            case 14: {
                androidx.lifecycle.C owner = (androidx.lifecycle.C) payload;
                c2.c_2.e("this$0", owner);
                int counter = owner.h;
                androidx.lifecycle.t_2 registry = owner.l;
                if (counter == 0) {
                    owner.i = true;
                    registry.d(androidx.lifecycle.l_2.ON_PAUSE);
                }
                if (owner.g == 0 && owner.i) {
                    registry.d(androidx.lifecycle.l_2.ON_STOP);
                    owner.j = true;
                    return;
                }
                return;
            }
            case 15: {
                ((com.google.android.material.timepicker.e) payload).f();
                break;
            }
            case 16: {
                ((CarouselLayoutManager) payload).g0();
                break;
            }
            default: {
                TextInputLayout textInputLayout = (TextInputLayout) payload;
                textInputLayout.j_3.requestLayout();
                break;
            }
        }
    }

    public TaskDispatchRunnable(ActivityContext activityContext, int i) {
        this.kind = 3;
        this.payload = activityContext;
    }

    public TaskDispatchRunnable(BeaconMemberView memberView, String str) {
        this.kind = 7;
        this.payload = memberView;
    }
}
