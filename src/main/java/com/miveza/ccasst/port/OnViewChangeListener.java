/*
 * Declares one callback that reports the page index a view has switched to.
 */
package com.miveza.ccasst.port;

public interface OnViewChangeListener {
    /**
     *
     * @param pageIndex 当前切换到的页数
     */
    void OnViewChange(int pageIndex);
}
