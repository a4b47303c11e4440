// Stand-in for lzy ImagePicker's com.lzy.imagepicker.ImagePicker (the shared picker settings).
package com.lzy.imagepicker;

/**
 * Settings for the next ImageGridActivity launch, shared process-wide: callers set them just
 * before starting the picker. The result comes back with RESULT_CODE_ITEMS and the picked
 * ImageItems under EXTRA_RESULT_ITEMS.
 */
public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImagePicker instance;

    private boolean showCamera = true;
    private boolean crop = true;
    private boolean saveRectangle = false;
    private int selectLimit = 9;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    /** Offers taking a photo next to picking from the device. */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * Crop settings. The picker returns pictures uncropped; every caller turns cropping off, and
     * saveRectangle only shapes a crop.
     */
    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    /** Most pictures one launch may return. */
    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }
}
