// Stand-in for the cocos2d-android engine (served by no registry): one frame of a sprite sheet: its texture and its size.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCSpriteFrame {
    private final CCTexture2D texture;
    private final CGSize size;

    protected CCSpriteFrame(CCTexture2D texture, CGSize size) {
        this.texture = texture;
        this.size = size;
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public CGSize getSize() {
        return CGSize.make(size.width, size.height);
    }
}
