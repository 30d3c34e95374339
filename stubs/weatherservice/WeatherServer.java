/*
 * Stand-in for the weather web service (not reachable here). It answers the location search and
 * the location of a position from the place list places.csv (GeoId, name, latitude, longitude). Run
 * it on its own with a port (0 picks one), or start it from a test; the app reaches it through the
 * JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=<port>.
 */
package weatherservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WeatherServer {
	private final List<String[]> places = new ArrayList<>();
	private final HttpServer server;

	private WeatherServer(int port) throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				WeatherServer.class.getResourceAsStream("places.csv"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null; ) {
				places.add(line.split(","));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/mobiel/webservice_zoek.aspx", exchange -> answer(exchange, search(exchange)));
		server.createContext("/webservice/locationdata.asp", exchange -> answer(exchange, locate(exchange)));
		server.start();
	}

	public static WeatherServer start(int port) throws IOException {
		return new WeatherServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** {"zoekresultaten":[{"GeoId":..,"Name":..}]} for the places whose lowercase name holds the query. */
	private byte[] search(HttpExchange exchange) {
		String query = parameters(exchange).get("q");
		if (query == null) {
			return null;
		}
		query = query.replace('_', ' ');
		List<Map<String, String>> results = new ArrayList<>();
		for (String[] place : places) {
			if (place[1].toLowerCase().contains(query)) {
				Map<String, String> result = new LinkedHashMap<>();
				result.put("GeoId", place[0]);
				result.put("Name", place[1]);
				results.add(result);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		return new Gson().toJson(Map.of("zoekresultaten", results)).getBytes(StandardCharsets.UTF_8);
	}

	/** XML with the GeoId and then the Name of the place nearest to Lat and Lon, in ISO-8859-1. */
	private byte[] locate(HttpExchange exchange) {
		Map<String, String> parameters = parameters(exchange);
		double lat;
		double lon;
		try {
			lat = Double.parseDouble(parameters.get("Lat"));
			lon = Double.parseDouble(parameters.get("Lon"));
		} catch (NullPointerException | NumberFormatException e) {
			return null;
		}
		String[] nearest = null;
		double nearestDistance = Double.MAX_VALUE;
		for (String[] place : places) {
			double dLat = Double.parseDouble(place[2]) - lat;
			double dLon = (Double.parseDouble(place[3]) - lon) * Math.cos(Math.toRadians(lat));
			if (dLat * dLat + dLon * dLon < nearestDistance) {
				nearestDistance = dLat * dLat + dLon * dLon;
				nearest = place;
			}
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=ISO-8859-1");
		return ("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<Location><GeoId>" + nearest[0]
				+ "</GeoId><Name>" + nearest[1] + "</Name></Location>").getBytes(StandardCharsets.ISO_8859_1);
	}

	private static Map<String, String> parameters(HttpExchange exchange) {
		Map<String, String> parameters = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] nameValue = pair.split("=", 2);
			// A '+' stays a plus: only underscores are read as spaces.
			String value = nameValue.length > 1 ? nameValue[1].replace("+", "%2B") : "";
			parameters.put(nameValue[0], URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return parameters;
	}

	/** Sends the body, or 400 where the request couldn't be read. */
	private static void answer(HttpExchange exchange, byte[] body) throws IOException {
		if (body == null) {
			exchange.sendResponseHeaders(400, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		WeatherServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Weather stand-in on 127.0.0.1:" + server.getPort());
	}
}
