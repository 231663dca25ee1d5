/*
 * Serializable holder for one service type's name, set and read only through its getter and
 * setter.
 */
package com.galmera.tv.yd.bean.tvBean;

import java.io.Serializable;

public class ServiceTypeBean implements Serializable {
    private String serviceTypeName;

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }
}
