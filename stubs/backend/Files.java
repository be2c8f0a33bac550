/*
 * Part of the backend stand-in (see Server): what GET serves. img/<name> is a small picture (an uploaded one
 * when it was uploaded), file/<name> a file a module put (downloads honour Range, as DownloadJob resumes),
 * page/<name> (or <name>.html) a plain web page with the title and text a module put.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Files {

	static final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	/** Downloadable files by name. */
	public static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** Web pages by name: the HTML body. */
	public static final Map<String, String> pages = new ConcurrentHashMap<String, String>();
	/** A 1x1 grey PNG. */
	private static final byte[] PICTURE = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");

	static void serve(Server server, HttpExchange exchange, String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/img/")) {
			byte[] image = uploads.get(name);
			Server.send(exchange, 200, image != null ? "image/jpeg" : "image/png", image != null ? image : PICTURE);
		} else if (path.startsWith("/file/") && files.containsKey(name)) {
			download(exchange, files.get(name));
		} else if (path.startsWith("/page/") || path.endsWith(".html")) {
			String body = pages.containsKey(name) ? pages.get(name) : name;
			String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>" + body + "</body></html>";
			Server.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		} else {
			Server.send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private static void download(HttpExchange exchange, byte[] file) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		int from = 0;
		int to = file.length - 1;
		if (range != null && range.startsWith("bytes=")) {
			String[] ends = range.substring(6).split("-", -1);
			from = Integer.parseInt(ends[0].trim());
			if (ends.length > 1 && !ends[1].trim().isEmpty()) to = Math.min(to, Integer.parseInt(ends[1].trim()));
			exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
		}
		byte[] part = java.util.Arrays.copyOfRange(file, from, to + 1);
		exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(range != null ? 206 : 200, part.length);
		exchange.getResponseBody().write(part);
		exchange.close();
	}
}
