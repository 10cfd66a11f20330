/*
 * Formats money amounts to two decimals through StringUtils.format, with a yuan sign, an explicit
 * plus or minus sign, or no prefix.
 */
package com.dorneno.community.helper;

import com.lorravel.frame.util.StringUtils;

public class MoneyFormat {
    private static final String YUAN_FORMAT         = "￥%.02f";
    private static final String YUAN_INT_FORMAT     = "￥%d";
    private static final String PLAIN_FORMAT        = "%.02f";
    private static final String SIGNED_POSITIVE_FORMAT = "+%.02f";
    private static final String SIGNED_NEGATIVE_FORMAT = "-%.02f";

    public static String formatYuan(double amount) {
        return StringUtils.format(YUAN_FORMAT, new Object[]{amount});
    }

    /**
     * With asBalance, 12.5 gives "+12.50", -3 gives "-3.00" and 0 gives "￥0.00"; without it, the
     * yuan form is always used.
     */
    public static String formatWithSign(double amount, boolean asBalance) {
        if (asBalance) {
            if (amount > 0.0) {
                return StringUtils.format(SIGNED_POSITIVE_FORMAT, new Object[]{amount});
            } else if (amount == 0.0) {
                return StringUtils.format(YUAN_FORMAT, new Object[]{amount});
            } else {
                // The absolute value is formatted so the minus sign appears only once.
                return StringUtils.format(SIGNED_NEGATIVE_FORMAT, new Object[]{Math.abs(amount)});
            }
        } else {
            return StringUtils.format(YUAN_FORMAT, new Object[]{amount});
        }
    }

    public static String formatDecimal(double amount) {
        return StringUtils.format(PLAIN_FORMAT, new Object[]{amount});
    }
}
