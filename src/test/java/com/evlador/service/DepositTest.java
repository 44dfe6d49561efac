/*
 * Robolectric tests cover the deposit recharge, the deposit overview and record lists, moving
 * deposit to balance, the franchise fee and the exit request. Each test is checked against the
 * backend's orders and shop state. firstRecharge logs in, rewrites the cached user_info with a
 * bail of 0.00 and opens the recharge screen for a given service type. Payment outcomes reach the
 * screens as EventBus messages. The Events subscriber records every MyEventMessage posted while it
 * is registered, so tests can look for types 27, 28 and 29.
 */
package com.evlador.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.evlador.service.ui.activity.ApplyOutActivity;
import com.evlador.service.ui.activity.BalanceDrawOutActivity;
import com.evlador.service.ui.activity.CashActivity;
import com.evlador.service.ui.activity.CashIndexActivity;
import com.evlador.service.ui.activity.CashRecordActivity;
import com.evlador.service.ui.activity.FranchiseFeeActivity;
import com.evlador.service.ui.activity.FreeLimitActivity;
import com.evlador.service.ui.activity.MyAccountActivity;
import com.evlador.service.ui.activity.SignOutActivity;
import com.evlador.service.widgets.paydialog.PayDialog;
import com.evlador.service.wxapi.WXPayEntryActivity;
import com.ixrotra.baselibrary.event.MyEventMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The deposit, its records, the franchise fee, the exit and the payment results. */
@RunWith(RobolectricTestRunner.class)
public class DepositTest extends RunningApp {

    /** What the app's screens hear of payments. */
    public static class Events {
        final List<MyEventMessage<?>> heard = new ArrayList<>();

        @Subscribe
        public void on(MyEventMessage<?> message) {
            heard.add(message);
        }
    }

    private CashActivity firstRecharge() {
        // Defaults to service type 1, the type whose first recharge shows the 3000 minimum.
        return firstRecharge(1);
    }

    private CashActivity firstRecharge(int serviceType) {
        loggedIn();
        // Sets bail to 0.00 in the cached profile and writes it back as JSON under user_info, so
        // later reads of the profile show no deposit.
        com.ixrotra.baselibrary.entity.UserInfoBean info = com.evlador.service.utils.CommonUtils.getLocalUserInfo();
        info.setBail("0.00");
        com.ixrotra.baselibrary.utils.SpUtil.INSTANCE.saveValue(RuntimeEnvironment.getApplication(), "user_info", com.alibaba.fastjson.JSON.toJSONString(info));
        return open(CashActivity.class, new Intent(RuntimeEnvironment.getApplication(), CashActivity.class).putExtra("service_type", serviceType));
    }

    @Test
    public void depositOfAShopTypeWithNoMinimumGoesToPayment() {
        // Under type 3, an amount of 100 goes straight to the payment choice. Under type 1 the
        // same amount is refused, so the minimum depends on the service type.
        CashActivity cash = firstRecharge(3);
        type(cash, R.id.input_money_et, "100");
        click(cash, R.id.go_recharge_tv);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("微信支付", row(ShadowDialog.getLatestDialog().findViewById(R.id.wechat_cb)));
    }

    @Test
    public void depositNeedsTheMinimumOnAFirstRechargeAndAlipayAnswersUnpaid() {
        CashActivity cash = firstRecharge();
        assertEquals("您充值的保证金金额需大于加盟费3000元", text(cash, R.id.tip1_tv));
        // Both an empty amount and one under 3000 are refused with a toast before any dialog
        // opens.
        click(cash, R.id.go_recharge_tv);
        assertEquals("请输入充值金额", toast());
        type(cash, R.id.input_money_et, "100");
        click(cash, R.id.go_recharge_tv);
        assertEquals("保证金必须大于加盟费3000", toast());
        type(cash, R.id.input_money_et, "5000");
        click(cash, R.id.go_recharge_tv);
        // The close control hides the dialog, and pressing recharge again opens the payment choice
        // afresh.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(cash, R.id.go_recharge_tv);
        Dialog choose = ShadowDialog.getLatestDialog();
        assertEquals("微信支付", row(choose.findViewById(R.id.wechat_cb)));
        assertEquals("支付宝支付", row(choose.findViewById(R.id.alipay_cb)));
        choose.findViewById(R.id.alipay_ll).performClick();
        choose.findViewById(R.id.comfirm_pay_tv).performClick();
        // Stops as soon as the failure toast appears, and otherwise after twenty seconds.
        waitUntil(() -> "支付失败".equals(toast()), Duration.ofSeconds(20));
        assertEquals("支付失败", toast());
        // The backend's order holds the typed 5000 as 5000.00, code alipay, type 1 and unpaid.
        JSONObject order = backend.orders.values().iterator().next();
        assertEquals("5000.00", order.getString("amount"));
        assertEquals("alipay", order.getString("code"));
        assertEquals("1", order.getString("type"));
        assertFalse(order.getBooleanValue("paid"));
    }

    @Test
    public void wechatPayResultAsWechatDeliversItCompletesTheDeposit() {
        CashActivity cash = firstRecharge();
        Events events = new Events();
        EventBus.getDefault().register(events);
        type(cash, R.id.input_money_et, "5000");
        click(cash, R.id.go_recharge_tv);
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.wechat_ll).performClick();
        choose.findViewById(R.id.comfirm_pay_tv).performClick();
        settle();
        // Without WeChat installed only a toast appears, but the backend order already exists with
        // the wxpay code.
        assertEquals("没有安装微信", toast());
        assertEquals("wxpay", backend.orders.values().iterator().next().getString("code"));

        // Delivers a success response straight to the WeChat callback activity.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        entry.onResp(paid);
        settle();
        EventBus.getDefault().unregister(events);
        assertEquals("支付成功", toast());
        // A successful payment must reach subscribers as a message of type 28.
        assertTrue(events.heard.stream().anyMatch(m -> m.getMsgType() == 28));
    }

    @Test
    public void wechatPayResultCodesBecomeTheirEvents() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // Codes 0, -1 and -2 are sent in turn, and each callback activity must finish.
        for (int code : new int[]{0, -1, -2}) {
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
            PayResp resp = new PayResp();
            resp.errCode = code;
            entry.onResp(resp);
            assertTrue(entry.isFinishing());
        }
        EventBus.getDefault().unregister(events);
        // After keeping only the type-27 messages, their data must read success, failure and
        // cancel, in the order the codes were sent.
        events.heard.removeIf(m -> m.getMsgType() != 27);
        assertEquals("success", events.heard.get(0).getData());
        assertEquals("failure", events.heard.get(1).getData());
        assertEquals("cancel", events.heard.get(2).getData());
    }

    @Test
    public void depositOverviewShowsItsFiguresFilteredBatteriesAndReloads() {
        loggedIn();
        CashIndexActivity deposit = open(CashIndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), CashIndexActivity.class).putExtra("service_type", 1));
        assertEquals("4200.00 可用额度", row(deposit.findViewById(R.id.stock_limit_tv)));
        assertEquals("5000.00 保证金", row(deposit.findViewById(R.id.bail_tv)));
        assertEquals("500.00 免押额度", row(deposit.findViewById(R.id.free_limit_tv)));
        // The default list shows two batteries, and filter 0 widens it to four.
        assertEquals(2, list(deposit, R.id.recyclerView).getData().size());
        filter(deposit, 0);
        assertEquals(4, list(deposit, R.id.recyclerView).getData().size());
        // Changing bail on the backend and posting a type-29 message makes the screen reload, so
        // 4000 now shows as 4000.00.
        backend.shop(Backend.MOBILE).bail = new BigDecimal("4000");
        EventBus.getDefault().post(new MyEventMessage<Object>(29));
        settle();
        assertEquals("4000.00", text(deposit, R.id.bail_tv));
    }

    @Test
    public void depositOverviewPagesOnAfterAFailureAndEndsAtTheLastPage() {
        loggedIn();
        // Adds ten copies of a lease-type-1 battery, so the default list grows from two rows to
        // twelve and needs more than one page.
        JSONObject battery = backend.shop(Backend.MOBILE).batteries.stream().filter(b -> "1".equals(b.getString("lease_type"))).findFirst().get();
        for (int i = 0; i < 10; i++) backend.shop(Backend.MOBILE).batteries.add(battery);
        CashIndexActivity deposit = open(CashIndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), CashIndexActivity.class).putExtra("service_type", 1));
        BaseQuickAdapter<Object, ?> batteries = list(deposit, R.id.recyclerView);
        // With stock-details failing, a pull-to-refresh must still stop the spinner, and a
        // load-more must fail.
        backend.down.add("stock-details");
        pullToRefresh(deposit.findViewById(R.id.refreshLayout));
        assertFalse(((SwipeRefreshLayout) deposit.findViewById(R.id.refreshLayout)).isRefreshing());
        loadMore(batteries);
        backend.down.clear();
        // Once the backend works again, a single load-more brings the list to all 12 rows, so the
        // failed attempt lost no page. The next load-more reports the end.
        loadMore(batteries);
        assertEquals(12, batteries.getData().size());
        loadMore(batteries);
        assertEquals(LoadMoreStatus.End, batteries.getLoadMoreModule().getLoadMoreStatus());
    }

    @Test
    public void rechargeAndFreeCreditRecordsFilterPageAndSign() {
        loggedIn();
        CashRecordActivity records = open(CashRecordActivity.class);
        BaseQuickAdapter<Object, ?> rows = list(records, R.id.recyclerView);
        assertEquals(2, rows.getData().size());
        // Period 3 widens the records from 2 to 6. Filter 2 narrows them to 2, and their amounts
        // start with a minus sign.
        period(records, 3);
        assertEquals(6, rows.getData().size());
        filter(records, 2);
        assertEquals(2, rows.getData().size());
        View row = ((RecyclerView) records.findViewById(R.id.recyclerView)).getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.item_money_tv)).getText().toString().startsWith("-"));
        // With the backend's log emptied, reloading shows the empty layout's text from the base
        // library's empty_tv.
        backend.shop(Backend.MOBILE).rechargeLog.clear();
        filter(records, 0);
        assertEquals("暂无充值记录哦~", ((TextView) rows.getEmptyLayout().findViewById(com.ixrotra.baselibrary.R.id.empty_tv)).getText().toString());

        FreeLimitActivity free = open(FreeLimitActivity.class);
        BaseQuickAdapter<Object, ?> credit = list(free, R.id.recyclerView);
        // Free-credit records follow the same pattern: 6 for period 3, 3 under filter 1, and their
        // amounts start with a plus sign.
        period(free, 3);
        assertEquals(6, credit.getData().size());
        filter(free, 1);
        assertEquals(3, credit.getData().size());
        View given = ((RecyclerView) free.findViewById(R.id.recyclerView)).getChildAt(0);
        assertTrue(((TextView) given.findViewById(R.id.item_money_tv)).getText().toString().startsWith("+"));
    }

    @Test
    public void depositToBalanceMovesTheAmountOnTheBackend() {
        loggedIn();
        BalanceDrawOutActivity drawOut = open(BalanceDrawOutActivity.class);
        click(drawOut, R.id.comfirm_tv);
        assertEquals("请输入提现金额", toast());
        type(drawOut, R.id.input_money_et, "1000");
        click(drawOut, R.id.comfirm_tv);
        assertEquals("提现成功", toast());
        assertTrue(drawOut.isFinishing());
        // BigDecimal.equals also compares scale, so the backend must keep two decimals. Moving
        // 1000 takes bail from 5000.00 to 4000.00 and balance to 2280.50.
        assertEquals(new BigDecimal("4000.00"), backend.shop(Backend.MOBILE).bail);
        assertEquals(new BigDecimal("2280.50"), backend.shop(Backend.MOBILE).balance);
    }

    @Test
    public void franchiseFeePaidViewAndThePayFlowAtTheMinimum() {
        loggedIn();
        FranchiseFeeActivity paid = open(FranchiseFeeActivity.class);
        assertEquals("3000.00", text(paid, R.id.money_tv));
        assertEquals("您在2025-01-01充值成功，加入租点大家庭，祝您生意兴隆！", text(paid, R.id.tip3_tv));

        // loggedIn runs again after the change so the new recharge_type is used when the fee
        // screen opens.
        backend.shop(Backend.MOBILE).profile.put("recharge_type", 2);
        loggedIn();
        FranchiseFeeActivity unpaid = open(FranchiseFeeActivity.class);
        EditText amount = unpaid.findViewById(R.id.input_money_et);
        // The amount is prefilled with 3000 and disabled. The test still sets it directly: 100 is
        // refused, and 3000 moves on to the payment choice.
        assertEquals("3000", amount.getText().toString());
        assertFalse(amount.isEnabled());
        assertEquals("您的网点为A类网点，充值金额为3000元", text(unpaid, R.id.tip_tv));
        amount.setText("100");
        click(unpaid, R.id.go_recharge_tv);
        assertEquals("加盟费最少充值3000", toast());
        amount.setText("3000");
        click(unpaid, R.id.go_recharge_tv);
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.alipay_ll).performClick();
        choose.findViewById(R.id.comfirm_pay_tv).performClick();
        waitUntil(() -> "支付失败".equals(toast()), Duration.ofSeconds(20));
        // Franchise-fee orders carry type 2, against type 1 for the deposit.
        assertEquals("2", backend.orders.values().iterator().next().getString("type"));
    }

    @Test
    public void exitNeedsACardAndThePayPasswordThenShowsItsStatus() {
        loggedIn();
        FranchiseFeeActivity fee = open(FranchiseFeeActivity.class);
        click(fee, R.id.sign_out_tv);
        ShadowDialog.getLatestDialog().findViewById(com.ixrotra.baselibrary.R.id.dialog_comfirm).performClick();
        Intent exit = nextScreen();
        // The exit screen gets the bail as a string extra and shows it with a ¥ prefix.
        assertEquals("5000.00", exit.getStringExtra("bail"));
        SignOutActivity signOut = open(SignOutActivity.class, exit);
        assertEquals("¥ 5000.00", text(signOut, R.id.cash_money_tv));
        click(signOut, R.id.submit_sign_out_tv);
        assertEquals("请选择收款账户", toast());

        click(signOut, R.id.addCardLayout);
        // The account picker runs as a separate activity. Clicking the content of its first row
        // sets the result, which is handed back to the exit screen.
        Intent choose = shadowOf(signOut).getNextStartedActivityForResult().intent;
        MyAccountActivity accounts = open(MyAccountActivity.class, choose);
        BaseQuickAdapter<Object, ?> cards = list(accounts, R.id.recyclerView);
        View row = ((RecyclerView) accounts.findViewById(R.id.recyclerView)).getChildAt(0);
        cards.getOnItemChildClickListener().onItemChildClick(cards, row.findViewById(R.id.content), 0);
        shadowOf(signOut).receiveResult(choose, Activity.RESULT_OK, shadowOf(accounts).getResultIntent());
        click(signOut, R.id.submit_sign_out_tv);
        PayDialog pay = (PayDialog) ShadowDialog.getLatestDialog();
        // Typing the pay password into the dialog's field is enough to submit, and no button press
        // follows.
        pay.payPassView.password.setText(Backend.PAY_PASSWORD);
        settle();
        // Success opens the status screen, finishes both the exit screen and the fee screen, and
        // sets sign_out to 1 in the backend profile.
        assertEquals(ApplyOutActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(signOut.isFinishing());
        assertTrue(fee.isFinishing());
        assertEquals(1, backend.shop(Backend.MOBILE).profile.getIntValue("sign_out"));

        ApplyOutActivity status = open(ApplyOutActivity.class);
        assertEquals("您的退出申请正在审核中", text(status, R.id.apply_out_status_tv));
        assertEquals("5000.00", text(status, R.id.cash_deposit_tv));
        // The payout account shows as the bank name followed by the last four digits in brackets.
        assertEquals("中国工商银行(2233)", text(status, R.id.bank_tv));
    }
}
