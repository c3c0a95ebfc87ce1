/*
 * Posts mobile, code and a checksum as form fields to a fixed captcha endpoint through
 * postPicCode, logging the URL and the form map first.
 */
package com.alnoren.task;

import android.content.Context;
import android.util.Log;

import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;
import com.alnoren.utils.Encode;

import java.util.HashMap;
import java.util.Map;

public class CheckPicCode extends BaseOnline {
    private static final String codePostUrl = "http://newweb.cinema.example/api/isecurity/send_sms_captcha";

    public CheckPicCode(Context context) {
        super(context);
    }

    @Override
    public String start(String mobile, String code, ICallback callback) {
        // The checksum is Encode.md5 of code followed by mobile, so code c1 and mobile m1 hash the
        // string c1m1.
        String md5 = Encode.md5(code + mobile);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("c", md5);
        Log.d("cclog", "check pic code post url= " + codePostUrl);
        Log.d("cclog", "check pic code post data= " + map.toString());
        postPicCode(codePostUrl, map, callback);
        return null;
    }
}
