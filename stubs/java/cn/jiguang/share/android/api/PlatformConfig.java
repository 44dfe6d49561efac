/*
 * Stand-in for JShare (not served by the registries here): the share targets' app keys.
 */
package cn.jiguang.share.android.api;

public class PlatformConfig {
    public PlatformConfig setWechat(String appId, String appSecret) {
        return this;
    }

    public PlatformConfig setQQ(String appId, String appKey) {
        return this;
    }
}
