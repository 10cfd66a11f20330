// Stand-in for the WeChat SDK (libammsdk), not the real SDK: the message of a share, holding the
// members the app fills in.
package com.tencent.mm.sdk.modelmsg;

/**
 * A shared message: title, description, thumbnail and the media object it carries.
 */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
