package com.quavira.protectfarm;

/**
 * 動畫片段
 */
public class Sprite {

    private String name;
    private int firstFrame, lastFrame;  // 首尾影格
    private int repeats;                // 重播次數
    private int updatesPerFrame;        // 每格停留次數
    private SpriteListener spriteListener;

    private int frame;
    private int updates;
    private int played;
    private boolean finished;

    /**
     * repeats -1 loops for ever, 0 plays once and n plays n more times. A lastFrame below
     * firstFrame plays backwards. Each frame is held for updatesPerFrame updates.
     */
    public Sprite(String name, int firstFrame, int lastFrame, int repeats, int updatesPerFrame) {
        this.name = name;
        this.firstFrame = firstFrame;
        this.lastFrame = lastFrame;
        this.repeats = repeats;
        this.updatesPerFrame = updatesPerFrame;
        start();
    }

    public String getName() {
        return name;
    }

    public void setSpriteListener(SpriteListener spriteListener) {
        this.spriteListener = spriteListener;
    }

    public int getFrame() {
        return frame;
    }

    /**
     * Plays again from the first frame.
     */
    public void start() {
        frame = firstFrame;
        updates = 0;
        played = 0;
        finished = false;
    }

    /**
     * Once the last play ends, the sprite stays on its last frame and its listener is told once.
     */
    public void update() {
        if (finished || ++updates < updatesPerFrame) {
            return;
        }
        updates = 0;
        if (frame != lastFrame) {
            frame += lastFrame > firstFrame ? 1 : -1;
        } else if (repeats < 0 || played < repeats) {
            played++;
            frame = firstFrame;
        } else {
            finished = true;
            if (spriteListener != null) {
                spriteListener.onFinish();
            }
        }
    }

}
