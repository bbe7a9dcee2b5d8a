// Stand-in for the cocos2d-android engine (served by no registry): a loaded image, known by its size only.
package org.cocos2d.opengl;

import org.cocos2d.types.CGSize;

public class CCTexture2D {
    private final String name;
    private final int width, height;

    public CCTexture2D(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public CGSize getContentSize() {
        return CGSize.make(width, height);
    }
}
