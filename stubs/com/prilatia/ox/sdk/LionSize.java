// Stand-in for the Lion ad SDK (com.prilatia.ox.sdk): the shapes of the Lion ad views (width to height).
package com.prilatia.ox.sdk;

public enum LionSize {
    TMNa_750_420(750, 420),
    TMNa_750_180(750, 180),
    TMBr(640, 100),
    LANDER_TMBr(1280, 100);

    private final int width;
    private final int height;

    LionSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
