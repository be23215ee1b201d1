// Stand-in for the CPX Research survey SDK: a plain stand-in with only the members the app calls.
package com.makeopinion.cpxresearchlib.models;

/**
 * Colours, corner radius, paddings and style of the survey cards, made by its Builder.
 */
public class CPXCardConfiguration {

    private int accentColor;
    private int backgroundColor;
    private int starColor;
    private int inactiveStarColor;
    private int textColor;
    private float cornerRadius;
    private float paddingHorizontal;
    private float paddingBottom;
    private float paddingTop;
    private CPXCardStyle cpxCardStyle;
    private boolean hideCurrencyName;

    private CPXCardConfiguration() {
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Sets the card configuration's values one by one.
     */
    public static class Builder {

        private final CPXCardConfiguration config = new CPXCardConfiguration();

        public Builder accentColor(int color) {
            config.accentColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            config.backgroundColor = color;
            return this;
        }

        public Builder starColor(int color) {
            config.starColor = color;
            return this;
        }

        public Builder inactiveStarColor(int color) {
            config.inactiveStarColor = color;
            return this;
        }

        public Builder textColor(int color) {
            config.textColor = color;
            return this;
        }

        public Builder cornerRadius(float radius) {
            config.cornerRadius = radius;
            return this;
        }

        public Builder paddingHorizontal(float padding) {
            config.paddingHorizontal = padding;
            return this;
        }

        public Builder paddingBottom(float padding) {
            config.paddingBottom = padding;
            return this;
        }

        public Builder paddingTop(float padding) {
            config.paddingTop = padding;
            return this;
        }

        public Builder cpxCardStyle(CPXCardStyle style) {
            config.cpxCardStyle = style;
            return this;
        }

        public Builder hideCurrencyName(boolean hide) {
            config.hideCurrencyName = hide;
            return this;
        }

        public CPXCardConfiguration build() {
            return config;
        }
    }
}
