/*
 * Shows a share dialog and sends a web-page share to QQ, QZone, WeChat or WeChat Moments through
 * JShare. showShareDialog starts downloading the thumbnail in the background and shows the dialog
 * at once. The download stores its bitmap in bitmapImg on the main thread, and when the user picks
 * a target, doShare uses that bitmap if present and the bundled app_share drawable if not. One
 * PlatActionListener turns every share outcome into a toast that uses the context saved by the
 * latest showShareDialog call. State belongs to the instance, so reusing one ShareUtil keeps the
 * previous bitmap until a new download replaces it.
 */
package com.evlador.service.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.feiyu.library.util.KLoger;
import com.luck.picture.lib.tools.ToastUtils;
import com.evlador.service.R;
import com.evlador.service.widgets.ShareDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class ShareUtil {

    /**
     * Set by showShareDialog; the listener's toasts depend on it, so shares only work after that
     * call.
     */
    private Context mContext;
    /**
     * Null until a download delivers a bitmap; it is only written and read on the main thread.
     */
    private Bitmap bitmapImg;
    private ShareDialog shareDialog;
    /**
     * Shared by all four targets, so every platform gets the same success, error and cancel
     * toasts.
     */
    private PlatActionListener mPlatActionListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            KLoger.e("---分享成功>>: fenxiang----");
            ToastUtils.s(mContext, "分享成功");
        }

        @Override
        public void onError(Platform platform, int i, int i1, Throwable throwable) {
            ToastUtils.s(mContext, "分享失败");
            // i1 is logged next to the message so the platform's failure code is kept in the log.
            KLoger.e("---分享失败>>: " + "分享失败:" + (throwable != null ? throwable.getMessage() : "")
                    + "---" + i1);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            KLoger.e("---分享失败>>: 取消了");
            ToastUtils.s(mContext, "分享取消");
        }
    };

    public void showShareDialog(Context context, final String title,final String text,
                                String imgUrl, final String url){
        this.mContext = context;
        //启动子线程请求网络图片
        returnBitmap(imgUrl);
        shareDialog = new ShareDialog(context);
        shareDialog.setClicklistener(new ShareDialog.ClickListenerInterface() {
            @Override
            public void doShare(int type) {
                shareDialog.dismiss();
                //新建分享paramas
                ShareParams shareParams = new ShareParams();
                shareParams.setTitle(title);
                shareParams.setText(text);
                //网页分享类型
                shareParams.setShareType(3);
                shareParams.setUrl(url);
                if(bitmapImg!=null){
                    KLoger.e("---设置网络bitmap>>>"+bitmapImg);
                    shareParams.setImageData(bitmapImg);
                }else{
                    // Decoded again on every tap that has no downloaded bitmap.
                    Bitmap img = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_share);
                    KLoger.e("---设置默认bitmap>>>"+img);
                    shareParams.setImageData(img);
                }
                // Type 1 is QQ, 2 QZone, 3 WeChat, 4 WeChat Moments; any other value only
                // dismisses the dialog.
                if(type==1){
                    JShareInterface.share(QQ.Name,shareParams,mPlatActionListener);
                }else if(type == 2){
                    JShareInterface.share(QZone.Name,shareParams,mPlatActionListener);
                }else if(type == 3){
                    JShareInterface.share(Wechat.Name, shareParams,mPlatActionListener);
                }else if(type == 4){
                    JShareInterface.share(WechatMoments.Name, shareParams,mPlatActionListener);
                }
            }
            @Override
            public void doClose() {
                // Closing dismisses the dialog; a download still running keeps going and will
                // still set bitmapImg.
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    /**
     * Fetches the image on a new thread and delivers it on the main thread, where doShare reads
     * it.
     */
    private void returnBitmap(String imgUrl) {
        Observable.just(imgUrl)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String url) {
                        URL imgurl = null;

                        try {
                            imgurl = new URL(url);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        InputStream is = null;
                        try {
                            // The connection is read as plain input; the whole body is handed to
                            // the bitmap decoder.
                            HttpURLConnection conn = (HttpURLConnection) imgurl.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            is = conn.getInputStream();
                            // decodeStream gives null when the body is not an image; like the null
                            // returned on IOException, RxJava 2 then signals onError instead of
                            // onNext, so bitmapImg is left as it was.
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            is.close();
                            return bitmap;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Runs on the main thread, the same thread as doShare, so the field is
                        // never written while a share reads it.
                        bitmapImg = bitmap;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
