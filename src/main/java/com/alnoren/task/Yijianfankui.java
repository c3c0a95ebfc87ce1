/*
 * Builds a GET request from the three-slot Domains.yijiantijiao format and offers a two-argument
 * form and a three-argument form of start.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;
import com.alnoren.utils.Encode;

public class Yijianfankui extends BaseOnline {

	public Yijianfankui(Context context) {
		super(context);
	}
	@Override
	public String start(String yonghuming, String yijian, ICallback callback){
		String url = String.format(Domains.yijiantijiao, Encode.url(yonghuming),"title",Encode.url(yijian));
		get(url, callback);
		return null;
	}

	public String start(String email ,String title,String yijian, ICallback callback){
		initLoadingParams(true);
		// All three values are URL-encoded before they are put into the format.
		String url = String.format(Domains.yijiantijiao, Encode.url(email),Encode.url(title),Encode.url(yijian));
		get(url, callback);
		return null;
	}
}
