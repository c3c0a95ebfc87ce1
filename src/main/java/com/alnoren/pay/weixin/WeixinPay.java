/*
 * Starts WeChat payments from an Activity. The constructor creates and registers an IWXAPI client.
 * pay either copies server-supplied order fields into a PayReq or, when the static test flag is
 * set, fetches a demo order on a background task and sends it from the UI thread. Both paths show
 * a toast before sending, and they report failures through the log and a toast rather than by
 * throwing.
 */
package com.alnoren.pay.weixin;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alnoren.model.WeixinzhifuBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeixinPay {

    /**
     * Chosen once, when the class is initialized, by reading test at that moment; assigning test
     * later does not change this value.
     */
    public static final String app_id = WeixinPay.test ? "YOUR_WEIXIN_TEST_APP_ID"
            : "YOUR_WEIXIN_APP_ID";//正式
    private IWXAPI api;
    private Activity context;
    /**
     * Shared switch read by pay; WeiboShare and WeixinShare each copy it when their own class is
     * initialized.
     */
    public static boolean test = false;

    /**
     * The client is created and registered with app_id here, before any pay call can reach
     * sendReq.
     */
    public WeixinPay(Activity activity) {
        context = activity;
        api = WXAPIFactory.createWXAPI(context, app_id);
        api.registerApp(app_id);
    }


    /**
     * 支付
     * 若test为true使用测试数据
     * 反之使用正式数据调起
     */
    public void pay(WeixinzhifuBean.DataBean data) {
        try {
            if (test) {
                testPay();
            } else {
                // A null bean is treated as a failed server request, and nothing is sent.
                if (data != null) {
                    PayReq req = new PayReq();
                    req.appId = data.getAppid();
                    req.partnerId = data.getPartnerid();
                    req.prepayId = data.getPrepayid();
                    req.nonceStr = data.getNoncestr();
                    // The bean's timestamp is turned into text by concatenation, because the
                    // request field is a string.
                    req.timeStamp = data.getTimestamp() + "";
                    req.packageValue = data.getPackageX();
                    req.sign = data.getSign();
                    req.extData = "app data"; // optional
                    Toast.makeText(context, "正常调起支付", Toast.LENGTH_SHORT).show();
                    // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                    api.sendReq(req);
                } else {
                    Log.d("PAY_GET", "服务器请求错误");
                    Toast.makeText(context, "服务器请求错误", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            // Any exception from building or sending the request ends here and is shown as a
            // toast, so pay never throws.
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(context, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从测试URL获取支付数据并调起支付
     */
    private void testPay() {
        // The HTTP fetch runs in doInBackground; parsing, toasts and sendReq run in onPostExecute
        // on the UI thread.
        new AsyncTask<String, Integer, String>() {

            @Override
            protected String doInBackground(String... params) {

                String url = "http://wxpay.weixin.qq.com/pub_v2/app/app_pay.php?plat=android";
                byte[] buf = Util.httpGet(url);
                return new String(buf);
            }

            @Override
            protected void onPostExecute(String s) {
                JSONObject json = null;
                try {
                    json = new JSONObject(s);
                    // A reply carrying retcode is an error whose retmsg is shown. Otherwise each
                    // field is read by name, and a missing key throws into the catch below.
                    if (null != json && !json.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data"; // optional
                        Toast.makeText(context, "正常调起支付", Toast.LENGTH_SHORT).show();
                        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                        api.sendReq(req);
                    } else {
                        Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                        Toast.makeText(context, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                    Toast.makeText(context, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }.execute(null, null);
    }

    /**
     * 检测微信是否支持支付
     */
    private boolean checkPay() {
        // Compares the support level reported by the WeChat app against a fixed minimum and shows
        // the result as a toast.
        boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
        Toast.makeText(context, String.valueOf(isPaySupported), Toast.LENGTH_SHORT).show();
        return isPaySupported;
    }

}
