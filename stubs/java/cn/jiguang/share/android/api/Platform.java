/*
 * Stand-in for JShare (not served by the registries here): a share target.
 */
package cn.jiguang.share.android.api;

public class Platform {
}
