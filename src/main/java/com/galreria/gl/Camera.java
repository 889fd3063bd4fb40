package com.galreria.gl;

/**
 * The camera: the surface size, and the mapping from screen pixels (origin top left, y down) to
 * the GL coordinates the renderer's projection sets (origin at the centre, y up, one unit a pixel).
 */
public class Camera {
    private int width;
    private int height;

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float toGlX(float x) {
        return x - width / 2f;
    }

    public float toGlY(float y) {
        return height / 2f - y;
    }

    /** Everything is drawn in the projection's z = 0 plane. */
    public float getDepth() {
        return 0f;
    }
}
