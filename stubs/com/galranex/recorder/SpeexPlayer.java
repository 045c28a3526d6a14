/*
 * Stand-in for the vendor's Speex voice player (com.galranex.recorder.SpeexPlayer). No registry
 * serves a Java Speex codec, so this one does NOT decode Speex: it plays the plain samples that
 * SpeexRecorder stores (16-bit little-endian mono PCM at 8000 Hz) with AudioTrack. It tells the
 * Handler given to startPlay how playing ended, as ChatingAdapter expects: what 8090 when the
 * clip has played to its end or could not be played (the adapter sets every playing row back to
 * idle), what 8098 when stopPlay stopped it.
 */
package com.galranex.recorder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SpeexPlayer {

	static final int PLAY_ENDED = 8090;
	static final int PLAY_STOPPED = 8098;

	private final String fileName;
	private volatile boolean stopped;

	public SpeexPlayer(String fileName) {
		this.fileName = fileName;
	}

	/** Plays the file on a thread of its own and then tells the handler. */
	public void startPlay(final Handler handler) {
		new Thread(new Runnable() {
			public void run() {
				int what = play() && stopped ? PLAY_STOPPED : PLAY_ENDED;
				if (handler != null) {
					handler.sendEmptyMessage(what);
				}
			}
		}, "SpeexPlayer").start();
	}

	public void stopPlay() {
		stopped = true;
	}

	/** Returns false if the clip could not be played. */
	private boolean play() {
		int minSize = AudioTrack.getMinBufferSize(SpeexRecorder.SAMPLE_RATE,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioTrack track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SpeexRecorder.SAMPLE_RATE,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				Math.max(minSize, SpeexRecorder.FRAME * 2 * 4), AudioTrack.MODE_STREAM);
		if (track.getState() != AudioTrack.STATE_INITIALIZED) {
			track.release();
			return false;
		}
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(fileName));
			track.play();
			byte[] buffer = new byte[SpeexRecorder.FRAME * 2];
			long start = System.currentTimeMillis();
			long bytes = 0;
			int n;
			while (!stopped && (n = in.read(buffer)) > 0) {
				track.write(buffer, 0, n);
				// The clip plays in real time; a track that takes the samples at once (as on a
				// host without sound) is held to that pace too.
				bytes += n;
				long ahead = bytes * 1000 / (2 * SpeexRecorder.SAMPLE_RATE)
						- (System.currentTimeMillis() - start);
				if (ahead > 0) {
					Thread.sleep(ahead);
				}
			}
			if (!stopped) {
				track.stop();
			} else {
				track.pause();
				track.flush();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return true;
		} finally {
			track.release();
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
