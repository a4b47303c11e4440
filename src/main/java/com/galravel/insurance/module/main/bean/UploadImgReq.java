/*
 * Upload request body: the user's id and the images, in public fields.
 */
package com.galravel.insurance.module.main.bean;

import java.util.List;

public class UploadImgReq {
    public String userId;
    public List<UploadImage> imgList;
}
