package com.selnelix.view.model;

/**
 * How the My TV tray opens: shown from the menu, animated back in after a layout change, or
 * retained, when it comes back to content that is already loaded and needs no refresh.
 */
public final class MyTvTrayState {

    private final boolean trayVisible;
    private final boolean animated;
    private final boolean retained;

    private MyTvTrayState(boolean trayVisible, boolean animated, boolean retained) {
        this.trayVisible = trayVisible;
        this.animated = animated;
        this.retained = retained;
    }

    public boolean isAnimated() {
        return animated;
    }

    /**
     * A retained tray keeps what it loaded before, so it opens on its last route without a refresh.
     */
    public boolean isAlreadyLoaded() {
        return retained;
    }

    /**
     * No caller opens the tray on a route of its own, so it starts on the default one.
     */
    public boolean hasCustomRoute() {
        return false;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        private boolean trayVisible;
        private boolean animated;
        private boolean retained;

        public Builder setTrayVisible(boolean trayVisible) {
            this.trayVisible = trayVisible;
            return this;
        }

        public Builder setAnimated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder setRetained(boolean retained) {
            this.retained = retained;
            return this;
        }

        public MyTvTrayState build() {
            return new MyTvTrayState(trayVisible, animated, retained);
        }
    }
}
