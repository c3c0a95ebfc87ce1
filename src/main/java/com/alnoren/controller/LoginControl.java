/*
 * Logs a user in against the login URL and keeps the session. On a response whose error_code is 0,
 * it saves the raw JSON and the credentials in shared preferences and sets the user on
 * MApplication. loginAuto re-runs this with the saved username and password, and login does the
 * same for credentials that are typed in. Both report through an optional ICallback: response on
 * success, and error with the server message or null otherwise. pushSetAlias separately registers
 * a JPush alias built from a member id.
 */
package com.alnoren.controller;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.alnoren.MApplication;
import com.alnoren.constants.Domains;
import com.alnoren.constants.SPKey;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.User;
import com.alnoren.task.Login;
import com.alnoren.task.LoginAuto;
import com.alnoren.utils.Encode;
import com.alnoren.utils.SPUtils;
import com.alnoren.utils.TLog;

import java.util.Set;

public class LoginControl {

    private Context context;

    public LoginControl(Context context){
        this.context=context;
    }

    /**
     * Does nothing when no username is saved. The saved password goes through unchecked, and no
     * callback is given, so success leads to initMsg and failure is silent.
     */
    public void loginAuto(){
        String u = SPUtils.getString(context, SPKey.username);
        String p = SPUtils.getString(context, SPKey.password);
        if(!TextUtils.isEmpty(u))
            loginAuto(u, p, null);
    }

    public void loginAuto(final String u, final String p, final ICallback callback){
        // Both values are URL-encoded before they are formatted into the query.
        String url= String.format(Domains.login,Encode.url(u),Encode.url(p));
        // The result handling here is the same as in login; the two methods differ only in the
        // task class that makes the request.
        new LoginAuto(context).start(url, null, new ICallback() {
            @Override
            public void error(String error) {
                // The transport error text is dropped, and the callback gets null.
                if(callback!=null) callback.error(null);
            }

            @Override
            public void response(int responseCode, String data) {
                try {
                    // Gson returns null for empty input, which is reported as a plain failure.
                    User user = new Gson().fromJson(data, User.class);
                    if(user==null){
                        if(callback!=null) callback.error(null);
                        return;
                    }else{
                        // Only error_code 0 counts as success, and only then are the stored user
                        // and credentials replaced. Any other code passes the server's msg to
                        // error.
                        if(user.getError_code()==0){
                            SPUtils.putString(context,SPKey.user,data);
                            MApplication.setUser(user);
                            SPUtils.putString(context,SPKey.username,u);
                            SPUtils.putString(context,SPKey.password,p);
                            // With a callback, success is reported and initMsg is skipped; without
                            // one, initMsg runs instead.
                            if(callback!=null) {
                                callback.response(responseCode, data);
                                return;
                            }
                            else{
                                initMsg();
                            }
                        }else{
                            if(callback!=null) callback.error(user.getMsg());
                            return;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(callback!=null) callback.error(null);
            }
        });
    }

    public void login(final String u, final String p, final ICallback callback){
        String url=String.format(Domains.login,Encode.url(u),Encode.url(p));
        new Login(context).start(url,null, new ICallback() {
            @Override
            public void error(String error) {
                if(callback!=null) callback.error(null);
            }

            @Override
            public void response(int responseCode, String data) {
                try {
                    // Same decision steps as loginAuto: null parse means failure, error_code 0
                    // means save and report, any other code passes the server's msg.
                    User user = new Gson().fromJson(data, User.class);
                    if(user==null){
                        if(callback!=null) callback.error(null);
                        return;
                    }else{
                        if(user.getError_code()==0){
                            SPUtils.putString(context,SPKey.user,data);
                            MApplication.setUser(user);
                            SPUtils.putString(context,SPKey.username,u);
                            SPUtils.putString(context,SPKey.password,p);
                            if(callback!=null) {
                                callback.response(responseCode, data);
                                return;
                            }
                            else{
                                initMsg();
                            }
                        }else{
                            if(callback!=null) callback.error(user.getMsg());
                            return;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(callback!=null) callback.error(null);
            }
        });
    }

    private void initMsg() {
    }

    /**
     * The alias is "u" followed by the member id, so id 42 becomes "u42"; null is given for the
     * tags.
     */
    public void pushSetAlias(String menberID) {
        JPushInterface.setAliasAndTags(context, "u" + menberID, null, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // The result is only logged; the status code is not checked.
                TLog.showLog("alias-----"+s);
            }
        });
    }
}
