// Stand-in for the cocos2d-android engine (served by no registry): runs actions one after another. update(t) finishes every action
// whose time has passed, so an instant action (CCCallFunc) in the list runs exactly once.
package org.cocos2d.actions.interval;

import java.util.Arrays;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
    private final CCFiniteTimeAction[] actions;
    private int current;
    private float currentStart;
    private boolean currentStarted;

    protected CCSequence(CCFiniteTimeAction[] list) {
        super(total(list));
        actions = list;
    }

    private static float total(CCFiniteTimeAction[] list) {
        float sum = 0;
        for (CCFiniteTimeAction a : list) sum += a.getDuration();
        return sum;
    }

    public static CCSequence actions(CCFiniteTimeAction action, CCFiniteTimeAction... more) {
        return new CCSequence(copies(action, more));
    }

    @Override
    public void start(CCNode node) {
        super.start(node);
        current = 0;
        currentStart = 0;
        currentStarted = false;
    }

    @Override
    public void update(float t) {
        float time = t * duration;
        while (current < actions.length) {
            CCFiniteTimeAction a = actions[current];
            if (!currentStarted) {
                a.start(target);
                currentStarted = true;
            }
            float end = currentStart + a.getDuration();
            if (t < 1 && time < end) {
                a.update((time - currentStart) / a.getDuration());
                return;
            }
            a.update(1);
            currentStart = end;
            current++;
            currentStarted = false;
        }
    }

    @Override
    public CCSequence copy() {
        return new CCSequence(copies(actions[0], Arrays.copyOfRange(actions, 1, actions.length)));
    }
}
