package com.welvivel.guess.protocol.entity.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A goods item of the one-yuan draw.
 */
public class Goods implements Serializable {

	private static final long serialVersionUID = 396820112032939766L;

	private Long id;
	private String title;
	private List<Image> images = new ArrayList<Image>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}
}
