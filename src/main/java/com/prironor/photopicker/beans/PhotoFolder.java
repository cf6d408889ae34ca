/*
 * Serializable, generic group of media items of type T with a display name, a cover path and a
 * selected flag. setPhotos stores the given list reference itself, so later changes to that list
 * show through getPhotos.
 */
package com.prironor.photopicker.beans;

import java.io.Serializable;
import java.util.List;

public class PhotoFolder<T> implements Serializable {
	
	private String name;
	
	/**
	 * Only written through setCoverPath; nothing in this class reads it.
	 */
	private String coverPath;

    private boolean selected;
	
	private List<T> photos;

    public void setCoverPath(String coverPath){
        this.coverPath=coverPath;
    }
	
	public String getName() {
		return name;
	}

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
	
	public void setName(String name) {
		this.name = name;
	}
	
	public List<T> getPhotos() {
		return photos;
	}
	
	public void setPhotos(List<T> photos) {
		this.photos = photos;
	}

}
