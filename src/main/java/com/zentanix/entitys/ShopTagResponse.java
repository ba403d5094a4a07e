/*
 * Holds a list of tags, each a TagdataBean with an id, a name, two icon strings, a shop count and
 * a tag type. The list getter returns the stored reference, and a null list means setTagdata was
 * never called.
 */
package com.zentanix.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ShopTagResponse extends BaseEntity {

    private List<TagdataBean> tagdata;

    public List<TagdataBean> getTagdata() {
        return tagdata;
    }

    public void setTagdata(List<TagdataBean> tagdata) {
        this.tagdata = tagdata;
    }

    /**
     * Serializable, with the same six fields as the SpaceTagBean classes in the shop entity files.
     * As a separate type, converting to or from those classes means copying field by field.
     */
    public static class TagdataBean  implements Serializable {

        private  int id;
        private  String name ;
        private  String icon;
        private  String icon_map;
        /**
         * shopcnt and tag_type are plain ints, so an unset value reads 0 and cannot be told apart
         * from an explicit 0.
         */
        private  int shopcnt;
        private  int tag_type;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon_map() {
            return icon_map;
        }

        public void setIcon_map(String icon_map) {
            this.icon_map = icon_map;
        }

        public int getShopcnt() {
            return shopcnt;
        }

        public void setShopcnt(int shopcnt) {
            this.shopcnt = shopcnt;
        }

        public int getTag_type() {
            return tag_type;
        }

        public void setTag_type(int tag_type) {
            this.tag_type = tag_type;
        }
    }
}
