/*
 * Stand-in for JShare (not served by the registries here): what is shared.
 */
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

/**
 * Holds the title, text, url, share type and picture set for a share.
 */
public class ShareParams {
    private String title, text, url;
    private int shareType;
    private Bitmap imageData;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }
}
