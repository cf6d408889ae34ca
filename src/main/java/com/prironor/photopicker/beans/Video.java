/*
 * Serializable record of one video: its path, an optional thumbnail path, a duration, a flag
 * marking VideoAdapter's camera placeholder, and an integer id returned by the adapter's
 * getItemId.
 */
package com.prironor.photopicker.beans;

import java.io.Serializable;

public class Video implements Serializable {

	private String path;
	/**
	 * May stay null. VideoAdapter then shows its loading drawable instead of loading an image.
	 */
	private String thumbnail;
	/**
	 * VideoAdapter integer-divides this by 1000 before formatting it for display.
	 */
	private int duration;
	private boolean camera;
	private int id;

	public Video(String path, int duration) {
		this.path   =  path;
		this.duration = duration;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public int getDuration() {
		return duration;
	}

	public boolean getCamera() {
		return camera;
	}

	public void setCamera(boolean camera) {
		this.camera = camera;
	}
}
