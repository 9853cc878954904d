/*
 * Checks Communication against two local servers. The first is ColaServer from AppTest, whose
 * topic reply must come back the same over GET, POST and SOAP. The second is an echo server
 * started on a free port before each test and stopped after it. It records the raw query and body,
 * so the tests can check parameter order, encoding and the appended key.
 */
package com.sy.coca_cola;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.sy.coca_cola.communication.Communication;
import com.sy.coca_cola.helper.Const;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The GET, POST and SOAP transports, and the rules Communication builds its requests by.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunicationTest extends AppTest {
	/**
	 * The parameter Communication appends last to every request: key= followed by the 32-digit MD5
	 * hex of a fixed string.
	 */
	private static final String KEY = "key=" + md5("API_KEY_PLACEHOLDER");
	private HttpServer echo;
	private String query, form;

	@Before
	public void startEcho() throws Exception {
		echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/echo", ex -> {
			// The raw, still-encoded query, which the tests decode themselves.
			query = ex.getRequestURI().getRawQuery();
			form = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			byte[] body = "ok".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		echo.start();
	}

	@After
	public void stopEcho() {
		echo.stop(0);
	}

	@Test
	public void eachTransportReachesItsEndpoint() throws Exception {
		// Fetched straight from ColaServer with the same two parameters, as the reply every
		// transport must reproduce.
		String expected = get(Const.APP_URL + Const.TOPIC + "?type=2&pageIndex=1");
		assertEquals(expected, new Communication(Communication.TYPE_GET, Const.APP_URL + Const.TOPIC, topics())
				.getWebResult());
		assertEquals(expected, new Communication(Communication.TYPE_POST, Const.APP_URL + Const.TOPIC, topics())
				.getWebResult());
		// For SOAP the second argument is a method name, not a URL.
		assertEquals(expected, new Communication(Communication.TYPE_SOAP, "getTopic", topics()).getWebResult());
	}

	@Test
	public void getSendsTheParamsInOrderEncodedThenTheKey() throws Exception {
		LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("b", 2);
		p.put("a", "看 日落");
		assertEquals("ok", new Communication(url(), p).getWebResult());
		// The order is the LinkedHashMap's insertion order, b before a, with the key last.
		assertEquals("b=2&a=看 日落&" + KEY, URLDecoder.decode(query, "UTF-8"));
		// With null parameters the query is the key alone, with no leading &.
		new Communication(url(), null).getWebResult();
		assertEquals(KEY, query);
	}

	@Test
	public void postSendsTheFieldsThenTheKey() throws Exception {
		LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("content", "快乐 & 你");
		p.put("type", 1);
		assertEquals("ok", new Communication(Communication.TYPE_POST, url(), p).getWebResult());
		List<String> fields = new ArrayList<String>();
		// Split before decoding: "快乐 & 你" stays one field only if Communication encoded its &;
		// unencoded, it would split into two.
		for (String pair : form.split("&")) {
			fields.add(URLDecoder.decode(pair, "UTF-8"));
		}
		assertEquals(Arrays.asList("content=快乐 & 你", "type=1", KEY), fields);
	}

	private String url() {
		return "http://127.0.0.1:" + echo.getAddress().getPort() + "/echo";
	}

	private static LinkedHashMap<String, Object> topics() {
		LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("type", 2);
		p.put("pageIndex", 1);
		return p;
	}

	private static String md5(String s) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			// %032x restores the leading zeros that BigInteger drops, and signum 1 keeps a first
			// byte of 0x80 or more from turning the number negative.
			return String.format("%032x", new BigInteger(1, b));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
