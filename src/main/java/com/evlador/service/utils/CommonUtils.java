package com.evlador.service.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evlador.service.BuildConfig;
import com.ixrotra.baselibrary.entity.UserInfoBean;
import com.ixrotra.baselibrary.utils.SpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    /**
     * The shop's profile as last fetched from "info" and stored under "user_info", or null when
     * none is stored.
     */
    public static UserInfoBean getLocalUserInfo() {
        String json = SpUtil.prefs.getString("user_info", "");
        if (json == null || json.isEmpty()) return null;
        return JSON.parseObject(json, UserInfoBean.class);
    }

    /** The distribution channel of this build. */
    public static String getChannel(Context context) {
        return BuildConfig.FLAVOR;
    }

    /** Masks data but its first start and last end characters, as in "************2233". */
    public static String hideData(String data, int start, int end) {
        if (data == null || data.length() <= start + end) return data;
        StringBuilder masked = new StringBuilder(data.substring(0, start));
        for (int i = start; i < data.length() - end; i++) masked.append('*');
        return masked.append(data.substring(data.length() - end)).toString();
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The server time "yyyy-MM-dd HH:mm:ss" lies more than a month before now. */
    public static boolean isMonthBefore(String date) {
        try {
            Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
            Calendar monthAgo = Calendar.getInstance();
            monthAgo.add(Calendar.MONTH, -1);
            return time != null && time.before(monthAgo.getTime());
        } catch (ParseException e) {
            return false;
        }
    }
}
