/*
 * Holds one page of a category's videos together with the category's total count, which arrives as
 * a string that callers parse. Each entry also has a playing flag that setPlaying changes and that
 * VideoAdapterForDetail reads to mark the current entry.
 */
package com.evnenix.model;

import java.util.List;

/**
 * Answer of the category-wise video call: one page of videos and the category's whole count.
 */
public class SubCategoryList {

    private String Total_Video;
    private List<HDVIDEOBean> HD_VIDEO;

    public String getTotal_Video() {
        return Total_Video;
    }

    public List<HDVIDEOBean> getHD_VIDEO() {
        return HD_VIDEO;
    }

    public static class HDVIDEOBean {
        private String cat_id;
        private String video_title;
        private String video_thumb;
        private String video_url;
        /**
         * This flag is false unless set, so a freshly loaded page marks no entry.
         */
        private boolean playing;

        public String getCat_id() {
            return cat_id;
        }

        public String getVideo_title() {
            return video_title;
        }

        public String getVideo_thumb() {
            return video_thumb;
        }

        public String getVideo_url() {
            return video_url;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }
}
