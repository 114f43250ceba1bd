// Stands in for the app's backend and the services the app reaches over HTTP: PFApi's calls
// (/api/<call>), geocoding (/geocode), Foursquare venue search (/v2/venues/search), S3 uploads
// (/s3/<bucket>/<key>), the media host that serves them by file name (/media/<name>), the static
// map service (/maps/api/staticmap: a map renderer is not rebuilt, it answers a plain image of the
// asked size; nor is a video frame grabber: a resized video link answers a plain image) and
// Mixpanel (/mixpanel/track, /engage, /decide). Loopback only.
// A plain socket loop, one request per connection: com.sun.net.httpserver rewrites header names
// ("ETag" to "Etag"), and the AWS SDK reads the S3 ETag by its exact name.
package com.ralvaro.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public final class StubServer {

	/** The port of src/main/res/values/config.xml's api_base_url. */
	public static final int PORT = 8089;

	private static ServerSocket socket;
	private static ExecutorService pool;
	private static StubBackend backend;
	private static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
	private static final Map<String, String> objectTypes = new ConcurrentHashMap<>();
	private static final AtomicInteger mixpanelEvents = new AtomicInteger();

	private StubServer() {
	}

	/** One answer: status, content type, body and any further headers. */
	private static final class Answer {
		final int status;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<>();

		Answer(int status, String type, String body) {
			this(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		}

		Answer(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	public static void start() throws IOException {
		start(PORT);
	}

	/**
	 * Starts with fresh state unless already running. The data file is read from the system
	 * property stub.data, else stubs/server/data.json under the working directory.
	 */
	public static synchronized void start(int port) throws IOException {
		if (socket != null)
			return;
		File data = new File(System.getProperty("stub.data", "stubs/server/data.json"));
		try {
			backend = new StubBackend(new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)));
		} catch (org.json.JSONException e) {
			throw new IOException("Bad data file " + data, e);
		}
		objects.clear();
		objectTypes.clear();
		mixpanelEvents.set(0);
		ServerSocket s = new ServerSocket();
		s.setReuseAddress(true);
		s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		socket = s;
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		pool.execute(() -> {
			while (!s.isClosed()) {
				try {
					Socket client = s.accept();
					pool.execute(() -> serve(client));
				} catch (IOException | java.util.concurrent.RejectedExecutionException e) {
					// closed by stop()
				}
			}
		});
	}

	public static synchronized void stop() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
			pool.shutdownNow();
			socket = null;
		}
	}

	public static synchronized boolean isRunning() {
		return socket != null;
	}

	public static StubBackend backend() {
		return backend;
	}

	/** An uploaded object by "bucket/key", or null. */
	public static byte[] object(String bucketAndKey) {
		return objects.get(bucketAndKey);
	}

	public static int mixpanelEvents() {
		return mixpanelEvents.get();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port);
		System.out.println("Server stand-in on http://127.0.0.1:" + port + "/");
		Thread.currentThread().join();
	}

	private static void serve(Socket client) {
		try (Socket c = client) {
			InputStream in = new BufferedInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			String[] request = line(in).split(" ");
			Map<String, String> headers = new HashMap<>();
			for (String h = line(in); !h.isEmpty(); h = line(in)) {
				int colon = h.indexOf(':');
				headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
			}
			if ("100-continue".equalsIgnoreCase(headers.get("expect")))
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			byte[] body = headers.containsKey("content-length") ? in.readNBytes(Integer.parseInt(headers.get("content-length")))
					: "chunked".equalsIgnoreCase(headers.get("transfer-encoding")) ? chunked(in) : new byte[0];
			Answer a = answer(request[0], new URI(request[1]), headers, body);
			StringBuilder head = new StringBuilder("HTTP/1.1 " + a.status + " " + (a.status < 300 ? "OK" : "Error") + "\r\n");
			a.headers.put("Content-Type", a.type);
			a.headers.put("Content-Length", String.valueOf(a.body.length));
			a.headers.put("Connection", "close");
			for (Map.Entry<String, String> h : a.headers.entrySet())
				head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
			out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
			if (!request[0].equals("HEAD"))
				out.write(a.body);
			out.flush();
		} catch (Exception e) {
			// the client went away or sent no request
		}
	}

	private static Answer answer(String method, URI uri, Map<String, String> headers, byte[] body) {
		try {
			String path = uri.getPath();
			Map<String, String> query = form(uri.getRawQuery());
			if (path.startsWith("/api/"))
				return new Answer(200, "application/json", backend.call(path.substring(5), form(new String(body, StandardCharsets.UTF_8))).toString());
			if (path.equals("/geocode")) {
				String[] ll = query.getOrDefault("latlng", "").split(",");
				return new Answer(200, "application/json", backend.geocode(Double.parseDouble(ll[0]), Double.parseDouble(ll[1])).toString());
			}
			if (path.equals("/v2/venues/search")) {
				String[] ll = query.getOrDefault("ll", "").split(",");
				return new Answer(200, "application/json", backend.venues(Double.parseDouble(ll[0]), Double.parseDouble(ll[1])).toString());
			}
			if (path.startsWith("/s3/"))
				return s3(method, path.substring(4), headers.get("content-type"), body);
			if (path.startsWith("/media/"))
				return media(path.substring(7));
			if (path.equals("/maps/api/staticmap"))
				return staticMap(query.getOrDefault("size", "600x240"));
			if (path.startsWith("/mixpanel/"))
				return mixpanel(path.substring(10), body);
			return new Answer(404, "text/plain", "Bulunamadı");
		} catch (StubBackend.Refusal r) {
			return new Answer(r.status, "text/plain", r.getMessage());
		} catch (Exception e) {
			return new Answer(500, "text/plain", String.valueOf(e));
		}
	}

	/** Path-style S3: PUT stores, GET returns; the ETag is the body's MD5, which the AWS SDK checks. */
	private static Answer s3(String method, String key, String type, byte[] body) throws Exception {
		// Requests are stored and served without checking any AWS signature, unlike S3, which
		// refuses a request whose signature does not match.
		if (method.equals("PUT")) {
			objects.put(key, body);
			objectTypes.put(key, type == null ? "application/octet-stream" : type);
		} else if (!objects.containsKey(key)) {
			// A missing key answers plain text here, unlike S3, which answers an XML error
			// document with the code NoSuchKey.
			return new Answer(404, "text/plain", "NoSuchKey");
		}
		byte[] data = objects.get(key);
		Answer a = new Answer(200, objectTypes.get(key), method.equals("PUT") ? new byte[0] : data);
		a.headers.put("ETag", "\"" + md5(data) + "\"");
		return a;
	}

	/**
	 * A media link names an uploaded file, with the size suffix the CDN adds before the extension
	 * (-640x480, x64, x480, ...); the original is served for it. A resized link to a video asks
	 * for a still of it: a frame grabber is not rebuilt, a plain image of the asked height
	 * (square) stands for the frame.
	 */
	private static Answer media(String name) throws IOException {
		String key = uploaded(name);
		if (key == null) {
			key = uploaded(name.replaceFirst("(-\\d+x\\d+|x\\d+)(\\.[^./]*)$", "$2"));
			if (key != null && objectTypes.get(key).startsWith("video/")) {
				int height = Integer.parseInt(name.replaceFirst(".*x(\\d+)\\.[^./]*$", "$1"));
				return plainImage(height, height, 0x37474F);
			}
		}
		if (key == null)
			return new Answer(404, "text/plain", "NoSuchKey");
		return new Answer(200, objectTypes.get(key), objects.get(key));
	}

	/** The "bucket/key" of the object uploaded under this file name, or null. */
	private static String uploaded(String name) {
		for (String key : objects.keySet())
			if (key.endsWith("/" + name))
				return key;
		return null;
	}

	/** A plain image of the asked size ("600x240") in a map's ground colour. */
	private static Answer staticMap(String size) throws IOException {
		String[] wh = size.split("x");
		return plainImage(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), 0xE8E0C8);
	}

	/** A PNG of one colour. */
	private static Answer plainImage(int width, int height, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return new Answer(200, "image/png", png.toByteArray());
	}

	/** track and engage take form field data, Base64 of a JSON array; the tracked events are counted. */
	private static Answer mixpanel(String endpoint, byte[] body) throws Exception {
		if (endpoint.equals("decide"))
			return new Answer(200, "application/json", "{\"notifications\":[],\"surveys\":[],\"variants\":[],\"event_bindings\":[]}");
		String data = form(new String(body, StandardCharsets.UTF_8)).get("data");
		// Here data must decode to a JSON array, else the answer is a 500; Mixpanel also takes a
		// single event object.
		int count = new JSONArray(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8)).length();
		if (endpoint.equals("track"))
			mixpanelEvents.addAndGet(count);
		return new Answer(200, "text/plain", "1\n");
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b = in.read(); b != '\n'; b = in.read()) {
			if (b < 0)
				throw new IOException("connection closed");
			if (b != '\r')
				bytes.write(b);
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	private static byte[] chunked(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int size = Integer.parseInt(line(in).split(";")[0].trim(), 16); size > 0; size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
			body.write(in.readNBytes(size));
			line(in);
		}
		while (!line(in).isEmpty())
			;
		return body.toByteArray();
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> map = new HashMap<>();
		if (encoded == null || encoded.isEmpty())
			return map;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	private static String md5(byte[] data) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}
}
