/*
 * Final message class wrapping one customer record. The constructor sets it, the setter can
 * replace it, and getCustomerInfo returns whichever was set last.
 */
package com.miveza.ccasst.event;

import com.miveza.ccasst.data.entity.CustomerInfoBean;

public final class UpdateCustomerEvent {
    private CustomerInfoBean customerInfo;

    public UpdateCustomerEvent(CustomerInfoBean customerInfo) {
        this.customerInfo = customerInfo;
    }

    public CustomerInfoBean getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfoBean customerInfo) {
        this.customerInfo = customerInfo;
    }
}
