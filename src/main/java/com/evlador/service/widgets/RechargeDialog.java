/*
 * Shows a banner dialog built from a list of BannerEntity items and reports a page tap or the
 * close button through ClickListenerInterface. The view is built in onCreate, so the list and
 * banner settings take effect the first time the dialog is shown. The window is then sized to 75%
 * of the screen width with a transparent background. Neither callback dismisses the dialog itself;
 * that is left to the listener.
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

public class RechargeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private ImageView closeButton;
    private List<BannerEntity> adEntityList;
    private BGABanner banner;

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public RechargeDialog(Context context, List<BannerEntity> adEntityList) {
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
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_ad, null);
        setContentView(inflate);

        banner = inflate.findViewById(R.id.bga_banner);
        closeButton = inflate.findViewById(R.id.adDialog_closeButton);
        banner.setIsNeedShowIndicatorOnOnlyOnePage(false);
        banner.setAutoPlayAble(false);
        banner.setAspectRatio(0.81f);
        banner.setCurrentItem(0);
        banner.setData(R.layout.custom_banner_layout, adEntityList, null);
        // Every page loads the same local recharge_bg image, so the entity only decides how many
        // pages exist and what the delegate below receives.
        banner.setAdapter((BGABanner.Adapter<CustomRoundImageView, BannerEntity>) (bga, itemView, model, position) -> Glide.with(context).load(R.mipmap.recharge_bg).into(itemView));
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        closeButton.setOnClickListener(this);
        // Passes the tapped page's BannerEntity to doConfirm; the listener is called without a
        // null check, so it must be set before the dialog is shown.
        banner.setDelegate((BGABanner.Delegate<CustomRoundImageView, BannerEntity>) (bga, itemView, model, position) -> clickListenerInterface.doConfirm(model));
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // For example, a 1080-pixel-wide screen gives an 810-pixel dialog; the int cast drops any
        // fraction.
        int targetWidth = (int) (displayMetrics.widthPixels * 0.75);
        params.width = targetWidth; // Dialog宽度设为屏幕宽度的75%
        dialogWindow.setAttributes(params);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.adDialog_closeButton) {
            clickListenerInterface.doCancel();
        }
    }

    public interface ClickListenerInterface {
        void doCancel();

        void doConfirm(BannerEntity entity);
    }
}
