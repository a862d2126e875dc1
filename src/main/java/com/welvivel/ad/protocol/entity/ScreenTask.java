package com.welvivel.ad.protocol.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A screenshot task of an app. status holds a ScreenOrderStatus code; examples are the
 * URLs of the example images.
 */
public class ScreenTask implements Serializable {

	private static final long serialVersionUID = 4128834120932710283L;

	private Long taskId;
	private String descr;
	private int status;
	private int rewardPoint;
	private int uploadImagesMin;
	private int uploadImagesMax;
	private List<String> examples = new ArrayList<String>();

	public Long getTaskId() {
		return taskId;
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRewardPoint() {
		return rewardPoint;
	}

	public void setRewardPoint(int rewardPoint) {
		this.rewardPoint = rewardPoint;
	}

	public int getUploadImagesMin() {
		return uploadImagesMin;
	}

	public void setUploadImagesMin(int uploadImagesMin) {
		this.uploadImagesMin = uploadImagesMin;
	}

	public int getUploadImagesMax() {
		return uploadImagesMax;
	}

	public void setUploadImagesMax(int uploadImagesMax) {
		this.uploadImagesMax = uploadImagesMax;
	}

	public List<String> getExamples() {
		return examples;
	}

	public void setExamples(List<String> examples) {
		this.examples = examples;
	}
}
