// Stand-in for the cocos2d-android engine (served by no registry): moves the target to a position in hops of the given height.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCJumpTo extends CCFiniteTimeAction {
    private final CGPoint to;
    private final float height;
    private final int jumps;
    private CGPoint from;

    protected CCJumpTo(float duration, CGPoint position, float height, int jumps) {
        super(duration);
        to = CGPoint.ccp(position.x, position.y);
        this.height = height;
        this.jumps = jumps;
    }

    public static CCJumpTo action(float duration, CGPoint position, float height, int jumps) {
        return new CCJumpTo(duration, position, height, jumps);
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        from = node.getPosition();
    }

    @Override
    public void update(float t) {
        float hop = (t * jumps) % 1f;
        float y = from.y + (to.y - from.y) * t + height * 4 * hop * (1 - hop);
        target.setPosition(from.x + (to.x - from.x) * t, y);
    }

    @Override
    public CCJumpTo copy() {
        return new CCJumpTo(duration, to, height, jumps);
    }
}
