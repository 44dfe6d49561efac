/*
 * Shows a list of BannerEntity ads as swipeable banner pages in a dialog whose window is three
 * quarters of the screen width over a transparent background. init runs from onCreate, so the
 * layout, banner adapter and window size are built when the dialog is first created, using the
 * list given to the constructor. Tapping a page hands that page's entity to doConfirm, and the
 * close button calls doCancel. The dialog never dismisses itself, so the listener decides what
 * happens next.
 */
package com.evlador.service.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.ixrotra.baselibrary.entity.BannerEntity;
import com.evlador.service.R;

import java.util.List;

/**
 * @Description 广告Dialog
 */
public class ADDialog extends Dialog implements View.OnClickListener {

    /**
     * 广告数据集合
     */
    private List<BannerEntity> adEntityList;

    private BGABanner banner;

    private Context context;

    /**
     * 关闭按钮
     */
    private ImageView closeButton;

    /**
     * 点击事件接口
     */
    public interface ClickListenerInterface {

        /**
         * Receives the BannerEntity bound to the page the user tapped.
         */
        public void doConfirm(BannerEntity entity);

        public void doCancel();
    }

    /**
     * Both click paths call this listener without a null check, so it must be set before the user
     * can tap the banner or the close button.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    private ClickListenerInterface clickListenerInterface;

    public ADDialog(Context context, List<BannerEntity> adEntityList) {
        super(context, R.style.mineDialog);
        this.context = context;
        this.adEntityList = adEntityList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ad, null);
        setContentView(view);
        banner = view.findViewById(R.id.bga_banner);
        closeButton = view.findViewById(R.id.adDialog_closeButton);
        // With a single ad no page indicator is shown, and with auto play off the pages change
        // only when the user swipes.
        banner.setIsNeedShowIndicatorOnOnlyOnePage(false);
        banner.setAutoPlayAble(false);
        banner.setAspectRatio(0.81f);
        banner.setCurrentItem(0);
        banner.setData(R.layout.custom_banner_layout, adEntityList, null);
        // Each page view is a CustomRoundImageView that Glide fills from the entity's picture.
        banner.setAdapter((BGABanner.Adapter<CustomRoundImageView, BannerEntity>) (banner1, itemView, model, position) -> {
            Glide.with(context)
                    .load(model.getPicture())
                    .into(itemView);
        });
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        closeButton.setOnClickListener(this);
        banner.setDelegate((BGABanner.Delegate<CustomRoundImageView, BannerEntity>) (banner1, itemView, model, position) -> {
            clickListenerInterface.doConfirm(model);
        });
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window width is 75% of the screen width in pixels, cut to an int: a 1080 px wide
        // screen gives 810 px.
        lp.width = (int) (dm.widthPixels * 0.75);
        dialogWindow.setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.adDialog_closeButton) {
            clickListenerInterface.doCancel();
        }
    }
}
