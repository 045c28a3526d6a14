package com.welbelor.utils.chat;

/**
 * 消息id生成器 (snowflake layout): 41 bits of milliseconds since 2015-01-01, 10 bits of worker id,
 * 12 bits of sequence. The clock state is shared by every instance in the process, so ids from
 * new IdWorker(2L).nextId() calls are unique and increasing even when each call builds its own
 * worker. All ids are positive.
 */
public class IdWorker {

	private static final long EPOCH = 1420070400000L;
	private static final long WORKER_ID_BITS = 10L;
	private static final long SEQUENCE_BITS = 12L;
	private static final long WORKER_ID_SHIFT = SEQUENCE_BITS;
	private static final long TIMESTAMP_SHIFT = SEQUENCE_BITS + WORKER_ID_BITS;
	private static final long WORKER_ID_MASK = (1L << WORKER_ID_BITS) - 1;
	private static final long SEQUENCE_MASK = (1L << SEQUENCE_BITS) - 1;

	private static long lastTimestamp = -1L;
	private static long sequence = 0L;

	private final long workerId;

	public IdWorker(long workerId) {
		this.workerId = workerId & WORKER_ID_MASK;
	}

	public long nextId() {
		synchronized (IdWorker.class) {
			long timestamp = System.currentTimeMillis();
			// A clock set back keeps counting from the last time used, so ids never go down.
			if (timestamp < lastTimestamp) {
				timestamp = lastTimestamp;
			}
			if (timestamp == lastTimestamp) {
				sequence = (sequence + 1) & SEQUENCE_MASK;
				if (sequence == 0) {
					// 4096 ids in one millisecond: count on in the next one.
					timestamp = lastTimestamp + 1;
				}
			} else {
				sequence = 0L;
			}
			lastTimestamp = timestamp;
			return ((timestamp - EPOCH) << TIMESTAMP_SHIFT) | (workerId << WORKER_ID_SHIFT) | sequence;
		}
	}
}
