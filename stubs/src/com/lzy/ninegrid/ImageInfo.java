// Stand-in for lzy NineGridView's com.lzy.ninegrid.ImageInfo.
package com.lzy.ninegrid;

import java.io.Serializable;

/**
 * One picture of a nine-grid: its thumbnail and full-size URLs, plus the on-screen size and
 * window position of the cell that shows it (used by the preview).
 */
public class ImageInfo implements Serializable {
    /** Thumbnail URL. */
    public String thumbnailUrl;
    /** Full-size URL. */
    public String bigImageUrl;
    /** Cell height in px. */
    public int imageViewHeight;
    /** Cell width in px. */
    public int imageViewWidth;
    /** Cell x in the window. */
    public int imageViewX;
    /** Cell y in the window, below the status bar. */
    public int imageViewY;

    /** Sets the thumbnail URL. */
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /** Sets the full-size URL. */
    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
