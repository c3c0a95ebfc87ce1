/*
 * Shares a film to WeChat, either as a chat message (haoyou) or to the timeline (pengyouquan).
 * Both methods check that WeChat is installed and download the thumbnail on a background task,
 * scaling it to a square. Then, on the UI thread, they wrap the site link, title, description and
 * thumbnail bytes into a request for the chosen scene. The client is created with
 * WeixinPay.app_id, so sharing and payment use the same app id.
 */
package com.alnoren.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.alnoren.R;
import com.alnoren.constants.DemoResource;
import com.alnoren.model.FilmDetailBean;
import com.alnoren.pay.weixin.Util;
import com.alnoren.pay.weixin.WeixinPay;
import com.alnoren.utils.TLog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;

public class WeixinShare {
    /**
     * Copied from WeixinPay.test once, at class initialization.
     */
    public static boolean test = WeixinPay.test;
    /**
     * Side length in pixels of the square thumbnail; 150 gives a 150 by 150 image whatever the
     * source aspect ratio.
     */
    private int THUMB_SIZE = 150;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    private Activity context;

    public WeixinShare(Activity activity) {
        context = activity;
        api = WXAPIFactory.createWXAPI(context, WeixinPay.app_id);
    }

    /**
     * 微信是否安装
     */
    private boolean hasInstall() {
        return api.isWXAppInstalled();
    }

    /**
     * data must be non-null here; its thumbnail URL is read before the task starts.
     */
    public void haoyou(final FilmDetailBean.DataBean data) {
        if (!hasInstall()) {
            TLog.showToast(context, context.getString(R.string.qinganzhuangweixin));
            return;
        }
        final String url = data.getThumbnail();
        new AsyncTask<String, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... urls) {
                // Remains null when the download or decoding fails; scaling is skipped for a null
                // decode, and the request is still sent.
                Bitmap bm = null;
                try (InputStream in = new URL(url).openStream()) {
                    bm = BitmapFactory.decodeStream(in);
                    // the messenger takes only a small thumbnail
                    if (bm != null) bm = Bitmap.createScaledBitmap(bm, THUMB_SIZE, THUMB_SIZE, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bm;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = DemoResource.domain;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // The title joins film title, score and a unit resource without separators; title
                // T and score 8 give T8 followed by the unit.
                String title = data.getTitle() + data.getScore() + context.getString(R.string.fen);
                msg.title = title;
                String content = data.getLaunch_time()
                        + data.getPublish_location()
                        + context.getString(R.string.shangying) + "," + context.getString(R.string.wozailumiaikandianying);
                msg.description = content;
                // The scaled bitmap is converted to the byte array that the message carries as its
                // thumbnail.
                msg.thumbData = Util.bmpToByteArray(bitmap, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // The session scene sends to a single chat rather than the timeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            }
        }.execute(null, null);
    }

    public void pengyouquan(final FilmDetailBean.DataBean data) {
        if (!hasInstall()) {
            TLog.showToast(context, context.getString(R.string.qinganzhuangweixin));
            return;
        }
        // A null film does nothing: no toast and no request.
        if (data != null) {
            final String url = data.getThumbnail();
            new AsyncTask<String, Integer, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String... urls) {
                    Bitmap bm = null;
                    try (InputStream in = new URL(url).openStream()) {
                        bm = BitmapFactory.decodeStream(in);
                        if (bm != null) bm = Bitmap.createScaledBitmap(bm, THUMB_SIZE, THUMB_SIZE, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return bm;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    // Comma-separated title and score with unit, then launch time and location
                    // joined directly, closed by a resource string; the same text serves as both
                    // title and description.
                    String content = data.getTitle()
                            + ","
                            + data.getScore()
                            + context.getString(R.string.fen)
                            + ","
                            + data.getLaunch_time()
                            + data.getPublish_location()
                            + context.getString(R.string.shangying);
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = DemoResource.domain;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = content;
                    msg.description = content;
                    msg.thumbData = Util.bmpToByteArray(bitmap, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    // The timeline scene posts to the user's timeline instead of a chat.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                }
            }.execute(null, null);
        }
    }

    /**
     * Prefixes the millisecond clock with the type, so buildTransaction("webpage") at clock 12345
     * gives webpage12345; a null type yields only the digits.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }


}
