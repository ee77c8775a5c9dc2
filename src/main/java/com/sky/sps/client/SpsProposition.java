/*
 * Ties each proposition constant to a display label returned by label(). Show text from label()
 * rather than name(), since the labels do not follow the constant names.
 */
package com.sky.sps.client;

public enum SpsProposition {
    SKYPLUS("Sky Q"), SKYGO("Sky Go"), SKYQ("Sky X"),
    NOWTV("NOW TV"), NBCUOTT("Peacock"),
    SKYMOVIES("Sky Movies"), SKYSPORTS("Sky Sports"), SKYSPORTSBOXOFFICE("Sky Sports Boxoffice"), SKYKIDS("Sky Kids");

    private String label;

    SpsProposition(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
