package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.Disciple;
import java.util.ArrayList;
import java.util.List;

public class QueryDisciplesResp extends Response {

	private static final long serialVersionUID = 413502110001190580L;

	private List<Disciple> disciples = new ArrayList<Disciple>();

	public List<Disciple> getDisciples() {
		return disciples;
	}

	public void setDisciples(List<Disciple> disciples) {
		this.disciples = disciples;
	}
}
