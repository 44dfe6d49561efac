/*
 * Robolectric tests drive the home tab, the message centre, search, push-action routing and the
 * article screen against the backend, which RunningApp resets before each test. Most tests log in
 * with loggedIn, open a screen with open, act as a user would, then run the main looper with
 * settle before reading views, toasts or the next started intent. Tests about ordering install
 * slowNetwork first, so each IO-scheduled request waits as a Runnable until the test releases it,
 * in any order or after the screen has gone. The inherited after-hook fails any test in which an
 * RxJava error reached no handler.
 */
package com.evlador.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterViewFlipper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlador.service.jpush.ReceiverHelper;
import com.evlador.service.ui.activity.MessageActivity;
import com.evlador.service.ui.activity.MyWalletActivity;
import com.evlador.service.ui.activity.SearchActivity;
import com.evlador.service.ui.activity.ShopCommentActivity;
import com.evlador.service.ui.activity.SignOutActivity;
import com.evlador.service.ui.activity.WebViewActivity;
import com.evlador.service.ui.fragment.HomeFragment;
import com.evlador.service.weex.WeexPageParams;
import com.evlador.service.widgets.FlowLayout.FlowLayout;
import com.ixrotra.baselibrary.entity.NoticeBean;
import com.ixrotra.baselibrary.net.KoodBaseUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import cn.bingoogolapple.bgabanner.BGABanner;
import io.reactivex.plugins.RxJavaPlugins;

/** The home dashboard, its tiles, the message centre, search, routing and articles. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndMessagesTest extends RunningApp {

    /**
     * Returns the root view of whichever attached fragment is a HomeFragment, and fails with an
     * AssertionError naming the missing tab rather than handing a null view to the assertions.
     */
    private View home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) return f.requireView();
        throw new AssertionError("no home tab");
    }

    @Test
    public void homeShowsFiguresAdvertsFeedsStockHintAndBadge() {
        loggedIn();
        View home = home(open(MainActivity.class));
        // row joins the non-empty texts of every TextView sharing the figure's parent, so the
        // label and the value are checked together as one string.
        assertEquals("本月租赁 12", row(home.findViewById(R.id.home_lease_num_tv)));
        assertEquals("本月收益 1280.00", row(home.findViewById(R.id.home_lease_price_tv)));
        // Switching the period sends a fresh request, so settle must run before the figure is read
        // or the previous period's value would still show.
        home.findViewById(R.id.tv_week).performClick();
        settle();
        assertEquals("本周租赁", ((TextView) home.findViewById(R.id.home_lease_title_tv)).getText().toString());
        assertEquals("6", ((TextView) home.findViewById(R.id.home_lease_num_tv)).getText().toString());
        home.findViewById(R.id.tv_day).performClick();
        settle();
        assertEquals("3", ((TextView) home.findViewById(R.id.home_lease_num_tv)).getText().toString());

        // The banner's first child is cast to its ViewPager, and the pager adapter's count is the
        // number of banner pages.
        assertEquals(2, ((ViewPager) ((BGABanner) home.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertTrue(home.findViewById(R.id.home_top_ad_iv).isShown());
        assertEquals(2, ((FlowLayout) home.findViewById(R.id.home_flow)).getChildCount());
        assertTrue(home.findViewById(R.id.home_news_ll).isShown());
        assertEquals(3, ((AdapterViewFlipper) home.findViewById(R.id.view_flipper_notice)).getAdapter().getCount());
        assertEquals(2, ((AdapterViewFlipper) home.findViewById(R.id.view_flipper)).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_stock_num_tv).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.red_count_tv).getVisibility());

        // Changes to the backend show only after a reload: the pull-to-refresh refetches, and with
        // stock at 20 and every message and notice at status 1 the stock hint turns INVISIBLE and
        // the red badge GONE.
        backend.shop(Backend.MOBILE).stockNum = 20;
        backend.shop(Backend.MOBILE).messages.forEach(m -> m.put("status", 1));
        backend.shop(Backend.MOBILE).notices.forEach(m -> m.put("status", 1));
        pullToRefresh(home.findViewById(R.id.refreshLayout));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.home_stock_num_tv).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.red_count_tv).getVisibility());
    }

    @Test
    public void periodFiguresAnsweredOutOfOrderStayWithTheirOwnTab() {
        loggedIn();
        View home = home(open(MainActivity.class));
        // From here on, requests queue in network in the order they are made, so index 0 is the
        // week request and index 1 the day request.
        List<Runnable> network = slowNetwork();
        home.findViewById(R.id.tv_week).performClick();
        home.findViewById(R.id.tv_day).performClick();
        assertEquals(2, network.size());
        // The day answer is released before the late week answer; the day tab, selected last, must
        // still show its own figure of 3 afterwards.
        network.get(1).run();
        settle();
        network.get(0).run();
        settle();
        assertEquals("今日租赁 3", row(home.findViewById(R.id.home_lease_num_tv)));
        // Going back to week shows 6 while network stays at two entries, so the week figure comes
        // from its earlier answer and no new request is made.
        home.findViewById(R.id.tv_week).performClick();
        settle();
        assertEquals("本周租赁 6", row(home.findViewById(R.id.home_lease_num_tv)));
        assertEquals(2, network.size());
    }

    @Test
    public void tilesOpenTheirWeexPagesAndTheReport() {
        loggedIn();
        View home = home(open(MainActivity.class));
        home.findViewById(R.id.home_stock_rl).performClick();
        // nextScreen removes the started intent it returns, and the Weex page description travels
        // as a Serializable extra under "params".
        WeexPageParams stock = (WeexPageParams) nextScreen().getSerializableExtra("params");
        assertEquals("stock.index", stock.getName());
        assertEquals(0, stock.getQuery().getIntValue("index"));
        home.findViewById(R.id.home_repay_rl).performClick();
        WeexPageParams lease = (WeexPageParams) nextScreen().getSerializableExtra("params");
        assertTrue(lease.getUrl().endsWith("app/lease/index.weex"));
        // The repay tile opens the lease Weex page on index 4, whereas the stock tile opens its
        // page on index 0.
        assertEquals(4, lease.getQuery().getIntValue("index"));
        home.findViewById(R.id.home_report_tv).performClick();
        Intent report = nextScreen();
        assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
        // The report link opens the plain web screen and passes it the business URL as its params.
        assertEquals(KoodBaseUrl.BUSINESS_URL, report.getStringExtra("params"));
    }

    /**
     * Overload taking a root View, so it works on any decor view; the unchecked cast lets getData
     * items be read as plain Objects.
     */
    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<Object, ?> list(View root, int id) {
        return (BaseQuickAdapter<Object, ?>) ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    @Test
    public void messageCentreListsPagesAgainAfterAFailureMarksReadAndRoutes() {
        loggedIn();
        MessageActivity centre = open(MessageActivity.class);
        // The dot and the count of 3 both come from the unread items in the backend data loaded
        // while the screen opened.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.notice_red_dot_tv).getVisibility());
        assertEquals("3", text(centre, R.id.message_red_num_tv));
        BaseQuickAdapter<Object, ?> notices = list(centre.getWindow().getDecorView(), R.id.notice_rv);
        assertEquals(10, notices.getData().size());
        // Paths listed in backend.down answer with an error, so the first page load fails; after
        // clearing the list, the retry must still fetch the remaining 2 items, making 12, which
        // shows the failed page is asked for again and not skipped.
        backend.down.add("notify/sites");
        loadMore(notices);
        backend.down.clear();
        loadMore(notices);
        assertEquals(12, notices.getData().size());

        // Held before the click so the test can check that the same bean's status is updated in
        // place, not only the server copy.
        NoticeBean unread = (NoticeBean) notices.getData().get(0);
        notices.getOnItemClickListener().onItemClick(notices, new View(centre), 0);
        settle();
        assertEquals(1, backend.shop(Backend.MOBILE).notices.get(0).getIntValue("status"));
        assertEquals(1, unread.getStatus());
        // Opening a notice starts two screens: the article with the notice id "1" as its params,
        // and the main screen.
        Intent article = nextScreen();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("params"));
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());

        // Switches the centre to its messages tab, which has its own list and its own paging.
        click(centre, R.id.message_fl);
        BaseQuickAdapter<Object, ?> messages = list(centre.getWindow().getDecorView(), R.id.message_rv);
        assertEquals(10, messages.getData().size());
        backend.down.add("notify/messages");
        loadMore(messages);
        backend.down.clear();
        loadMore(messages);
        assertEquals(12, messages.getData().size());
        messages.getOnItemClickListener().onItemClick(messages, new View(centre), 0);
        settle();
        // Opening one message lowers the unread count from 3 to 2.
        assertEquals("2", text(centre, R.id.message_red_num_tv));
        // tap sends a real down and up touch at the centre of the visible view that shows this
        // word, so the press goes through the window's layout and not straight to a listener.
        tap(centre, "返回");
        assertTrue(centre.isFinishing());
    }

    @Test
    public void leavingTheMessageCentreWhileItLoadsDropsTheAnswers() {
        loggedIn();
        List<Runnable> network = slowNetwork();
        // slowNetwork is installed before the activity is built, so its first loads also wait in
        // the queue.
        ActivityController<MessageActivity> centre = Robolectric.buildActivity(MessageActivity.class).setup();
        settle();
        click(centre.get(), R.id.message_fl);
        BaseQuickAdapter<Object, ?> notices = list(centre.get().getWindow().getDecorView(), R.id.notice_rv);
        // The screen is destroyed before any answer is released; the answers that run afterwards
        // must leave the list empty and must raise no error without a handler.
        centre.pause().stop().destroy();
        network.forEach(Runnable::run);
        settle();
        assertTrue(notices.getData().isEmpty());
    }

    @Test
    public void emptyNoticesShowTheirEmptyText() {
        loggedIn();
        backend.shop(Backend.MOBILE).notices.clear();
        MessageActivity centre = open(MessageActivity.class);
        BaseQuickAdapter<Object, ?> notices = list(centre.getWindow().getDecorView(), R.id.notice_rv);
        // With no notices the adapter shows its empty layout, whose text view comes from the base
        // library's resources.
        assertEquals("暂无通知哦~", ((TextView) notices.getEmptyLayout().findViewById(com.ixrotra.baselibrary.R.id.empty_tv)).getText().toString());
    }

    /**
     * Sets the query and fires the keyboard's search action, the same path the IME search key
     * takes, then settles.
     */
    private static void search(SearchActivity search, String key) {
        EditText input = search.findViewById(R.id.search_input_et);
        input.setText(key);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void searchShowsTheLatestUserAboveTheOrdersPagesAndFailures() {
        loggedIn();
        // Twelve orders for one mobile number, so that search spans a full first page of 10 and a
        // second page of 2.
        for (int i = 0; i < 12; i++) {
            backend.shop(Backend.MOBILE).orders.add(JSON.parseObject("{'text':'租赁中','model_name':'48V','single_model':'48V','single_num':'BX" + i
                    + "','user_mobile':'13955550000','contract_term_text':'','label_text':'新租'}"));
        }
        SearchActivity search = open(SearchActivity.class);
        search(search, "13912340001");
        BaseQuickAdapter<Object, ?> orders = list(search.getWindow().getDecorView(), R.id.search_rv);
        assertEquals(2, orders.getData().size());
        assertEquals("13912340001", ((TextView) orders.getHeaderLayout().findViewById(R.id.search_user_moble)).getText().toString());
        search(search, "13912340002");
        // A new search replaces the user header instead of stacking a second one.
        assertEquals(1, orders.getHeaderLayout().getChildCount());
        assertEquals("13912340002", ((TextView) orders.getHeaderLayout().findViewById(R.id.search_user_moble)).getText().toString());

        // the orders answer first: a user answer first makes the shorter list ask for a page of its own
        List<Runnable> network = slowNetwork();
        // Requests now queue again: index 0 is the user lookup and index 1 the orders page.
        search(search, "13955550000");
        network.get(1).run();
        settle();
        network.get(0).run();
        // Removes the IO hook so the paging requests below answer at once rather than waiting in
        // the queue.
        RxJavaPlugins.setIoSchedulerHandler(null);
        settle();
        // This number matches orders but no user, so the header is emptied and the first 10 orders
        // show.
        assertEquals(0, orders.getHeaderLayout().getChildCount());
        assertEquals(10, orders.getData().size());
        backend.down.add("search-order");
        loadMore(orders);
        backend.down.clear();
        loadMore(orders);
        assertEquals(12, orders.getData().size());

        // A search that matches nothing shows the empty layout's text.
        search(search, "none");
        assertEquals("暂无搜索结果哦~", ((TextView) orders.getEmptyLayout().findViewById(com.ixrotra.baselibrary.R.id.empty_tv)).getText().toString());
        // With the user lookup failing, the server's error status reaches the user as a toast.
        backend.down.add("search-user");
        search(search, "13912340001");
        assertEquals("服务器异常(503)", toast());
    }

    @Test
    public void searchClosedWhileItRunsLeavesTheClosedScreenAlone() {
        loggedIn();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        // Installed after setup, so only the search's own requests are queued.
        List<Runnable> network = slowNetwork();
        BaseQuickAdapter<Object, ?> orders = list(search.get().getWindow().getDecorView(), R.id.search_rv);
        EditText input = search.get().findViewById(R.id.search_input_et);
        input.setText("13912340001");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Cancel is pressed and the screen destroyed before any answer; the late answers must
        // leave no rows and no header.
        search.get().findViewById(R.id.search_cancel_tv).performClick();
        search.pause().stop().destroy();
        network.forEach(Runnable::run);
        settle();
        assertTrue(orders.getData().isEmpty());
        assertFalse(orders.hasHeaderLayout());
    }

    @Test
    public void actionPayloadsOpenTheirScreensWithMainFirstWhenTheAppIsNotRunning() {
        // No logged-in session and no running task is set, so the router treats the app as not
        // running.
        Context context = RuntimeEnvironment.getApplication();
        ReceiverHelper.sliderType(context, JSON.parseObject("{'type':'native','route':'shopComment'}"));
        // the last screen started comes first
        assertEquals(ShopCommentActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());

        // A running task whose base and top are the main screen, so the routes below start only
        // their own screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(context, MainActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // A weex action's relative url is joined to the Weex base address, and the title in extra
        // becomes the page title.
        ReceiverHelper.sliderType(context, JSON.parseObject("{'type':'weex','url':'app/activity/index.weex','extra':{'title':'活动','bar':'1'}}"));
        WeexPageParams page = (WeexPageParams) nextScreen().getSerializableExtra("params");
        assertEquals("https://service-weex-v3.example/app/activity/index.weex", page.getUrl());
        assertEquals("活动", page.getTitle());
        // A url action hands its address to the web screen unchanged as params.
        ReceiverHelper.sliderType(context, JSON.parseObject("{'type':'url','url':'https://example.com/x'}"));
        Intent url = nextScreen();
        assertEquals("https://example.com/x", url.getStringExtra("params"));
        ReceiverHelper.sliderType(context, JSON.parseObject("{'type':'native','route':'myWallet'}"));
        assertEquals(MyWalletActivity.class.getName(), nextScreen().getComponent().getClassName());
        ReceiverHelper.sliderType(context, JSON.parseObject("{'type':'native','route':'signOut'}"));
        // Opens the exit screen with the intent the router built and checks its title and the
        // empty cash amount.
        SignOutActivity exit = open(SignOutActivity.class, nextScreen());
        assertEquals("申请退出", text(exit, com.ixrotra.baselibrary.R.id.tv_basetitle_title));
        assertEquals("¥ ", text(exit, R.id.cash_money_tv));
    }

    @Test
    public void articlesByCodeAndById() {
        loggedIn();
        WebViewActivity about = open(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("type", "code").putExtra("params", "service_about_me"));
        // Polls in 50 ms steps for up to five seconds, until the article body contains the
        // expected text, instead of using the fixed settle.
        waitUntil(() -> text(about, R.id.article_tv).contains("电池租赁服务网络"), Duration.ofSeconds(5));
        assertEquals("关于我们", text(about, com.ixrotra.baselibrary.R.id.tv_basetitle_title));
        WebViewActivity guide = open(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("type", "id").putExtra("params", "1"));
        waitUntil(() -> text(guide, R.id.article_tv).contains("扫码租赁"), Duration.ofSeconds(5));
        assertEquals("新手指南", text(guide, com.ixrotra.baselibrary.R.id.tv_basetitle_title));
    }
}
