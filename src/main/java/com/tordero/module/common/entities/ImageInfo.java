package com.tordero.module.common.entities;

/**
 * A picked image file, or the add tile of an image grid.
 */
public class ImageInfo {
    private String source_image;
    /**
     * Defaults to false, so a new instance is an image tile unless it is marked.
     */
    private boolean addButton;

    public String getSource_image() { return source_image; }
    public void setSource_image(String source_image) { this.source_image = source_image; }
    public boolean isAddButton() { return addButton; }
    public void setAddButton(boolean addButton) { this.addButton = addButton; }
}
