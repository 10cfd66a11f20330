package com.lorravel.resource;

import android.app.Activity;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.lorravel.frame.callback.PayCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Locale;

/**
 * Pays an order with Alipay: builds the order string from the merchant's configuration, signs it
 * with the merchant's private key and hands it to Alipay's PayTask. The result reaches the
 * callback as message PAY_RESULT whose object is Alipay's result string; PayResultHelper reads it.
 */
public class AlipayHelper {

    public static final int PAY_RESULT = 1;

    /** Alipay's status for a failed payment. */
    private static final String STATUS_FAILED = "4000";

    private static AlipayConfig config = new AlipayConfig();

    /**
     * The merchant's Alipay account, as the server sends it.
     */
    public static class AlipayConfig {
        public String sellerId = null;
        public String partnerId = null;
        public String publicKey = null;
        public String privateKey = null;
        public String notifyUrl = null;
    }

    /**
     * One order: its title, description, number and price in yuan.
     */
    public static class AlipayOrderInfo {
        public String title = null;
        public String content = null;
        public String orderNumber = null;
        public double price = 0;
    }

    public static void setConfig(AlipayConfig config) {
        AlipayHelper.config = config;
    }

    public void pay(final Activity activity, final PayCallback callback, AlipayOrderInfo orderInfo) {
        final String payInfo = buildPayInfo(orderInfo);
        if (payInfo == null) {
            sendResult(callback, "resultStatus={" + STATUS_FAILED + "};memo={The order could not be signed, nothing was paid};result={}");
            return;
        }
        // PayTask waits for the payer, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendResult(callback, new PayTask(activity).pay(payInfo, true));
            }
        }).start();
    }

    private static void sendResult(PayCallback callback, String result) {
        Message message = Message.obtain();
        message.what = PAY_RESULT;
        message.obj = result;
        callback.sendMessage(message);
    }

    /**
     * The order string Alipay takes, signed with the private key, or null when it cannot be signed.
     */
    String buildPayInfo(AlipayOrderInfo orderInfo) {
        String order = "partner=\"" + config.partnerId + "\""
                + "&seller_id=\"" + config.sellerId + "\""
                + "&out_trade_no=\"" + orderInfo.orderNumber + "\""
                + "&subject=\"" + orderInfo.title + "\""
                + "&body=\"" + orderInfo.content + "\""
                + "&total_fee=\"" + String.format(Locale.US, "%.2f", orderInfo.price) + "\""
                + "&notify_url=\"" + config.notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
        if (config.privateKey == null) {
            return null;
        }
        try {
            byte[] keyBytes = Base64.decode(config.privateKey, Base64.DEFAULT);
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(key);
            signature.update(order.getBytes("UTF-8"));
            String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            return order + "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\"";
        } catch (GeneralSecurityException | UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }
}
