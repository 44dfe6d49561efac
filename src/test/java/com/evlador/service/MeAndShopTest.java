/*
 * Robolectric tests for the Me tab, the shop info screen, the reviews list, the feedback form and
 * invite sharing, built on the same RunningApp harness with its backend reset before each test.
 * Each test logs in, opens a screen or the Me tab, acts through clicks, dialogs and activity
 * results, then settles the main looper before it reads views, toasts, the started intent or what
 * the backend recorded. Some tests change the backend's shop data before opening a screen, because
 * the screens read it only when they load.
 */
package com.evlador.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlador.service.adapter.ImagePickerAdapter;
import com.evlador.service.ui.activity.ApplyOutActivity;
import com.evlador.service.ui.activity.CashActivity;
import com.evlador.service.ui.activity.CashIndexActivity;
import com.evlador.service.ui.activity.FeedBackActivity;
import com.evlador.service.ui.activity.FranchiseFeeActivity;
import com.evlador.service.ui.activity.ShopCommentActivity;
import com.evlador.service.ui.activity.ShopInfoActivity;
import com.evlador.service.ui.fragment.MeFragment;
import com.evlador.service.widgets.FlowLayout.TagFlowLayout;
import com.ixrotra.baselibrary.entity.UserModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import backend.Backend;

/** The Me tab, shop info and renewal, reviews, feedback and invite. */
@RunWith(RobolectricTestRunner.class)
public class MeAndShopTest extends RunningApp {

    /**
     * The Me fragment exists only once its tab is clicked, so the tab is pressed before the
     * fragment list is searched.
     */
    private View me(MainActivity main) {
        click(main, R.id.layout_tab3);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MeFragment) return f.requireView();
        throw new AssertionError("no Me tab");
    }

    /**
     * Overload for fragment views, since the shared text helper takes an Activity.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the class of the screen it started; this also removes that
     * intent from the started list.
     */
    private static String opened(View root, int id) {
        root.findViewById(id).performClick();
        return nextScreen().getComponent().getClassName();
    }

    @Test
    public void meShowsTheProfileAndWalletAndRoutesByExitAndDeposit() {
        loggedIn();
        View me = me(open(MainActivity.class));
        assertEquals("余额 1280.50", row(me.findViewById(R.id.balance_tv)));
        assertEquals("总收益 5230.00", row(me.findViewById(R.id.earn_tv)));
        assertEquals("服务评分 4.6 分", row(me.findViewById(R.id.service_score)));
        assertEquals("城东换电站", text(me, R.id.service_name_tv));
        assertEquals("加盟费 3000.00", row(me.findViewById(R.id.league_tv)));
        assertEquals("押金与保证金 5000.00", row(me.findViewById(R.id.bail_tv)));
        // With the default profile the fee row opens the franchise fee screen and the deposit row
        // opens the cash index.
        assertEquals(FranchiseFeeActivity.class.getName(), opened(me, R.id.franchise_fee_rl));
        assertEquals(CashIndexActivity.class.getName(), opened(me, R.id.cash_deposit_rl));
    }

    @Test
    public void meAsksToPayWhatIsUnpaidAndRoutesAnExitedShopToItsStatus() {
        loggedIn();
        Backend.Shop shop = backend.shop(Backend.MOBILE);
        // An unpaid recharge type, a signed-out flag and a zero bail together change what both
        // rows show and where they lead.
        shop.profile.put("recharge_type", 2);
        shop.profile.put("sign_out", 1);
        shop.bail = java.math.BigDecimal.ZERO;
        View me = me(open(MainActivity.class));
        // Instead of a figure, each row shows a prompt to top up.
        assertEquals("请充值", text(me, R.id.league_tv));
        assertEquals("请充值", text(me, R.id.bail_tv));
        assertEquals(ApplyOutActivity.class.getName(), opened(me, R.id.franchise_fee_rl));
        assertEquals(CashActivity.class.getName(), opened(me, R.id.cash_deposit_rl));
    }

    @Test
    public void shopInfoShowsItsFieldsRenewsTheContractAndCalls() {
        loggedIn();
        // The call permission is granted beforehand so the call button can start ACTION_CALL
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ShopInfoActivity info = open(ShopInfoActivity.class);
        assertEquals("合同期限：2025-01-01至2027-01-31", text(info, R.id.shop_contract_tv));
        assertEquals("联系人 王小明", row(info.findViewById(R.id.shop_concact_tv)));
        assertEquals("营业状态 营业中", row(info.findViewById(R.id.shop_status_tv)));
        assertEquals(2, ((RecyclerView) info.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The renewal dialog names the current contract end date; confirming it extends the end
        // date by one year, from 2027-01-31 to 2028-01-31, and hides the renew button.
        click(info, R.id.shop_contonie_tv);
        assertEquals("您的租点加盟合同将于2027-01-31到期，是否续约一年？", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.ixrotra.baselibrary.R.id.dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(com.ixrotra.baselibrary.R.id.dialog_comfirm).performClick();
        settle();
        assertEquals("续约成功", toast());
        assertEquals("合同期限：2025-01-01至2028-01-31", text(info, R.id.shop_contract_tv));
        assertEquals(View.GONE, info.findViewById(R.id.shop_contonie_tv).getVisibility());
        click(info, R.id.shop_call_tv);
        Intent call = nextScreen();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void reviewsShowTheFiguresAndEachTagsReviewsPaged() {
        loggedIn();
        // Eight clones of the first review are added, so the reviews run past one page of 10.
        for (int i = 0; i < 8; i++) {
            JSONObject c = (JSONObject) backend.shop(Backend.MOBILE).comments.get(0).clone();
            backend.shop(Backend.MOBILE).comments.add(c);
        }
        ShopCommentActivity reviews = open(ShopCommentActivity.class);
        assertEquals("共有21人评价", text(reviews, R.id.comment_num_tv));
        assertEquals(71, ((ProgressBar) reviews.findViewById(R.id.good_pb)).getProgress());
        TagFlowLayout tags = reviews.findViewById(R.id.flowlayout);
        assertEquals(3, tags.getChildCount());
        assertTrue(tags.getChildAt(0).isSelected());
        BaseQuickAdapter<Object, ?> list = (BaseQuickAdapter<Object, ?>) ((RecyclerView) reviews.findViewById(R.id.shop_content_rv)).getAdapter();
        assertEquals(10, list.getData().size());

        NestedScrollView scroll = reviews.findViewById(R.id.nsv);
        // The screen pages by its scroll listener, which the test reads by reflection and calls
        // with a scroll position equal to the content height less the viewport height, i.e. the
        // bottom.
        NestedScrollView.OnScrollChangeListener atBottom = ReflectionHelpers.getField(scroll, "mOnScrollChangeListener");
        atBottom.onScrollChange(scroll, 0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight(), 0, 0);
        settle();
        // The second page adds 3 reviews, making 13; a further bottom scroll finds nothing more
        // and shows a toast.
        assertEquals(13, list.getData().size());
        atBottom.onScrollChange(scroll, 0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight(), 0, 0);
        settle();
        assertEquals("没有更多数据了", toast());

        // Choosing the second tag reloads the list with only that tag's reviews, 4 of them.
        tags.getChildAt(1).performClick();
        settle();
        assertTrue(tags.getChildAt(1).isSelected());
        assertEquals(4, list.getData().size());
        assertEquals("电池耐用", ((com.ixrotra.baselibrary.entity.CommentEntity) list.getData().get(0)).getTags());
    }

    @Test
    public void feedbackNeedsTypeAndTextUploadsPhotosAndIsHeld() throws Exception {
        loggedIn();
        FeedBackActivity feedback = open(FeedBackActivity.class);
        // The checks run in order: the feedback type is asked for first, then the text.
        click(feedback, R.id.submitTv);
        assertEquals("请选择反馈类型", toast());
        RecyclerView types = feedback.findViewById(R.id.recyclerView);
        // Layout checks: the option label sits right of its checkbox, and the submit button sits
        // below the text field.
        assertTrue(types.getChildAt(1).findViewById(R.id.item_opition_tv).getLeft() >= types.getChildAt(1).findViewById(R.id.item_cb).getRight());
        assertTrue(feedback.findViewById(R.id.submitTv).getTop() >= feedback.findViewById(R.id.feedback_et).getBottom());
        ((CheckBox) types.getChildAt(1).findViewById(R.id.item_cb)).setChecked(true);
        click(feedback, R.id.submitTv);
        assertEquals("请输入反馈意见", toast());

        // The first cell of the image list is the add-picture tile.
        View add = ((RecyclerView) feedback.findViewById(R.id.image_rv)).getChildAt(0);
        assertTrue(add.findViewById(R.id.tv_add).isShown());
        assertEquals("添加图片", ((TextView) add.findViewById(R.id.tv_add)).getText().toString());
        // A small real file is written so the upload has something to send from the compressed
        // path.
        File photo = new File(feedback.getCacheDir(), "shot.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setCompressPath(photo.getPath());
        ((RecyclerView) feedback.findViewById(R.id.image_rv)).getChildAt(0).performClick();
        // The gallery is started for a result; receiveResult delivers the selected media back
        // through the picture selector's result intent.
        Intent gallery = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(media))));
        settle();
        assertEquals("上传成功", toast());
        assertEquals(1, ((ImagePickerAdapter) ((RecyclerView) feedback.findViewById(R.id.image_rv)).getAdapter()).getImages().size());

        type(feedback, R.id.feedback_et, "换电柜扫码慢");
        click(feedback, R.id.submitTv);
        assertEquals("反馈成功", toast());
        // backend.feedbacks records what was posted; the title is the chosen type's text.
        JSONObject held = backend.feedbacks.get(0);
        assertEquals("产品建议：用的不爽，我有建议", held.getString("title"));
        assertEquals("换电柜扫码慢", held.getString("content"));
        assertEquals(1, held.getJSONArray("images").size());
    }

    @Test
    public void inviteSharesThroughTheShareServiceAndShowsItsAnswer() {
        loggedIn();
        View me = me(open(MainActivity.class));
        me.findViewById(R.id.invite_ll).performClick();
        settle();
        // Reads the share link that the dialog's click listener holds.
        Object share = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "clickListenerInterface");
        String link = ReflectionHelpers.getField(share, "val$url");
        assertTrue(link, link.endsWith("service-share.html?encode_id=S0001"));
        // The link carries the shop's encoded id and never the session token.
        assertFalse(link.contains(UserModel.getInstance().getToken()));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        sheet.findViewsWithText(found, "微信", View.FIND_VIEWS_WITH_TEXT);
        // Pressing the WeChat option; the test expects the failure toast to be shown.
        found.get(0).performClick();
        settle();
        assertEquals("分享失败", toast());
    }
}
