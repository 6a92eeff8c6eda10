// Stand-in for the Twitter REST API server, which can't be reached here; not Twitter's code.
// On loopback it answers the two calls ParseTweet makes through twitter4j, users/lookup and
// statuses/user_timeline, in the JSON twitter4j reads, by looking names up in a data file of
// accounts and their tweets, and serves the accounts' pictures from img/ beside that file.
// Start: mvn -q compile exec:java -Dexec.mainClass=twitterapi.TwitterApiStandIn, with the data file
// stubs/twitterapi/accounts.json; or java twitterapi.TwitterApiStandIn DATA_FILE [PORT].
// twitter4j reaches it through restBaseURL in twitter4j.properties (port 8391).
package twitterapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import twitter4j.JSONArray;
import twitter4j.JSONException;
import twitter4j.JSONObject;

public class TwitterApiStandIn {
	public static final int PORT = 8391;

	private final JSONArray accounts;
	private final File imgDir;
	private final HttpServer server;

	public TwitterApiStandIn(File dataFile, int port) throws IOException, JSONException {
		accounts = new JSONArray(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		imgDir = new File(dataFile.getAbsoluteFile().getParentFile(), "img");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} catch (JSONException e) {
					send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
		});
		server.start();
	}

	public static void main(String[] args) throws Exception {
		new TwitterApiStandIn(new File(args.length > 0 ? args[0] : "stubs/twitterapi/accounts.json"),
				args.length > 1 ? Integer.parseInt(args[1]) : PORT);
		System.out.println("Twitter API stand-in on http://127.0.0.1:" + (args.length > 1 ? args[1] : PORT) + "/1.1/");
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		if ("POST".equals(exchange.getRequestMethod()))
			query = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		// Only screen_name is read; user_id, count and the Authorization header are ignored,
		// whereas the real API 1.1 refuses unauthenticated calls and also accepts user_id.
		String names = param(query, "screen_name");
		JSONObject account = (names == null) ? null : find(names);
		if (path.startsWith("/img/") && new File(imgDir, path.substring(5)).isFile()) {
			send(exchange, 200, "image/png", Files.readAllBytes(new File(imgDir, path.substring(5)).toPath()));
		} else if (path.equals("/1.1/users/lookup.json") && names != null) {
			JSONArray found = new JSONArray();
			// No cap on names here, where the real users/lookup takes at most 100 per request.
			for (String name : names.split(",")) {
				JSONObject named = find(name);
				if (named != null) {
					JSONObject user = user(exchange, named);
					JSONArray tweets = named.getJSONArray("tweets");
					if (tweets.length() > 0)
						user.put("status", new JSONObject(tweets.getJSONObject(0).toString()));
					found.put(user);
				}
			}
			if (found.length() == 0)
				error(exchange, 17, "No user matches for specified terms.");
			else
				sendJson(exchange, found.toString());
		} else if (path.equals("/1.1/statuses/user_timeline.json") && account != null) {
			JSONArray timeline = new JSONArray();
			JSONArray tweets = account.getJSONArray("tweets");
			// Every tweet in the file is returned, where the real user_timeline gives 20 by
			// default and at most 200 per call.
			for (int i = 0; i < tweets.length(); i++) {
				JSONObject status = new JSONObject(tweets.getJSONObject(i).toString());
				status.put("user", user(exchange, account));
				timeline.put(status);
			}
			sendJson(exchange, timeline.toString());
		} else {
			error(exchange, 34, "Sorry, that page does not exist.");
		}
	}

	private JSONObject find(String screenName) throws JSONException {
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).getString("screen_name").equalsIgnoreCase(screenName.trim()))
				return accounts.getJSONObject(i);
		}
		return null;
	}

	/** The account as the API shows a user: without its tweets, with its picture's address. */
	private JSONObject user(HttpExchange exchange, JSONObject account) throws JSONException {
		JSONObject user = new JSONObject(account.toString());
		user.remove("tweets");
		user.put("profile_image_url", "http://" + exchange.getRequestHeaders().getFirst("Host")
				+ "/img/" + account.getString("screen_name") + "_normal.png");
		return user;
	}

	private static String param(String query, String name) throws UnsupportedEncodingException {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "="))
					return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return null;
	}

	private static void error(HttpExchange exchange, int code, String message) throws IOException {
		byte[] body = ("{\"errors\":[{\"code\":" + code + ",\"message\":\"" + message + "\"}]}")
				.getBytes(StandardCharsets.UTF_8);
		send(exchange, 404, "application/json;charset=utf-8", body);
	}

	private static void sendJson(HttpExchange exchange, String json) throws IOException {
		send(exchange, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
