/*
 * Response whose data carries the upload sign, storage app id and bucket, and a key pair. Every
 * field is reached only through getters, with no setters.
 */
package com.zentanix.entitys;

import com.wman.sheep.common.base.BaseEntity;

/**
 * The upload sign with the storage's app id and bucket, and the short-term keys for uploads.
 */
public class PhotoSignResponse extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Read through getData(), which returns null when the response holds no data, so callers check
     * it before reading these fields.
     */
    public static class DataBean {

        private String sign;
        private String app_id;
        private String bucket;
        private String secret_id;
        private String secret_key;

        public String getSign() {
            return sign;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getBucket() {
            return bucket;
        }

        public String getSecret_id() {
            return secret_id;
        }

        public String getSecret_key() {
            return secret_key;
        }
    }
}
