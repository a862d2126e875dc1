// Part of the server stand-in that answers the app's guess server and ad_facade server on 127.0.0.1.
package com.welvivel.stub.server;

import java.util.Map;

/**
 * Answers one server call. The request is the JSON body as a map (or, for a query-string post or a
 * form or multipart upload, the parameters, with uploaded files as {@link java.io.File} values under
 * their part names); the answer is written back as JSON.
 */
public interface Handler {

	Map<String, Object> handle(Map<String, Object> request) throws Exception;
}
