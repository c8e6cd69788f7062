package com.pelsadex.controller.exit.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The promoted apps, the promotion server's base URL, and what a tap on a promoted app does.
 */
public class Common {

    /**
     * SettingService replaces the contents on the main thread. The list stays empty until a load
     * returns at least one app.
     */
    public static ArrayList<CommonAllApp> commonAllAppsArrayList = new ArrayList<CommonAllApp>();

    // The promotion server: the stand-in in stubs/promo-server, run on this machine.
    public static String PreviewURL = "http://localhost:8000/";

    /** Opens the package's store page. */
    public static void getApp(Context context, String packageName) {
        // Needs an app that handles market: links, or startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /** Tells the promotion server, off the main thread, that the package was tapped. */
    public static void getDataSetDown(Context context, final String packageName) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(PreviewURL + "download?package=" + Uri.encode(packageName)).openConnection();
                    // Reading the response code is what sends the request. The reply and its
                    // status are ignored.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
