/*
 * Each request re-reads and re-parses the whole data file and sorts articles by fileId, highest
 * first. It then picks the reply by how the path ends, so any prefix before the endpoint name is
 * accepted. An unknown path, or a fileId with no matching article, gives an empty body and so a
 * 404. Paging skips fileIds at or above lastFileId, and sets hasMore only when another match
 * exists beyond count. The constructor starts the loopback server at once, and it runs until stop
 * is called.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the column server (the news content system), which can't be had here. It serves, on
 * this machine only, the data file (stubs/columns.txt, re-read per request) as JSON:
 * getColumns?parentId=P (the sub-columns and the list's version), getArticles?columnId=C&lastFileId=L&count=N
 * (newest first, the page after L, with hasMore and the version), getArticleContent?fileId=F, and
 * getImage?name=... (a plain placeholder picture for any name).
 * Run: java stubs/ColumnServer.java [port, 8080 by default] [data file]
 */
public class ColumnServer {

	private final HttpServer server;
	private final Path data;

	public ColumnServer(int port, Path data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		ColumnServer server = new ColumnServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get(args.length > 1 ? args[1] : "stubs/columns.txt"));
		System.out.println("column server on http://localhost:" + server.getPort() + "/");
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
		}
		// data lines, tab-separated: "version V", "column id parentId topNum name",
		// "article fileId columnId publishtime image contentUrl title content" ("-" for none)
		String version = "0";
		List<String[]> columns = new ArrayList<>();
		List<String[]> articles = new ArrayList<>();
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] fields = line.split("\t");
			if (fields[0].equals("version"))
				version = fields[1];
			else if (fields[0].equals("column"))
				columns.add(fields);
			else if (fields[0].equals("article"))
				articles.add(fields);
		}
		articles.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));

		String path = exchange.getRequestURI().getPath();
		StringBuilder json = new StringBuilder();
		if (path.endsWith("/getColumns")) {
			json.append("{\"version\":").append(version).append(",\"columns\":[");
			for (String[] column : columns)
				if (column[2].equals(query.get("parentId")))
					json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"columnId\":").append(column[1]).append(",\"topNum\":")
							.append(column[3]).append(",\"columnName\":").append(quote(column[4])).append('}');
			json.append("]}");
		} else if (path.endsWith("/getArticles")) {
			int lastFileId = Integer.parseInt(query.getOrDefault("lastFileId", "0"));
			int count = Integer.parseInt(query.getOrDefault("count", "20"));
			List<String[]> page = new ArrayList<>();
			boolean hasMore = false;
			for (String[] article : articles) {
				if (!article[2].equals(query.get("columnId")) || (lastFileId > 0 && Integer.parseInt(article[1]) >= lastFileId))
					continue;
				if (page.size() == count) {
					hasMore = true;
					break;
				}
				page.add(article);
			}
			json.append("{\"version\":").append(version).append(",\"hasMore\":").append(hasMore).append(",\"list\":[");
			for (String[] article : page) {
				json.append(article == page.get(0) ? "" : ",").append("{\"fileId\":").append(article[1]).append(",\"publishtime\":")
						.append(quote(article[3])).append(",\"title\":").append(quote(article[6]));
				if (!article[4].equals("-"))
					json.append(",\"imageUrl\":").append(quote(article[4]));
				if (!article[5].equals("-"))
					json.append(",\"contentUrl\":").append(quote(article[5]));
				json.append('}');
			}
			json.append("]}");
		} else if (path.endsWith("/getArticleContent")) {
			for (String[] article : articles)
				if (article[1].equals(query.get("fileId")))
					json.append("{\"fileId\":").append(article[1]).append(",\"publishtime\":").append(quote(article[3])).append(",\"title\":")
							.append(quote(article[6])).append(",\"content\":").append(quote(article[7])).append('}');
		} else if (path.endsWith("/getImage")) {
			BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 80; x++)
				for (int y = 0; y < 60; y++)
					image.setRGB(x, y, 0x3F7FBF);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			send(exchange, 200, "image/png", png.toByteArray());
			return;
		}
		if (json.length() == 0)
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		else
			send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String quote(String text) {
		StringBuilder quoted = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\')
				quoted.append('\\').append(c);
			else if (c < ' ')
				quoted.append(String.format("\\u%04x", (int) c));
			else
				quoted.append(c);
		}
		return quoted.append('"').toString();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
