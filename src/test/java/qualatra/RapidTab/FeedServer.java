/*
 * Runs the JDK HttpServer on a free loopback port and answers each path from the files map, so
 * tests can change a feed between requests. The constructor also stores a picture read from the
 * app's drawables under /picture.png.
 */
package qualatra.RapidTab;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Serves the tests' feeds and pictures on loopback; a path not put answers 404. */
final class FeedServer {
	final HttpServer server;
	final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	FeedServer() throws Exception {
		// Port 0 picks a free port, which url reads back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = files.get(path);
			exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "text/xml");
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				OutputStream out = exchange.getResponseBody();
				out.write(body);
			}
			exchange.close();
		});
		server.start();
		files.put("/picture.png", Files.readAllBytes(Paths.get("res/drawable/iconblognone.png")));
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	void stop() {
		server.stop(0);
	}
}
