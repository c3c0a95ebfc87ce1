/*
 * Base for network callers: all instances share one static OkHttpClient, built by the first
 * constructor call with 300-second timeouts and an in-memory per-host cookie store, so cookies set
 * by one response go out with later requests from any subclass. Most async methods follow one
 * path: taskStart checks connectivity and may show a loading dialog, OkHttp runs the call on its
 * own threads, taskEnd dismisses the dialog, and a successful body goes through responseExcute,
 * which reacts to the server's error_code, before it reaches the ICallback. UI work is posted with
 * runOnUiThread on the context cast to Activity, so the context must be an Activity. Subclasses
 * implement start and may override the need* hooks to switch off toasts, login prompts or response
 * checks.
 */
package com.alnoren.network;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.alnoren.R;
import com.alnoren.controller.CheckUserLogin;
import com.alnoren.interfaces.ICallback;
import com.alnoren.interfaces.IReqeustCB;
import com.alnoren.model.BaseResponseData;
import com.alnoren.utils.FileUtils;
import com.alnoren.utils.NetworkUtils;
import com.alnoren.utils.StreamUtils;
import com.alnoren.utils.TLog;
import com.alnoren.view.ChongZhiDialog;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class BaseOnline {
    /**
     * Static, so every instance and subclass shares one client, connection pool and cookie store;
     * only the first constructor call builds it.
     */
    protected static OkHttpClient client;
    /**
     * Media type used by the raw-string post overload, so that body is sent as UTF-8 JSON.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Chained initializers give all three timeouts one value: connect is 300, write equals
     * connect, read equals write, each in seconds.
     */
    private int connect_timeout = 300, write_timeout = connect_timeout, read_timeout = write_timeout;
    /**
     * When true, the async requests that go through taskStart show loadingDialog at the start and
     * dismiss it when the call ends; set through initLoadingParams.
     */
    public boolean needDialog = false;
    public String dialogTitle, dialogContent;
    /**
     * Kept after it is first built and reused by later requests on this instance; if it is still
     * null when a dialog is needed, initLoadingDialog builds a ProgressDialog.
     */
    public Dialog loadingDialog;
    private static final String cache_control = "cache";
    /**
     * Cast to Activity by every UI helper below, so it must be an Activity whenever toasts or
     * dialogs are shown.
     */
    protected Context context;

    public BaseOnline(Context context) {
        this.context = context;

        // Only the first instance builds the client; later constructors keep it, so the timeouts
        // and interceptors chosen here apply to every instance.
        if (client == null) {

            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

            // LoggingInterceptor runs once per call as an application interceptor, Stetho's
            // network interceptor sees each request as it goes out, and the cookie jar below is
            // consulted on every request and response.
            client = new OkHttpClient.Builder()
                    .connectTimeout(connect_timeout, TimeUnit.SECONDS)
                    .writeTimeout(write_timeout, TimeUnit.SECONDS)
                    .readTimeout(read_timeout, TimeUnit.SECONDS)
                    .addInterceptor(new LoggingInterceptor())
                    .addNetworkInterceptor(new StethoInterceptor())
                    .cookieJar(new CookieJar() {
                        // Keyed by the exact host string, so cookies saved from one host go only
                        // to requests for that same host; held in memory only, so they last as
                        // long as the process. Both jar methods are synchronized on the jar
                        // because OkHttp calls them from its dispatcher threads.
                        private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                        //save
                        @Override
                        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            List<Cookie> cs = cookieStore.get(url.host());

                            // Old and new lists are merged. An old cookie is dropped when a new
                            // one has its name, domain and path, so a renewed value replaces it.
                            // Example: stored [a=1] and received [a=2, b=2] give [a=2, b=2].
                            if (cs != null && cs.size() > 0) {
                                // 合并已保存的与新收到的cookie，去掉重复的旧cookie
                                List<Cookie> csss = new ArrayList<Cookie>();
                                csss.addAll(cs);
                                csss.addAll(cookies);
                                for (Cookie cc : cs) {
                                    for (Cookie cook : cookies) {
                                        boolean equals = cc.name().equals(cook.name())
                                                && cc.domain().equals(cook.domain()) && cc.path().equals(cook.path());
                                        if (equals) {
                                            // remove drops the first element equal to the old
                                            // cookie; old cookies were added first, so the old
                                            // copy goes and the new one stays even when the two
                                            // are identical.
                                            csss.remove(cc);
                                        }
                                    }
                                }
                                // An empty received list leaves a non-empty stored list unchanged,
                                // since the merge then removes nothing.
                                cookieStore.put(url.host(), csss);
                            } else {
                                // Reached when nothing is stored yet or the stored list is empty,
                                // so the received list is stored as given.
                                cookieStore.put(url.host(), cookies);
                            }
                        }

                        //load
                        @Override
                        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                            // Never returns null; a host with no stored cookies gets a new empty
                            // list. Expired cookies (a server deletes one by expiring it) are not
                            // sent.
                            List<Cookie> list = new ArrayList<Cookie>();
                            List<Cookie> stored = cookieStore.get(url.host());
                            if (stored != null) {
                                for (Cookie c : stored) {
                                    // The comparison is strict, so a cookie whose expiry equals
                                    // the current millisecond is already left out.
                                    if (c.expiresAt() > System.currentTimeMillis()) list.add(c);
                                }
                            }
                            return list;
                        }
                    })
                    .build();

        }
    }

    /**
     * Passes each request on unchanged and returns the response exactly as it came back.
     */
    class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            Response response = chain.proceed(request);

            return response;
        }
    }


    /**
     * 接口获取
     */
    protected String get(String url) throws IOException {
        // Synchronous GET: it blocks the calling thread, skips the connectivity check and the
        // dialog, and returns the body text whatever the HTTP status.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("cache-control", cache_control)
                .addHeader("Content-Type", "text/html; charset=UTF-8")
                .build();
        Response response = client.newCall(request).execute();
        return StreamUtils.streamToString(response.body().byteStream());
    }

    protected void get(String url, final ICallback callback) {
        // When offline, a no-network toast is shown and the callback is never called, so callers
        // must not wait for it.
        if (taskStart(callback)) return;

        Request request = new Request.Builder()
                .url(url)
                .addHeader("cache-control", cache_control)
                .addHeader("Content-Type", "text/html; charset=UTF-8")
                .build();
        Call call = client.newCall(request);
        // enqueue runs the call on OkHttp's thread pool, and both methods below run there too, not
        // on the UI thread, so ICallback implementations must post UI work themselves.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The dialog is dismissed first so it closes on every outcome, even when callback
                // is null and the result is dropped.
                if (taskEnd(callback)) return;
                if (callback != null) {
                    // Transport failures such as timeouts or refused connections land here; the
                    // callback gets the call's string form, not the exception.
                    showResponseErrorToast();
                    callback.error(call.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (taskEnd(callback)) return;
                if (callback != null) {
                    if (response.isSuccessful()) {
                        String content = StreamUtils.streamToString(response.body().byteStream());
                        // The shared error_code handling runs before the callback, and the
                        // callback still receives the raw body whatever error_code says.
                        responseExcute(content);
                        callback.response(response.code(), content);

                        LogUtils.d("网络---->receiver--->接口--->" + "--->" + response.request().url() + "返回值：\r\n" + content);
                    } else {
                        // For a non-2xx status the unread body is closed to release the connection
                        // before the error is reported.
                        response.body().close();
                        showResponseErrorToast();
                        callback.error(call.toString());
                    }
                }
            }
        });
    }

    /**
     * Synchronous form POST with the same headers as the async version; it checks no connectivity,
     * shows no dialog and returns the body for any status.
     */
    protected String post(String url, Map<String, String> map) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post(getPostRequestionBody(map))
                .addHeader("cache-control", cache_control)
                .addHeader("Content-Type", "text/html; charset=UTF-8")
                .addHeader("postman-token", "37c94427-9868-31d1-3b8e-c29e88ca5bfa")
                .build();
        Response response = client.newCall(request).execute();
        return StreamUtils.streamToString(response.body().byteStream());
    }

    /**
     * Each map key becomes a form field with its mapped value, and a null map gives an empty form.
     * Field order follows the map's iteration order, so a LinkedHashMap keeps insertion order
     * while a HashMap gives none.
     */
    private RequestBody getPostRequestionBody(Map<String, String> kvs) {

        FormBody.Builder builder = new FormBody.Builder();
        Set<String> strings;
        if (kvs != null) {
            strings = kvs.keySet();
            for (String s : strings) {
                builder.add(s, kvs.get(s));
            }
        }
        return builder.build();
    }

    /**
     * 接口提交
     */
    protected void post(String url, Map<String, String> map, final ICallback callback) {
        if (taskStart(callback)) return;
        Request request = new Request.Builder()
                .url(url)
                .post(getPostRequestionBody(map))
                .addHeader("cache-control", cache_control)
                .addHeader("Content-Type", "text/html; charset=UTF-8")
                .addHeader("postman-token", "37c94427-9868-31d1-3b8e-c29e88ca5bfa")
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (taskEnd(callback)) return;
                if (callback != null) {
                    showResponseErrorToast();
                    callback.error(call.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (taskEnd(callback)) return;
                if (callback != null) {
                    if (response.isSuccessful()) {
                        String content = StreamUtils.streamToString(response.body().byteStream());
                        responseExcute(content);
                        callback.response(response.code(), content);
                    } else {
                        response.body().close();
                        showResponseErrorToast();
                        callback.error(call.toString());
                    }
                }
            }
        });
    }


    /**
     * 图形验证码接口提交
     */
    protected void postPicCode(String url, Map<String, String> map, final ICallback callback) {
        if (taskStart(callback)) return;
        // Unlike post, this sends a JSON Accept header and a form-urlencoded Content-Type and no
        // cache-control header; the flow after enqueue is the same.
        Request request = new Request.Builder()
                .url(url)
                .post(getPostRequestionBody(map))
                .addHeader("Accept", "application/json, text/javascript, */*; q=0.01")
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (taskEnd(callback)) return;
                if (callback != null) {
                    showResponseErrorToast();
                    callback.error(call.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (taskEnd(callback)) return;
                if (callback != null) {
                    if (response.isSuccessful()) {
                        String content = StreamUtils.streamToString(response.body().byteStream());
                        responseExcute(content);
                        callback.response(response.code(), content);
                    } else {
                        response.body().close();
                        showResponseErrorToast();
                        callback.error(call.toString());
                    }
                }
            }
        });
    }

    /**
     * 接口提交
     */
    public Call postCall(String url, Map<String, String> map, final ICallback callback) {
        // The Call is returned so the caller can cancel it; the result is null when offline, so
        // check it before cancelling.
        if (taskStart(callback)) return null;

        Request request = new Request.Builder()
                .url(url)
                .post(getPostRequestionBody(map))
                .addHeader("cache-control", cache_control)
                .addHeader("Content-Type", "text/html; charset=UTF-8")
                .addHeader("postman-token", "37c94427-9868-31d1-3b8e-c29e88ca5bfa")
                .build();
        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (taskEnd(callback)) return;
                if (callback != null) {
                    showResponseErrorToast();
                    callback.error(call.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (taskEnd(callback)) return;
                if (callback != null) {
                    if (response.isSuccessful()) {
                        String content = StreamUtils.streamToString(response.body().byteStream());
                        responseExcute(content);
                        callback.response(response.code(), content);
                    } else {
                        response.body().close();
                        showResponseErrorToast();
                        callback.error(call.toString());
                    }
                }
            }
        });
        return call;
    }

    /**
     * 上传图片文件
     */
    protected void postImage(String url, String title, String path, final ICallback callback) {
        if (taskStart(callback)) return;
        // RequestBody reads the file only when the body is written during the call, so the file
        // must still exist then.
        File file = new File(path);
        // The type follows the path suffix, case-sensitively: "a.png" gives image/png, while
        // "a.PNG" or "a.jpg" give image/jpeg.
        MediaType mediaType = MediaType.parse(path.endsWith("png") ? "image/png" : "image/jpeg");

        // Multipart form with a fixed text part name=userfile plus the file under the field name
        // given by title, its filename taken from the path.
        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("name", "userfile")
                .addFormDataPart(title, file.getName(), RequestBody.create(mediaType, file));

        RequestBody requestBody = requestBodyBuilder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("cache-control", cache_control)
                .addHeader("Content-Type", "text/html; charset=UTF-8")
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (taskEnd(callback)) return;
                if (callback != null) {
                    showResponseErrorToast();
                    callback.error(call.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (taskEnd(callback)) return;
                if (callback != null) {
                    if (response.isSuccessful()) {
                        String content = StreamUtils.streamToString(response.body().byteStream());
                        responseExcute(content);
                        callback.response(response.code(), content);
                    } else {
                        response.body().close();
                        showResponseErrorToast();
                        callback.error(call.toString());
                    }
                }
            }
        });
    }

    public void getImage(String url, final IReqeustCB callback) {
        // This request skips taskStart and taskEnd, so there is no connectivity check, no dialog
        // and no responseExcute.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("cache-control", cache_control)
                .addHeader("Accept", "image/webp,image/*,*/*;q=0.8")
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showResponseErrorToast();
                // callback is used without a null check here, so it must never be null.
                callback.error(call.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every response, non-2xx included, goes to the callback as it is; the receiver
                // then owns it and must close its body.
                callback.response(response);
            }
        });
    }

    /**
     * 网络文件下载
     *
     * @param url      网址
     * @param file     下载的文件
     * @param callback 回调接口实例
     */
    public void downloadFile(String url, final File file, final ICallback callback) {
        if (taskStart(callback)) return;
        Request request = new Request.Builder()
                .url(url)
                .addHeader("cache-control", cache_control)
                .addHeader("Content-Type", "text/html; charset=UTF-8")
                .addHeader("postman-token", "37c94427-9868-31d1-3b8e-c29e88ca5bfa")
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (taskEnd(callback)) return;
                if (callback != null) {
                    showResponseErrorToast();
                    callback.error(call.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (taskEnd(callback)) return;
                if (callback != null) {
                    if (response.isSuccessful()) {
                        // The body is streamed into the file; on success the callback gets the
                        // file's absolute path instead of body text, and a failed write is
                        // reported as an error.
                        boolean b = FileUtils.writeFile(file, response.body().byteStream(), false);

                        String content = "";
                        responseExcute(content);

                        if (b) {
                            callback.response(response.code(), file.getAbsolutePath());
                        } else {
                            showResponseErrorToast();
                            callback.error(call.toString());
                        }
                    } else {
                        response.body().close();
                        showResponseErrorToast();
                        callback.error(call.toString());
                    }
                }
            }
        });
    }

    /**
     * POST请求JSON数据
     *
     * @param url      网址
     * @param par      JSON格式数据
     * @param callback 回调接口实例
     */
    protected void post(String url, String par, final ICallback callback) {
        if (taskStart(callback)) return;

        // The string is sent unchanged with the JSON media type; whether it is valid JSON is not
        // checked here.
        RequestBody body = RequestBody.create(JSON, par);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("cache-control", cache_control)
                .addHeader("Content-Type", "text/html; charset=UTF-8")
                .addHeader("postman-token", "37c94427-9868-31d1-3b8e-c29e88ca5bfa")
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                if (taskEnd(callback)) return;
                if (callback != null) {
                    showResponseErrorToast();
                    callback.error(call.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (taskEnd(callback)) return;
                if (callback != null) {
                    if (response.isSuccessful()) {
                        String content = StreamUtils.streamToString(response.body().byteStream());
                        responseExcute(content);
                        callback.response(response.code(), content);
                    } else {
                        response.body().close();
                        showResponseErrorToast();
                        callback.error(call.toString());
                    }
                }
            }
        });
    }

    /**
     * @param url      网址
     * @param par      json格式数据
     * @param callback 回调实例
     */
    public abstract String start(String url, String par, ICallback callback);

    public void initLoadingParams(boolean needDialog, String title, String content, Dialog loadingDialog) {
        // Must be called before a request for needDialog to take effect. A null title falls back
        // to a string resource, null content to a line break, and a null dialog is built later by
        // initLoadingDialog.
        this.needDialog = needDialog;
        this.dialogTitle = title;
        this.dialogContent = content;
        this.loadingDialog = loadingDialog;
        if (this.dialogTitle == null) this.dialogTitle = context.getString(R.string.zhengzaizaijiaqingshaohou);
        if (this.dialogContent == null) this.dialogContent = "\r\n";
    }

    /**
     * Shortcut that keeps the default title and content and the lazily built dialog.
     */
    public void initLoadingParams(boolean needDialog) {
        initLoadingParams(needDialog, null, null, null);
    }

    /**
     * Runs on the UI thread through dialogShow. A non-cancelable ProgressDialog is built only when
     * none is set yet, so the first one built is reused by later requests on this instance.
     */
    private void initLoadingDialog() {
        if (loadingDialog == null) {
            ProgressDialog progressDialog = new ProgressDialog(context);
            if (dialogTitle != null) {
                progressDialog.setTitle(dialogTitle);
            }
            if (dialogContent != null) {
                progressDialog.setMessage(dialogContent);
            }
            progressDialog.setCancelable(false);
            loadingDialog = progressDialog;
            loadingDialog.show();
        }
    }

    /**
     * Returns true when the request must be skipped, which happens only when offline, after a
     * toast; otherwise the loading dialog is shown when needDialog is set.
     */
    private boolean taskStart(final ICallback iCallback) {
        if (!hasNet()) {
            showToastNoNet();
            return true;
        }
        if (needDialog) {
            dialogShow();
        }
        return false;
    }

    /**
     * Gated by needErrorToast, which subclasses can override apart from needToast.
     */
    public void showResponseErrorToast() {
        if (needErrorToast()) {
            showToastServerErrorCode();
        }
    }

    private void showToastNoNet() {
        // Posted to the UI thread, so this works from whatever thread starts the request.
        if (!needToast()) return;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TLog.showToast(context, context.getString(R.string.wuwangluotishi));
            }
        });
    }

    private void showToastServerErrorCode() {
        showToastServerErrorCode(null);
    }


    /**
     * A null message shows nothing, and an empty one is replaced by the generic server-error
     * string: msg "" shows that string, while msg "x" shows x.
     */
    private void showToastServerErrorCode(String msg) {
        if (!needToast()) return;
        if (msg == null) return;
        if (TextUtils.isEmpty(msg)) msg = context.getString(R.string.fuwuqicuowu);
        final String s1 = msg;

        // The Activity cast and the post are wrapped, so a failure is printed instead of being
        // thrown into the OkHttp thread that usually calls this.
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TLog.showToast(context, s1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialogs may only be touched on the UI thread, so both building and showing are posted there.
     */
    private void dialogShow() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initLoadingDialog();
                loadingDialog.show();
            }
        });
    }

    private void dialogDismiss() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check skips a dialog that was never built or is already closed, for example
                // when two requests share it and the first has finished.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * Called first in each async callback, so the dialog closes before any result handling.
     */
    private boolean taskEnd(ICallback iCallback) {
        if (needDialog) {
            dialogDismiss();
        }
        return false;
    }

    /**
     * Overridable hooks that default to true, so toasts, login prompts and response checks are on
     * unless a subclass turns them off.
     */
    public boolean needToast() {
        return true;
    }

    /**
     * Follows needToast by default, so turning off needToast also silences error toasts unless
     * this is overridden too.
     */
    public boolean needErrorToast() {
        return needToast();
    }


    public boolean needLogin() {
        return true;
    }

    public boolean needResponseExcute() {
        return true;
    }

    public boolean responseExcute(String data) {
        // Parses the body as BaseResponseData and acts on error_code: 2 starts the login check, 21
        // opens ChongZhiDialog, any other positive code toasts the server's msg, and 0 or a
        // negative code does nothing. For example, {"error_code":5,"msg":"x"} toasts x. Parse
        // errors, such as a non-JSON body, are printed and swallowed, and the method returns true
        // in every case.
        boolean needResponseExcute = needResponseExcute();
        try {
            if (needResponseExcute) {
                Gson gson = new Gson();
                BaseResponseData res = gson.fromJson(data, BaseResponseData.class);
                if (res != null) {
                    //2 token错误，请重新登录
                    int error_code = res.getError_code();
                    switch (error_code) {
                        case 2:
                            // When needLogin returns false, code 2 is ignored with no toast.
                            if (needLogin()) {
                                showToLoginDialog();
                            }
                            break;
                        case 21:
                            showChongzhi();
                            break;
                        default:
                            if (error_code > 0) {
                                showToastServerErrorCode(res.getMsg());
                            }
                            break;
                    }
                } else {
                    showToastServerErrorCode();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Posted to the UI thread because responseExcute is called from OkHttp's callback thread.
     */
    private void showChongzhi() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChongZhiDialog dialog = new ChongZhiDialog(context);
                dialog.show();
            }
        });
    }

    private void showToLoginDialog() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final CheckUserLogin checkUserLogin = new CheckUserLogin((Activity) context);
                // The login dialog appears only when checkLogin returns false, so a code-2
                // response shows nothing while it returns true.
                boolean login = checkUserLogin.checkLogin();
                if (!login) {
                    checkUserLogin.showDialog();
                }
            }
        });
    }


    /**
     * Checked once per request in taskStart, before any call is made.
     */
    private boolean hasNet() {
        return NetworkUtils.isConnectedByState(context);
    }
}
