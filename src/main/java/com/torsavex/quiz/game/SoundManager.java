package com.torsavex.quiz.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;

/**
 * Short sounds of a screen, played through one SoundPool on the music stream.
 */
public class SoundManager {
	SoundPool soundPool;
	Context context;
	ArrayList<Integer> soundIds = new ArrayList<Integer>();
	// 0 to 1, as SoundPool takes it
	float volume = 1f;

	public SoundManager(Context context) {
		this.context = context;
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Loads a raw resource and returns the id that play takes.
	 */
	public int load(int rawId) {
		int soundId = soundPool.load(context, rawId, 1);
		soundIds.add(soundId);
		return soundId;
	}

	public void play(int soundId) {
		soundPool.play(soundId, volume, volume, 1, 0, 1f);
	}

	/**
	 * Volume on a 0 to 100 scale.
	 */
	public void setVolume(float volume) {
		this.volume = volume / 100f;
	}

	public void unloadAll() {
		for (int i = 0; i < soundIds.size(); i++) {
			soundPool.unload(soundIds.get(i));
		}
		soundIds.clear();
	}
}
