package com.evlador.service.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class InputFormatUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** An amount with two decimals, cut and never rounded up: "50.0" gives "50.00", "1.239" gives "1.23". */
    public static String getPrice(String s) {
        return new BigDecimal(s).setScale(2, RoundingMode.DOWN).toPlainString();
    }
}
