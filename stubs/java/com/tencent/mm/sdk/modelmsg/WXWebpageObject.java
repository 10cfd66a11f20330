// Stand-in for the WeChat SDK (libammsdk), not the real SDK: the web page a share points at.
package com.tencent.mm.sdk.modelmsg;

/**
 * Media object of a shared web page.
 */
public class WXWebpageObject {
    public String webpageUrl;
}
