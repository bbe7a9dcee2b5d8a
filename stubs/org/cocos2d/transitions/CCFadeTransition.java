// Stand-in for the cocos2d-android engine (served by no registry): a scene that runs the given scene inside it and, after the given
// time, hands the director over to it. Nothing fades, since nothing is drawn.
package org.cocos2d.transitions;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCFadeTransition extends CCScene {
    private final CCScene inScene;

    protected CCFadeTransition(float duration, CCScene scene) {
        inScene = scene;
        addChild(scene);
        runAction(CCSequence.actions(CCDelayTime.action(duration), CCCallFunc.action(this, "finish")));
    }

    public static CCFadeTransition transition(float duration, CCScene scene) {
        return new CCFadeTransition(duration, scene);
    }

    public void finish() {
        removeChild(inScene, false);
        CCDirector.sharedDirector().replaceScene(inScene);
    }
}
