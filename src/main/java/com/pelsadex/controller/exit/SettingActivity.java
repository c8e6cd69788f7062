/*
 * Shows the settings/exit screen, which lists promoted apps from the shared
 * Common.commonAllAppsArrayList in two RecyclerViews: a vertical banner list and a three-column
 * icon grid. onCreate checks connectivity first. When online it fills both lists and finishes the
 * activity held in DefaultActivity.activity. When offline it only shows a warning dialog, whose
 * confirm button closes this screen and starts SettingService. An "Exit Dialog" extra equal to
 * "Exit" reveals the yes/no exit menu. That extra also decides whether Back and the No button
 * return to a fresh DefaultActivity.
 */
package com.pelsadex.controller.exit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelsadex.controller.Activity.DefaultActivity;
import com.pelsadex.controller.R;
import com.pelsadex.controller.exit.adapter.AllAppsAdapter1;
import com.pelsadex.controller.exit.adapter.WithoutBannerAdapter;
import com.pelsadex.controller.exit.services.Common;
import com.pelsadex.controller.exit.services.ConnectionDetector;
import com.pelsadex.controller.exit.services.SettingService;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {


    RecyclerView AllApps_recycler_view;

    WithoutBannerAdapter withoutBannerAdapter;

    RecyclerView horizontal_recycler_view;

    LinearLayout ExitMenu;

    /**
     * Screen width in pixels, taken from Display.getWidth() each time onCreate runs; public and
     * static, so it holds the value from the most recent creation.
     */
    public static int displayWidth;
    Display display;

    /**
     * Created in onCreate and used there only for the single connectivity check that picks the
     * online or offline path.
     */
    ConnectionDetector cd;

    TextView btnYes, btnNo;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);


        display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();

        cd = new ConnectionDetector(SettingActivity.this);

        // Only the online path populates the lists and finishes the activity held in
        // DefaultActivity's static field. The offline path leaves both RecyclerViews without
        // adapters.
        if (cd.isConnectingToInternet()) {

            AllAppWithoutBanner();

            AllAppsData();

            DefaultActivity.activity.finish();

        } else

        {


            // The dialog has no cancel button, so Continue is its only button. Continue finishes
            // this screen before starting SettingService.
            new SweetAlertDialog(SettingActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Network / Internet Problem !")
                    .setContentText("Themes might not work properly!")
                    .setConfirmText("Continue!")
                    .showCancelButton(false)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            finish();
                            startService(new Intent(SettingActivity.this, SettingService.class));
                        }
                    })
                    .show();


        }


        // These views are bound on both paths, so the exit buttons work even while the offline
        // dialog is showing.
        ExitMenu = (LinearLayout) findViewById(R.id.ExitMenu);
        btnYes = (TextView)findViewById(R.id.btnYes);
        btnNo = (TextView)findViewById(R.id.btnNo);
        btnNo.setOnClickListener(this);
        btnYes.setOnClickListener(this);

        try {

            // When the extra is absent, Exit is null and the equals call throws; the catch only
            // prints it, so the menu keeps the visibility set in the layout.
            String Exit = getIntent().getStringExtra("Exit Dialog");

            if (Exit.equals("Exit")) {

                ExitMenu.setVisibility(View.VISIBLE);


            }
        } catch (Exception E) {

            E.printStackTrace();
        }

    }

    /**
     * Lays the shared app list out in a vertical grid of three columns, so seven apps fill rows of
     * 3, 3 and 1. The layout manager is always set, but the adapter is attached only when the list
     * is non-empty.
     */
    private void AllAppsData() {

        horizontal_recycler_view = (RecyclerView) findViewById(R.id.horizontal_recycler_view);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);


        horizontal_recycler_view.setLayoutManager(gridLayoutManager);


        if (Common.commonAllAppsArrayList.size() > 0) {

            AllAppsAdapter1 allAppsAdapter = new AllAppsAdapter1(Common.commonAllAppsArrayList, SettingActivity.this);

            horizontal_recycler_view.setAdapter(allAppsAdapter);


        }

    }

    /**
     * Fills the vertical banner list from the same shared list that AllAppsData uses. Both the
     * layout manager and the adapter are set only when the list has entries, so an empty list
     * leaves this view with neither.
     */
    private void AllAppWithoutBanner() {

        AllApps_recycler_view = (RecyclerView) findViewById(R.id.AllApps_recycler_view);

        if (Common.commonAllAppsArrayList.size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SettingActivity.this, LinearLayoutManager.VERTICAL, false);
            withoutBannerAdapter = new WithoutBannerAdapter(Common.commonAllAppsArrayList, SettingActivity.this);
            AllApps_recycler_view.setLayoutManager(linearLayoutManager);
            AllApps_recycler_view.setAdapter(withoutBannerAdapter);
        }
    }


    @Override
    public void onBackPressed() {
        try {

            String Exit = getIntent().getStringExtra("Exit Dialog");

            // Exit mode just closes; otherwise, the extra missing too, Back goes to a new
            // DefaultActivity with a slide transition.
            if ("Exit".equals(Exit)) {

                ExitMenu.setVisibility(View.VISIBLE);
                finish();


            } else {

                finish();

                startActivity(new Intent(SettingActivity.this, DefaultActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);


            }
        } catch (Exception E) {

            E.printStackTrace();
        }

    }

    /**
     * Yes only closes this screen. No closes it and opens a new DefaultActivity with the same
     * slide transition that Back uses outside exit mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnYes:
               finish();
                break;
            case R.id.btnNo:
                finish();
                startActivity(new Intent(SettingActivity.this, DefaultActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }
}
