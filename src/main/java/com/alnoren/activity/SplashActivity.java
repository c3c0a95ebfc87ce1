/*
 * Runs the splash screen: a two-second timer and an ad request start together, and whatever ad
 * data has arrived when the timer fires decides between the ad screen and login or main. In
 * parallel it sends the saved language to the server, and either outcome of that call then runs
 * config, location and auto-login on the UI thread. A "showDialog" extra sets a static flag on
 * MainActivity.
 */
package com.alnoren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.constants.IntentKey;
import com.alnoren.controller.LocationExcute;
import com.alnoren.controller.LoginControl;
import com.alnoren.controller.ToLoginOrMain;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.BaseResponseData;
import com.alnoren.task.AppConfigTask;
import com.alnoren.task.LanguageChange;
import com.alnoren.task.SplashAD;
import com.alnoren.utils.SPUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class SplashActivity extends BaseActivity {

	/**
	 * Stays empty unless parseData reads an image, and logic() treats empty as no ad.
	 */
	private String ad_img = "";
	private String website_url = "";
	private Subscription timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// After two seconds, logic() shows the ad only if the ad response has already set ad_img;
		// otherwise it goes straight to login or main. The timer emits on RxJava's computation
		// scheduler, not the UI thread, and is cancelled when the user leaves the screen.
		timer = Observable.timer(2, TimeUnit.SECONDS)
				.subscribe(new Action1<Long>() {
					@Override
					public void call(Long aLong) {
						logic();
					}
				});
		// An ad request error is ignored, which leaves ad_img empty so the timer leads to login or
		// main.
		new SplashAD(this).start(null, null, new ICallback() {
			@Override
			public void response(int responseCode, String data) {
				parseData(data);
			}

			@Override
			public void error(String error) {
			}
		});
		initServerLanguage();
		if (this.getIntent().hasExtra("showDialog")) {
			MainActivity.showMessageDialog = true;
		}
	}

	private void initLocation() {
		// Location work starts only when no user location is stored yet.
		if (MApplication.getUserLocation() == null) {
			LocationExcute locationExcute = new LocationExcute(this);
			locationExcute.onCreate();
		}

	}
	private void initLocationAndConfig(){
		// Posting to the UI thread makes these three steps run there, whichever thread delivers
		// the language callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AppConfigTask(context).start(null,null,null);
				initLocation();
				initAutoLogin();
			}
		});
	}
	private void initAutoLogin(){

		LoginControl loginControl =  new LoginControl(getApplicationContext());
	    loginControl.loginAuto();
	}
	private void initServerLanguage(){
		// A missing or empty "_language" entry falls back to "zh_cn".
		String language= SPUtils.getString(context,"_language");
		if(TextUtils.isEmpty(language)){
			language="zh_cn";
		}
		 new LanguageChange(context).start("",language,new ICallback() {
			 @Override
			 public void error(String error) {
				 // Startup continues even when the language call fails.
				 initLocationAndConfig();
			 }
			 @Override
			 public void response(int responseCode, String data) {
			     // This is called before parsing, so a malformed body cannot stop the startup
			     // steps.
			     initLocationAndConfig();
				 try {
					 BaseResponseData res = new Gson().fromJson(
							 data,BaseResponseData. class);
					 if (res != null) {
						 res.getError_code();
					 }
				 } catch (Exception e) {
					 e.printStackTrace();
				 }
			 }
		 });
	}
	@Override
	protected void onDestroy() {
		// Stops a pending timer so logic() cannot open another screen after this one is gone.
		timer.unsubscribe();
		super.onDestroy();
	}

	private synchronized void logic() {
		if (TextUtils.isEmpty(ad_img)) {
			toLogin();
		} else {
			toAD(ad_img);
		}
	}

	/**
	 * Expects {"data":[{"image":...,"link":...}]}. Both fields are assigned only after both are
	 * read, so any parse failure leaves ad_img empty. It runs on the HTTP thread, synchronized with
	 * logic() on the timer's.
	 */
	private synchronized void parseData(String data) {
		try {
			JSONObject responseObject = new JSONObject(data);
			JSONArray data1 = responseObject.getJSONArray("data");
			String url = data1.getJSONObject(0).getString("image");
			String web = data1.getJSONObject(0).getString("link");
			ad_img = url;
			website_url = web;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void toLogin() {
		new ToLoginOrMain(this).go();
	}

	public void toAD(String url) {
		Intent i = new Intent(SplashActivity.this, ADActivity.class);
		i.putExtra("adUrl", url);
		// parseData sets the link together with ad_img, so whenever this path runs the link is the
		// one read from the same response.
		i.putExtra(IntentKey.webview_url, website_url);
		startActivity(i);
		// Removes the splash from the back stack once the ad screen is started.
		finish();
	}

}
