/*
 * Wraps a list of UserItemBean entries in data, which stays null until setData stores a list.
 */
package com.zentanix.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

public class ShopWantToResponse extends BaseEntity {

    private List<UserItemBean> data;

    public List<UserItemBean> getData() {
        return data;
    }

    public void setData(List<UserItemBean> data) {
        this.data = data;
    }
}
