/*
 * Shares a film's details to Weibo. The constructor creates and registers the share client. share
 * checks that the Weibo app is installed, downloads the film thumbnail off the UI thread, then
 * builds a text, image and webpage message and sends it. If the app is missing, share only shows a
 * toast and stops.
 */
package com.alnoren.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.alnoren.R;
import com.alnoren.constants.DemoResource;
import com.alnoren.model.FilmDetailBean;
import com.alnoren.pay.weixin.WeixinPay;
import com.alnoren.utils.TLog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import java.io.InputStream;
import java.net.URL;

public class WeiboShare {
    private IWeiboShareAPI mWeiboShareAPI = null;
    private Activity context;
    private String appkey = "YOUR_WEIBO_APP_KEY";
    /**
     * Copied from WeixinPay.test once, when this class is initialized.
     */
    private static boolean test = WeixinPay.test;

    public WeiboShare(Activity context) {
        this.context = context;
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, appkey);
        mWeiboShareAPI.registerApp();
    }

    /**
     * @return 微博是否安装，没有安装返回false
     */
    private boolean hasInstall() {
        return mWeiboShareAPI.isWeiboAppInstalled();
    }

    /**
     * data must be non-null; it is read both in the background download and in the message built
     * afterwards.
     */
    public void share(final FilmDetailBean.DataBean data) {
        if (!hasInstall()) {
            TLog.showToast(context, context.getString(R.string.qinganzhuangweibokehuduan));
            return;
        }
        new AsyncTask<String, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                // Stays null if the URL cannot be opened or decoded; the exception is printed, and
                // the message is still sent with that null bitmap.
                Bitmap bitmap = null;
                try (InputStream in = new URL(data.getThumbnail()).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                TextObject textObject = new TextObject();
                // The text is a string resource, then the title wrapped in # marks and followed by
                // a comma, then launch time, location and a closing resource; a title X gives
                // ...#X#,... in the middle.
                textObject.text = context.getString(R.string.tuijiandianying) + "#" +
                        data.getTitle() + "#," + data.getLaunch_time() + data.getPublish_location() + context.getString(R.string.shangying);
                weiboMessage.textObject = textObject;
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(bitmap);
                weiboMessage.imageObject = imageObject;
                WebpageObject mediaObject = new WebpageObject();
                // Each share gets a fresh GUID as its webpage identifier.
                mediaObject.identify = Utility.generateGUID();
                mediaObject.title = "";
                mediaObject.description = "";
                mediaObject.setThumbImage(bitmap);
                mediaObject.actionUrl = DemoResource.domain;
                mediaObject.defaultText = "";
                weiboMessage.mediaObject = mediaObject;
                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                // The current millisecond clock value is the transaction id, so two shares started
                // in the same millisecond get equal ids.
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;
                mWeiboShareAPI.sendRequest(context, request);
            }
        }.execute(null, null);
    }


}
