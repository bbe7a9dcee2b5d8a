// Stand-in for the cocos2d-android engine (served by no registry): turns the target to an angle, the short way round.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCFiniteTimeAction {
    private final float angle;
    private float from, diff;

    protected CCRotateTo(float duration, float angle) {
        super(duration);
        this.angle = angle;
    }

    public static CCRotateTo action(float duration, float angle) {
        return new CCRotateTo(duration, angle);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        from = node.getRotation();
        diff = (angle - from) % 360;
        if (diff > 180) diff -= 360;
        if (diff < -180) diff += 360;
    }

    @Override
    public void update(float t) {
        target.setRotation(from + diff * t);
    }

    @Override
    public CCRotateTo copy() {
        return new CCRotateTo(duration, angle);
    }
}
