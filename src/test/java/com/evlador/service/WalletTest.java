/*
 * Drives the wallet screens under Robolectric against the Backend server. The tests check the
 * figures shown, list filtering and paging, the rules on withdrawal input, binding and unbinding
 * bank accounts, and error toasts. Each test logs in and then opens a screen. Several tests change
 * the shop's data on the server directly, by clearing cards, rewriting a record or marking a path
 * down, and then check that the screen follows. Screens that return a result are chained: the test
 * opens the started activity with its own intent, then hands that activity's result intent back
 * through receiveResult, so the caller's result handling runs.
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
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlador.service.ui.activity.AddBankActivity;
import com.evlador.service.ui.activity.BalanceDetailActivity;
import com.evlador.service.ui.activity.BankListActivity;
import com.evlador.service.ui.activity.BusinessDetailActivity;
import com.evlador.service.ui.activity.DrawOutRecordActivity;
import com.evlador.service.ui.activity.EarnDetailActivity;
import com.evlador.service.ui.activity.MyAccountActivity;
import com.evlador.service.ui.activity.MyWalletActivity;
import com.evlador.service.ui.activity.WithDrawDetailActivity;
import com.evlador.service.ui.activity.WithdrawActivity;
import com.evlador.service.widgets.paydialog.PayDialog;
import com.ixrotra.baselibrary.event.MyEventMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.Backend;

/** The wallet, statements, withdrawals, bank accounts, and the earnings and business details. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends RunningApp {

    @Test
    public void walletShowsItsFiguresAndReloadsAfterAChange() {
        loggedIn();
        MyWalletActivity wallet = open(MyWalletActivity.class);
        // The server's wallet reply formats every amount to two places, and 1280.50 is the
        // available balance only, not balance plus frozen.
        assertEquals("可用余额 1280.50", row(wallet.findViewById(R.id.balanceTv)));
        assertEquals("累计收益 5230.00", row(wallet.findViewById(R.id.totalPriceTv)));
        // These texts follow the reply's bankcard_count (2 cards) and its count of withdrawals
        // whose status is below 3 (1 open request).
        assertEquals("我的账户 已绑定2个银行账户", row(wallet.findViewById(R.id.accountTv)));
        assertEquals("提现记录 1个未完成提现申请", row(wallet.findViewById(R.id.drawOutTv)));
        // The cards are cleared on the server alone, so the screen can only show the change if it
        // fetches the wallet again after the message with code 26 is posted.
        backend.shop(Backend.MOBILE).cards.clear();
        EventBus.getDefault().post(new MyEventMessage<Object>(26));
        settle();
        assertEquals("未绑定", text(wallet, R.id.accountTv));
        // The withdraw entry passes the available balance on to the next screen as its account
        // extra.
        click(wallet, R.id.draw_out_tv);
        assertEquals("1280.50", nextScreen().getStringExtra("account"));
    }

    @Test
    public void statementFiltersByTypeAndPeriodAndPages() {
        loggedIn();
        BalanceDetailActivity statement = open(BalanceDetailActivity.class);
        BaseQuickAdapter<Object, ?> rows = list(statement, R.id.recyclerView);
        // Before any period is chosen only 4 rows show, fewer than the 12 in the whole log.
        assertEquals(4, rows.getData().size());
        // Period option 3 is labelled as all details (全部明细). The server pages by 10, so the first
        // page brings rows 0 to 9 of 12, and loading page 2 adds rows 10 and 11.
        period(statement, 3);
        assertEquals("全部明细", text(statement, R.id.time_choose));
        assertEquals(10, rows.getData().size());
        loadMore(rows);
        assertEquals(12, rows.getData().size());
        // Filter option 2 is labelled as expenses (支出), and the list then holds only the 4 rows
        // the server returns for it.
        filter(statement, 2);
        assertEquals("支出", text(statement, R.id.drop_tv));
        assertEquals(4, rows.getData().size());
        // With the log emptied on the server, reloading through the filter brings no rows, so the
        // adapter's empty view appears with its no-records text.
        backend.shop(Backend.MOBILE).balanceLog.clear();
        filter(statement, 0);
        assertEquals("暂无明细记录哦~", ((TextView) rows.getEmptyLayout().findViewById(com.ixrotra.baselibrary.R.id.empty_tv)).getText().toString());
    }

    /**
     * Opens the withdraw screen as the wallet's withdraw entry does, with 1280.50 as the account
     * extra.
     */
    private WithdrawActivity withdraw() {
        return open(WithdrawActivity.class, new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("account", "1280.50"));
    }

    @Test
    public void withdrawalAmountIsKeptToTwoDecimalsAndTheBalance() {
        loggedIn();
        WithdrawActivity withdraw = withdraw();
        EditText amount = withdraw.findViewById(R.id.withdrawUI_moneyEdit);
        // An amount above the balance is replaced by the balance itself.
        amount.setText("99999");
        assertEquals("1280.50", amount.getText().toString());
        amount.setText("12.34");
        // A third decimal digit is refused, so the field keeps 12.34.
        amount.append("5");
        assertEquals("12.34", amount.getText().toString());
        // Zero is stopped by the app itself: the server checks the card before the amount, so with
        // no card chosen its reply would have been the account message instead.
        amount.setText("0");
        click(withdraw, R.id.withdrawUI_commitButton);
        assertEquals("请输入您需要提现的金额", toast());
        // A valid amount with no receiving account still cannot be sent; the toast asks the user
        // to choose an account.
        amount.setText("100");
        click(withdraw, R.id.withdrawUI_commitButton);
        assertEquals("请选择收款账户", toast());
    }

    @Test
    public void withdrawalToAChosenCardNeedsThePayPassword() {
        loggedIn();
        WithdrawActivity withdraw = withdraw();
        // The account list is started for a result. The test opens it with that same intent, taps
        // the content view of the card at position 1 and delivers the list's result intent back to
        // the withdraw screen.
        click(withdraw, R.id.addCardLayout);
        Intent choose = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        MyAccountActivity accounts = open(MyAccountActivity.class, choose);
        BaseQuickAdapter<Object, ?> cards = list(accounts, R.id.recyclerView);
        View row = ((RecyclerView) accounts.findViewById(R.id.recyclerView)).getChildAt(1);
        cards.getOnItemChildClickListener().onItemChildClick(cards, row.findViewById(R.id.content), 1);
        shadowOf(withdraw).receiveResult(choose, Activity.RESULT_OK, shadowOf(accounts).getResultIntent());
        assertEquals("招商银行", text(withdraw, R.id.withdrawUI_cardLayout_bankName));

        ((EditText) withdraw.findViewById(R.id.withdrawUI_moneyEdit)).setText("200.5");
        // Committing opens the pay-password dialog instead of sending the withdrawal at once.
        click(withdraw, R.id.withdrawUI_commitButton);
        PayDialog pay = (PayDialog) ShadowDialog.getLatestDialog();
        // The server's pay-password check refuses a wrong password, and the dialog shows that
        // error in its state line rather than as a toast.
        pay.payPassView.password.setText("000000");
        settle();
        assertEquals("支付密码错误", pay.payPassView.state.getText().toString());
        // With the right password the request succeeds, the success toast shows and the screen
        // finishes.
        pay.payPassView.password.setText(Backend.PAY_PASSWORD);
        settle();
        assertEquals("提现成功", toast());
        assertTrue(withdraw.isFinishing());
        Backend.Shop shop = backend.shop(Backend.MOBILE);
        // The server moves the amount from the balance into the frozen sum: 1280.50 − 200.50 =
        // 1080.00. BigDecimal.equals also compares scale, so a result of 1080.0 would fail this
        // check.
        assertEquals(new BigDecimal("1080.00"), shop.balance);
        // New withdrawals are inserted at index 0, and the typed 200.5 is stored formatted to two
        // places.
        JSONObject record = shop.withdrawals.get(0);
        assertEquals("200.50", record.getString("amount"));
        assertEquals("招商银行", record.getString("bank"));
    }

    @Test
    public void accountsListAndUnbindAfterTheConfirm() {
        loggedIn();
        MyAccountActivity accounts = open(MyAccountActivity.class);
        BaseQuickAdapter<Object, ?> cards = list(accounts, R.id.recyclerView);
        assertEquals(2, cards.getData().size());
        // While cards are bound, the large add button stays hidden and adding goes through the
        // title-bar action instead.
        assertFalse(accounts.findViewById(R.id.account_add).isShown());
        tap(accounts, "添加");
        assertEquals(AddBankActivity.class.getName(), nextScreen().getComponent().getClassName());
        View row = ((RecyclerView) accounts.findViewById(R.id.recyclerView)).getChildAt(0);
        // The row shows only the card's last four digits, after twelve mask characters.
        assertEquals("************2233", ((TextView) row.findViewById(R.id.bank_card_no_tv)).getText().toString());
        // Each pass deletes the current first row; left is the count expected afterwards, 1 and
        // then 0, both on the server and in the adapter.
        for (int left = 1; left >= 0; left--) {
            row = ((RecyclerView) accounts.findViewById(R.id.recyclerView)).getChildAt(0);
            cards.getOnItemChildClickListener().onItemChildClick(cards, row.findViewById(R.id.delete_bank_iv), 0);
            // The card is unbound only once the confirm button in the dialog is pressed.
            ShadowDialog.getLatestDialog().findViewById(com.ixrotra.baselibrary.R.id.dialog_comfirm).performClick();
            settle();
            assertEquals("解绑成功", toast());
            assertEquals(left, backend.shop(Backend.MOBILE).cards.size());
            assertEquals(left, cards.getData().size());
        }
        // With no cards left, the large add button shows and the title-bar action hides.
        assertTrue(accounts.findViewById(R.id.account_add).isShown());
        assertFalse(accounts.findViewById(R.id.iv_right_word).isShown());
        click(accounts, R.id.account_add);
        assertEquals(AddBankActivity.class.getName(), nextScreen().getComponent().getClassName());
        tap(accounts, "返回");
        assertTrue(accounts.isFinishing());
    }

    @Test
    public void addedBankAccountIsListed() {
        loggedIn();
        AddBankActivity add = open(AddBankActivity.class);
        click(add, R.id.bankTv);
        Intent pickBank = shadowOf(add).getNextStartedActivityForResult().intent;
        BankListActivity banks = open(BankListActivity.class, pickBank);
        BaseQuickAdapter<Object, ?> bankList = list(banks, R.id.recyclerView);
        // The row view passed is a new blank View, so the bank chosen can only follow from
        // position 1.
        bankList.getOnItemClickListener().onItemClick(bankList, new View(banks), 1);
        shadowOf(add).receiveResult(pickBank, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", text(add, R.id.bankTv));

        click(add, R.id.address_tv);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Setting a NumberPicker in the region dialog to 2 and confirming fills in province and
        // city together.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(2);
        clickButton(picker, "确定");
        assertEquals("广东省广州市", text(add, R.id.address_tv));

        // The 16-digit card number fits the server's rule of 12 to 19 digits, and the card phone
        // is the shop's own mobile.
        type(add, R.id.card_number_et, "6217000011112222");
        type(add, R.id.card_person_et, "王小明");
        type(add, R.id.card_phone_et, Backend.MOBILE);
        click(add, R.id.submit);
        assertEquals("银行卡添加成功", toast());
        // The server appends new cards after the two already there, hence index 2. It stores the
        // whole bank object, and the city on its own.
        JSONObject card = backend.shop(Backend.MOBILE).cards.get(2);
        assertEquals("中国建设银行", card.getJSONObject("bank").getString("name"));
        assertEquals("广州市", card.getString("city"));
        MyAccountActivity accounts = open(MyAccountActivity.class);
        assertEquals(3, list(accounts, R.id.recyclerView).getData().size());
    }

    @Test
    public void withdrawalRecordsAndTheDetailTimeline() {
        loggedIn();
        // Only the text is changed, not the numeric status, so the list showing the new text
        // proves that it prints status_text as sent.
        backend.shop(Backend.MOBILE).withdrawals.get(1).put("status_text", "驳回");
        DrawOutRecordActivity records = open(DrawOutRecordActivity.class);
        BaseQuickAdapter<Object, ?> rows = list(records, R.id.draw_out_rv);
        assertEquals(3, rows.getData().size());
        View first = ((RecyclerView) records.findViewById(R.id.draw_out_rv)).getChildAt(0);
        assertEquals("提现到中国工商银行 (尾号2233)", ((TextView) first.findViewById(R.id.item_draw_out_bank_name)).getText().toString());
        assertEquals("审核中", ((TextView) first.findViewById(R.id.item_draw_out_status)).getText().toString());
        View second = ((RecyclerView) records.findViewById(R.id.draw_out_rv)).getChildAt(1);
        assertEquals("驳回", ((TextView) second.findViewById(R.id.item_draw_out_status)).getText().toString());
        // The position, not the row view, picks the record: position 2 opens the third withdrawal,
        // although the view passed is the first row, which reads under review.
        rows.getOnItemClickListener().onItemClick(rows, first, 2);
        WithDrawDetailActivity detail = open(WithDrawDetailActivity.class, nextScreen());
        assertEquals("提现到中国工商银行 (2233)", text(detail, R.id.draw_detail_bank_name));
        assertEquals("已驳回", text(detail, R.id.draw_detail_status));
        assertEquals("提现金额 200.00", row(detail.findViewById(R.id.draw_detail_amount)));
        // On the rejected record's detail, the support row is laid out with a height and the third
        // timeline step is drawn as checked.
        assertTrue(detail.findViewById(R.id.call_rl).getHeight() > 0);
        assertEquals(R.mipmap.ic_checked, shadowOf(((android.widget.ImageView) detail.findViewById(R.id.circle_three)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void earningsAndBusinessDetailShowTheirFiguresFilteredListsAndFailedTotals() {
        loggedIn();
        EarnDetailActivity earnings = open(EarnDetailActivity.class);
        assertEquals("总收益 3840.00", row(earnings.findViewById(R.id.total_earn_tv)));
        period(earnings, 3);
        // Earnings list only the server's balance rows with source 4: 8 of them for period 3, and
        // 4 once lease filter 2 is applied.
        assertEquals(8, list(earnings, R.id.recyclerView).getData().size());
        filter(earnings, 2);
        assertEquals(4, list(earnings, R.id.recyclerView).getData().size());

        BusinessDetailActivity business = open(BusinessDetailActivity.class);
        assertEquals("新租 36", row(business.findViewById(R.id.new_count_tv)));
        period(business, 3);
        // Business rows number 10 for period 3, exactly one server page, and 6 once rent filter 2
        // is applied.
        assertEquals(10, list(business, R.id.recyclerView).getData().size());
        filter(business, 2);
        assertEquals(6, list(business, R.id.recyclerView).getData().size());

        // The server answers any path starting with this one with HTTP 503 and an empty body; both
        // screens request it when they open, and each shows the same server-error toast.
        backend.down.add("business_data/total");
        open(EarnDetailActivity.class);
        assertEquals("服务器异常(503)", toast());
        // Clearing the recorded toasts means the next check can only see the toast from the
        // business screen.
        ShadowToast.reset();
        open(BusinessDetailActivity.class);
        assertEquals("服务器异常(503)", toast());
    }
}
