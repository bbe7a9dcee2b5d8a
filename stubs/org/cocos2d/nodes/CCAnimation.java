// Stand-in for the cocos2d-android engine (served by no registry): a list of frames shown one per delay.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
    private final float delay;
    private final ArrayList<CCSpriteFrame> frames;

    protected CCAnimation(String name, float delay, List<CCSpriteFrame> frames) {
        this.delay = delay;
        this.frames = new ArrayList<CCSpriteFrame>(frames);
    }

    public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
        return new CCAnimation(name, delay, frames);
    }

    public float getDelay() {
        return delay;
    }

    public List<CCSpriteFrame> getFrames() {
        return frames;
    }
}
