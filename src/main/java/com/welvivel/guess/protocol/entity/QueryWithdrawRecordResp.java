package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.WithdrawRecord;
import java.util.ArrayList;
import java.util.List;

public class QueryWithdrawRecordResp extends Response {

	private static final long serialVersionUID = 3363763083762019378L;

	private List<WithdrawRecord> records = new ArrayList<WithdrawRecord>();

	public List<WithdrawRecord> getRecords() {
		return records;
	}

	public void setRecords(List<WithdrawRecord> records) {
		this.records = records;
	}
}
