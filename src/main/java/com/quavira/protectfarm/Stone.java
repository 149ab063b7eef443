package com.quavira.protectfarm;

import android.graphics.Bitmap;

/**
 * 彈弓石頭
 */
public class Stone extends Character {

    /**
     * Static and non-final: the damage item raises it for every stone.
     */
    public static int DAMAGE = 10;

    /**
     * The ground line in screen pixels, 440 design units at the scale of the latest stone.
     */
    public static int LAND;

    private int gravity;
    private int screenWidth;

    /**
     * The stone leaves at velocity, angle degrees above the horizon; both velocity and gravity
     * are scaled like other speeds.
     */
    public Stone(Bitmap bitmap, int x, int y, float scale, int screenWidth, int screenHeight, int velocity, int angle,
                 int gravity) {
        super(bitmap, 1, 1, x, y, scale, (int) Math.round(velocity * Math.cos(Math.toRadians(angle))),
                (int) -Math.round(velocity * Math.sin(Math.toRadians(angle))));

        this.gravity = Math.round(gravity * scale);
        this.screenWidth = screenWidth;
        LAND = Math.round(440 * scale);

        addSprite(new Sprite("stone", 0, 0, -1, 1));
        setActiveSprite("stone");
    }

    /**
     * The stone stops on the ground line, or once it has passed the right edge.
     */
    @Override
    public void update() {
        speedY += gravity;
        super.update();

        if (y >= LAND) {
            y = LAND;
            hide();
        } else if (x > screenWidth) {
            hide();
        }
    }

}
