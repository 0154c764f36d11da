/*
 * Message carrying one add-or-edit flag, which stays false until setAddOrEdit sets it.
 */
package com.miveza.ccasst.event;

/**
 * @description 是否新增或者编辑
 */
public class LinkPlanEvent {

    private boolean isAddOrEdit;

    public boolean isAddOrEdit() {
        return isAddOrEdit;
    }

    public void setAddOrEdit(boolean addOrEdit) {
        isAddOrEdit = addOrEdit;
    }
}
