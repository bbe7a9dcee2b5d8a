// Stand-in for the cocos2d-android engine (served by no registry): shows an animation's frames on a sprite, one per delay.
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

public class CCAnimate extends CCFiniteTimeAction {
    private final CCAnimation animation;
    private final boolean restoreOriginalFrame;
    private CCSpriteFrame original;

    protected CCAnimate(CCAnimation animation, boolean restoreOriginalFrame) {
        super(animation.getFrames().size() * animation.getDelay());
        this.animation = animation;
        this.restoreOriginalFrame = restoreOriginalFrame;
    }

    public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
        return new CCAnimate(animation, restoreOriginalFrame);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        if (node instanceof CCSprite) original = ((CCSprite) node).displayedFrame();
    }

    @Override
    public void update(float t) {
        // A target that is not a sprite is left alone here, where cocos2d-android casts it to
        // CCSprite and fails.
        if (!(target instanceof CCSprite)) return;
        CCSprite sprite = (CCSprite) target;
        List<CCSpriteFrame> frames = animation.getFrames();
        if (t >= 1 && restoreOriginalFrame) {
            if (original != null) sprite.setDisplayFrame(original);
            return;
        }
        if (frames.isEmpty()) return;
        CCSpriteFrame frame = frames.get(Math.min(frames.size() - 1, (int) (t * frames.size())));
        if (frame != null) sprite.setDisplayFrame(frame);
    }

    @Override
    public CCAnimate copy() {
        return new CCAnimate(animation, restoreOriginalFrame);
    }
}
