/*
 * Called by a Sprite once, when its last play ends.
 */
package com.quavira.protectfarm;

/**
 * 動畫結束通知
 */
public interface SpriteListener {

    void onFinish();

}
