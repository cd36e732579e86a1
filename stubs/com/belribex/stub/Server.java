/*
 * Each request's query string is split into URL-decoded parameters, and the path picks the answer,
 * which is always sent with status 200. An unknown path gives an empty body. A missing message or
 * balance gives code 1, or {} for a balance in JSON mode.
 */
package com.belribex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the provider's server, which can't be had: an HTTP server on loopback that answers
 * getmsg, balance and ads from the messages, accounts and ads it holds. The balance comes as XML, or
 * as the 9527 JSON form when it is started so.
 */
public class Server {
	public final Map<String, String> balances = new HashMap<>();
	/** Messages by "id/ver". */
	public final Map<String, String> messages = new HashMap<>();
	public final ArrayList<String[]> ads = new ArrayList<>();
	private final boolean json;
	private final HttpServer http;

	public Server(boolean json) throws IOException {
		this.json = json;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public String url() {
		return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		byte[] body = answer(exchange.getRequestURI().getPath(), query).getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(String path, Map<String, String> query) {
		switch (path) {
		case "/getmsg":
			return xml("msg", messages.get(query.get("id") + "/" + query.get("ver")));
		case "/balance":
			String balance = balances.get(query.get("account"));
			if (json) {
				return balance == null ? "{}" : "{\"banlance\":" + JSONObject.quote(balance) + "}";
			}
			return xml("balance", balance);
		case "/ads":
			JSONArray array = new JSONArray();
			for (String[] ad : ads) {
				array.put(new JSONObject(Map.of("type", ad[0], "stype", ad[1], "text", ad[2])));
			}
			return array.toString();
		}
		return "";
	}

	/** Code 0 with the value, or code 1 when there is none. */
	private static String xml(String name, String value) {
		if (value == null) {
			return "<root><code>1</code></root>";
		}
		String text = value.replace("&", "&amp;").replace("<", "&lt;");
		return "<root><code>0</code><" + name + ">" + text + "</" + name + "></root>";
	}
}
