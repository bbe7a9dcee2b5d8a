// Stand-in for the cocos2d-android engine (served by no registry): a node whose children each stand at their offset plus their ratio
// times this node's position, placed again whenever it moves and on every tick.
package org.cocos2d.nodes;

import java.util.LinkedHashMap;
import java.util.Map;

public class CCParallaxNode extends CCNode {
    private final LinkedHashMap<CCNode, float[]> placements = new LinkedHashMap<CCNode, float[]>();

    public static CCParallaxNode node() {
        return new CCParallaxNode();
    }

    public void addChild(CCNode child, int z, float ratioX, float ratioY, float offsetX, float offsetY) {
        super.addChild(child, z);
        placements.put(child, new float[] { ratioX, ratioY, offsetX, offsetY });
        afterActions();
    }

    @Override
    public void removeChild(CCNode child, boolean cleanup) {
        super.removeChild(child, cleanup);
        placements.remove(child);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        afterActions();
    }

    @Override
    void afterActions() {
        for (Map.Entry<CCNode, float[]> e : placements.entrySet()) {
            float[] p = e.getValue();
            e.getKey().setPosition(p[2] + p[0] * position.x, p[3] + p[1] * position.y);
        }
    }
}
