/*
 * Response holding a list of ForumCategory entries.
 */
package com.welvivel.guess.protocol.entity;

import com.welvivel.guess.protocol.entity.vo.ForumCategory;

import java.util.ArrayList;
import java.util.List;

public class QueryForumCategoryResp extends Response{

	private static final long serialVersionUID = 5350288116027134371L;
	
	/**
	 * Starts as an empty ArrayList, so a response with no categories yields an empty list;
	 * setCategorys puts in the given list itself, null included.
	 */
	List<ForumCategory> categorys = new ArrayList<ForumCategory>();

	public List<ForumCategory> getCategorys() {
		return categorys;
	}

	public void setCategorys(List<ForumCategory> categorys) {
		this.categorys = categorys;
	}

}
