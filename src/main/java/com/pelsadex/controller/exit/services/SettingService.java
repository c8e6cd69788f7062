/*
 * Started by the home screen, it fetches apps.json from Common.PreviewURL on a worker thread and
 * parses each object into a CommonAllApp. It then, on the main thread, replaces the shared list,
 * refreshes the home row and stops itself.
 */
package com.pelsadex.controller.exit.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pelsadex.controller.Activity.DefaultActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Loads the promoted apps from the promotion server's apps.json into
 * Common.commonAllAppsArrayList off the main thread, shows them on the home screen, then stops.
 */
public class SettingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Bound to the main looper, so the posted update runs on the thread where views may be
        // touched.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                // Filled locally so the shared list changes only once, on the main thread; apps
                // parsed before an exception are kept.
                final ArrayList<CommonAllApp> apps = new ArrayList<CommonAllApp>();
                try {
                    InputStream in = new URL(Common.PreviewURL + "apps.json").openStream();
                    // With the \A delimiter, next() returns the whole response as one string.
                    JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    in.close();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject app = array.getJSONObject(i);
                        apps.add(new CommonAllApp(app.getString("app_name"), app.getString("package_name"),
                                app.getString("icon"), app.getString("promo_banner")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    public void run() {
                        // An empty result, from a failed fetch or an empty array, leaves the
                        // previous list and row unchanged.
                        if (!apps.isEmpty()) {
                            Common.commonAllAppsArrayList.clear();
                            Common.commonAllAppsArrayList.addAll(apps);
                            ((DefaultActivity) DefaultActivity.activity).AllAppsData();
                        }
                        // Runs in every case; the tests wait for it before checking the list.
                        stopSelf();
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }
}
