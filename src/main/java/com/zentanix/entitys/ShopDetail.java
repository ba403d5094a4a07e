/*
 * Response for one shop's page, nested two levels for recommendations. The nested types reuse
 * other entities: liking users take UserItemBean's fields, recommended shops take the shop-card
 * fields of ShopTagCardResponse, and the shop's category is a TypeInfo tag entry. Every field is
 * private and read through a getter, except has_liked.
 */
package com.zentanix.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

/**
 * A shop's page: the shop in data, the users who like it, and groups of recommended shops.
 */
public class ShopDetail extends BaseEntity {

    private ShopInfo data;
    private List<UseravatarBean> useravatar;
    /**
     * Two levels deep: each RecommendshopBeanX is a titled group whose own recommendshop list
     * holds the shops, so the same field name appears at both levels.
     */
    private List<RecommendshopBeanX> recommendshop;

    public ShopInfo getData() {
        return data;
    }

    public List<UseravatarBean> getUseravatar() {
        return useravatar;
    }

    public List<RecommendshopBeanX> getRecommendshop() {
        return recommendshop;
    }

    /**
     * content is the rich text (h2, p, strong, img); position is "lat,lng"; space is the shop's
     * category.
     */
    public static class ShopInfo {

        private int id;
        private String name;
        private String title;
        private String img;
        /**
         * Read through isShowImg, whose name drops the underscore the field uses.
         */
        private boolean show_img;
        private String address;
        private String phone;
        private String city;
        private String location;
        private String position;
        private String shop_time;
        private String content;
        private String share_url;
        /**
         * Typed as TypeInfo's tag entry, so the category carries that entity's fields.
         */
        private TypeInfo.TagDataBean space;
        /**
         * Public with no getter, unlike the other fields, so callers read it and may change it
         * directly.
         */
        public boolean has_liked;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public boolean isShowImg() {
            return show_img;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getCity() {
            return city;
        }

        public String getLocation() {
            return location;
        }

        public String getPosition() {
            return position;
        }

        public String getShop_time() {
            return shop_time;
        }

        public String getContent() {
            return content;
        }

        public String getShare_url() {
            return share_url;
        }

        public TypeInfo.TagDataBean getSpace() {
            return space;
        }
    }

    /**
     * A user who likes the shop, in the fields of UserItemBean.
     */
    public static class UseravatarBean extends UserItemBean {
    }

    /**
     * A titled group; its inner list, not this class, holds the shops.
     */
    public static class RecommendshopBeanX {

        private String title;
        private List<RecommendshopBean> recommendshop;

        public String getTitle() {
            return title;
        }

        public List<RecommendshopBean> getRecommendshop() {
            return recommendshop;
        }

        /**
         * A recommended shop, in the fields of a shop card.
         */
        public static class RecommendshopBean extends ShopTagCardResponse.ShopdataBean.CurrentObjectsBean {

            /**
             * Returns the same value as the inherited getLikenum, under a second name.
             */
            public int getLikenumX() {
                return getLikenum();
            }
        }
    }
}
