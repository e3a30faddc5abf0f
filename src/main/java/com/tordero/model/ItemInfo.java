/*
 * Value holder for a list item's checked flag, title, subtitle, image URL, visibility and count,
 * set once by the constructor and read through getters; there are no setters.
 */
package com.tordero.model;

public class ItemInfo {
    /**
     * checked and visible are Boolean wrappers and may be null, so unboxing getChecked() into a
     * boolean throws NullPointerException in that case.
     */
    private final Boolean checked;
    private final String title;
    private final String subtitle;
    private final String imageUrl;
    private final Boolean visible;
    private final String tag;
    private int count;

    public ItemInfo(Boolean checked, String title, String subtitle, String imageUrl, Boolean visible, int count) {
        this.checked = checked;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.visible = visible;
        this.count = count;

        tag = ItemInfo.class.getSimpleName();
    }

    public Boolean getChecked() {
        return checked;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getCount() {
        return count;
    }
}
