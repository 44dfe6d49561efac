package com.evlador.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import org.robolectric.shadows.ShadowDialog;
import com.evlador.service.widgets.DropPopWindow;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.NumberPicker;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrotra.baselibrary.entity.UserModel;
import com.luck.picture.lib.tools.ToastUtils;
import com.ixrotra.baselibrary.net.RetrofitManager;
import com.ixrotra.baselibrary.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.Backend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * What the tests share: the backend stand-in, fresh for each test, and the ways a user drives the
 * app: open a screen, let it run, read it.
 */
public abstract class RunningApp {
    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
        backend.reset();
        UserModel.getInstance().setToken(null);
        UserModel.getInstance().setUser(null);
        // the picture selector's toasts keep 1.5 s apart, in real time across tests
        ReflectionHelpers.setStaticField(ToastUtils.class, "lastToastTime", 0L);
    }

    /** Failures that reached no handler of the app's: on a phone each one ends the app. */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Before
    public void catchCrashes() {
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void noCrashAndTheNetworkBackToNormal() {
        RxJavaPlugins.reset();
        crashes.forEach(Throwable::printStackTrace);
        org.junit.Assert.assertEquals("failures no handler took", 0, crashes.size());
    }

    /**
     * A slow network: from now on each request waits here, in the order made, until the test runs
     * it; its answer then reaches the screen as the main looper runs.
     */
    protected static List<Runnable> slowNetwork() {
        List<Runnable> waiting = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(waiting::add));
        return waiting;
    }

    /** What a login leaves behind: the stored session, the profile and the constants. */
    protected void loggedIn() {
        UserModel.getInstance().setUserVo(RetrofitManager.INSTANCE.getService()
                .login(Backend.MOBILE, Backend.PASSWORD).blockingFirst().getData()).save();
        SpUtil.INSTANCE.saveValue(RuntimeEnvironment.getApplication(), "user_info",
                JSON.toJSONString(RetrofitManager.INSTANCE.getService().getUserInfo().blockingFirst().getData()));
        try {
            SpUtil.INSTANCE.saveValue(RuntimeEnvironment.getApplication(), "const",
                    JSON.parseObject(RetrofitManager.INSTANCE.getService().getConstants().blockingFirst().string()).getString("data"));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until the requests in flight have answered and nothing is left to do. */
    protected static void settle() {
        waitUntil(() -> false, Duration.ofMillis(600));
    }

    /** Runs the main looper, with its clock, until done holds or the time is up. */
    protected static boolean waitUntil(BooleanSupplier done, Duration time) {
        for (long ms = 0; ms < time.toMillis(); ms += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return done.getAsBoolean();
    }

    /** The screen the app opened last, or null. */
    protected static Intent nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The last toast; the picture selector's next toast may follow at once. */
    protected static String toast() {
        ReflectionHelpers.setStaticField(ToastUtils.class, "lastToastTime", 0L);
        return ShadowToast.getTextOfLatestToast();
    }

    /** What a user reads in the row a view stands in: a figure with the word that names it. */
    protected static String row(View view) {
        android.view.ViewGroup row = (android.view.ViewGroup) view.getParent();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            CharSequence text = row.getChildAt(i) instanceof TextView ? ((TextView) row.getChildAt(i)).getText() : "";
            if (text.length() > 0) texts.append(texts.length() > 0 ? " " : "").append(text);
        }
        return texts.toString();
    }

    /** A finger on the word a button shows, where the window lays it out: scrolled into sight as a user would, the touch goes to what lies under it. */
    protected static void tap(View root, String word) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        View shown = found.stream().filter(View::isShown).findFirst().orElseThrow(() -> new AssertionError("no word " + word));
        shown.requestRectangleOnScreen(new android.graphics.Rect(0, 0, shown.getWidth(), shown.getHeight()), true);
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        float x = at[0] + shown.getWidth() / 2f, y = at[1] + shown.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    protected static void tap(Activity activity, String word) {
        tap(activity.getWindow().getDecorView(), word);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }

    /** What scrolling a list to its end, or tapping its footer to retry, does: nothing while a page is loading. */
    protected static void loadMore(BaseQuickAdapter<?, ?> adapter) {
        adapter.getLoadMoreModule().loadMoreToLoading();
        settle();
    }

    /** What pulling a list down does. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
        layout.setRefreshing(true);
        listener.onRefresh();
        settle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void clickButton(android.app.Dialog dialog, String label) {
        clickText(dialog.getWindow().getDecorView(), label);
        settle();
    }

    protected static boolean clickText(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) return view.performClick();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    protected static void clickItem(android.app.Dialog dialog, int position) {
        android.widget.ListView list = find(dialog.getWindow().getDecorView(), android.widget.ListView.class);
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
    }

    protected static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected static BaseQuickAdapter<Object, ?> list(Activity activity, int id) {
        return (BaseQuickAdapter<Object, ?>) ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    /** Picks the drop-down filter item as a user taps it. */
    @SuppressWarnings("unchecked")
    protected static void filter(Activity activity, int position) {
        click(activity, R.id.drop_tv);
        DropPopWindow popup = ReflectionHelpers.getField(activity, "popWindow");
        BaseQuickAdapter<Object, ?> items = (BaseQuickAdapter<Object, ?>) ((RecyclerView) popup.getContentView().findViewById(R.id.recyclerView)).getAdapter();
        items.getOnItemClickListener().onItemClick(items, new View(activity), position);
        settle();
    }

    /** Picks the period in the time picker as a user turns its wheel and confirms. */
    protected static void period(Activity activity, int position) {
        click(activity, R.id.time_choose);
        Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(position);
        clickButton(picker, "确定");
    }
}
