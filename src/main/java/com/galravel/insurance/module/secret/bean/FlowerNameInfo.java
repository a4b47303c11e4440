package com.galravel.insurance.module.secret.bean;

/**
 * The anonymous name and avatar a user posts under.
 */
public class FlowerNameInfo {
    private String flowerName;
    private String avatarImg;

    public String getFlowerName() {
        return flowerName;
    }

    public String getAvatarImg() {
        return avatarImg;
    }
}
