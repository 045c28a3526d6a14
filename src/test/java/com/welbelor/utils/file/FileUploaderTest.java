package com.welbelor.utils.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B3/B4: a chat image or voice is really posted as multipart and the answer reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUploaderTest {

    private static final String ANSWER = "{\"success\":\"true\",\"result\":{\"thumbnail\":\"t.jpg\"}}";

    private HttpServer server;
    private volatile byte[] received;
    private String url;
    private File file;
    private byte[] content;

    private final List<String> percents = new ArrayList<String>();
    private String complete;
    private boolean failed;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fileserver/operate/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
                received = body.toByteArray();
                byte[] answer = ANSWER.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/fileserver/operate/";

        content = new byte[64 * 1024];
        new Random(7).nextBytes(content);
        file = File.createTempFile("upload", ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
    }

    @After
    public void tearDown() {
        server.stop(0);
        file.delete();
    }

    private Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("suffix", "jpg");
        params.put("sign", "abc123");
        return params;
    }

    private FileUploader.OnUploadListener listener() {
        return new FileUploader.OnUploadListener() {
            @Override
            public void onUploadComplete(String result) {
                complete = result;
            }

            @Override
            public void onUploadFailed() {
                failed = true;
            }

            @Override
            public void onUploadPercent(String percent) {
                percents.add(percent);
            }
        };
    }

    private void waitForAnswer() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (complete == null && !failed && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void executeSendsTheFileAndReportsProgress() throws Exception {
        new ChatUploader(file.getPath(), params(), url + "uploadImgWithThumb", listener()).execute();
        waitForAnswer();

        assertEquals(ANSWER, complete);
        String body = new String(received, "ISO-8859-1");
        assertTrue(body.contains("name=\"suffix\""));
        assertTrue(body.contains("abc123"));
        assertTrue(body.contains(new String(content, "ISO-8859-1")));
        assertTrue(percents.size() > 2);
        assertEquals("100", percents.get(percents.size() - 1));
        for (int i = 1; i < percents.size(); i++) {
            assertTrue(Integer.parseInt(percents.get(i)) > Integer.parseInt(percents.get(i - 1)));
        }
    }

    @Test
    public void uploadVoiceSendsTheFile() throws Exception {
        new ChatUploader().uploadVoice(file.getPath(), params(), url + "upload", listener());
        waitForAnswer();

        assertEquals(ANSWER, complete);
        assertTrue(new String(received, "ISO-8859-1").contains(new String(content, "ISO-8859-1")));
    }

    @Test
    public void aServerThatIsGoneReportsFailure() throws Exception {
        server.stop(0);
        new ChatUploader(file.getPath(), params(), url + "uploadImgWithThumb", listener()).execute();
        waitForAnswer();

        assertTrue(failed);
    }
}
