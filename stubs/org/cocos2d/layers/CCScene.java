// Stand-in for the cocos2d-android engine (served by no registry): a scene, the root of what the director runs.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCScene extends CCNode {
    protected CCScene() {
    }

    public static CCScene node() {
        return new CCScene();
    }
}
