// Stand-in for the AP management server (a Leshan LwM2M-style REST API that configures the access points): it takes the
// deploy POSTs of MapActivity and answers the monitoring GETs of MonitoringAPListFragment with the APs it was given.
// Plain Java (JDK only), on 127.0.0.1. Run: java stubs/unnamed/ApServer.java [port, default 8080]
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApServer {

	/** Monitoring object id the app reads for each endpoint. */
	private static final String OBJECT_ID = "26666";

	/** Deployed APs by endpoint name, in deploy order. */
	private final Map<String, String[]> accessPoints = new LinkedHashMap<>();

	private final HttpServer server;

	private ApServer(final int port) throws IOException {
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.server.createContext("/ap", this::deploy);
		this.server.createContext("/api/clients", this::monitor);
		this.server.start();
	}

	/** Starts a server on the given port (0 = any free one). */
	public static ApServer start(final int port) throws IOException {
		return new ApServer(port);
	}

	public int getPort() {
		return this.server.getAddress().getPort();
	}

	/** The SSID, security and password of each recorded AP ("ssid security pass"), in deploy order. */
	public List<String> deployed() {
		final List<String> list = new ArrayList<>();
		synchronized (this.accessPoints) {
			for (final String[] ap : this.accessPoints.values()) {
				list.add(ap[0] + " " + ap[4] + " " + ap[5]);
			}
		}
		return list;
	}

	public void stop() {
		this.server.stop(0);
	}

	/** POST /ap {"command":"config1","config":{"ssid":..,"security":..,"pass":..,"x":..,"y":..,"z":..}}: records the AP (by SSID). */
	private void deploy(final HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			send(exchange, 404, "{\"error\":\"not found\"}");
			return;
		}
		final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		final String ssid = find(body, "\"ssid\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
		final String[] ap = {ssid, number(body, "x"), number(body, "y"), number(body, "z"),
				find(body, "\"security\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\""),
				find(body, "\"pass\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"")};
		String endpoint;
		synchronized (this.accessPoints) {
			endpoint = null;
			for (final Map.Entry<String, String[]> entry : this.accessPoints.entrySet()) {
				if (ssid != null && ssid.equals(entry.getValue()[0])) {
					endpoint = entry.getKey();
				}
			}
			if (endpoint == null) {
				endpoint = "ap-" + (this.accessPoints.size() + 1);
			}
			this.accessPoints.put(endpoint, ap);
		}
		send(exchange, 200, "{\"status\":\"ok\",\"endpoint\":\"" + endpoint + "\"}");
	}

	/** GET /api/clients: the endpoint list; GET /api/clients/{endpoint}/26666: that AP's monitoring object. */
	private void monitor(final HttpExchange exchange) throws IOException {
		final String[] parts = exchange.getRequestURI().getPath().replaceAll("/+$", "").split("/");
		synchronized (this.accessPoints) {
			if (parts.length == 3) {
				final StringBuilder list = new StringBuilder("[");
				for (final String endpoint : this.accessPoints.keySet()) {
					list.append(list.length() > 1 ? "," : "").append("{\"endpoint\":\"").append(endpoint).append("\"}");
				}
				send(exchange, 200, list.append(']').toString());
				return;
			}
			final String[] ap = parts.length == 5 && OBJECT_ID.equals(parts[4]) ? this.accessPoints.get(parts[3]) : null;
			if (ap == null) {
				send(exchange, 404, "{\"error\":\"not found\"}");
				return;
			}
			final String name = ap[0] == null ? "" : "{\"id\":20,\"value\":\"" + ap[0] + "\"},{\"id\":15,\"value\":\"" + ap[0] + "\"},";
			send(exchange, 200, "{\"content\":{\"id\":" + OBJECT_ID + ",\"instances\":[{\"id\":0,\"resources\":[" + name
					+ "{\"id\":4,\"value\":12},{\"id\":3,\"value\":1},{\"id\":2,\"value\":7000},"
					+ "{\"id\":5,\"value\":\"x=" + ap[1] + ",y=" + ap[2] + ",z=" + ap[3] + "\"}]}]}}");
		}
	}

	private static String number(final String body, final String key) {
		final String value = find(body, "\"" + key + "\"\\s*:\\s*(-?[0-9.eE+-]+)");
		return value == null ? "0" : value;
	}

	private static String find(final String body, final String regex) {
		final Matcher matcher = Pattern.compile(regex).matcher(body);
		return matcher.find() ? matcher.group(1) : null;
	}

	private static void send(final HttpExchange exchange, final int status, final String json) throws IOException {
		final byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.getResponseHeaders().set("Cache-Control", "no-cache");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(final String[] args) throws IOException {
		final ApServer apServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("AP server stand-in on http://127.0.0.1:" + apServer.getPort() + " (deploy: /ap, monitoring: /api/clients)");
	}
}
