/*
 * Robolectric tests of the promoted apps flow against a local HTTP server that serves a generated
 * apps.json and records every request path. startServer points Common.PreviewURL at that server
 * and empties the shared app list before each test. openHome then runs the SettingService the home
 * screen starts and waits until it stops itself, so the list is loaded before a test looks at it.
 * Tests cover the home row, the More apps list and grid, store links and download pings, the
 * offline warning and the exit bar.
 */
package com.pelsadex.controller;

import static com.pelsadex.controller.DjStudioTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelsadex.controller.Activity.DefaultActivity;
import com.pelsadex.controller.exit.SettingActivity;
import com.pelsadex.controller.exit.services.Common;
import com.pelsadex.controller.exit.services.SettingService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /** The promotion server on this machine: apps.json lists `apps` apps; every request is kept. */
    HttpServer server;
    /**
     * Written by server threads and read by the test thread, hence a thread-safe list.
     */
    List<String> requests = new CopyOnWriteArrayList<String>();
    /**
     * Number of apps in the served list; a test changes it before calling openHome.
     */
    int apps = 3;
    DefaultActivity home;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port, read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            StringBuilder json = new StringBuilder("[");
            for (int i = 0; i < apps; i++) {
                // For i = 1 this appends {"app_name":"App
                // 1","package_name":"com.example.app1","icon":"icon1.png","promo_banner":"banner1.png"},
                // with a comma before every entry but the first.
                json.append(i == 0 ? "" : ",").append("{\"app_name\":\"App ").append(i).append("\",\"package_name\":\"com.example.app")
                        .append(i).append("\",\"icon\":\"icon").append(i).append(".png\",\"promo_banner\":\"banner").append(i).append(".png\"}");
            }
            byte[] body = json.append("]").toString().getBytes("UTF-8");
            // Every path gets the same body, but only /apps.json answers 200; other paths, such as
            // the download ping, get 404 and are still recorded.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/apps.json") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Common.PreviewURL and the app list are static, so each test resets both to stay
        // independent of the others.
        Common.PreviewURL = "http://localhost:" + server.getAddress().getPort() + "/";
        Common.commonAllAppsArrayList.clear();
    }

    @After
    public void stopServer() {
        // Stops at once, with no delay for open exchanges.
        server.stop(0);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds; idling the main looper each round lets
        // runnables posted from worker threads run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never came true within the rounds.
        assertTrue(done.getAsBoolean());
    }

    /** Opens the home screen and runs the SettingService that it starts. */
    void openHome() throws InterruptedException {
        home = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        // The home screen's startService is only recorded by Robolectric, so the service is built
        // from that intent and started here.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<SettingService> controller = Robolectric.buildService(SettingService.class, service).create().startCommand(0, 1);
        // Waits for stopSelf, which SettingService calls only after updating the list on the main
        // thread.
        waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
    }

    SettingActivity openSettings(Intent intent) {
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    void assertOpensHome(SettingActivity settings) {
        assertTrue(settings.isFinishing());
        assertEquals(DefaultActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingServiceLoadsThePromotedAppsAndHomeShowsAtMostTen() throws Exception {
        // All twelve apps are stored, but the home row's adapter holds ten and its first item
        // shows App 0.
        apps = 12;
        openHome();
        assertEquals(12, Common.commonAllAppsArrayList.size());
        assertEquals("App 11", Common.commonAllAppsArrayList.get(11).getAppName());
        assertEquals("com.example.app11", Common.commonAllAppsArrayList.get(11).getPackageName());
        assertEquals("icon11.png", Common.commonAllAppsArrayList.get(11).getIcon());
        assertEquals("banner11.png", Common.commonAllAppsArrayList.get(11).getPromoBanner());
        RecyclerView row = home.findViewById(R.id.apps_recycler_view);
        assertEquals(10, row.getAdapter().getItemCount());
        assertEquals("App 0", ((TextView) row.getChildAt(0).findViewById(R.id.text_app_name)).getText().toString());
    }

    @Test
    public void moreAppsShowsListAndGridAndATapOpensTheStorePage() throws Exception {
        openHome();
        click(home, "More apps", 0);
        SettingActivity settings = openSettings(shadowOf(home).getNextStartedActivity());
        // The home screen must be finishing once More apps has opened the settings screen.
        assertTrue(home.isFinishing());
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.AllApps_recycler_view);
        RecyclerView grid = (RecyclerView) settings.findViewById(R.id.horizontal_recycler_view);
        // The vertical list and the three-column grid each show all three served apps.
        assertEquals(3, list.getChildCount());
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        assertEquals(3, grid.getChildCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("App 1", ((TextView) list.getChildAt(1).findViewById(R.id.AppName)).getText().toString());

        // Tapping the second list icon opens its store page and sends a download ping.
        list.getChildAt(1).findViewById(R.id.imageview).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.app1", store.getDataString());
        // The ping runs on its own thread, so the test waits for the server to record it.
        waitFor(() -> requests.contains("/download?package=com.example.app1"));

        grid.getChildAt(2).findViewById(R.id.image).performClick();
        assertEquals("market://details?id=com.example.app2", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineShowsTheWarningWhoseContinueStartsSettingService() throws Exception {
        openHome();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionDetector report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(home, "More apps", 0);
        SettingActivity settings = openSettings(shadowOf(home).getNextStartedActivity());
        // Idles so work the settings screen posted, such as showing the warning, runs.
        shadowOf(Looper.getMainLooper()).idle();
        SweetAlertDialog warning = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Network / Internet Problem !", ((TextView) warning.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        // Offline, the list stays empty.
        assertEquals(0, ((RecyclerView) settings.findViewById(R.id.AllApps_recycler_view)).getChildCount());

        // Continue finishes the settings screen and starts SettingService again.
        warning.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertEquals(SettingService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void backOnHomeOpensTheExitBarWhoseYesClosesAndNoOpensHome() throws Exception {
        openHome();
        home.onBackPressed();
        Intent exit = shadowOf(home).getNextStartedActivity();
        // Back on home sends the extra that turns on the exit bar.
        assertEquals("Exit", exit.getStringExtra("Exit Dialog"));

        SettingActivity settings = openSettings(exit);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ExitMenu).getVisibility());
        assertEquals(3, ((RecyclerView) settings.findViewById(R.id.horizontal_recycler_view)).getChildCount());
        // Yes finishes without opening any screen.
        settings.findViewById(R.id.btnYes).performClick();
        assertTrue(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // Each choice gets a fresh settings screen built from the same exit intent.
        settings = openSettings(exit);
        settings.findViewById(R.id.btnNo).performClick();
        assertOpensHome(settings);

        settings = openSettings(exit);
        // Back while the exit bar shows finishes without opening home, unlike Back without the
        // extra.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void moreAppsWithoutExitExtraHidesTheBarAndBackOpensHome() throws Exception {
        openHome();
        click(home, "More apps", 0);
        SettingActivity settings = openSettings(shadowOf(home).getNextStartedActivity());
        // Without the exit extra the bar is gone, and Back returns to home.
        assertEquals(View.GONE, settings.findViewById(R.id.ExitMenu).getVisibility());
        settings.onBackPressed();
        assertOpensHome(settings);
    }
}
