package com.welvivel.play.nohttp;

import com.yolanda.nohttp.rest.Response;

/**
 * <p>Callback after request, at the Activity or Fragment.</p>
 * */
public interface HttpListener<T> {

    /**
     * After success response.
     *
     * @param what     marker.
     * @param response response object. {@link Response}
     */
    void onSucceed(int what, Response<T> response);

    /**
     * After request failed.
     *
     * @param what     marker.
     * @param response response object. {@link Response}
     */
    void onFailed(int what, Response<T> response);
}
