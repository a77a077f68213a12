// Stand-in for the more-apps server, which can't be had: a small HTTP server on this machine that
// answers the app's POST with the entries that apps.tsv, beside it, lists for the posted app_name.
// Start it from the project's root: java stubs/more-apps/MoreAppsServer.java [port] [data file]
// (port 8089 by default, the one that the app's more_button_json_url names).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class MoreAppsServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path data = Path.of(args.length > 1 ? args[1] : "stubs/more-apps/apps.tsv");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> answer(exchange, data));
		server.start();
		System.out.println("More-apps server on http://localhost:" + port + "/ serving " + data);
	}

	/** Each line of the data file: app_name, button type (top or bottom), caption, link; tab-separated. */
	static void answer(HttpExchange exchange, Path data) throws IOException {
		String appName = null;
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2 && parts[0].equals("app_name")) {
				appName = URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
			}
		}
		List<String> types = new ArrayList<>(), names = new ArrayList<>(), links = new ArrayList<>();
		for (String line : Files.readAllLines(data)) {
			String[] fields = line.split("\t");
			if (fields.length == 4 && fields[0].equals(appName)) {
				types.add(fields[1]);
				names.add(fields[2]);
				links.add(fields[3]);
			}
		}
		String body = types.isEmpty() ? "{\"error\": \"unknown app_name\"}"
				: "{\"Result\": {\"app_lnk_bntype\": " + quote(types) + ", \"sound_name\": " + quote(names)
						+ ", \"app_lnk_snd_type\": " + quote(links) + "}}";
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(types.isEmpty() ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
		System.out.println("POST app_name=" + appName + " -> " + types.size() + " entries");
	}

	/** The values joined by commas, as one JSON string. */
	static String quote(List<String> values) {
		return "\"" + String.join(",", values).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
