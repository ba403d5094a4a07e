package com.zentanix.entitys;

import com.wman.sheep.common.base.BaseEntity;

/**
 * The upload sign with the storage's app id and bucket.
 */
public class PhotoSignResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String sign;
        private String app_id;
        private String bucket;

        public String getSign() {
            return sign;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getBucket() {
            return bucket;
        }
    }
}
