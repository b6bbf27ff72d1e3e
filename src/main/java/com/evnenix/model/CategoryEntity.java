/*
 * Holds the category list response. The field names are the JSON keys, so renaming a field changes
 * which key fills it, and a key missing from the response leaves its field null.
 */
package com.evnenix.model;

import java.util.List;

/**
 * Answer of the category list call: Gson fills the fields by their JSON names.
 */
public class CategoryEntity {

    private List<HDVIDEOBean> HD_VIDEO;

    public List<HDVIDEOBean> getHD_VIDEO() {
        return HD_VIDEO;
    }

    public static class HDVIDEOBean {
        private String cid;
        private String category_name;
        private String category_image_thumb;

        public String getCid() {
            return cid;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_image_thumb() {
            return category_image_thumb;
        }
    }
}
