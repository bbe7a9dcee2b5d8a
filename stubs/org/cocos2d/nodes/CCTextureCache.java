// Stand-in for the cocos2d-android engine (served by no registry): loads each asset image once. Only the PNG's width and height are
// read (from its header); no pixels are decoded.
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
    private static CCTextureCache sharedTextureCache;
    private final HashMap<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

    public static CCTextureCache sharedTextureCache() {
        if (sharedTextureCache == null) sharedTextureCache = new CCTextureCache();
        return sharedTextureCache;
    }

    public CCTexture2D addImage(String path) {
        CCTexture2D texture = textures.get(path);
        if (texture != null) return texture;
        try (DataInputStream in = new DataInputStream(CCDirector.sharedDirector().getActivity().getAssets().open(path))) {
            in.skipBytes(16); // signature, IHDR length and type
            texture = new CCTexture2D(path, in.readInt(), in.readInt());
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot load image asset " + path, e);
        }
        textures.put(path, texture);
        return texture;
    }
}
