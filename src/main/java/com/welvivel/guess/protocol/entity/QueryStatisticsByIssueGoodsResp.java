package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.DuoBaoJoinStatistics;
import java.util.ArrayList;
import java.util.List;

public class QueryStatisticsByIssueGoodsResp extends Response {

	private static final long serialVersionUID = 2176927417027315822L;

	private List<DuoBaoJoinStatistics> joinRecords = new ArrayList<DuoBaoJoinStatistics>();

	public List<DuoBaoJoinStatistics> getJoinRecords() {
		return joinRecords;
	}

	public void setJoinRecords(List<DuoBaoJoinStatistics> joinRecords) {
		this.joinRecords = joinRecords;
	}
}
