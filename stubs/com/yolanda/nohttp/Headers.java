// Stand-in for the NoHttp library's response headers (com.yolanda.nohttp.Headers).
package com.yolanda.nohttp;

import java.util.List;
import java.util.Map;

/**
 * The header fields of a download's response.
 */
public class Headers {

	private final Map<String, List<String>> fields;

	public Headers(Map<String, List<String>> fields) {
		this.fields = fields;
	}
}
