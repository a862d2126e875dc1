// Stand-in for the NoHttp library's response type (com.yolanda.nohttp.rest.Response); the app
// only names it in its listener.
package com.yolanda.nohttp.rest;

public interface Response<T> {
}
