/*
 * Serializable page of results that pairs a list with a total count, and falls back to the list's
 * size when no positive total is known.
 */
package com.miveza.ccasst.data.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseListBean<T> implements Serializable {
    private ArrayList<T> list;

    private int total;

    public BaseListBean() {
    }

    public BaseListBean(ArrayList<T> list) {
        this.list = list;
        this.total = list == null ? 0 : list.size();
    }

    /**
     * Keeps the given total as is, so it may exceed the list's size.
     */
    public BaseListBean(ArrayList<T> list, int total) {
        this.list = list;
        this.total = total;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }

    /**
     * The fallback is lazy and sticky: with total 0 and 3 items this returns 3 and stores it; a
     * null list leaves total unchanged.
     */
    public int getTotal() {
        if (total <= 0) {
            if (list != null) {
                total = list.size();
            }
        }
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
