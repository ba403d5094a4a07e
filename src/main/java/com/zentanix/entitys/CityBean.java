/*
 * A serializable city entry with id, name and pinyin, plus a parent holding the id it is grouped
 * by; parent has only a getter, so only the class itself or reflection can set it.
 */
package com.zentanix.entitys;

import java.io.Serializable;

/**
 * A city of the city list; parent.parent_id is 0 for home cities and 106 for cities abroad.
 */
public class CityBean implements Serializable {

    public int id;
    public String name;
    private String pinyin;
    private ParentBean parent;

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

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public ParentBean getParent() {
        return parent;
    }

    public static class ParentBean implements Serializable {
        /**
         * Public and without accessors, read as getParent().parent_id; getParent() returns null
         * while parent is unset.
         */
        public int parent_id;
    }
}
