package com.welbelor.utils.chat;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B2: every message gets a fresh id, even though each caller builds its own IdWorker(2L). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IdWorkerTest {

    @Test
    public void idsFromNewWorkersAreUniqueAndIncreasing() {
        Set<Long> seen = new HashSet<Long>();
        long last = 0;
        for (int i = 0; i < 20000; i++) {
            long id = new IdWorker(2L).nextId();
            assertTrue("id " + id + " after " + last, id > last);
            assertTrue(seen.add(id));
            last = id;
        }
    }

    @Test
    public void idsFromManyThreadsDoNotCollide() throws Exception {
        final Set<Long> seen = java.util.Collections.synchronizedSet(new HashSet<Long>());
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            threads[t] = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 5000; i++) {
                        seen.add(new IdWorker(2).nextId());
                    }
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        assertTrue(seen.size() == 20000);
    }
}
