/*
 * Response carrying two task lists, share tasks and download tasks, both starting as empty
 * ArrayLists so the getters return a list until a setter replaces it.
 */
package com.welvivel.wx.protocol.entity;

import java.util.ArrayList;
import java.util.List;

public class LoadTaskResp extends Response {

	private static final long serialVersionUID = 4228060818301704280L;
	private List<ShareTask> shareTasks = new ArrayList<ShareTask>();
	private List<DownTask> downTasks = new ArrayList<DownTask>();

	public List<ShareTask> getShareTasks() {
		return shareTasks;
	}

	/**
	 * Stores the given list as is; passing null makes getShareTasks return null, and setDownTasks
	 * behaves the same way.
	 */
	public void setShareTasks(List<ShareTask> shareTasks) {
		this.shareTasks = shareTasks;
	}

	public List<DownTask> getDownTasks() {
		return downTasks;
	}

	public void setDownTasks(List<DownTask> downTasks) {
		this.downTasks = downTasks;
	}

}
