package com.torrenia.mobility.levmobility;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.gateway.GatewayStandIn;

/**
 * Starts the app under Robolectric as the launcher does (the Application from the manifest, the launcher
 * activity from its intent) with the stand-in gateway running, leaves the start screen up, saves it to
 * target/start-screen.png and prints what it shows. Run with main() (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartLauncher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        GatewayStandIn gateway = GatewayStandIn.start(0);
        Activity start;
        try {
            Lev_ThisApplication app = (Lev_ThisApplication) RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("GatewayHosts", "127.0.0.1:" + gateway.port).commit();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            start = Robolectric.buildActivity(launcher, launch).setup().get();
            for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(10); } // the app's first server calls
        } finally {
            gateway.stop();
        }
        View root = start.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(start.getClass().getSimpleName() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + png + "):");
        print(root);
    }

    /** The visible texts, fields and buttons, top to bottom. */
    static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString().trim().replace('\n', ' ');
            String kind = view instanceof EditText ? "field" : view instanceof Button ? "button" : "text";
            if (view instanceof EditText && shown.isEmpty() && text.getHint() != null) shown = "(" + text.getHint() + ")";
            if (!shown.isEmpty() || view instanceof EditText) System.out.println("  " + kind + ": " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
