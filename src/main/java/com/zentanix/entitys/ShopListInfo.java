/*
 * Holds one page of shop-listing data as plain mutable beans. The outer object carries a single
 * ShopdataBean. That bean holds page numbers, an error string and a list of CurrentObjectsBean
 * entries, and each entry may point to one FormatedVipBean and one SpaceTagBean. No method
 * computes anything: each getter returns the stored field and each setter replaces it, so the tree
 * is filled in and read back one field at a time. Nothing is set at construction, so references
 * start null and numbers and flags start at 0 and false.
 */
package com.zentanix.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

/**
 * Only shopdata is declared here, and whatever BaseEntity adds is inherited unchanged. shopdata
 * stays null until setShopdata is called, so a reader must check it before walking into the page.
 */
public class ShopListInfo extends BaseEntity {

    private ShopdataBean shopdata;

    public ShopdataBean getShopdata() {
        return shopdata;
    }

    public void setShopdata(ShopdataBean shopdata) {
        this.shopdata = shopdata;
    }

    /**
     * Groups the paging numbers with the shop list. The three page fields are plain ints, so a
     * page number that was never set reads as 0 and cannot be told apart from an explicit 0.
     */
    public static class ShopdataBean {

        /**
         * Kept as a raw String that nothing here interprets; it is null unless set.
         */
        private String error;
        private int nextpage;
        private int cupage;
        private int prepage;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public int getNextpage() {
            return nextpage;
        }

        public void setNextpage(int nextpage) {
            this.nextpage = nextpage;
        }

        public int getCupage() {
            return cupage;
        }

        public void setCupage(int cupage) {
            this.cupage = cupage;
        }

        public int getPrepage() {
            return prepage;
        }

        public void setPrepage(int prepage) {
            this.prepage = prepage;
        }

        /**
         * Declared after the page accessors, but field order has no effect in Java. A null list
         * means setCurrent_objects was never called, which differs from an empty list.
         */
        private List<CurrentObjectsBean> current_objects;

        /**
         * Returns the same List object that was stored, not a copy, so adding to or removing from
         * the result changes this bean.
         */
        public List<CurrentObjectsBean> getCurrent_objects() {
            return current_objects;
        }

        public void setCurrent_objects(List<CurrentObjectsBean> current_objects) {
            this.current_objects = current_objects;
        }

        /**
         * One shop entry. Fields and accessors are interleaved in no fixed order, and Java
         * resolves them by name, so moving declarations changes nothing. Renaming a field or
         * accessor, however, changes the property name that any name-based mapper would see.
         */
        public static class CurrentObjectsBean {

            private String business_tags;

            private boolean has_shopexpand_requirement;

            private String area;

            /**
             * lat and lng are doubles, so an unset value reads 0.0. In ShopTagCardResponse the
             * same names are Strings, so values cannot be assigned across the two beans without
             * parsing or formatting.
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
             * Typed Object, so it can hold a value of any type. A caller must test it with
             * instanceof before casting, because a wrong cast throws ClassCastException at the
             * read site, not here.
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
             * Boolean fields use the is-prefix getter, so has_shopexpand_requirement is read
             * through isHas_shopexpand_requirement. Under JavaBeans naming, that getter yields the
             * property name has_shopexpand_requirement.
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
             * Typed Object like business_pub_time, so the same instanceof check applies before any
             * cast.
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
             * Another Object-typed field; null means never set, and any non-null value needs a
             * type check before use.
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
             * The is-prefix is added on top of a field that already starts with is. JavaBeans
             * introspection strips one prefix from isIs_xrzbusiness and reports the property as
             * is_xrzbusiness, which matches the field name.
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
             * Returns null when no VIP block was set, so for_vip_full or for_vip_short can be read
             * only after a null check.
             */
            public FormatedVipBean getFormated_vip() {
                return formated_vip;
            }

            public void setFormated_vip(FormatedVipBean formated_vip) {
                this.formated_vip = formated_vip;
            }

            /**
             * This is the entry's own id. SpaceTagBean declares a separate id, so
             * space_tag.getId() and getId() are different values.
             */
            private int id;
            private int avg_cost;
            private int upt;
            /**
             * shop_age is typed Object rather than a number, so arithmetic on it first needs a
             * type check and a cast or conversion.
             */
            private Object shop_age;
            private String name;
            private String img;

            /**
             * show_img starts false here. The show_img in ShopTagCardResponse is initialised to
             * true, so an entry that never sets the flag behaves differently in the two classes.
             */
            private boolean show_img;
            private int ordering;
            /**
             * location_note is also Object-typed; treat it like the other Object fields.
             */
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
             * image_switch is a flag separate from show_img. Nothing here ties the two together,
             * so either can be true while the other is false.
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
             * Holds two alternative strings, a full form and a short form. Nothing here chooses
             * between them, and either may be null independently.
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
             * Carries the same six values as ShopTagResponse.TagdataBean, but it is a separate
             * nested type. Converting between the two means copying each field.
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
                 * Declared below the accessors that use them; an unset shopcnt, id or tag_type
                 * reads 0.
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
}
