/*
 * Bottom payment sheet that shows an amount, lets the user pick one of two payment options and
 * reports the choice through ClickListenerInterface. onCreateView fills the shared inflate field
 * and initView reads every view from it, so the view must exist before initDialogLogic runs. All
 * clicks go through one onClick switch: close dismisses and calls doClose, each option row or
 * checkbox selects that option, and confirm calls doPay with a code without dismissing.
 */
package com.evlador.service.widgets;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.feiyu.library.witget.dialog.BaseBottomDialog;
import com.evlador.service.R;

public class PayBottomDialog extends BaseBottomDialog implements View.OnClickListener{
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private TextView titleText;
    private ImageView closeButton;
    /**
     * Shown as the payment amount after a ¥ sign, so "12.50" displays as "¥12.50"; titleText is
     * never set from it.
     */
    private String title;
    private LinearLayout wechat_ll,alipay_ll;
    private TextView money_tv,comfirm_pay_tv;
    private CheckBox wechat_cb,alipay_cb;
    private View inflate;

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
    public PayBottomDialog(Context context,String title) {
        super(context);
        this.context = context;
        this.title=title;
    }

    @Override
    public void initDialogLogic() {
        initView();
    }

    @Override
    protected View onCreateView() {
        inflate = View.inflate(context, R.layout.dialog_pay_bottom,null);
        return inflate;
    }
    private void initView() {
        titleText = inflate.findViewById(R.id.shareDialog_titleTx);
        closeButton = inflate.findViewById(R.id.shareDialog_closeImg);
        wechat_ll=inflate.findViewById(R.id.wechat_ll);
        alipay_ll=inflate.findViewById(R.id.alipay_ll);

        money_tv=inflate.findViewById(R.id.money_tv);
        wechat_cb=inflate.findViewById(R.id.wechat_cb);
        alipay_cb=inflate.findViewById(R.id.alipay_cb);
        money_tv.setText("¥"+title);

        comfirm_pay_tv=inflate.findViewById(R.id.comfirm_pay_tv);
        closeButton.setOnClickListener(this);
        wechat_ll.setOnClickListener(this);
        alipay_ll.setOnClickListener(this);
        wechat_cb.setOnClickListener(this);
        alipay_cb.setOnClickListener(this);
        comfirm_pay_tv.setOnClickListener(this);
    }


    public interface ClickListenerInterface {
        public void doClose();
        public void doPay(int type);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.shareDialog_closeImg:
                dismiss();
                // The callback runs after dismiss(), and the listener must already be set because
                // it is called without a null check.
                clickListenerInterface.doClose();
                break;
            // A CheckBox flips its own state before this listener runs, so forcing it to true
            // keeps a second tap from unchecking it; the two boxes behave like one radio group.
            case R.id.wechat_cb:
            case R.id.wechat_ll:
                wechat_cb.setChecked(true);
                alipay_cb.setChecked(false);
                break;
            case R.id.alipay_cb:
            case R.id.alipay_ll:
                wechat_cb.setChecked(false);
                alipay_cb.setChecked(true);
                break;
            case R.id.comfirm_pay_tv:
                // Code 1 means wechat_cb is checked; any other state, including neither box
                // checked at start, sends 2.
                if(wechat_cb.isChecked())
                {
                    clickListenerInterface.doPay(1);
                }else
                {
                    clickListenerInterface.doPay(2);
                }

                break;
        }
    }
}
