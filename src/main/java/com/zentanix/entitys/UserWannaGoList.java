package com.zentanix.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

/**
 * A user's wants, one page of 12: the same entries (root_id, img, date, content) that a
 * collection page holds.
 */
public class UserWannaGoList extends BaseEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends CollectionShop.LikedataBean.CurrentObjectsBean {
    }
}
