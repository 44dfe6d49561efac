/*
 * Turns a JSON payload into a screen to open. sliderType reads "type": "weex" builds page params
 * for the Weex page, "native" maps a route name to a fixed activity through goNativePage, "url"
 * opens the web view, and "txt" does nothing. Every launch goes through goPage. goPage asks
 * hasAppTask whether this app already has a task. If it does, only the target is started. If not,
 * MainActivity is started beneath the target, so backing out of the target leads into the app
 * rather than out of it.
 */
package com.evlador.service.jpush;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evlador.service.MainActivity;
import com.evlador.service.ui.activity.CashIndexActivity;
import com.evlador.service.ui.activity.MyWalletActivity;
import com.evlador.service.ui.activity.ShopCommentActivity;
import com.evlador.service.ui.activity.ShopInfoActivity;
import com.evlador.service.ui.activity.SignOutActivity;
import com.evlador.service.ui.activity.WebViewActivity;
import com.evlador.service.ui.activity.WeexPageActivity;
import com.evlador.service.ui.activity.WithDrawDetailActivity;
import com.evlador.service.weex.WeexPageParams;

import java.util.List;

public class ReceiverHelper {
    public static void sliderType(Context context, JSONObject data) {
        // A missing "type" gives null here, and switching on a null String throws
        // NullPointerException.
        String type = data.getString("type");
        // An unknown type matches no case, so nothing is opened.
        switch (type) {
            case "weex": {
                String route = data.getString("route");
                String url = data.getString("url");
                JSONObject extra = data.getJSONObject("extra");
                String title = null;
                String bar = null;
                if (extra != null) {
                    title = extra.getString("title");
                    bar = extra.getString("bar");
                }
                WeexPageParams params = new WeexPageParams();
                // The page name is the route, or the url when no route is given. For example,
                // route null and url "a/b.js" give the name "a/b.js".
                params.setName(route != null ? route : url);
                if (bar != null) {
                    params.setBar(bar);
                }
                if (title != null) {
                    params.setTitle(title);
                }
                if (url != null) {
                    // url is a path relative to a fixed base, so it is appended to that base
                    // rather than used as is.
                    params.setUrl("https://service-weex-v3.example/" + url);
                }
                if (extra != null) {
                    // The whole extra object is passed as the query, title and bar included.
                    params.setQuery(extra);
                }
                Intent intent = new Intent(context, WeexPageActivity.class);
                intent.putExtra("params", params);
                goPage(context, intent);
                break;
            }
            case "native": {
                // native 跳转逻辑
                String toPage = data.getString("route");
                // An absent route becomes "" because switching on null would throw. An empty route
                // falls to the default case and opens nothing.
                toPage = toPage != null ? toPage : "";
                JSONObject extra = data.getJSONObject("extra");
                goNativePage(context, toPage, extra);
                break;
            }
            case "url": {
                // 打开ulr逻辑
                // 跳转webView
                String url = data.getString("url");
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("type", "url");
                // url may be null here if the payload has none.
                intent.putExtra("params", url);
                goPage(context, intent);
                break;
            }
            case "txt":
                // 文字注解不需要进行操作
                break;
        }
    }

    private static void goNativePage(Context context, String toPage, JSONObject extra) {
        switch (toPage) {
            case "shopComment":
                goPage(context, new Intent(context, ShopCommentActivity.class));
                break;
            case "article": {
                String id = null;
                // Without an "id" in extra, the web view still opens with type "id" but a null
                // params value.
                if (extra != null && extra.containsKey("id")) {
                    id = extra.getString("id");
                }
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("type", "id");
                intent.putExtra("params", id);
                goPage(context, intent);
                break;
            }
            case "shopInfo":
                goPage(context, new Intent(context, ShopInfoActivity.class));
                break;
            case "myWallet":
                goPage(context, new Intent(context, MyWalletActivity.class));
                break;
            case "deposit":
                goPage(context, new Intent(context, CashIndexActivity.class));
                break;
            case "withdrawRecord":
                goPage(context, new Intent(context, WithDrawDetailActivity.class));
                break;
            case "signOut":
                goPage(context, new Intent(context, SignOutActivity.class));
                break;
            default:
                break;
        }
    }

    private static void goPage(Context context, Intent intent) {
        if (hasAppTask(context)) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Order matters: the first intent becomes the bottom of the new back stack, so
            // MainActivity sits under the target.
            context.startActivities(new Intent[]{mainIntent, intent});
        }
    }

    private static boolean hasAppTask(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 50 tasks are inspected. On recent Android versions this call reports only the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(50);
        for (ActivityManager.RunningTaskInfo task : runningTaskInfos) {
            //找到本应用的 task
            if (task.baseActivity.getPackageName().equals(context.getPackageName()) || task.topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
