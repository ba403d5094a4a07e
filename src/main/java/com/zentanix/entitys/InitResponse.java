package com.zentanix.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

/**
 * Start data: the start images (each for a city, or for all when city is empty) and the current
 * version, whose type 0 means no update.
 */
public class InitResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InitDataBean> init_data;
        private VersionBean version;

        public List<InitDataBean> getInit_data() {
            return init_data;
        }

        public VersionBean getVersion() {
            return version;
        }

        public static class InitDataBean {

            private String city;
            private String img;

            public String getCity() {
                return city;
            }

            public String getImg() {
                return img;
            }
        }

        public static class VersionBean {

            private int type;
            private String update;
            private String url;

            public int getType() {
                return type;
            }

            public String getUpdate() {
                return update;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
