/*
 * Paged article response: getData().getCurrent_objects() yields the page's articles, each with id,
 * title, keywords, image and url, and getNextpage tells whether another page follows.
 */
package com.zentanix.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

/**
 * One page of articles; nextpage is 0 on the last page. keywords are "#"-separated lines.
 */
public class articleList extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int nextpage;
        private List<CurrentObjectsBean> current_objects;

        public int getNextpage() {
            return nextpage;
        }

        public List<CurrentObjectsBean> getCurrent_objects() {
            return current_objects;
        }

        /**
         * Read-only: all fields are private, with getters and no setters.
         */
        public static class CurrentObjectsBean {

            private int id;
            private String title;
            /**
             * One string; splitting it on "#" gives the separate keyword lines, e.g. "a#b" gives
             * two.
             */
            private String keywords;
            private String img;
            private String url;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getKeywords() {
                return keywords;
            }

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
