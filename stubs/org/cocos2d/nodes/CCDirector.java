// Stand-in for the cocos2d-android engine (served by no registry): the director. It keeps the scene stack (the top scene runs), the
// 320x534 screen size, and a tick on the main thread at the animation interval that steps the actions of every node
// of the running scene. Touches from the view go to each touch-enabled layer of the running scene, topmost first.
package org.cocos2d.nodes;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static CCDirector sharedDirector;
    private final CGSize winSize = CGSize.make(0, 0);
    private final ArrayList<CCScene> scenes = new ArrayList<CCScene>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private GLSurfaceView openGLView;
    private boolean paused;
    private double animationInterval = 1 / 60.0;
    private long lastTick, tickCount;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastTick) / 1000f;
            lastTick = now;
            handler.postDelayed(this, Math.max(1, Math.round(animationInterval * 1000)));
            CCNode scene = getRunningScene();
            if (scene != null && !paused) scene.visit(dt, ++tickCount);
        }
    };

    public static CCDirector sharedDirector() {
        if (sharedDirector == null) sharedDirector = new CCDirector();
        return sharedDirector;
    }

    /** Takes the view and its activity and (re)starts the tick, not paused. */
    public void attachInView(View view) {
        openGLView = (GLSurfaceView) view;
        activity = (Activity) view.getContext();
        paused = false;
        handler.removeCallbacks(tick);
        lastTick = SystemClock.uptimeMillis();
        handler.post(tick);
    }

    public Activity getActivity() {
        return activity;
    }

    /** The view whose queueEvent runs work on the engine's thread. */
    public GLSurfaceView getOpenGLView() {
        return openGLView;
    }

    /** While paused, the tick steps no action. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void setDisplayFPS(boolean show) {
    }

    public void setDeviceOrientation(int orientation) {
    }

    public void setAnimationInterval(double interval) {
        animationInterval = interval;
    }

    public void setScreenSize(float width, float height) {
        winSize.width = width;
        winSize.height = height;
    }

    /** The director's own size object, so a copy kept early still follows setScreenSize. */
    public CGSize winSize() {
        return winSize;
    }

    public void runWithScene(CCScene scene) {
        scenes.clear();
        scenes.add(scene);
    }

    public void replaceScene(CCScene scene) {
        if (!scenes.isEmpty()) scenes.remove(scenes.size() - 1);
        scenes.add(scene);
    }

    public void pushScene(CCScene scene) {
        scenes.add(scene);
    }

    public CCScene getRunningScene() {
        return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
    }

    /** From the view's top-left pixels to the scene's bottom-left points. */
    public CGPoint convertToGL(CGPoint p) {
        return CGPoint.ccp(p.x, winSize.height - p.y);
    }

    /** Touches are not taken while a transition runs. */
    public void dispatchTouchEvent(MotionEvent event) {
        CCScene scene = getRunningScene();
        if (scene == null || scene instanceof CCFadeTransition) return;
        ArrayList<CCLayer> layers = new ArrayList<CCLayer>();
        collectLayers(scene, layers);
        Collections.reverse(layers);
        for (CCLayer layer : layers) {
            if (!layer.isTouchEnabled()) continue;
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                layer.ccTouchesBegan(event);
                break;
            case MotionEvent.ACTION_MOVE:
                layer.ccTouchesMoved(event);
                break;
            case MotionEvent.ACTION_UP:
                layer.ccTouchesEnded(event);
                break;
            default:
                break;
            }
        }
    }

    private static void collectLayers(CCNode node, ArrayList<CCLayer> layers) {
        if (node instanceof CCLayer) layers.add((CCLayer) node);
        for (CCNode child : node.getChildren()) collectLayers(child, layers);
    }
}
