// Stand-in for the cocos2d-android engine (served by no registry): runs actions together; it lasts as long as the longest.
package org.cocos2d.actions.interval;

import java.util.Arrays;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCFiniteTimeAction {
    private final CCFiniteTimeAction[] actions;

    protected CCSpawn(CCFiniteTimeAction[] list) {
        super(longest(list));
        actions = list;
    }

    private static float longest(CCFiniteTimeAction[] list) {
        float max = 0;
        for (CCFiniteTimeAction a : list) max = Math.max(max, a.getDuration());
        return max;
    }

    public static CCSpawn actions(CCFiniteTimeAction action, CCFiniteTimeAction... more) {
        return new CCSpawn(copies(action, more));
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        for (CCFiniteTimeAction a : actions) a.start(node);
    }

    @Override
    public void update(float t) {
        float time = t * duration;
        for (CCFiniteTimeAction a : actions) {
            a.update(a.getDuration() == 0 || t >= 1 ? 1 : Math.min(1, time / a.getDuration()));
        }
    }

    @Override
    public CCSpawn copy() {
        return new CCSpawn(copies(actions[0], Arrays.copyOfRange(actions, 1, actions.length)));
    }
}
