/*
 * Checks with the server whether a newer app version exists and, if one does, offers to download
 * and install it. start sends the installed version name in the Domains app_upgrade template;
 * parse reads the reply; showDialogNotice opens a dialog on the UI thread that cannot be cancelled
 * by back press or an outside tap. Confirming saves the package to external storage through
 * downloadFile, and the install step runs only for a file whose package name matches this app.
 * Both base-class flags, needResponseExcute and needToast, are answered with false.
 */
package com.alnoren.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.google.gson.Gson;
import com.alnoren.R;
import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.AppUpgradeBean;
import com.alnoren.network.BaseOnline;
import com.alnoren.utils.AppUtils;
import com.alnoren.utils.TLog;

import java.io.File;

/**
 * 任务：应用升级
 */

public class UpgradeAppTask extends BaseOnline {
    public UpgradeAppTask(Context context) {
        super(context);
    }

    @Override
    public boolean needResponseExcute() {
        return false;
    }

    @Override
    public boolean needToast() {
        return false;
    }


    @Override
    public String start(String title, String params, ICallback callback) {
        initLoadingParams(false, null, null, null);
        // The installed version name from AppUtils.getVerName fills the template, so the server's
        // need_update answer is based on it.
        String urlFormat = String.format(Domains.app_upgrade, AppUtils.getVerName(context));
        get(urlFormat, new ICallback() {
            @Override
            public void error(String msg) {

            }

            @Override
            public void response(int status, String data) {
                parse(data);
            }
        });
        return null;
    }

    private void parse(String data){
        try {
            final AppUpgradeBean res = new Gson().fromJson(data, AppUpgradeBean.class);
            // Any non-zero error code, null result or JSON error ends here with no dialog; a
            // missing data object throws inside the try and is caught the same way.
            if (res != null && res.getError_code() == 0) {
                //如果需要更新版本
                if(res.getData().isNeed_update()){
                    showDialogNotice(res.getData());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored context must be an Activity; the dialog is built inside runOnUiThread because
     * parse runs from the network response handler, which may be off the main thread.
     */
    private void showDialogNotice(final AppUpgradeBean.DataBean data){
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.shengjitishi))
                        .setMessage(data.getDesc())
                        .setPositiveButton(context.getString(R.string.quedingshengji,data.getVersion()) , new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                TLog.showToast(context, context.getString(R.string.downloading));
                                // The name embeds the server's version string, so version "2.1" is
                                // saved as cinemaapp_2.1.apk at the external storage root.
                                File f = new File(Environment.getExternalStorageDirectory().getPath()+"/cinemaapp_"+data.getVersion()+".apk");
                                String apkUrl = data.getDownload_url();
                                downloadFile(apkUrl, f, new ICallback() {
                                    @Override
                                    public void error(String msg) {

                                    }

                                    @Override
                                    public void response(int status, String data) {
                                        // The file came over plain http: only a package of this app
                                        // goes to the installer, which itself refuses one not signed
                                        // as this app is.
                                        PackageInfo apk = context.getPackageManager().getPackageArchiveInfo(data, 0);
                                        // The inner data shadows the outer DataBean and holds the
                                        // saved file's path; a file that cannot be read as an
                                        // archive yields null and is not installed.
                                        if (apk != null && context.getPackageName().equals(apk.packageName)) {
                                            AppUtils.installApk(context, new File(data));
                                        }
                                    }
                                });

                            }
                        })
                        .setNegativeButton(context.getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel only closes the dialog; since cancelling is turned off,
                                // one of the two buttons must be chosen to leave it.
                                dialog.dismiss();
                            }
                        }).setCancelable(false).show();

            }
        });

    }

}
