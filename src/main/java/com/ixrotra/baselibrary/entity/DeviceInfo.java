/*
 * Mutable holder for two int heights, the device status bar height and the top view height, each
 * read and written through a plain getter and setter.
 */
package com.ixrotra.baselibrary.entity;

/**
 * @desc : 顶层view
 */
public class DeviceInfo {

    /**
     * 设备通知栏的高度
     */
    private int statusHeight;
    /**
     * topview高度
     */
    private int titleHeight;

    /**
     * Leaves both heights at 0, so a getter called before its setter returns 0.
     */
    public DeviceInfo() {

    }


    public int getStatusHeight() {
        return statusHeight;
    }

    public void setStatusHeight(int statusHeight) {
        this.statusHeight = statusHeight;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }
}
