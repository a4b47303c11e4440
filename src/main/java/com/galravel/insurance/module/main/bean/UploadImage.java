package com.galravel.insurance.module.main.bean;

/**
 * One image to upload, base64 encoded.
 */
public class UploadImage {
    public String originalImg;
}
