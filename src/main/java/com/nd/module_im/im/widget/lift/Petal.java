/*
 * Holds the changing state of one animated petal: its bitmap, its current position, the position
 * it started from, its vertical and horizontal speeds, and the time it was created. The
 * constructor copies the given x and y into both the current and the start coordinates. The start
 * pair therefore records where the petal began, while the current pair can be moved through the
 * setters. Values are stored as given, with no range checks.
 */
package com.nd.module_im.im.widget.lift;

import android.graphics.Bitmap;

public class Petal {

    private Bitmap image;
    private int x;
    private int y;
    private int startX;
    private int startY;
    private double verticalV;
    private double horizontalV;
    /**
     * Stored as a double and set from the startTime passed to PetalSet.add; its unit is whatever
     * that caller uses.
     */
    private double startTime;

    public Petal(Bitmap image, int x, int y, double verticalV, double horizontalV, double startTime) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.startX = x;
        this.startY = y;
        this.verticalV = verticalV;
        this.horizontalV = horizontalV;
        this.startTime = startTime;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public double getVertical_v() {
        return verticalV;
    }

    public void setVertical_v(double vertical_v) {
        this.verticalV = vertical_v;
    }

    public double getHorizontal_v() {
        return horizontalV;
    }

    public void setHorizontal_v(double horizontal_v) {
        this.horizontalV = horizontal_v;
    }

    public double getStartTime() {
        return startTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }
}
