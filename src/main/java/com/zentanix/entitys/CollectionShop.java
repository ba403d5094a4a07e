/*
 * Holds a nested data model in plain mutable classes. CollectionShop wraps one LikedataBean, which
 * pairs paging values with a list of CurrentObjectsBean entries; each entry may carry an
 * ObjectDataBean that holds a SpaceTagBean and a FormatedVipBean. Every class only stores fields
 * through getters and setters, with no validation, copying or derived values. Fields that are
 * never set keep Java defaults: null for references, 0 for int, 0.0 for double and false for
 * boolean. All nested classes are static, so each can be created and filled without an instance of
 * its enclosing class.
 */
package com.zentanix.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

/**
 * Extends BaseEntity, so it also carries whatever BaseEntity declares; its own state is the single
 * likedata reference.
 */
public class CollectionShop  extends BaseEntity {

    /**
     * Null until setLikedata is called, so readers must check it before reaching the paging values
     * or the entry list.
     */
    private LikedataBean likedata;

    /**
     * Returns the stored reference itself, so changes made through it are seen by every holder of
     * this CollectionShop.
     */
    public LikedataBean getLikedata() {
        return likedata;
    }

    public void setLikedata(LikedataBean likedata) {
        this.likedata = likedata;
    }

    /**
     * Groups the paging fields with the current entry list; nothing here checks that the two
     * agree.
     */
    public static class LikedataBean {

        /**
         * Stored beside the data and read by no method here, so a non-null value does not clear
         * current_objects or the paging fields.
         */
        private String error;
        /**
         * Its int type matches the nextIndex parameter of
         * BaseListFragment.checkAdapterLoadMoreStatus. There, 0 or a value not above the current
         * page ends loading, and a larger value becomes the next page requested; for example, 2 on
         * page 1 moves on to page 2.
         */
        private int nextpage;
        /**
         * Unlike nextpage and prepage this is a String, so comparing it with them needs an
         * explicit parse, and that parse fails on a non-numeric value.
         */
        private String cupage;
        /**
         * Defaults to 0 when never set, the same value an explicit zero would give.
         */
        private int prepage;
        /**
         * Null when never set, which differs from an empty list; code that iterates it must handle
         * both.
         */
        private List<CurrentObjectsBean> current_objects;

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

        public String getCupage() {
            return cupage;
        }

        public void setCupage(String cupage) {
            this.cupage = cupage;
        }

        public int getPrepage() {
            return prepage;
        }

        public void setPrepage(int prepage) {
            this.prepage = prepage;
        }

        /**
         * Hands back the list itself, not a copy, so adding or removing items changes this bean.
         */
        public List<CurrentObjectsBean> getCurrent_objects() {
            return current_objects;
        }

        /**
         * Stores the given list as is, null included.
         */
        public void setCurrent_objects(List<CurrentObjectsBean> current_objects) {
            this.current_objects = current_objects;
        }

        /**
         * One element of current_objects: its own scalar fields plus an optional ObjectDataBean
         * with a larger nested record.
         */
        public static class CurrentObjectsBean {

            private String content;
            /**
             * Null when no nested record was set, so reaching any of its fields needs a null check
             * first.
             */
            private ObjectDataBean object_data;
            /**
             * Separate from ObjectDataBean.root_type; setting one never updates the other.
             */
            private int root_type;
            private String date;
            /**
             * Defaults to 0; it is independent of the id fields in ObjectDataBean and
             * SpaceTagBean.
             */
            private int id;
            private int operation;
            private String name;
            private int root_id;
            /**
             * Reads false both when never set and when set to false; a primitive boolean cannot
             * tell these apart.
             */
            private boolean has_liked;
            private String reply;
            private String url;
            private String img;
            /**
             * Stored independently of img; neither setter fills the other.
             */
            private String avatar;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public ObjectDataBean getObject_data() {
                return object_data;
            }

            public void setObject_data(ObjectDataBean object_data) {
                this.object_data = object_data;
            }

            public int getRoot_type() {
                return root_type;
            }

            public void setRoot_type(int root_type) {
                this.root_type = root_type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getRoot_id() {
                return root_id;
            }

            public void setRoot_id(int root_id) {
                this.root_id = root_id;
            }

            public boolean isHas_liked() {
                return has_liked;
            }

            public void setHas_liked(boolean has_liked) {
                this.has_liked = has_liked;
            }

            public String getReply() {
                return reply;
            }

            public void setReply(String reply) {
                this.reply = reply;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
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

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getOperation() {
                return operation;
            }

            public void setOperation(int operation) {
                this.operation = operation;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            /**
             * The largest record here, mixing text, int, double, boolean and nested fields,
             * several of them typed as Object.
             */
            public static class ObjectDataBean {

                /**
                 * Declared as Object, so any value can be stored and readers must check its
                 * runtime type before casting. The same holds for shop_introduction,
                 * business_introduction, shop_age and location_note.
                 */
                private Object business_pub_time;
                private int root_type;
                private String business_tags;
                private boolean has_shopexpand_requirement;
                private String area;
                private Object shop_introduction;
                private SpaceTagBean space_tag;
                private String m_url;
                private Object business_introduction;
                /**
                 * lat and lng are doubles defaulting to 0.0, so a record whose setters were never
                 * called reads 0.0 for both, exactly as if zeros had been stored.
                 */
                private double lat;
                /**
                 * Kept apart from lat and lng; no setter recomputes one from the others, so they
                 * can disagree.
                 */
                private String geohash;
                private String recommend_reason;
                private boolean is_xrzbusiness;
                private double lng;
                private int id;
                /**
                 * An int, so a fractional value has to be rounded before it is stored.
                 */
                private int avg_cost;
                private int upt;
                private Object shop_age;
                private String name;
                private String img;
                /**
                 * show_img and image_switch are separate flags, and getImg consults neither of
                 * them.
                 */
                private boolean show_img;
                /**
                 * Only stored; no method in this class sorts or compares by it.
                 */
                private int ordering;
                private Object location_note;
                private String cbd;
                private String address;
                private String title;
                /**
                 * No code ties it to CurrentObjectsBean.has_liked, so changing one leaves the
                 * other unchanged.
                 */
                private int likenum;
                /**
                 * Null unless set, so the two strings it holds are reachable only after a null
                 * check.
                 */
                private FormatedVipBean formated_vip;
                private String business_title;
                private boolean image_switch;
                private String small_tip;

                /**
                 * Returns Object, so a caller wanting text must convert or cast it.
                 */
                public Object getBusiness_pub_time() {
                    return business_pub_time;
                }

                public void setBusiness_pub_time(Object business_pub_time) {
                    this.business_pub_time = business_pub_time;
                }

                public int getRoot_type() {
                    return root_type;
                }

                public void setRoot_type(int root_type) {
                    this.root_type = root_type;
                }

                public String getBusiness_tags() {
                    return business_tags;
                }

                public void setBusiness_tags(String business_tags) {
                    this.business_tags = business_tags;
                }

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

                public String getM_url() {
                    return m_url;
                }

                public void setM_url(String m_url) {
                    this.m_url = m_url;
                }

                public Object getBusiness_introduction() {
                    return business_introduction;
                }

                public void setBusiness_introduction(Object business_introduction) {
                    this.business_introduction = business_introduction;
                }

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

                public FormatedVipBean getFormated_vip() {
                    return formated_vip;
                }

                public void setFormated_vip(FormatedVipBean formated_vip) {
                    this.formated_vip = formated_vip;
                }

                public String getBusiness_title() {
                    return business_title;
                }

                public void setBusiness_title(String business_title) {
                    this.business_title = business_title;
                }

                public boolean isImage_switch() {
                    return image_switch;
                }

                public void setImage_switch(boolean image_switch) {
                    this.image_switch = image_switch;
                }

                public String getSmall_tip() {
                    return small_tip;
                }

                public void setSmall_tip(String small_tip) {
                    this.small_tip = small_tip;
                }

                /**
                 * Nested bean with no link back to the ObjectDataBean that holds it.
                 */
                public static class SpaceTagBean {

                    private String icon;
                    /**
                     * Defaults to 0 when never set.
                     */
                    private int shopcnt;
                    private int id;
                    private String name;
                    private int tag_type;
                    /**
                     * icon and icon_map are separate Strings; setting one does not fill the other.
                     */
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

                    public String getIcon_map() {
                        return icon_map;
                    }

                    public void setIcon_map(String icon_map) {
                        this.icon_map = icon_map;
                    }
                }

                /**
                 * Holds two Strings only; either may be null on its own, and no logic derives one
                 * from the other.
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

                    /**
                     * Returns the stored value unchanged, with no fallback to for_vip_full when it
                     * is null.
                     */
                    public String getFor_vip_short() {
                        return for_vip_short;
                    }

                    public void setFor_vip_short(String for_vip_short) {
                        this.for_vip_short = for_vip_short;
                    }
                }
            }
        }
    }
}
