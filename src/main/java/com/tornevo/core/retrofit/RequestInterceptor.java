package com.tornevo.core.retrofit;

/**
 * The session headers for the help desk's client.
 */
public class RequestInterceptor extends ApiInterceptor {

    public RequestInterceptor(int kind) {
        super(kind);
    }
}
