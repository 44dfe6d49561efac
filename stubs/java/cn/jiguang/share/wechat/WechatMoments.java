/*
 * Stand-in for JShare (not served by the registries here): the name of a share target.
 */
package cn.jiguang.share.wechat;

public class WechatMoments {
    public static final String Name = "WechatMoments";
}
