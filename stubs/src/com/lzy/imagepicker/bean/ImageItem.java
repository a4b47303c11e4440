// Stand-in for lzy ImagePicker's com.lzy.imagepicker.bean.ImageItem.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** One picked picture, as a local file path. */
public class ImageItem implements Serializable {
    public String path;
}
