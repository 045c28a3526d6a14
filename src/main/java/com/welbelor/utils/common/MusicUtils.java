package com.welbelor.utils.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.welbelor.R;

import java.util.HashMap;

/**
 * 播放提示音: short sounds loaded into a SoundPool under keys the caller picks. The shared
 * instance (getMusicUtils) holds the new-message sound under key 2.
 */
public class MusicUtils {

	private static MusicUtils mMusicUtils;

	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundMap;
	private Context mContext;

	/** 共享实例 with the new-message sound (key 2), made on the first call. */
	public static synchronized MusicUtils getMusicUtils(Context context) {
		if (mMusicUtils == null) {
			MusicUtils utils = new MusicUtils();
			utils.CreateSoundpool(context);
			utils.LoadSound(context, 2, R.raw.message_notification, 1);
			mMusicUtils = utils;
		}
		return mMusicUtils;
	}

	/** 创建声音池. */
	@SuppressWarnings("deprecation")
	public void CreateSoundpool(Context context) {
		mContext = context.getApplicationContext();
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundMap = new HashMap<Integer, Integer>();
	}

	/** 加载声音 resId under key. */
	public void LoadSound(Context context, int key, int resId, int priority) {
		mSoundMap.put(key, mSoundPool.load(context, resId, priority));
	}

	/**
	 * 播放 the sound under key at the stream's current volume; loop 0 plays it once, n repeats it
	 * n more times.
	 */
	public void PlaySound(int key, int priority, int loop) {
		Integer soundId = mSoundMap == null ? null : mSoundMap.get(key);
		if (soundId == null) {
			return;
		}
		float volume = 1f;
		AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		if (am != null && am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) > 0) {
			volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		mSoundPool.play(soundId, volume, volume, priority, loop, 1f);
	}
}
