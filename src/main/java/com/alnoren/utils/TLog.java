/*
 * Gathers small output helpers: a prefixed system toast, a centred toast via ToastUtils, standard
 * output, LogUtils debug logging and SLF4J error logging.
 */
package com.alnoren.utils;

import android.content.Context;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.alnoren.view.ToastUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TLog {

    static private Logger log = LoggerFactory.getLogger(TLog.class);

    static public void showToastTest(Context c, String txt) {
        // Prefixes "test:" to the text and uses the short duration.
        Toast.makeText(c, "test:" + txt, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context c, String txt) {
        // A new ToastUtils is created on every call.
        ToastUtils t = new ToastUtils(c);
        t.showInCenterShort(txt);
    }

    static public void showSystemOut(String txt) {
        System.out.println(txt);
    }

    static public void showLog(Object txt) {
        LogUtils.d(txt);
    }

    static public void saveLog(Object... txt) {
        // The arguments are spread into SLF4J's varargs and logged at error level, with the single
        // {} placeholder taking the first one.
        log.error("<--{}-->", txt);
    }
}
