package com.pelsadex.controller.exit.services;

/**
 * One promoted app as the promotion server lists it; icon and banner are paths under
 * Common.PreviewURL.
 */
public class CommonAllApp {

    /**
     * Values are stored as given, from the app_name, package_name, icon and promo_banner keys in
     * that order.
     */
    String appName, packageName, icon, promoBanner;

    public CommonAllApp(String appName, String packageName, String icon, String promoBanner) {
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
        this.promoBanner = promoBanner;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIcon() {
        return icon;
    }

    public String getPromoBanner() {
        return promoBanner;
    }
}
