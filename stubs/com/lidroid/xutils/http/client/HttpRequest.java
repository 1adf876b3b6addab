/*
 * Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils), which no registry here serves: only
 * the method that the app sends.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET
    }
}
