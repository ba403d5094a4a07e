/*
 * Response whose localdata wraps a list of shops; each ShopBeanX carries the shop-card fields of
 * ShopTagCardResponse unchanged.
 */
package com.zentanix.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

/**
 * The city's top shops, whose names SearchActivity offers as hot words.
 */
public class TopResponse extends BaseEntity {

    private LocaldataBean localdata;

    public LocaldataBean getLocaldata() {
        return localdata;
    }

    public static class LocaldataBean {

        private List<ShopBeanX> shop;

        public List<ShopBeanX> getShop() {
            return shop;
        }

        /**
         * Adds nothing; it only gives the shop-card type a name under this response.
         */
        public static class ShopBeanX extends ShopTagCardResponse.ShopdataBean.CurrentObjectsBean {
        }
    }
}
