/*
 * Shows a full-screen dialog built from the register_success_dialog layout that neither the back
 * key nor an outside touch can close. A tap on its root view dismisses it and finishes the host
 * Activity. show() also keeps the dialog in the protected field and returns it, so subclasses and
 * callers can dismiss it.
 */
package com.alnoren.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoren.R;

public class RegisterSuccessDialog {

    protected TextView mHead_dialog;
    protected TextView mBody_dialog;
    protected TextView mNot_allow;
    protected TextView mAllow;
    protected View view_dialog;

    protected Dialog dialog;
    private String head;
    private String body;
    private LayoutInflater layoutInflater;
    protected Context context;

    /**
     * The same context is later cast to Activity in the click handler, so callers must pass an
     * Activity or the tap throws ClassCastException.
     */
    public RegisterSuccessDialog(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }
    public  Dialog show(String head, String body){
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = layoutInflater.inflate(R.layout.register_success_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With both flags off, back and outside touches do nothing, and the root-view click below
        // is the built-in way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view, params);
        dialog.show();
        this.dialog = dialog;

        // The listener sits on the inflated root, so a tap on any part of the layout that does not
        // consume clicks itself closes the dialog and ends the Activity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((Activity)context).finish();
            }
        });
        return dialog;
    }

    /**
     * Fills the head and body texts and gives mNot_allow an empty click listener. findId must
     * already have set these fields, or the calls fail on null.
     */
    private void initView(String head, String body) {
        mHead_dialog.setText(head);
        mBody_dialog.setText(body);
        mNot_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }





    /**
     * Looks up the dialog's views by id in the given inflated layout and stores them in the
     * protected fields that initView and subclasses use.
     */
    private void findId(View view) {
        mHead_dialog = (TextView) view.findViewById(R.id.head_dialog);
        mBody_dialog = (TextView) view.findViewById(R.id.body_dialog);
        mNot_allow = (TextView) view.findViewById(R.id.not_allow);
        mAllow = (TextView) view.findViewById(R.id.allow);
        view_dialog = view.findViewById(R.id.view_dialog);
    }



}
