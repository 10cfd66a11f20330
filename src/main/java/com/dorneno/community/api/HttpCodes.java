package com.dorneno.community.api;

public class HttpCodes {
    public final static int HTTP_NONE = -1;
    public final static int HTTP_OK = 200;       // OK
    public final static int HTTP_FORBIDDEN = 403;
}
