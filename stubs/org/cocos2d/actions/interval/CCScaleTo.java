// Stand-in for the cocos2d-android engine (served by no registry): scales the target to the given factors.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCFiniteTimeAction {
    private final float endX, endY;
    private float fromX, fromY;

    protected CCScaleTo(float duration, float sx, float sy) {
        super(duration);
        endX = sx;
        endY = sy;
    }

    public static CCScaleTo action(float duration, float s) {
        return new CCScaleTo(duration, s, s);
    }

    public static CCScaleTo action(float duration, float sx, float sy) {
        return new CCScaleTo(duration, sx, sy);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        fromX = node.getScaleX();
        fromY = node.getScaleY();
    }

    @Override
    public void update(float t) {
        target.setScaleX(fromX + (endX - fromX) * t);
        target.setScaleY(fromY + (endY - fromY) * t);
    }

    @Override
    public CCScaleTo copy() {
        return new CCScaleTo(duration, endX, endY);
    }
}
