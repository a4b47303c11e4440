// Stand-in for lzy NineGridView's com.lzy.ninegrid.ImageInfo, carrying the shrunk member names the code calls.
package com.lzy.ninegrid;

import java.io.Serializable;

/**
 * One picture of a nine-grid: its thumbnail and full-size URLs, plus the on-screen size and
 * window position of the cell that shows it (used by the preview).
 */
public class ImageInfo implements Serializable {
    /** Thumbnail URL. */
    public String a;
    /** Full-size URL. */
    public String b;
    /** Cell height in px. */
    public int c;
    /** Cell width in px. */
    public int d;
    /** Cell x in the window. */
    public int e;
    /** Cell y in the window, below the status bar. */
    public int f;

    /** Sets the thumbnail URL. */
    public void a(String thumbnailUrl) {
        this.a = thumbnailUrl;
    }

    /** Sets the full-size URL. */
    public void b(String bigImageUrl) {
        this.b = bigImageUrl;
    }
}
