/*
 * Home screen that starts SettingService on creation and fills a horizontal row of promoted apps
 * from the shared Common list. That list is usually still empty on first show, so SettingService
 * calls AllAppsData again once loading ends, reaching this screen through the static activity
 * field.
 */
package com.pelsadex.controller.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelsadex.controller.R;
import com.pelsadex.controller.exit.SettingActivity;
import com.pelsadex.controller.exit.adapter.AllAppsAdapter;
import com.pelsadex.controller.exit.services.Common;
import com.pelsadex.controller.exit.services.SettingService;

/**
 * Home screen: Start opens the DJ studio, More apps the promoted apps, and Back the exit screen; a
 * row shows the first promoted apps once SettingService has loaded them.
 */
public class DefaultActivity extends Activity {

    /**
     * Set in onCreate so SettingService can reach the current home screen from its main-thread
     * callback.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_activity);
        activity = this;
        startService(new Intent(this, SettingService.class));
        AllAppsData();
    }

    public void AllAppsData() {
        RecyclerView apps_recycler_view = (RecyclerView) findViewById(R.id.apps_recycler_view);
        // With no apps yet the row gets no adapter; a later call from SettingService fills it.
        if (Common.commonAllAppsArrayList.size() > 0) {
            apps_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            apps_recycler_view.setAdapter(new AllAppsAdapter(Common.commonAllAppsArrayList, this));
        }
    }

    public void Start(View v) {
        startActivity(new Intent(this, Main_dj_studio.class));
    }

    public void MoreApps(View v) {
        startActivity(new Intent(this, SettingActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so this screen stays; it opens SettingActivity with the "Exit
        // Dialog" extra set to "Exit".
        startActivity(new Intent(this, SettingActivity.class).putExtra("Exit Dialog", "Exit"));
    }
}
