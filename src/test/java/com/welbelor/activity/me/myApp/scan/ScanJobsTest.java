package com.welbelor.activity.me.myApp.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welbelor.R;
import com.welbelor.activity.info.userInfo.UsersInfoActivity;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.utils.des.Md5;

import server.StandIn;
import server.StandInServer;
import start.Host;

/**
 * Scanning jobs I1–I3 from the classes tab against the stand-in server; the camera is
 * Robolectric's, fed frames made from pictures drawn here (an answer card: the recognition
 * stand-in's printed code and a handwriting box).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanJobsTest {
	private static int next;

	private final Host host = new Host();
	private StandInServer server;
	private String teacher;
	private String student;
	private String paper;
	private String qrId;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
		long n = System.nanoTime() % 100000 + 1000000 * (++next);
		teacher = StandIn.register(server, String.format("137%08d", n), "王老师", "abc123");
		student = StandIn.register(server, String.format("138%08d", n), "李明", "abc123");
		paper = "P" + n;
		qrId = "Q" + n;
		String signed = "paperCode=" + paper + "&qrId=" + qrId + "&" + StandIn.PV;
		StandIn.post(server, "exam/addPaper", signed + "&paperName=期中数学&cardCode=A4"
				+ "&answerKey=1,A,2;2,B,2;3,C,3&subjective=4,10", signed);
	}

	@After
	public void tearDown() {
		host.finish();
		host.run(2000);
		Host.resetApp();
	}

	/** The teacher logged in, on the classes tab. */
	private Activity classesTab() {
		Host.resetApp();
		SystemDBService.deleteLogin(Host.app());
		SystemDBService.saveLoginInfo(Host.app(), teacher, Md5.getMD5Str("abc123"), "");
		Host.app().getSharedPreferences("welbelor", 0).edit().putInt("firstStart", 1).commit();
		host.launch();
		Activity main = host.next(5000);
		assertEquals("MainActivity", main.getClass().getSimpleName());
		host.until("the app logs in", 20000, () -> server.isOnline(teacher));
		StandIn.level(server, teacher, "7");
		host.until("the teacher's level", 20000,
				() -> "7".equals(Host.app().getSharedPreferences("member", 0).getString("sl", "")));
		Host.click(main.findViewById(R.id.tab_classes));
		host.run(300);
		return ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
	}

	/** 学习 on the classes tab: the answer-card scanner, its camera on. */
	private AnswerMainActivityNew scanner() {
		Host.click(classesTab().findViewById(R.id.bt_learn));
		AnswerMainActivityNew a = (AnswerMainActivityNew) host.next(5000);
		surface(a.findViewById(R.id.Surfaceview));
		return a;
	}

	/** The device's surface comes up, as a screen's does. */
	private static void surface(SurfaceView v) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(v).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
		}
	}

	/** The camera shows this picture: one preview frame (NV21) of it. */
	private static void show(Activity a, Bitmap picture) {
		Camera camera = ReflectionHelpers.getField(a, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// the picture fills the frame's height or width, on white
		Bitmap b = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		canvas.drawColor(Color.WHITE);
		float k = Math.min((float) size.width / picture.getWidth(), (float) size.height / picture.getHeight());
		int w = Math.round(picture.getWidth() * k);
		int h = Math.round(picture.getHeight() * k);
		canvas.drawBitmap(picture, null, new Rect((size.width - w) / 2, (size.height - h) / 2, (size.width + w) / 2,
				(size.height + h) / 2), null);
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				int c = b.getPixel(x, y);
				nv21[y * size.width + x] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
			}
		}
		shadowOf(camera).invokePreviewCallback(nv21);
	}

	/** A QR code of the text in the upper half of a white sheet; a handwritten box below if asked. */
	/** A QR code of the text, 300 pixels square. */
	private static Bitmap qr(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		Bitmap qr = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				qr.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return qr;
	}

	private static Bitmap sheet(String text, boolean handwriting) throws Exception {
		Bitmap qr = qr(text);
		Bitmap b = Bitmap.createBitmap(640, 960, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.WHITE);
		c.drawBitmap(qr, null, new Rect(80, 0, 560, 480), null);
		if (handwriting) {
			Paint ink = new Paint();
			ink.setColor(Color.rgb(20, 20, 60));
			c.drawRect(160, 600, 480, 840, ink);
		}
		return b;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void I1_scanAnAnswerCard() throws Exception {
		AnswerMainActivityNew a = scanner();
		show(a, sheet(qrId, false));
		host.until("the card's paper", 10000, () -> text(a, R.id.textview_show).equals("请将答题卡放入取景框内"));
		show(a, sheet(student + "|" + paper + "|1,A;2,C;3,C|4,8", true));
		host.until("the card marked", 20000, () -> text(a, R.id.textview_show).equals("提交成功"));
		assertEquals("得分:13", text(a, R.id.fen)); // 1 and 3 right (2 + 3), 8 of 10 for question 4
		assertEquals("已阅1份", text(a, R.id.scral));
		// the subjective answer's crop went to the file server: the lower half of the frame, the ink in its middle
		String[] subjective = AnswerMainActivityNew.getSubjectiveQuestions(a).split(",");
		Bitmap crop;
		try (InputStream in = new URL(subjective[2]).openStream()) {
			crop = BitmapFactory.decodeStream(in);
		}
		assertEquals("4", subjective[0]);
		assertTrue(Color.red(crop.getPixel(crop.getWidth() / 2, crop.getHeight() / 2)) < 80);
		assertTrue(Color.red(crop.getPixel(2, 2)) > 200);
	}

	@Test
	public void I2_reviewCorrectAndSubmit() throws Exception {
		AnswerMainActivityNew a = scanner();
		show(a, sheet(qrId, false));
		host.until("the card's paper", 10000, () -> text(a, R.id.textview_show).equals("请将答题卡放入取景框内"));
		show(a, sheet(student + "|" + paper + "|1,A;2,C?;3,C|4,8", true));
		host.until("the card marked", 20000, () -> text(a, R.id.textview_show).equals("有二义性答案,请在阅卷结果中确认"));
		Host.click(a.findViewById(R.id.action_finish));
		Activity list = host.next(5000);
		assertEquals("需确认1份", text(list, R.id.err));
		host.run(200);
		Host.clickText(list.findViewById(R.id.p_listview), "修改");
		Activity review = host.next(5000);
		assertEquals(ScanAnswerShow.class, review.getClass());
		// question 2, unsure: B in place of C
		ViewGroup grid = review.findViewById(R.id.gv_Scanning);
		Host.click(grid.getChildAt(2));
		Dialog pick = ShadowDialog.getLatestDialog();
		((CheckBox) pick.findViewById(R.id.cb_c)).setChecked(false);
		((CheckBox) pick.findViewById(R.id.cb_b)).setChecked(true);
		Host.click(pick.findViewById(R.id.bt_ok));
		Host.click(review.findViewById(R.id.tv_publicNumber_Right));
		host.until("the corrected card submitted", 10000, () -> review.isFinishing());
		host.run(200);
		assertEquals("已确认1份", text(list, R.id.success));
		assertEquals("需确认0份", text(list, R.id.err));
		// the scores page of the record
		Host.click(list.findViewById(R.id.success));
		host.run(200);
		Host.clickText(list.findViewById(R.id.p_listview), "查看");
		Activity page = host.next(5000);
		assertEquals(PublicWebView.class, page.getClass());
		String url = page.getIntent().getStringExtra("webUrl");
		assertTrue(url, url.startsWith(server.httpBase() + "bizserver/exam/historyInfo?recordId="));
		String html;
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), "UTF-8");
		}
		assertTrue(html, html.contains("李明") && html.contains("总分 15"));
	}

	@Test
	public void I3_scanQrCodes() throws Exception {
		Activity tab = classesTab();
		// the student's card, as 我的二维码 draws it
		Activity card = host.start(new Intent(Host.app(), ScantMyselfwodimensionnalcode.class).putExtra("type", 1)
				.putExtra("id", student).putExtra("name", "李明"));
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.img_twoDemition)).getDrawable()).getBitmap();
		card.finish();
		Host.click(tab.findViewById(R.id.bt_scan));
		Activity scan = host.next(5000);
		assertEquals(MipcaActivityCapture.class, scan.getClass());
		surface(scan.findViewById(R.id.preview_view));
		show(scan, qr);
		Activity user = host.next(10000);
		assertEquals(UsersInfoActivity.class, user.getClass());
		assertEquals(student, user.getIntent().getStringExtra("xuexinid"));
		// a web address opens in the app's browser
		Host.click(tab.findViewById(R.id.bt_scan));
		scan = host.next(5000);
		surface(scan.findViewById(R.id.preview_view));
		String address = server.httpBase() + "notice.html";
		show(scan, qr(address)); // a printed address, alone in the frame
		Activity web = host.next(10000);
		assertEquals(PublicWebView.class, web.getClass());
		assertEquals(address, web.getIntent().getStringExtra("webUrl"));
	}

	@Test
	public void cardsThatCannotBeMarked() throws Exception {
		AnswerMainActivityNew a = scanner();
		show(a, sheet(qrId, false));
		host.until("the card's paper", 10000, () -> text(a, R.id.textview_show).equals("请将答题卡放入取景框内"));
		// a sheet with no card on it is not read
		Bitmap blank = Bitmap.createBitmap(640, 960, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		show(a, blank);
		host.run(500);
		assertEquals("请将答题卡放入取景框内", text(a, R.id.textview_show));
		// a card of another paper
		show(a, sheet(student + "|X" + paper + "|1,A;2,B;3,C|", false));
		host.until("the card refused", 10000, () -> text(a, R.id.textview_show).equals("识别错误(2)"));
		// a student the server does not know
		show(a, sheet("99999999|" + paper + "|1,A;2,B;3,C|", false));
		host.until("the scores refused", 10000, () -> text(a, R.id.textview_show).equals("提交失败"));
		// a card marked already
		show(a, sheet(student + "|" + paper + "|1,A;2,B;3,C|", false));
		host.until("the card marked", 10000, () -> text(a, R.id.textview_show).equals("提交成功"));
		show(a, sheet(student + "|" + paper + "|1,B;2,B;3,C|", false));
		host.until("the card refused", 10000, () -> text(a, R.id.textview_show).equals("该答题卡已扫描"));
		host.run(300);
		assertEquals("已阅3份", text(a, R.id.scral));
		Host.click(a.findViewById(R.id.action_finish));
		Activity list = host.next(5000);
		host.run(200);
		assertEquals("需确认2份", text(list, R.id.err));
		java.util.List<String> shown = Host.visibleText(list.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("识别错误(2)") && shown.contains("提交失败") && !shown.contains("修改"));
	}

	@Test
	public void aQrCodeOfNoPaperAsksForAnother() throws Exception {
		AnswerMainActivityNew a = scanner();
		show(a, sheet("Z" + qrId, false));
		host.until("the code refused", 10000,
				() -> text(a, R.id.textview_show).equals("无法获取答题卡信息,请重新扫描答题卡二维码"));
		// still asking for the paper: a card is not marked
		show(a, sheet(student + "|" + paper + "|1,A;2,B;3,C|", false));
		host.run(1000);
		assertEquals("已阅0份", text(a, R.id.scral));
	}
}
