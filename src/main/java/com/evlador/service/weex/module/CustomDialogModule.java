/*
 * Gives Weex pages native dialogs: confirm and alert boxes, toasts, a share sheet and a photo
 * picker. The share sheet sends to QQ, QZone, WeChat or WeChat Moments through JShare. The photo
 * picker takes or picks a picture and uploads it. Results go back to JavaScript through
 * JSCallbacks. The share and photo flows keep their callbacks in fields because answers come
 * later: the share answer from mPlatActionListener, the photo answer from onActivityResult and
 * then uploadFile. A second request made before the first finishes replaces the stored callbacks,
 * and the request codes 100 (camera) and 123 (gallery) must match between the launch and
 * onActivityResult.
 */
package com.evlador.service.weex.module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.feiyu.library.Common;
import com.feiyu.library.util.KFileUitl;
import com.feiyu.library.util.KLoger;
import com.feiyu.library.witget.dialog.ActionSheetDialog;
import com.feiyu.library.witget.dialog.NormalDialog;
import com.feiyu.library.witget.dialog.listener.OnBtnClickL;
import com.feiyu.library.witget.dialog.listener.OnOperItemClickL;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.compress.OnCompressListener;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.ixrotra.baselibrary.net.RetrofitManager;
import com.ixrotra.baselibrary.utils.MultFileUploadUtils;
import com.evlador.service.R;
import com.evlador.service.widgets.ShareDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * @Desc 弹窗相关的module
 */
public class CustomDialogModule extends WXModule {

    /**
     * Picture downloaded by returnBitmap for the current share; returnBitmap sets it to null at
     * the start of each share, and it stays null until the download lands.
     */
    private Bitmap bitmapImg ;

    /**
     * 声明分享操作的Dialog 协助开发者进行分享按钮的操作回调
     */
    private ShareDialog shareDialog;

    /**
     *分享成功的回调
     */
    private JSCallback shareSuccessBack;
    /**
     *分享失败的回调
     */
    private JSCallback shareFailureBack;


    /**
     * Shared by both dialog methods; each call replaces it, and the button listeners dismiss
     * whichever dialog is stored at click time.
     */
    private NormalDialog normalDialog;

    /**
     * Content URI of the camera output before Android 7.0; onActivityResult turns it into a file
     * path.
     */
    private Uri urlImg;

    /**
     * Camera output path on Android 7.0 and later; createTakePhotoFile sets it before the camera
     * opens, and onActivityResult reads it.
     */
    private String mCurrentPhotoPath = "";

    /**
     * Callbacks of the latest showSelectImgDialog call; every later outcome of the photo flow,
     * including the upload, is reported through them.
     */
    private JSCallback success, failure;

    /**
     * Set by showSelectImgDialog; doTakePhoto, onActivityResult and uploadFile all use it, so they
     * depend on that method having run first.
     */
    private Activity activity;

    @JSMethod
    public void showNoTitleDialog(String title, final JSCallback success, final JSCallback failure) {
        Activity activity= (Activity) mWXSDKInstance.getContext();
        normalDialog = new NormalDialog(activity);
        normalDialog.contentGravity(Gravity.CENTER);
        normalDialog.style(1).isTitleShow(false).btnTextColor(activity.getResources().getColor(R.color.textColor01), activity.getResources().getColor(R.color.themeColor));
        normalDialog.show();
        normalDialog.content(title);
        // Both buttons answer through success: the first with "cancel", the second with "confirm".
        // failure is never invoked.
        normalDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                normalDialog.dismiss();
                success.invoke("cancel");
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                normalDialog.dismiss();
                success.invoke("confirm");
            }
        });

    }

    @JSMethod
    public void showTitleDialog(JSONObject params, final JSCallback success, final JSCallback failure) {
        Activity activity= (Activity) mWXSDKInstance.getContext();
        normalDialog = new NormalDialog(activity);
        normalDialog.contentGravity(Gravity.CENTER);
        normalDialog.style(1).btnNum(1).btnTextColor(activity.getResources().getColor(R.color.themeColor));
        // An empty title hides the title bar; any other title is shown in dark grey.
        if (params.getString("title").equals("")) {
            normalDialog.isTitleShow(false);
        } else {
            normalDialog.title(params.getString("title")).titleTextColor(Color.parseColor("#2c2c2c"));
        }
        normalDialog.btnText(params.getString("confirm"));
        normalDialog.show();
        normalDialog.content(params.getString("content"));
        // The single button carries the "confirm" text, but its click reports "cancel" through
        // success.
        normalDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                normalDialog.dismiss();
                success.invoke("cancel");
            }
        });
    }

    @JSMethod
    public void showToast(String address, JSCallback success, JSCallback failure) {
        if(address==null|| address.equals("")){//如果传的是空 则不显示toast
            Activity activity= (Activity) mWXSDKInstance.getContext();
            // The toast's view is an empty TextView, so no text appears. Neither branch invokes a
            // callback.
            Toast toast = new Toast(activity);
            toast.setView(new TextView(activity));
            toast.show();
        }else {
            Toast.makeText(mWXSDKInstance.getContext(),address,Toast.LENGTH_SHORT).show();
        }
    }

    @JSMethod
    public void showShareDialog(JSONObject params, JSCallback shareSuccess, JSCallback shareFailure){
        // Stored because mPlatActionListener reports the outcome after the share SDK finishes,
        // long after this method returns.
        this.shareSuccessBack=shareSuccess;
        this.shareFailureBack=shareFailure;

        String share_text=params.getString("text");//分享内容
        String share_title=params.getString("title");//分享标题
        String share_ImgUrl=params.getString("imgUrl");//分享图标
        String share_url=params.getString("url");//分享链接

        // The download runs in the background while the dialog opens. If a platform is chosen
        // before it finishes, bitmapImg is still null and the bundled app_share picture is used.
        returnBitmap(share_ImgUrl);

        //自定义dialog 传入当前化境
        Activity activity= (Activity) mWXSDKInstance.getContext();
        shareDialog=new ShareDialog(activity);

        shareDialog.setClicklistener(new ShareDialog.ClickListenerInterface() {
            @Override
            public void doShare(int isSelect) {
                shareDialog.dismiss();//关闭button手动回归
                // This local ShareParams hides the JSONObject parameter; the share strings were
                // already copied out of it into locals above.
                ShareParams params = new ShareParams();
                params.setTitle(share_title);//没值则默认置空
                params.setText(share_text);//没值则默认置空
                params.setShareType(3);// 默认是网页类型
                params.setUrl(share_url);//没值则默认置空
                if(bitmapImg!=null){
                    KLoger.e("---设置网络bitmap>>>"+bitmapImg);
                    params.setImageData(bitmapImg);//非网络地址 传入的图片可以是bitmap类型
                }else{
                    Bitmap bitmap = BitmapFactory.decodeResource(
                            activity.getResources(), R.drawable.app_share);
                    KLoger.e("---设置默认bitmap>>>"+bitmap);
                    params.setImageData(bitmap);//非网络地址 传入的图片可以是bitmap类型
                }
                if (isSelect == 1) {
                    JShareInterface.share(QQ.Name, params, mPlatActionListener);
                } else if (isSelect == 2) {
                    JShareInterface.share(QZone.Name, params, mPlatActionListener);
                } else if (isSelect == 3) {
                    JShareInterface.share(Wechat.Name, params, mPlatActionListener);
                } else if (isSelect == 4) {
                    JShareInterface.share(WechatMoments.Name, params, mPlatActionListener);
                }
            }

            @Override
            public void doClose() {
                // Closing the dialog invokes no callback, so JavaScript is never told the share
                // was dropped.
                shareDialog.dismiss();
            }

        });
        shareDialog.show();
    }
    /**
     * dialog上面的分享操作的回调监听
     */
    private PlatActionListener mPlatActionListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            KLoger.e("---分享成功>>: fenxiang----");
            // Every completed share reports the fixed string "success", whatever the platform.
            shareSuccessBack.invoke("success");
        }

        @Override
        public void onError(Platform platform, int i, int errorCode, Throwable throwable) {
            // The failure callback gets the throwable's message, or an empty string when there is
            // none; the error code is only logged.
            shareFailureBack.invoke((throwable != null ? throwable.getMessage() : "") + "");
            String error = "分享失败:" + (throwable != null ? throwable.getMessage() : "") + "---" + errorCode;
            KLoger.e("---分享失败>>: "+error);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            KLoger.e("---分享失败>>: "+"取消了");
            // A cancel also goes to the failure callback, so JavaScript tells it apart by the
            // string "cancel".
            shareFailureBack.invoke("cancel");
        }
    };

    /**
     * 功能：传递网络图片url，下载后保存为Bitmap图片
     *
     * @param url 图片地址
     */
    private void returnBitmap(String url) {
        // A share without its own picture, or whose download fails, shares the default one
        bitmapImg = null;
        if (url == null) return;
        // The network fetch runs on a new thread; the result comes back on the main thread, where
        // doShare also reads bitmapImg.
        Observable.just(url)
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String url) {
                        URL imageUrl = null;
                        Bitmap bitmap = null;
                        try {
                            imageUrl = new URL(url);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        try {
                            // An IOException during the download is printed and leaves bitmap
                            // null.
                            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            bitmap = BitmapFactory.decodeStream(is);
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return bitmap;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(Bitmap value) {
                        // From here on, a share uses the downloaded picture instead of the
                        // default.
                        bitmapImg = value;
                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onComplete() {

                    }
                });

    }


    @JSMethod
    public void showSelectImgDialog(String title, JSCallback success, JSCallback failure) {
        this.success = success;
        this.failure = failure;
        activity= (Activity) mWXSDKInstance.getContext();
        // The option position decides the source: 0 opens the camera, 1 opens the gallery.
        String[] data = new String[]{"拍照","从相册选择"};
        final ActionSheetDialog dialog = new ActionSheetDialog(activity, data, null);
        dialog.title(title).titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All three permissions must already be granted. Otherwise a toast appears, the
                // sheet stays open, no permission is requested and no callback fires.
                if (!XXPermissions.isHasPermission(activity,Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(activity, "权限异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                if (position == 0) {//拍照
                    // Request codes 100 and 123 are the ones onActivityResult switches on. Before
                    // 7.0, Common.captureImage's returned URI is kept in urlImg for that step.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//适配7.0跟fileProvider的配置要对应上
                        doTakePhoto();
                    } else {
                        urlImg = Common.captureImage(activity, 100, "Back");
                    }
                } else if (position == 1) {//从相册选择
                    Common.pickImage(activity, 123);
                }
            }
        });
    }

    private void doTakePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles image capture, nothing is launched and neither callback ever fires.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            File file = createTakePhotoFile();
            // The authority string must match the FileProvider declared for the app, or no URI can
            // be built for the file.
            Uri uri = FileProvider.getUriForFile(activity, "com.evlador.service.FileProvider", file);
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Each camera app that can handle the intent is allowed to write to the URI, since it
            // saves the picture into this app's file.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, 100);
        }
    }

    private File createTakePhotoFile() {
        // The file lives under the app's own external Pictures folder, in a take_photo subfolder
        // created on demand.
        File path = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "take_photo");
        if (!path.exists()) {
            path.mkdirs();
        }
        // The name is fixed, so each new photo overwrites the previous one.
        File file = new File(path, "default_image.jpg");
        mCurrentPhotoPath = file.getPath();
        return file;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than 100 and 123 are ignored here.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    String path;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // On 7.0 and later the result intent is not read; the path is the file
                        // prepared before the camera started.
                        path = mCurrentPhotoPath;
                    } else {
                        // Before 7.0 the saved URI is resolved to a file path; a null path is
                        // reported as a failure, and the user is told to pick from the album.
                        path = KFileUitl.getRealFilePath(activity, urlImg);
                        if (path == null) {
                            failure.invoke("获取图片失败,请使用选择相册方式上传!");
                            Toast.makeText(activity, "获取图片失败,请使用选择相册方式上传!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    uploadFile(path);
                } else {
                    failure.invoke("获取图片失败 ");
                    Toast.makeText(activity, "获取图片失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 123:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery reply carries the chosen picture's URI in the result intent.
                    Uri imgPath = data.getData();
                    String filesPath = KFileUitl.getRealFilePath(activity, imgPath);
                    if (filesPath == null) {
                        failure.invoke("获取图片失败,请重新选择!");
                        Toast.makeText(activity, "获取图片失败,请重新选择!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    uploadFile(filesPath);
                } else {
                    failure.invoke("获取图片失败 ");
                    Toast.makeText(activity, "获取图片失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void uploadFile(String path) {
        File file = new File(path);
        String imgFormat = null;
        try {
            // The extension is taken from the last dot, so "default_image.jpg" gives ".jpg". A
            // name with no dot makes substring throw, which is caught and leaves imgFormat null.
            imgFormat = file.getName().substring(file.getName().lastIndexOf("."), file.getName().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only ".png" and ".PNG" skip compression; a null format, ".jpg" or a mixed-case ".Png"
        // all go through Luban.
        if (imgFormat != null && (imgFormat.equals(".PNG") || imgFormat.equals(".png"))) {//png格式不做压缩
            MultipartBody requestBody = MultFileUploadUtils.filesToSingleBody(file);//直接传路径
            RetrofitManager.INSTANCE.getService()
                    .uploadImg(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> {
                                // The uploaded file's URL from the server reply goes to success;
                                // any network or server error becomes "上传失败" on failure.
                                success.invoke(model.getData().getUrl());
                            },
                            error -> {
                                failure.invoke("上传失败");
                            });
        } else {
            // The single file is compressed first, and the first compressed file is then uploaded
            // the same way as a PNG.
            Luban.with(activity)
                    .loadMediaData(Collections.singletonList(LocalMedia.parseLocalMedia(path, 0, PictureMimeType.ofImage())))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(List<LocalMedia> fileList) {
                            MultipartBody requestBody = MultFileUploadUtils.filesToSingleBody(new File(fileList.get(0).getCompressPath()));
                            RetrofitManager.INSTANCE.getService()
                                    .uploadImg(requestBody)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(model -> {
                                                success.invoke(model.getData().getUrl());
                                            },
                                            error -> {
                                                failure.invoke("上传失败");
                                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // A compression error stops the flow, and "压缩失败" is reported instead
                            // of an upload.
                            failure.invoke("压缩失败");
                        }
                    }).launch();
        }
    }

}
