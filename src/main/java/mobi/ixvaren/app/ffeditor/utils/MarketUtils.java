package mobi.ixvaren.app.ffeditor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketUtils {
    /**
     * The list order is the order of preference, because rateApp uses the first installed store
     * found.
     */
    private static List<String> marketPackages = new ArrayList();

    static {
        marketPackages.add("com.android.vending");
        marketPackages.add("com.xiaomi.market");
        marketPackages.add("com.oppo.market");
        marketPackages.add("com.tencent.android.qqdownloader");
        marketPackages.add("com.huawei.appmarket");
    }

    public static List<ApplicationInfo> getMarketApps(Context context) {
        return queryInstalledApps(context, marketPackages);
    }

    public static void rateApp(Context context) {
        // The "sp_rate" preference is set to 1 before the store is opened, whether or not any
        // store activity is found.
        AppHelper.setPrefInt("sp_rate", 1);
        String pkg = context.getPackageName();
        List<ApplicationInfo> applicationInfos = getMarketApps(context);
        String marketPkg = null;
        String path = "details";
        if (applicationInfos.size() > 0) {
            marketPkg = applicationInfos.get(0).packageName;
            // For the package with this prefix the link path becomes "comments" instead of
            // "details".
            if (marketPkg != null && marketPkg.startsWith("com.xiaomi.market")) {
                path = "comments";
            }
        }
        // With no listed store installed, marketPkg stays null and the intent is not limited to
        // one package.
        openMarket(context, pkg, marketPkg, path);
    }

    public static List<ApplicationInfo> queryInstalledApps(Context context, List<String> marketIds) {
        List<ApplicationInfo> marketApps = new ArrayList();
        // Returns an empty list when context is null or the static list is empty.
        if (context == null || marketPackages == null || marketPackages.size() == 0) {
            return marketApps;
        }
        PackageManager packageManager = context.getPackageManager();
        int count = marketIds.size();
        for (int i = 0; i < count; i++) {
            try {
                // getPackageInfo throws for packages that are not installed; those are skipped,
                // and the result keeps the order of marketIds.
                marketApps.add(packageManager.getPackageInfo(marketIds.get(i), 0).applicationInfo);
            } catch (Exception e) {
            }
        }
        return marketApps;
    }

    public static void openMarket(Context context, String packageName, String marketName, String path) {
        try {
            if (!TextUtils.isEmpty(packageName)) {
                Uri uri = Uri.parse("market://" + path + "?id=" + packageName);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                if (!TextUtils.isEmpty(marketName)) {
                    intent.setPackage(marketName);
                }
                // NEW_TASK allows starting the activity from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The activity query avoids starting an intent that nothing can handle; in that
                // case nothing happens.
                if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
