// Stand-in for the cocos2d-android engine (served by no registry): switches the target's visibility on and off the given number of
// times, then leaves it as it was.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCBlink extends CCFiniteTimeAction {
    private final int times;
    private boolean wasVisible;

    protected CCBlink(float duration, int times) {
        super(duration);
        this.times = times;
    }

    public static CCBlink action(float duration, int times) {
        return new CCBlink(duration, times);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        wasVisible = node.getVisible();
    }

    @Override
    public void update(float t) {
        if (t >= 1) {
            target.setVisible(wasVisible);
            return;
        }
        float slice = 1f / times;
        target.setVisible(t % slice > slice / 2);
    }

    @Override
    public CCBlink copy() {
        return new CCBlink(duration, times);
    }
}
