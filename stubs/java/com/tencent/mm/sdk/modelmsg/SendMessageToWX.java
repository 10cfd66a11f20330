// Stand-in for the WeChat SDK (libammsdk), not the real SDK: the share request and its scenes.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Sends a message to a WeChat chat or to the moments timeline.
 */
public class SendMessageToWX {

    /**
     * One share: the message and the scene it goes to.
     */
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
