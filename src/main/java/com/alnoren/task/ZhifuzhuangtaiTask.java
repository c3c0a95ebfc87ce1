/*
 * Requests the Domains.zhifuzhuangtai format with flimId filled in, without encoding, and with
 * loading UI enabled.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class ZhifuzhuangtaiTask extends BaseOnline{

	public ZhifuzhuangtaiTask(Context context) {
		super(context);
	}

	@Override
	public String start(String url, String flimId, ICallback callback) {
		initLoadingParams(true,null,null,null);
		String url1 = String.format(Domains.zhifuzhuangtai, flimId);
		get(url1, callback);
		return null;
	}

	@Override
	public boolean needResponseExcute() {
		return false;
	}

}
