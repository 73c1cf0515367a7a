/*
 * Mutable bean grouping the display settings of a cover: one WaterConfig for loading, one for a
 * logo, and a list of watermark WaterConfigs. Fields start as null. The getters return exactly
 * what was set, including the same list reference.
 */
package com.lecloud.entity;

import java.util.List;

public class CoverConfig {
    private WaterConfig loadingConfig;
    private WaterConfig logoConfig;
    private List<WaterConfig> waterMarks;

    public WaterConfig getLoadingConfig() {
        return this.loadingConfig;
    }

    public WaterConfig getLogoConfig() {
        return this.logoConfig;
    }

    public List<WaterConfig> getWaterMarks() {
        return this.waterMarks;
    }

    public void setLoadingConfig(WaterConfig loadingConfig) {
        this.loadingConfig = loadingConfig;
    }

    public void setLogoConfig(WaterConfig logoConfig) {
        this.logoConfig = logoConfig;
    }

    public void setWaterMarks(List<WaterConfig> waterMarks) {
        this.waterMarks = waterMarks;
    }
}
