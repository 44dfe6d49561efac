/*
 * Distinct integer codes that event messages carry to request refreshes or signal payment.
 */
package com.ixrotra.baselibrary.event;

public interface MessageType {
    int REFRESH_RECHARGE_UI = 0x11;

    int REFRESH_BANKCARD = 0x1A;
    int PAY_NOTIFY = 0x1B;
    int REFRESH_USERINFO=0x1C;
    int REFRESH_CASH=0x1D;

    int REFRESH_LABEL=0x1E;
    int REFRESH_INDEX_LABEL=0x1F;

}
