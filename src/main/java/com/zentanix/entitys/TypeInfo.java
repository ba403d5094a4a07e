/*
 * Carries two independent lists. random_shop_data holds RandomShopDataBean entries, which have the
 * same fields and nested FormatedVipBean and SpaceTagBean types as the shop entries in
 * ShopListInfo. tag_data holds TagDataBean entries with a tag id, name, two icons, a shop count
 * and a type. The nested classes are declared inside TypeInfo, so they are distinct types from
 * their look-alikes in other entity files even where every field matches. Neither list is created
 * here, so both are null until set.
 */
package com.zentanix.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

public class TypeInfo extends BaseEntity {

    /**
     * Nothing links the two lists in code. Matching a tag in tag_data to a shop's space_tag has to
     * be done by comparing their ids.
     */
    private List<RandomShopDataBean> random_shop_data;
    private List<TagDataBean> tag_data;

    public List<RandomShopDataBean> getRandom_shop_data() {
        return random_shop_data;
    }

    public void setRandom_shop_data(List<RandomShopDataBean> random_shop_data) {
        this.random_shop_data = random_shop_data;
    }

    public List<TagDataBean> getTag_data() {
        return tag_data;
    }

    public void setTag_data(List<TagDataBean> tag_data) {
        this.tag_data = tag_data;
    }

    /**
     * Unlike ShopTagResponse.TagdataBean, which has the same fields, this class does not implement
     * Serializable. It therefore cannot be written through Java serialization as is.
     */
    public static class TagDataBean {

        private String icon;
        private int shopcnt;
        private String icon_map;
        private String name;
        private int tag_type;

        /**
         * The id field is declared after its accessors, which has no effect. An unset id reads 0.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        private int id;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getShopcnt() {
            return shopcnt;
        }

        public void setShopcnt(int shopcnt) {
            this.shopcnt = shopcnt;
        }

        public String getIcon_map() {
            return icon_map;
        }

        public void setIcon_map(String icon_map) {
            this.icon_map = icon_map;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTag_type() {
            return tag_type;
        }

        public void setTag_type(int tag_type) {
            this.tag_type = tag_type;
        }
    }

    /**
     * Field-for-field the same as ShopListInfo's CurrentObjectsBean, with matching names and
     * types. Because it is a separate class, a value of one cannot be assigned to the other
     * without copying.
     */
    public static class RandomShopDataBean {

        private String business_tags;

        private boolean has_shopexpand_requirement;

        private String area;

        /**
         * lat and lng are doubles that read 0.0 when unset. That means a missing coordinate looks
         * like a real zero.
         */
        private double lat;
        private String geohash;
        private String recommend_reason;

        private boolean is_xrzbusiness;
        private double lng;

        private int likenum;

        public Object getBusiness_pub_time() {
            return business_pub_time;
        }

        public void setBusiness_pub_time(Object business_pub_time) {
            this.business_pub_time = business_pub_time;
        }

        /**
         * Typed Object, so it holds whatever value was set. A caller must check its type with
         * instanceof before casting, or a ClassCastException is thrown at the read.
         */
        private Object business_pub_time;

        public int getRoot_type() {
            return root_type;
        }

        public void setRoot_type(int root_type) {
            this.root_type = root_type;
        }

        private int root_type;

        public String getBusiness_tags() {
            return business_tags;
        }

        public void setBusiness_tags(String business_tags) {
            this.business_tags = business_tags;
        }

        /**
         * Uses the is-prefix getter form, giving the JavaBeans property name
         * has_shopexpand_requirement.
         */
        public boolean isHas_shopexpand_requirement() {
            return has_shopexpand_requirement;
        }

        public void setHas_shopexpand_requirement(boolean has_shopexpand_requirement) {
            this.has_shopexpand_requirement = has_shopexpand_requirement;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public Object getShop_introduction() {
            return shop_introduction;
        }

        public void setShop_introduction(Object shop_introduction) {
            this.shop_introduction = shop_introduction;
        }

        public SpaceTagBean getSpace_tag() {
            return space_tag;
        }

        public void setSpace_tag(SpaceTagBean space_tag) {
            this.space_tag = space_tag;
        }


        /**
         * shop_introduction is also Object-typed. The same instanceof check applies before it is
         * used as any specific type.
         */
        private Object shop_introduction;
        private SpaceTagBean space_tag;

        public String getM_url() {
            return m_url;
        }

        public void setM_url(String m_url) {
            this.m_url = m_url;
        }

        private String m_url;

        public Object getBusiness_introduction() {
            return business_introduction;
        }

        public void setBusiness_introduction(Object business_introduction) {
            this.business_introduction = business_introduction;
        }

        /**
         * business_introduction is Object-typed as well, and it is null unless set.
         */
        private Object business_introduction;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public String getGeohash() {
            return geohash;
        }

        public void setGeohash(String geohash) {
            this.geohash = geohash;
        }

        public String getRecommend_reason() {
            return recommend_reason;
        }

        public void setRecommend_reason(String recommend_reason) {
            this.recommend_reason = recommend_reason;
        }

        /**
         * The extra is-prefix means isIs_xrzbusiness maps back to the property is_xrzbusiness
         * under JavaBeans introspection.
         */
        public boolean isIs_xrzbusiness() {
            return is_xrzbusiness;
        }

        public void setIs_xrzbusiness(boolean is_xrzbusiness) {
            this.is_xrzbusiness = is_xrzbusiness;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAvg_cost() {
            return avg_cost;
        }

        public void setAvg_cost(int avg_cost) {
            this.avg_cost = avg_cost;
        }

        public int getUpt() {
            return upt;
        }

        public void setUpt(int upt) {
            this.upt = upt;
        }

        public Object getShop_age() {
            return shop_age;
        }

        public void setShop_age(Object shop_age) {
            this.shop_age = shop_age;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public boolean isShow_img() {
            return show_img;
        }

        public void setShow_img(boolean show_img) {
            this.show_img = show_img;
        }

        public int getOrdering() {
            return ordering;
        }

        public void setOrdering(int ordering) {
            this.ordering = ordering;
        }

        public Object getLocation_note() {
            return location_note;
        }

        public void setLocation_note(Object location_note) {
            this.location_note = location_note;
        }

        public String getCbd() {
            return cbd;
        }

        public void setCbd(String cbd) {
            this.cbd = cbd;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getLikenum() {
            return likenum;
        }

        public void setLikenum(int likenum) {
            this.likenum = likenum;
        }

        /**
         * Returns null when no VIP block was set. Check it before reading for_vip_full or
         * for_vip_short.
         */
        public FormatedVipBean getFormated_vip() {
            return formated_vip;
        }

        public void setFormated_vip(FormatedVipBean formated_vip) {
            this.formated_vip = formated_vip;
        }

        /**
         * This id belongs to the shop entry, while space_tag keeps its own separate id.
         */
        private int id;
        private int avg_cost;
        private int upt;
        /**
         * shop_age and location_note are Object-typed, so any numeric or text use requires a type
         * check first.
         */
        private Object shop_age;
        private String name;
        private String img;

        /**
         * show_img starts false, matching ShopListInfo. ShopTagCardResponse starts its show_img at
         * true.
         */
        private boolean show_img;
        private int ordering;
        private Object location_note;
        private String cbd;
        private String address;
        private String title;
        private FormatedVipBean formated_vip;

        public String getBusiness_title() {
            return business_title;
        }

        public void setBusiness_title(String business_title) {
            this.business_title = business_title;
        }

        private String business_title;

        public boolean isImage_switch() {
            return image_switch;
        }

        public void setImage_switch(boolean image_switch) {
            this.image_switch = image_switch;
        }

        /**
         * image_switch is independent of show_img, and nothing here keeps the two consistent.
         */
        private boolean image_switch;
        private String small_tip;

        public String getSmall_tip() {
            return small_tip;
        }

        public void setSmall_tip(String small_tip) {
            this.small_tip = small_tip;
        }

        /**
         * Two alternative VIP strings, a full form and a short form. Nothing here chooses between
         * them, and either may be null on its own.
         */
        public static class FormatedVipBean {

            private String for_vip_full;
            private String for_vip_short;

            public String getFor_vip_full() {
                return for_vip_full;
            }

            public void setFor_vip_full(String for_vip_full) {
                this.for_vip_full = for_vip_full;
            }

            public String getFor_vip_short() {
                return for_vip_short;
            }

            public void setFor_vip_short(String for_vip_short) {
                this.for_vip_short = for_vip_short;
            }
        }

        /**
         * Holds the same six tag values as TagDataBean above. It is still a separate type, so
         * converting between the two means copying each field.
         */
        public static class SpaceTagBean {

            private String icon;
            private String icon_map;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getShopcnt() {
                return shopcnt;
            }

            public void setShopcnt(int shopcnt) {
                this.shopcnt = shopcnt;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getTag_type() {
                return tag_type;
            }

            public void setTag_type(int tag_type) {
                this.tag_type = tag_type;
            }

            /**
             * Declared below their accessors; unset ints read 0 and the name reads null.
             */
            private int shopcnt;
            private int id;
            private String name;
            private int tag_type;

            public String getIcon_map() {
                return icon_map;
            }

            public void setIcon_map(String icon_map) {
                this.icon_map = icon_map;
            }
        }
    }
}
