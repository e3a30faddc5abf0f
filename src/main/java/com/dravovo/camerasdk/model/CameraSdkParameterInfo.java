package com.dravovo.camerasdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The options a caller hands to the picker and the cropper under {@link #EXTRA_PARAMETER}; both
 * hand it back under the same key with image_list holding their result.
 */
public class CameraSdkParameterInfo implements Serializable {
    /**
     * The same key carries the options in and the result back.
     */
    public static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";

    /**
     * Read by the picker: true makes a new tap replace the previous choice.
     */
    private boolean single_mode;
    private boolean filter_image;
    private boolean croper_image;
    private boolean show_camera;
    /**
     * Starts empty rather than null, so a fresh object has a list to read.
     */
    private ArrayList<String> image_list = new ArrayList<String>();

    public boolean isSingle_mode() {
        return single_mode;
    }

    public void setSingle_mode(boolean single_mode) {
        this.single_mode = single_mode;
    }

    public void setFilter_image(boolean filter_image) {
        this.filter_image = filter_image;
    }

    public void setCroper_image(boolean croper_image) {
        this.croper_image = croper_image;
    }

    public void setShow_camera(boolean show_camera) {
        this.show_camera = show_camera;
    }

    public ArrayList<String> getImage_list() {
        return image_list;
    }

    /**
     * Keeps the given list itself, so later changes to that list show through this object.
     */
    public void setImage_list(ArrayList<String> image_list) {
        this.image_list = image_list;
    }
}
