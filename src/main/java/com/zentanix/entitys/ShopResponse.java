package com.zentanix.entitys;

import java.io.Serializable;

/**
 * Holds the shop card's vip texts that ShopTagCardResponse names; Serializable as the card is.
 */
public class ShopResponse {

    public static class ShopdataBean {

        public static class CurrentObjectsBean {

            public static class FormatedVipBean implements Serializable {

                private String for_vip_full;
                private String for_vip_short;
            }
        }
    }
}
