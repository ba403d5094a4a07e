/*
 * Response wrapping the list of CityBean cities, read through getList.
 */
package com.zentanix.entitys;

import com.wman.sheep.common.base.BaseEntity;

import java.util.List;

public class CityResponse extends BaseEntity {

    private List<CityBean> list;

    public List<CityBean> getList() {
        return list;
    }
}
