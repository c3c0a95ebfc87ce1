/*
 * Reuses the MsgcenterFragment screen, overriding only setTitle to show the message-center title
 * with showRight(false).
 */
package com.alnoren.fragments;

import com.alnoren.R;

public class ShowMessageFragment extends MsgcenterFragment {

    @Override
    public void setTitle() {
        titlebar.setTitle(getString(R.string.text_msg_center));
        titlebar.showRight(false);
    }
}
