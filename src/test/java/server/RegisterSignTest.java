package server;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Registration by phone and the phone login's uid lookup, with the sign rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RegisterSignTest {
	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = StandInServer.start(0, 0);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void registerThenFindTheAccountByItsPhone() throws Exception {
		String pv = StandIn.PV;
		assertEquals("XXBS-00002", StandIn.postRaw(server, "usercenter/getvcode", "mobile=13900000001&" + pv)
				.getString("errorCode"));
		assertEquals("XXBS-00003", StandIn.post(server, "usercenter/getvcode", "mobile=13900000001&" + pv,
				"mobile=13900000001&" + pv).getString("errorCode"));
		JSONObject wrong = StandIn.post(server, "usercenter/testvcode", "mobile=13900000001&vcode=000000&" + pv, pv);
		assertEquals("XXBS-10020", wrong.getString("errorCode"));

		String uid = StandIn.register(server, "13900000001", "王五", "abc123");

		JSONObject found = StandIn.post(server, "usercenter/search", "key=13900000001&" + pv, "key=13900000001&" + pv);
		assertEquals(uid, found.getJSONObject("result").getString("xuexinid"));
		assertEquals("王五", found.getJSONObject("result").getString("name"));
		assertEquals("XXBS-10029", StandIn.post(server, "usercenter/getvcode", "mobile=13900000001&" + pv, pv)
				.getString("errorCode"));
	}
}
