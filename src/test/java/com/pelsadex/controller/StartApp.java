package com.pelsadex.controller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start, with Robolectric as the Android host: launches the app as a launcher does, runs the
 * service that it starts and prints what the home screen shows. Run it with the promotion server
 * stand-in running (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The host plays no files: it only needs to know that they are a minute long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // The launcher's intent, so the first screen comes from the manifest rather than from a
        // class named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The home screen starts one service. Robolectric only records it, so it is run by hand
        // below.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<? extends Service> service = Robolectric.buildService(
                Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started).create().startCommand(0, 1);
        // Waits up to about 5 s for the service to stop itself, running the main looper so its
        // results apply. With no server, the load fails and the app row prints nothing.
        for (int i = 0; i < 500 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen " + home.getClass().getSimpleName() + ":");
        print(home.getWindow().getDecorView());
    }

    static void print(View view) {
        // isShown also checks every ancestor, so text inside hidden or gone parents is skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth-first, children in layout order, so lines print top-down as laid out.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
