/*
 * Turns image files into upload entries, each holding the file's Base64 text and its name suffix.
 * initUploadImgData walks the files in order and encodes each one through ImageUtils. It takes the
 * suffix from fileSuffix and adds one UploadImageInfo per file, so an empty input list gives an
 * empty result.
 */
package com.galravel.insurance.module.secret.bean.request;

import com.galravel.insurance.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片请求参数
 */
public class UploadImageReq {

    public List<UploadImageInfo> imageList;

    public static List<UploadImageInfo> initUploadImgData(List<File> arrayList) {
        List<UploadImageInfo> imgList = new ArrayList<>();
        // UploadImageInfo is a non-static inner class, so each entry needs an enclosing instance,
        // and this one request object serves every entry in the loop.
        UploadImageReq uploadImageReq = new UploadImageReq();
        for (File file : arrayList) {
            String base64ImgStr = ImageUtils.getInstance().encodeToBase64(file.getAbsolutePath());
            String fileSuffix = fileSuffix(file.getPath());
            UploadImageInfo info = uploadImageReq.new UploadImageInfo();
            info.setImage(base64ImgStr);
            info.setSuffix(fileSuffix);
            imgList.add(info);
        }

        return imgList;
    }

    /**
     * The suffix keeps the dot, so "/sdcard/a/photo.jpg" gives ".jpg". A path with no "." in the
     * file name gives an empty suffix.
     */
    public static String fileSuffix(String path) {
        String fileName = new File(path).getName();
        // Only the last dot in the final path segment counts: "x.tar.gz" gives ".gz", while
        // "/a.b/photo" gives an empty suffix because getName drops the directory part.
        return fileName.lastIndexOf(".") >= 0
                ? fileName.substring(fileName.lastIndexOf("."), fileName.length()) : "";
    }

    public class UploadImageInfo {

        public String image;
        public String suffix;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

    }
}
