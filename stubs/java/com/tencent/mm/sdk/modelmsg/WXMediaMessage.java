package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's shared message (com.tencent.mm.sdk.modelmsg): a media object
 * with a title, a description and a thumbnail.
 */
public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * What a message carries, e.g. a web page.
     */
    public interface IMediaObject {
    }
}
