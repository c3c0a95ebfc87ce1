package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's share call (com.tencent.mm.sdk.modelmsg).
 */
public class SendMessageToWX {

    /**
     * A share request: the message and where it goes.
     */
    public static class Req extends BaseReq {
        /** To a friend's chat. */
        public static final int WXSceneSession = 0;
        /** To the moments timeline. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
