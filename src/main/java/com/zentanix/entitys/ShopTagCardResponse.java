/*
 * Holds a paged list of shop cards together with a share link. The outer object holds shareurl and
 * one ShopdataBean, whose current_objects list holds CurrentObjectsBean entries. Each entry has an
 * optional SpaceTagBean and a VIP block typed from ShopResponse. Several entry fields are public
 * with no accessors, so code reads some values through getters and others directly. Compared with
 * ShopListInfo, there is no previous-page number or error field, coordinates are Strings, and each
 * entry carries a distance.
 */
package com.zentanix.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ShopTagCardResponse extends BaseEntity {
    /**
     * Public with no getter or setter, so it is read and written directly; it is null until
     * assigned.
     */
    public String shareurl;
    private ShopdataBean shopdata;

    public ShopdataBean getShopdata() {
        return shopdata;
    }

    public void setShopdata(ShopdataBean shopdata) {
        this.shopdata = shopdata;
    }

    /**
     * Implements Serializable, so Java serialization of this bean also writes its page numbers and
     * the current_objects list with its entries. Each entry in that list is itself Serializable.
     */
    public static class ShopdataBean implements Serializable {

        private int cupage;
        private int nextpage;
        /**
         * Null until setCurrent_objects is called. The getter returns this same reference, so
         * changes made through it affect the bean.
         */
        private List<CurrentObjectsBean> current_objects;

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

        public List<CurrentObjectsBean> getCurrent_objects() {
            return current_objects;
        }

        public void setCurrent_objects(List<CurrentObjectsBean> current_objects) {
            this.current_objects = current_objects;
        }

        public static class CurrentObjectsBean implements Serializable {

            /**
             * Starts true, so an entry that never has the flag set reads as showing its image.
             * ShopListInfo and TypeInfo start the same flag at false.
             */
            public boolean show_img=true;
            /**
             * Typed as the nested VIP bean of ShopResponse, not the FormatedVipBean declared in
             * ShopListInfo or TypeInfo. Values from those beans cannot be assigned here without
             * copying their fields.
             */
            public ShopResponse.ShopdataBean.CurrentObjectsBean.FormatedVipBean formated_vip;
            /**
             * A double with no unit stated here. Unset, it reads 0.0, the same as a real zero.
             */
            private double distance;
            private SpaceTagBean space_tag;
            private String geohash;
            private String recommend_reason;
            private String img;
            private int id;
            private String name;
            /**
             * avg_cost is public and has no accessor, unlike the other numeric fields here.
             * Callers read it directly.
             */
            public int avg_cost;

            private int likenum;
            private int root_type;
            private String title;
            private String address;
            /**
             * lat and lng are public Strings, so they must be parsed before any arithmetic, and
             * null means not set. small_tip below is also a public field with no accessor.
             */
            public String lat;
            public String lng;
            public String small_tip;

            public String getCbd() {
                return cbd;
            }

            public void setCbd(String cbd) {
                this.cbd = cbd;
            }

            private String cbd;

            public int getLikenum() {
                return likenum;
            }

            public void setLikenum(int likenum) {
                this.likenum = likenum;
            }

            public int getRoot_type() {
                return root_type;
            }

            public void setRoot_type(int root_type) {
                this.root_type = root_type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public double getDistance() {
                return distance;
            }

            public void setDistance(double distance) {
                this.distance = distance;
            }

            public SpaceTagBean getSpace_tag() {
                return space_tag;
            }

            public void setSpace_tag(SpaceTagBean space_tag) {
                this.space_tag = space_tag;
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

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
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


            /**
             * Serializable like its enclosing bean, and it holds the same six tag values as
             * ShopTagResponse.TagdataBean. Unset ints read 0 and unset Strings read null.
             */
            public static class SpaceTagBean implements Serializable {

                private String icon;
                private int shopcnt;
                private String icon_map;
                private String name;
                private int id;
                private int tag_type;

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

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getTag_type() {
                    return tag_type;
                }

                public void setTag_type(int tag_type) {
                    this.tag_type = tag_type;
                }
            }
        }
    }
}
