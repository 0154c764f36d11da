/*
 * Message carrying a customer list set once by the constructor; the getter returns that same list
 * reference.
 */
package com.miveza.ccasst.event;

import com.miveza.ccasst.data.entity.CustomerInfoBean;

import java.util.List;

public class SearchCustom {

    private List<CustomerInfoBean> list;

    public SearchCustom(List<CustomerInfoBean> list) {
        this.list = list;
    }

    public List<CustomerInfoBean> getList() {
        return list;
    }
}
