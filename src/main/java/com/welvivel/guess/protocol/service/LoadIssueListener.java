/*
 * Callback whose one method delivers a LoadIssueGoodsResp to the implementer.
 */
package com.welvivel.guess.protocol.service;

import com.welvivel.guess.protocol.entity.LoadIssueGoodsResp;

public interface LoadIssueListener {
	void loadIssue(LoadIssueGoodsResp loadIssueResp);
}
