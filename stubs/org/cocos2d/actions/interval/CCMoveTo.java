// Stand-in for the cocos2d-android engine (served by no registry): moves the target to a position.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCFiniteTimeAction {
    protected CGPoint from, to;
    private final CGPoint end;

    protected CCMoveTo(float duration, CGPoint position) {
        super(duration);
        end = CGPoint.ccp(position.x, position.y);
    }

    public static CCMoveTo action(float duration, CGPoint position) {
        return new CCMoveTo(duration, position);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        from = node.getPosition();
        to = end;
    }

    @Override
    public void update(float t) {
        target.setPosition(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t);
    }

    @Override
    public CCMoveTo copy() {
        return new CCMoveTo(duration, end);
    }
}
