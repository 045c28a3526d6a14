/*
 * Stand-in for the vendor's Speex voice recorder (com.galranex.recorder.SpeexRecorder). No
 * registry serves a Java Speex codec to build on (Maven Central was asked by name), so this one
 * does NOT encode Speex: it records the microphone with AudioRecord and stores the samples
 * plainly, 16-bit little-endian mono PCM at 8000 Hz, in the file the caller names (the name keeps
 * whatever suffix the caller gives it). SpeexPlayer plays that form.
 */
package com.galranex.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SpeexRecorder {

	static final int SAMPLE_RATE = 8000;
	/** Samples read and reported at a time: 20 ms, a Speex narrowband frame. */
	static final int FRAME = 160;

	private static RecordListener recordListener;

	private final String fileName;
	private volatile boolean recording;

	public SpeexRecorder(String fileName) {
		this.fileName = fileName;
	}

	/** The listener told each frame's energy (sum of the squared samples) while recording. */
	public static void setRecordListener(RecordListener listener) {
		recordListener = listener;
	}

	public boolean isRecording() {
		return recording;
	}

	/** Setting false ends a running recording; the file is complete once its thread ends. */
	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	/**
	 * Opens the microphone and the file, then records on a thread of its own until
	 * setRecording(false). Throws if either cannot be opened.
	 */
	public void startRecorder() throws IOException {
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, FRAME * 2 * 4));
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			audioRecord.release();
			throw new IllegalStateException("microphone not available");
		}
		final OutputStream out;
		try {
			out = new BufferedOutputStream(new FileOutputStream(fileName));
		} catch (IOException e) {
			audioRecord.release();
			throw e;
		}
		audioRecord.startRecording();
		recording = true;
		new Thread(new Runnable() {
			public void run() {
				short[] frame = new short[FRAME];
				byte[] bytes = new byte[FRAME * 2];
				long start = System.currentTimeMillis();
				long samples = 0;
				try {
					while (recording) {
						int n = audioRecord.read(frame, 0, FRAME);
						if (n < 0) {
							break;
						}
						// A microphone gives SAMPLE_RATE samples a second; one that answers at once
						// (as on a host without one) is held to that pace too.
						samples += n;
						long ahead = samples * 1000 / SAMPLE_RATE - (System.currentTimeMillis() - start);
						if (ahead > 0) {
							Thread.sleep(ahead);
						}
						float energy = 0;
						for (int i = 0; i < n; i++) {
							bytes[2 * i] = (byte) frame[i];
							bytes[2 * i + 1] = (byte) (frame[i] >> 8);
							energy += (float) frame[i] * frame[i];
						}
						out.write(bytes, 0, 2 * n);
						RecordListener listener = recordListener;
						if (listener != null) {
							listener.doRecordVolume(energy);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					recording = false;
					try {
						audioRecord.stop();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					audioRecord.release();
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}, "SpeexRecorder").start();
	}
}
