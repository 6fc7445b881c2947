/*
 * Stand-in for the servers that the app names, on loopback port 80; stubs/hosts maps their
 * host names to 127.0.0.1 through -Djdk.net.hosts.file.
 * - www.google.com: any request answers 200 (the connectivity check).
 * - www.quizserver.example, quizzes.php?type=register: registers a user and answers
 *   ###<server id>###, the same id again for the same faceid.
 * - www.scores.example, quizzes.php?type=submitGet&score=<user id>*!*<quiz>*!*<discipline>*!*<score>:
 *   keeps each user's best score per quiz and discipline and answers the best 20, then the
 *   asking user's own entry, as XML.
 * - ads.example/aplikacije/masterZaKviz.php: the ad configuration in stubs/masterZaKviz.xml.
 * Run main to keep it up for the app; tests call start and stop.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

	static HttpServer server;
	// server ids by faceid, and names by server id
	static Map<String, String> idsByFaceId = new HashMap<String, String>();
	static Map<String, String> names = new HashMap<String, String>();
	// best scores by user id, for each quiz name and discipline
	static Map<String, Map<String, Integer>> scores = new HashMap<String, Map<String, Integer>>();

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Stand-in server on 127.0.0.1:80");
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/", StandInServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	static void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String body = null;
		if (host != null && host.startsWith("www.google.com")) {
			body = "OK";
		} else if (path.equals("/aplikacije/masterZaKviz.php")) {
			body = new String(Files.readAllBytes(Paths.get("stubs", "masterZaKviz.xml")), StandardCharsets.UTF_8);
		} else if (path.endsWith("/quizzes.php") && "register".equals(query.get("type"))) {
			body = "###" + register(query.get("faceid"), query.get("name")) + "###";
		} else if (path.endsWith("/quizzes.php") && "submitGet".equals(query.get("type"))) {
			body = submitGet(query.get("score"));
		}
		byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	static synchronized String register(String faceId, String name) {
		String id = idsByFaceId.get(faceId);
		if (id == null) {
			id = String.valueOf(idsByFaceId.size() + 1);
			idsByFaceId.put(faceId, id);
		}
		names.put(id, name);
		return id;
	}

	static synchronized String submitGet(String score) {
		String[] parts = score.split("\\*!\\*");
		String user = parts[0];
		int points = Integer.parseInt(parts[3]);
		Map<String, Integer> best = scores.get(parts[1] + "*!*" + parts[2]);
		if (best == null) {
			best = new HashMap<String, Integer>();
			scores.put(parts[1] + "*!*" + parts[2], best);
		}
		if (!best.containsKey(user) || best.get(user) < points) {
			best.put(user, points);
		}
		final Map<String, Integer> ranking = best;
		List<String> ranked = new ArrayList<String>(best.keySet());
		ranked.sort((a, b) -> ranking.get(b) - ranking.get(a));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<scores>\n");
		for (int i = 0; i < Math.min(20, ranked.size()); i++) {
			xml.append(entry(ranked.get(i), best.get(ranked.get(i)), i + 1));
		}
		xml.append(entry(user, best.get(user), ranked.indexOf(user) + 1));
		return xml.append("</scores>\n").toString();
	}

	static String entry(String user, int score, int position) {
		String name = names.containsKey(user) ? names.get(user) : user;
		name = name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		return "\t<score name=\"" + name + "\" userid=\"" + user + "\" score=\"" + score + "\" pos=\"" + position + "\"/>\n";
	}
}
