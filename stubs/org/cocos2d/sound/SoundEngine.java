// Stand-in for the cocos2d-android engine (served by no registry): sound. Effects go to Android's SoundPool and the background sound
// to a MediaPlayer (which may be null where no player is to be had, as under Robolectric without media info).
package org.cocos2d.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundEngine {
    private static SoundEngine sharedEngine;
    private final HashMap<Integer, Integer> effectIds = new HashMap<Integer, Integer>();
    private final HashMap<Integer, Integer> streamIds = new HashMap<Integer, Integer>();
    private SoundPool effects;
    private MediaPlayer sound;
    private boolean soundPaused;
    private float soundVolume = 1;

    public static SoundEngine sharedEngine() {
        if (sharedEngine == null) sharedEngine = new SoundEngine();
        return sharedEngine;
    }

    public void preloadEffect(Context context, int resId) {
        effectId(context, resId);
    }

    public void playEffect(Context context, int resId) {
        int id = effectId(context, resId);
        streamIds.put(resId, effects.play(id, 1, 1, 0, 0, 1));
    }

    public void stopEffect(Context context, int resId) {
        Integer stream = streamIds.remove(resId);
        if (stream != null) effects.stop(stream);
    }

    private int effectId(Context context, int resId) {
        if (effects == null) effects = new SoundPool.Builder().setMaxStreams(8).build();
        Integer id = effectIds.get(resId);
        if (id == null) {
            id = effects.load(context, resId, 1);
            effectIds.put(resId, id);
        }
        return id;
    }

    /** Replaces the background sound. */
    public void playSound(Context context, int resId, boolean loop) {
        releaseSound();
        sound = MediaPlayer.create(context, resId);
        if (sound == null) return;
        sound.setLooping(loop);
        sound.setVolume(soundVolume, soundVolume);
        sound.start();
    }

    public void setSoundVolume(float volume) {
        soundVolume = volume;
        if (sound != null) sound.setVolume(volume, volume);
    }

    public void pauseSound() {
        if (sound != null && sound.isPlaying()) {
            sound.pause();
            soundPaused = true;
        }
    }

    public void resumeSound() {
        if (sound != null && soundPaused) sound.start();
        soundPaused = false;
    }

    /** Stops and frees the background sound and every effect. */
    public void realesAllSounds() {
        releaseSound();
        if (effects != null) effects.release();
        effects = null;
        effectIds.clear();
        streamIds.clear();
    }

    private void releaseSound() {
        if (sound != null) sound.release();
        sound = null;
        soundPaused = false;
    }
}
