/*
 * Stand-in for JShare (not served by the registries here): the name of a share target.
 */
package cn.jiguang.share.qqmodel;

public class QZone {
    public static final String Name = "QZone";
}
