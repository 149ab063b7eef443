/*
 * A hawk enemy that flies left and dives once it passes a horizontal turning point. After dropping
 * below a vertical turning point it climbs, and it hides once fully above the top of the screen.
 * Its active sprite name serves as its state: update switches sprites and speeds before
 * Character.update moves it. While climbing it cannot be hit; otherwise the collide overloads test
 * a hit box inset from its drawn size.
 */
package com.quavira.protectfarm;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 老鷹
 */
public class Hawk extends Character {

    private int savedSpeedY;
    private int screenWidth;
    private int screenHeight;
    private int redirectionX;
    private int redirectionY;

    public Hawk(Bitmap bitmap, int x, int y, float scale, int hp, int speedX, int speedCatchY, int screenWidth, int screenHeight,
                int redirectionX, int redirectionY) {
        // speedX is negated for leftward flight, and speedY stays zero until the dive.
        super(bitmap, 3, 12, x, y, scale, hp, -speedX, 0);

        // The dive speed is kept here, already scaled, until the dive starts.
        savedSpeedY = Math.round(speedCatchY * scale);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.redirectionX = Math.round(redirectionX * scale);
        this.redirectionY = Math.round(redirectionY * scale);

        addSprite(new Sprite("hawk_fly", 25, 35, -1, 1));
        addSprite(new Sprite("hawk_catch_down", 12, 24, -1, 1));
        addSprite(new Sprite("hawk_catch_up", 0, 11, -1, 1));

        setActiveSprite("hawk_fly");
    }

    @Override
    public void update() {
        // Each transition checks the current sprite name so that it fires once. The hawk goes from
        // fly to catch_down when x passes redirectionX, and from catch_down to catch_up when y
        // passes redirectionY.
        if(x < redirectionX && getActiveSprite().getName().equals("hawk_fly")) {
            setActiveSprite("hawk_catch_down");
            speedY = savedSpeedY;
        }
        if(y > redirectionY && getActiveSprite().getName().equals("hawk_catch_down")) {
            setActiveSprite("hawk_catch_up");
            // On the climb, horizontal speed drops to a tenth by integer division and vertical
            // speed reverses at four times its size. For example, speedX -10 and speedY 6 become
            // -1 and -24, and any speedX from -9 to -1 becomes 0.
            speedX = speedX / 10;
            speedY = speedY * 4 * -1;
        }

        if(getActiveSprite().getName().equals("hawk_catch_up")) {
            // y + height < 0 means the bottom edge is above the top of the screen.
            if(y + height < 0) {
                this.hide();
            }
        }

        super.update();
    }

    public boolean collide(Stone stone) {
        if(getActiveSprite().getName().equals("hawk_catch_up")) {
            return false;
        }

        // The hit box is inset 195 scaled units on each side horizontally and 75 vertically. At
        // scale 1, a 400x300 cell gives a box 10 wide and 150 high.
        Rect boundHawk = new Rect(x + Math.round(195 * scale), y + Math.round(75 * scale),
                x + width - Math.round(195 * scale), y + height - Math.round(75 * scale));
        Rect boundStone = new Rect(stone.getX(), stone.getY(),
                stone.getX() + stone.getWidth(), stone.getY() + stone.getHeight());
        return Rect.intersects(boundHawk, boundStone);
    }

    public boolean collide(Explode explode) {
        if(getActiveSprite().getName().equals("hawk_catch_up")) {
            return false;
        }

        Rect boundHawk = new Rect(x + Math.round(195 * scale), y + Math.round(75 * scale),
                x + width - Math.round(195 * scale), y + height - Math.round(75 * scale));
        Rect boundExplode = new Rect(explode.getX(), explode.getY(),
                explode.getX() + explode.getWidth(), explode.getY() + explode.getHeight());
        return Rect.intersects(boundHawk, boundExplode);
    }

}
