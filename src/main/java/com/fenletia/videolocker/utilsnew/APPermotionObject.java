/*
 * Holds one app promotion record: an id, an enabled flag, a store link, an icon, a title, and
 * lists of images and feature points. The constructor fills every field at once, and each field
 * can be read or replaced afterwards through its getter and setter.
 */
package com.fenletia.videolocker.utilsnew;

import java.util.ArrayList;

public class APPermotionObject {
    /**
     * Field names keep their spelling as is; getter and setter names are built from them.
     */
    String permotion_id, appstoreurl, promotion_icon, promotion_title;
    boolean promotion_enabled;
    ArrayList<String> promotion_image,promotion_points;

    /**
     * The two lists are kept as the same objects that were passed in, so later changes by the
     * caller show through the getters.
     */
    public APPermotionObject(String permotion_id, boolean promotion_enabled, String appstoreurl, String promotion_icon,
                             String promotion_title, ArrayList<String> promotion_image, ArrayList<String> promotion_points) {
        this.permotion_id = permotion_id;
        this.promotion_enabled = promotion_enabled;
        this.appstoreurl = appstoreurl;
        this.promotion_icon = promotion_icon;
        this.promotion_title = promotion_title;
        this.promotion_image = promotion_image;
        this.promotion_points = promotion_points;
    }

    public String getPermotion_id() {
        return permotion_id;
    }

    public void setPermotion_id(String permotion_id) {
        this.permotion_id = permotion_id;
    }

    public boolean isPromotion_enabled() {
        return promotion_enabled;
    }

    public void setPromotion_enabled(boolean promotion_enabled) {
        this.promotion_enabled = promotion_enabled;
    }

    public String getAppstoreurl() {
        return appstoreurl;
    }

    public void setAppstoreurl(String appstoreurl) {
        this.appstoreurl = appstoreurl;
    }

    public String getPromotion_icon() {
        return promotion_icon;
    }

    public void setPromotion_icon(String promotion_icon) {
        this.promotion_icon = promotion_icon;
    }

    public String getPromotion_title() {
        return promotion_title;
    }

    public void setPromotion_title(String promotion_title) {
        this.promotion_title = promotion_title;
    }

    /**
     * Returns the stored list itself, so edits made through it change this record.
     */
    public ArrayList<String> getPromotion_image() {
        return promotion_image;
    }

    public void setPromotion_image(ArrayList<String> promotion_image) {
        this.promotion_image = promotion_image;
    }

    public ArrayList<String> getPromotion_points() {
        return promotion_points;
    }

    public void setPromotion_points(ArrayList<String> promotion_points) {
        this.promotion_points = promotion_points;
    }
}
