/*
 * Two lists of service entries, each entry carrying a name, an icon, a URL, a color string and an
 * integer item type, with getters and setters only.
 */
package com.galmera.tv.yd.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceGuideBean implements Serializable {
    /**
     * Inside this class the simple name ServiceEntity means the nested class below, which shadows
     * the empty top-level ServiceEntity of this package; both lists hold the nested type.
     */
    private List<ServiceEntity> services1;
    private List<ServiceEntity> services2;

    public List<ServiceEntity> getServices1() {
        return services1;
    }

    public void setServices1(List<ServiceEntity> services1) {
        this.services1 = services1;
    }

    public List<ServiceEntity> getServices2() {
        return services2;
    }

    public void setServices2(List<ServiceEntity> services2) {
        this.services2 = services2;
    }

    /**
     * Static nested and Serializable, because the outer bean's lists are serialized together with
     * their elements.
     */
    public static class ServiceEntity implements Serializable {
        private String serviceName;
        private String serviceIcon;
        private String serviceUrl;
        /**
         * The color is kept as a String; nothing here parses or checks it.
         */
        private String color;
        private int itemType;

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public String getServiceIcon() {
            return serviceIcon;
        }

        public void setServiceIcon(String serviceIcon) {
            this.serviceIcon = serviceIcon;
        }

        public String getServiceUrl() {
            return serviceUrl;
        }

        public void setServiceUrl(String serviceUrl) {
            this.serviceUrl = serviceUrl;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
