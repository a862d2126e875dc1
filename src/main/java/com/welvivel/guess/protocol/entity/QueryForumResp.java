package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.Forum;
import java.util.ArrayList;
import java.util.List;

public class QueryForumResp extends Response {

	private static final long serialVersionUID = -1832481162082888429L;

	private List<Forum> forums = new ArrayList<Forum>();

	public List<Forum> getForums() {
		return forums;
	}

	public void setForums(List<Forum> forums) {
		this.forums = forums;
	}
}
