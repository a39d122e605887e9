package ixdaren.initclt.hack.implementation.render;

import ixdaren.initclt.util.render.RenderUtil;

import java.awt.Color;

public class Particles {
    public double x;
    public double y;
    public double deltaX;
    public double deltaY;
    public double opacity;
    public Color color;
    public double size;

    public void updatePosition() {
        this.x += this.deltaX * 2.0;
        this.y += this.deltaY * 2.0;
        this.deltaY *= 0.95;
        this.deltaX *= 0.95;
        this.opacity -= 2.0;
        if (Particles.isNegative(Double.compare(this.opacity, 1.0))) {
            this.opacity = 1.0;
        }
    }

    public void init(double x, double y, double deltaX, double deltaY, double size, Color color) {
        this.x = x;
        this.y = y;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.size = size;
        this.opacity = 254.0;
        this.color = color;
    }

    public void render2D() {
        RenderUtil.circle(this.x, this.y, this.size, new Color(this.color.getRed(), this.color.getGreen(), this.color.getBlue(), (int) this.opacity));
    }

    private static boolean isNegative(int value) {
        return value < 0;
    }
}
