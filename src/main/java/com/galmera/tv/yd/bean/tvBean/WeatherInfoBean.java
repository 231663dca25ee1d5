/*
 * Serializable record of one weather reading: a description, a minimum and a maximum temperature,
 * and a wind direction, each a plain String with a getter and setter.
 */
package com.galmera.tv.yd.bean.tvBean;

import java.io.Serializable;

public class WeatherInfoBean implements Serializable {
    private String weather;
    /**
     * Temperatures are text, so any arithmetic needs parsing by the caller, and nothing here
     * ensures the minimum is below the maximum.
     */
    private String minTemperature;
    private String maxTemperature;
    private String windDirection;

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(String minTemperature) {
        this.minTemperature = minTemperature;
    }

    public String getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(String maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }
}
