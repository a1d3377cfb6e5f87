/*
 * Stand-in for the agency API server that the app reaches through the api.base.url setting
 * (ColorUtils.buildApiUrl). It answers agency/list, agency/data, vehicle/list, eta/arrivaltimes,
 * notification/create, notification/list and notification/delete, and serves the files the data
 * links to, all computed from the agency files in the data folder (stubs/server/data, or the
 * server.data system property) and the clock. Listens on 127.0.0.1 only.
 *
 * Alone: java stubs/server/AgencyServer.java [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("unchecked")
public class AgencyServer {
	private final HttpServer http;
	private final File dataDir;
	/** Agency data by agency id, as read from the agency<id>.json files. */
	private final Map<Integer, Map<String, Object>> agencies = new TreeMap<Integer, Map<String, Object>>();
	private final Map<Integer, Long> agencyModified = new TreeMap<Integer, Long>();
	/** Stored notifications, each with the registration id and app id it belongs to. */
	private final List<Map<String, Object>> notifications = new ArrayList<Map<String, Object>>();
	private int nextNotificationId = 1;

	private AgencyServer(HttpServer http, File dataDir) throws IOException {
		this.http = http;
		this.dataDir = dataDir;
		File[] files = dataDir.listFiles();
		if (files == null) {
			throw new IOException("No data folder " + dataDir.getAbsolutePath());
		}
		for (File file : files) {
			if (file.getName().matches("agency\\d+\\.json")) {
				Map<String, Object> agency = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				int id = num(agency.get("id")).intValue();
				agencies.put(id, agency);
				agencyModified.put(id, file.lastModified());
			}
		}
	}

	/**
	 * Starts the server on 127.0.0.1 at the given port (0 picks a free one), with the data folder
	 * named by the server.data system property (default stubs/server/data).
	 */
	public static AgencyServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		AgencyServer server = new AgencyServer(http, new File(System.getProperty("server.data", "stubs/server/data")));
		http.createContext("/", server::handle);
		http.start();
		return server;
	}

	/** The base URL for the api.base.url setting, e.g. "http://127.0.0.1:8080/". */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		AgencyServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Agency API stand-in at " + server.baseUrl() + " (-Dapi.base.url=" + server.baseUrl() + ")");
	}

	// Requests run one at a time on the server's own thread, so the stored state needs no lock.
	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
			if (path.startsWith("/files/") && path.indexOf('/', 7) < 0 && !path.contains("..")) {
				File file = new File(new File(dataDir, "files"), path.substring(7));
				if (file.isFile()) {
					String name = file.getName();
					String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
					send(exchange, 200, type, Files.readAllBytes(file.toPath()), file.lastModified());
					return;
				}
			}
			Object body = null;
			long modified = 0;
			if (path.equals("/agency/list")) {
				body = agencyList();
			} else if (path.equals("/agency/data")) {
				int agencyId = Integer.parseInt(q.get("agencyID"));
				body = agencyData(agencyId);
				modified = body == null ? 0 : agencyModified.get(agencyId);
			} else if (path.equals("/vehicle/list")) {
				body = vehicleList(Integer.parseInt(q.get("agencyID")), Integer.parseInt(q.get("routeID")));
			} else if (path.equals("/eta/arrivaltimes")) {
				body = arrivalTimes(Integer.parseInt(q.get("agencyID")), Integer.parseInt(q.get("stopID")), Integer.parseInt(q.get("routeID")));
			} else if (path.equals("/notification/create")) {
				body = createNotification(q);
			} else if (path.equals("/notification/list")) {
				body = listNotifications(q.get("regID"), q.get("appID"));
			} else if (path.equals("/notification/delete")) {
				body = deleteNotification(Integer.parseInt(q.get("notificationID")));
			}
			if (body == null) {
				send(exchange, 404, "application/json", bytes(Json.write(object("error", "Not found: " + path))), 0);
			} else {
				send(exchange, 200, "application/json", bytes(Json.write(body)), modified);
			}
		} catch (RuntimeException ex) {
			send(exchange, 400, "application/json", bytes(Json.write(object("error", String.valueOf(ex)))), 0);
		}
	}

	private Object agencyList() {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> agency : agencies.values()) {
			list.add(object("agencyID", agency.get("id"), "agencyName", agency.get("name"), "latitude", agency.get("lat"), "longitude", agency.get("lng")));
		}
		return object("agency", list);
	}

	/** The agency's data, wrapped, with its links pointing at this server, without the bus timing keys. */
	private Object agencyData(int agencyId) {
		Map<String, Object> agency = agencies.get(agencyId);
		if (agency == null) {
			return null;
		}
		Map<String, Object> data = (Map<String, Object>) Json.parse(Json.write(agency).replace("{base}", baseUrl()));
		for (Object route : (List<Object>) data.get("route")) {
			((Map<String, Object>) route).remove("loopMinutes");
			((Map<String, Object>) route).remove("vehicles");
		}
		return object("agency", data);
	}

	private Object vehicleList(int agencyId, int routeId) {
		List<Object> list = new ArrayList<Object>();
		Map<String, Object> route = findRoute(agencyId, routeId);
		if (route != null) {
			Path path = new Path((String) route.get("routePoints"));
			double period = num(route.get("loopMinutes")).doubleValue() * 60;
			List<Object> vehicles = (List<Object>) route.get("vehicles");
			double now = System.currentTimeMillis() / 1000.0;
			for (int k = 0; k < vehicles.size(); k++) {
				Map<String, Object> vehicle = (Map<String, Object>) vehicles.get(k);
				double[] at = path.at(phase(now, period, vehicle, k, vehicles.size()));
				list.add(object("vehicleID", vehicle.get("vehicleID"), "routeID", routeId, "lat", at[0], "lng", at[1],
						"course", Math.round(at[2]) % 360, "speed", Math.round(path.length / period * 2.23694),
						"icon", vehicle.get("icon"), "updated", (long) now, "minsLate", vehicle.get("minsLate")));
			}
		}
		return object("vehicle", list);
	}

	private Object arrivalTimes(int agencyId, int stopId, int routeId) {
		List<Object> list = new ArrayList<Object>();
		Map<String, Object> route = findRoute(agencyId, routeId);
		if (route != null && ((List<Object>) route.get("stopsIDs")).contains((long) stopId)) {
			List<Long> etas = etas(agencyId, route, stopId);
			list.add(object("stopID", stopId, "routeID", routeId,
					"ETA1", etas.isEmpty() ? Integer.MIN_VALUE : etas.get(0), "ETA2", etas.isEmpty() ? Integer.MIN_VALUE : etas.get(1)));
		}
		return object("stop", list);
	}

	private Object createNotification(Map<String, String> q) {
		int stopId = Integer.parseInt(q.get("stopID"));
		int routeId = Integer.parseInt(q.get("routeID"));
		long timediff = Long.parseLong(q.get("timediff"));
		// The request names no agency: it is the one whose route has this id and stop.
		for (Map.Entry<Integer, Map<String, Object>> agency : agencies.entrySet()) {
			Map<String, Object> route = findRoute(agency.getKey(), routeId);
			if (route != null && ((List<Object>) route.get("stopsIDs")).contains((long) stopId)) {
				// The bus meant is the first one due at the stop at least timediff seconds from now.
				for (long eta : etas(agency.getKey(), route, stopId)) {
					if (eta >= timediff) {
						int id = nextNotificationId++;
						notifications.add(object("notificationID", id, "regID", q.get("regID"), "appID", q.get("appID"),
								"stopID", stopId, "routeID", routeId, "agencyID", agency.getKey(),
								"arrivalTime", System.currentTimeMillis() / 1000 + eta, "warning", Integer.parseInt(q.get("warning")),
								"audible", q.get("audible")));
						return object("statusCode", 1, "notificationID", id);
					}
				}
			}
		}
		return object("statusCode", 0);
	}

	private Object listNotifications(String regId, String appId) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> n : notifications) {
			if (n.get("regID").equals(regId) && n.get("appID").equals(appId)) {
				list.add(object("notificationID", n.get("notificationID"), "stopID", n.get("stopID"), "routeID", n.get("routeID"),
						"agencyID", n.get("agencyID"), "arrivalTime", n.get("arrivalTime"), "warning", n.get("warning")));
			}
		}
		return object("notification", list);
	}

	private Object deleteNotification(int notificationId) {
		int affected = 0;
		for (Iterator<Map<String, Object>> it = notifications.iterator(); it.hasNext();) {
			if (it.next().get("notificationID").equals(notificationId)) {
				it.remove();
				affected++;
			}
		}
		return object("affectedRows", affected);
	}

	private Map<String, Object> findRoute(int agencyId, int routeId) {
		Map<String, Object> agency = agencies.get(agencyId);
		if (agency != null) {
			for (Object route : (List<Object>) agency.get("route")) {
				if (num(((Map<String, Object>) route).get("routeID")).intValue() == routeId) {
					return (Map<String, Object>) route;
				}
			}
		}
		return null;
	}

	/**
	 * Seconds from now until each of the route's buses reaches the stop, for this lap and the
	 * next, soonest first. Empty when the route has no buses.
	 */
	private List<Long> etas(int agencyId, Map<String, Object> route, int stopId) {
		Path path = new Path((String) route.get("routePoints"));
		double period = num(route.get("loopMinutes")).doubleValue() * 60;
		double stopAt = 0;
		for (Object stop : (List<Object>) agencies.get(agencyId).get("stop")) {
			Map<String, Object> s = (Map<String, Object>) stop;
			if (num(s.get("stopID")).intValue() == stopId) {
				stopAt = path.fractionOf(num(s.get("lat")).doubleValue(), num(s.get("lng")).doubleValue());
			}
		}
		List<Object> vehicles = (List<Object>) route.get("vehicles");
		double now = System.currentTimeMillis() / 1000.0;
		List<Long> etas = new ArrayList<Long>();
		for (int k = 0; k < vehicles.size(); k++) {
			double ahead = stopAt - phase(now, period, (Map<String, Object>) vehicles.get(k), k, vehicles.size());
			long eta = Math.round((ahead - Math.floor(ahead)) * period);
			etas.add(eta);
			etas.add(eta + Math.round(period));
		}
		etas.sort(null);
		return etas;
	}

	/**
	 * How far round its loop (0 to 1) a bus is at the given time: the route's k-th of n buses
	 * starts k/n of a lap ahead, and a late bus is minsLate minutes behind.
	 */
	private static double phase(double now, double period, Map<String, Object> vehicle, int k, int n) {
		double laps = (now - num(vehicle.get("minsLate")).doubleValue() * 60) / period + (double) k / n;
		return laps - Math.floor(laps);
	}

	/** A route's points ("lat,lng;lat,lng/..." segments) walked in order as one closed loop. */
	private static final class Path {
		final List<double[]> points = new ArrayList<double[]>();
		final List<Double> distances = new ArrayList<Double>();
		double length;

		Path(String routePoints) {
			for (String segment : routePoints.split("/")) {
				for (String point : segment.split(";")) {
					String[] latLng = point.split(",");
					points.add(new double[] { Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()) });
				}
			}
			points.add(points.get(0));
			distances.add(0.0);
			for (int i = 1; i < points.size(); i++) {
				double[] d = meters(points.get(i - 1), points.get(i));
				length += Math.hypot(d[0], d[1]);
				distances.add(length);
			}
		}

		/** East and north offsets in meters from a to b. */
		static double[] meters(double[] a, double[] b) {
			double m = 6371000 * Math.PI / 180;
			return new double[] { (b[1] - a[1]) * m * Math.cos(Math.toRadians((a[0] + b[0]) / 2)), (b[0] - a[0]) * m };
		}

		/** Latitude, longitude and course (degrees from north) at a fraction of the loop. */
		double[] at(double fraction) {
			double target = fraction * length;
			int i = 1;
			while (i < points.size() - 1 && distances.get(i) < target) {
				i++;
			}
			double[] a = points.get(i - 1), b = points.get(i);
			double span = distances.get(i) - distances.get(i - 1);
			double t = span == 0 ? 0 : (target - distances.get(i - 1)) / span;
			double[] d = meters(a, b);
			double course = (Math.toDegrees(Math.atan2(d[0], d[1])) + 360) % 360;
			return new double[] { a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t, course };
		}

		/** The fraction of the loop at the point of the path nearest to the given place. */
		double fractionOf(double lat, double lng) {
			double best = Double.MAX_VALUE, fraction = 0;
			for (int i = 1; i < points.size(); i++) {
				double[] d = meters(points.get(i - 1), points.get(i));
				double[] p = meters(points.get(i - 1), new double[] { lat, lng });
				double len2 = d[0] * d[0] + d[1] * d[1];
				double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (p[0] * d[0] + p[1] * d[1]) / len2));
				double off = Math.hypot(p[0] - t * d[0], p[1] - t * d[1]);
				if (off < best) {
					best = off;
					fraction = (distances.get(i - 1) + t * Math.sqrt(len2)) / length;
				}
			}
			return fraction;
		}
	}

	private static Number num(Object value) {
		return (Number) value;
	}

	private static Map<String, Object> object(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> q = new LinkedHashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body, long modified) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		if (modified > 0) {
			exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(modified).atZone(ZoneOffset.UTC)));
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Reads and writes JSON as maps, lists, strings, Long/Double numbers, booleans and null. */
	static final class Json {
		private final String s;
		private int i;

		private Json(String s) {
			this.s = s;
		}

		static Object parse(String text) {
			Json json = new Json(text);
			Object value = json.value();
			json.space();
			if (json.i != text.length()) {
				throw new IllegalArgumentException("JSON: trailing text at " + json.i);
			}
			return value;
		}

		private void space() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}

		private boolean next(char c) {
			space();
			if (i < s.length() && s.charAt(i) == c) {
				i++;
				return true;
			}
			return false;
		}

		private void expect(char c) {
			if (!next(c)) {
				throw new IllegalArgumentException("JSON: '" + c + "' expected at " + i);
			}
		}

		private Object value() {
			space();
			if (next('{')) {
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				if (!next('}')) {
					do {
						space();
						String key = string();
						expect(':');
						map.put(key, value());
					} while (next(','));
					expect('}');
				}
				return map;
			} else if (next('[')) {
				List<Object> list = new ArrayList<Object>();
				if (!next(']')) {
					do {
						list.add(value());
					} while (next(','));
					expect(']');
				}
				return list;
			} else if (i < s.length() && s.charAt(i) == '"') {
				return string();
			}
			for (String word : new String[] { "true", "false", "null" }) {
				if (s.startsWith(word, i)) {
					i += word.length();
					return word.equals("null") ? null : Boolean.valueOf(word);
				}
			}
			int start = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
				i++;
			}
			String number = s.substring(start, i);
			if (number.isEmpty()) {
				throw new IllegalArgumentException("JSON: value expected at " + start);
			}
			return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
		}

		private String string() {
			expect('"');
			StringBuilder b = new StringBuilder();
			char c;
			while ((c = s.charAt(i++)) != '"') {
				if (c == '\\') {
					c = s.charAt(i++);
					switch (c) {
					case 'b': b.append('\b'); break;
					case 'f': b.append('\f'); break;
					case 'n': b.append('\n'); break;
					case 'r': b.append('\r'); break;
					case 't': b.append('\t'); break;
					case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
					default: b.append(c);
					}
				} else {
					b.append(c);
				}
			}
			return b.toString();
		}

		static String write(Object value) {
			StringBuilder b = new StringBuilder();
			write(value, b);
			return b.toString();
		}

		private static void write(Object value, StringBuilder b) {
			if (value instanceof Map) {
				b.append('{');
				for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
					b.append(b.charAt(b.length() - 1) == '{' ? "" : ",");
					write(e.getKey(), b);
					b.append(':');
					write(e.getValue(), b);
				}
				b.append('}');
			} else if (value instanceof List) {
				b.append('[');
				for (Object item : (List<?>) value) {
					b.append(b.charAt(b.length() - 1) == '[' ? "" : ",");
					write(item, b);
				}
				b.append(']');
			} else if (value instanceof String) {
				b.append('"');
				for (char c : ((String) value).toCharArray()) {
					if (c == '"' || c == '\\') {
						b.append('\\').append(c);
					} else if (c < 0x20) {
						b.append(String.format("\\u%04x", (int) c));
					} else {
						b.append(c);
					}
				}
				b.append('"');
			} else {
				b.append(value);
			}
		}
	}
}
