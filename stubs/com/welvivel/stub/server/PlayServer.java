// Stand-in for the app's two servers: its own guess server (/guess_transaction/<method>.htm) and the
// ad_facade ad-task server (/ad_facade/app/<name>.htm), both answered by one HTTP server on
// 127.0.0.1. The app reaches it when the system property "play.server" is set to root().
package com.welvivel.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welvivel.guess.protocol.enums.ErrorEnums;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * The server. Handlers are registered by name: "<methodName>" for the guess server and
 * "ad/<name>" for ad_facade. GET /files/<name> serves the files folder (a temp dir; a missing
 * .png is drawn as a plain coloured square), GET /guess_transaction/help/<page>.htm a small page.
 */
public class PlayServer {

	/** The modules registered by {@link #start(int)}: add one entry per area. */
	static final Class<?>[] MODULES = { CustomerModule.class, AdModule.class, RedModule.class, WalletModule.class, FetchModule.class,
			FriendModule.class, ShareModule.class, DuoBaoModule.class, RecordModule.class, ForumModule.class };

	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final Pattern NAME = Pattern.compile("(?i)(?:^|[; ])name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

	private final HttpServer http;
	private final ExecutorService executor;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final File files;
	private final Store store;

	private PlayServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "play-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		files = Files.createTempDirectory("play-server").toFile();
		store = new Store(seed(root()));
		http.createContext("/guess_transaction/", ex -> {
			String path = ex.getRequestURI().getPath().substring("/guess_transaction/".length());
			if (path.startsWith("help/")) {
				help(ex, name(path.substring("help/".length())));
			} else {
				call(ex, name(path));
			}
		});
		http.createContext("/ad_facade/app/",
				ex -> call(ex, "ad/" + name(ex.getRequestURI().getPath().substring("/ad_facade/app/".length()))));
		http.createContext("/files/", this::file);
	}

	/** Starts a server on 127.0.0.1 (port 0 picks a free one) with every module registered. */
	public static PlayServer start(int port) throws IOException {
		PlayServer server = new PlayServer(port);
		for (Class<?> type : MODULES) {
			try {
				((Module) type.getDeclaredConstructor().newInstance()).register(server, server.store);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		server.http.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		PlayServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println(server.root());
	}

	/** "http://127.0.0.1:<port>", the value for the system property "play.server". */
	public String root() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
		for (File f : files.listFiles()) {
			f.delete();
		}
		files.delete();
	}

	public void on(String name, Handler handler) {
		synchronized (handlers) {
			handlers.put(name, handler);
		}
	}

	public Store store() {
		return store;
	}

	/** The folder served under /files/. */
	public File files() {
		return files;
	}

	/** The URL of a file in {@link #files()}. */
	public String fileUrl(String name) {
		return root() + "/files/" + name;
	}

	/** A success answer: errorCode "0000", errorDescr "成功" and the given key, value pairs. */
	public static Map<String, Object> ok(Object... keyValues) {
		Map<String, Object> answer = error(ErrorEnums.SUCCESS.getErrorCode(), ErrorEnums.SUCCESS.getErrorDescr());
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			answer.put((String) keyValues[i], keyValues[i + 1]);
		}
		return answer;
	}

	public static Map<String, Object> error(String code, String descr) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("errorCode", code);
		answer.put("errorDescr", descr);
		return answer;
	}

	public static Map<String, Object> error(ErrorEnums error) {
		return error(error.getErrorCode(), error.getErrorDescr());
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> seed(String root) throws IOException {
		InputStream in = PlayServer.class.getResourceAsStream("seed.json");
		if (in == null) {
			return new HashMap<String, Object>();
		}
		try {
			String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			return MAPPER.readValue(text.replace("{root}", root), Map.class);
		} finally {
			in.close();
		}
	}

	private static String name(String path) {
		return path.endsWith(".htm") ? path.substring(0, path.length() - 4) : path;
	}

	private void call(HttpExchange ex, String name) throws IOException {
		Handler handler;
		synchronized (handlers) {
			handler = handlers.get(name);
		}
		Map<String, Object> answer;
		if (handler == null) {
			System.err.println("play server: no handler for " + name);
			answer = error(ErrorEnums.UNKNOWN_ERROR);
		} else {
			try {
				answer = handler.handle(request(ex));
			} catch (Exception e) {
				e.printStackTrace();
				answer = error(ErrorEnums.UNKNOWN_ERROR);
			}
		}
		send(ex, 200, "application/json;charset=UTF-8", MAPPER.writeValueAsBytes(answer));
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> request(HttpExchange ex) throws IOException {
		Map<String, Object> request = new LinkedHashMap<String, Object>();
		parameters(ex.getRequestURI().getRawQuery(), request);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (text.startsWith("{")) {
			request.putAll(MAPPER.readValue(body, Map.class));
		} else if (type != null && type.startsWith("multipart/")) {
			multipart(body, type, request);
		} else {
			parameters(text.length() == 0 ? null : text, request);
		}
		return request;
	}

	private static void parameters(String query, Map<String, Object> request) throws UnsupportedEncodingException {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() > 0) {
				request.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) throws UnsupportedEncodingException {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** Text parts become string entries; file parts are saved in the files folder as File entries. */
	private void multipart(byte[] body, String type, Map<String, Object> request) throws IOException {
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "\r\n--" + boundary;
		int pos = text.indexOf(delimiter.substring(2));
		while (pos >= 0 && !text.startsWith("--", pos + delimiter.length() - 2)) {
			int start = text.indexOf("\r\n", pos) + 2;
			int next = text.indexOf(delimiter, start);
			int headEnd = text.indexOf("\r\n\r\n", start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(text.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1),
					StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
			Matcher name = NAME.matcher(head);
			Matcher filename = FILENAME.matcher(head);
			if (name.find()) {
				if (filename.find()) {
					File file = new File(files, store.nextId() + "_"
							+ new File(filename.group(1)).getName().replaceAll("[^A-Za-z0-9._-]", "_"));
					Files.write(file.toPath(), content);
					request.put(name.group(1), file);
				} else {
					request.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next + 2;
		}
	}

	private void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		File file = new File(files, name);
		if (!name.contains("/") && !name.startsWith(".") && file.isFile()) {
			String type = URLConnection.guessContentTypeFromName(name);
			send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
		} else if (!name.contains("/") && name.endsWith(".png")) {
			BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
			for (int x = 0; x < 96; x++) {
				for (int y = 0; y < 96; y++) {
					image.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			send(ex, 200, "image/png", out.toByteArray());
		} else {
			send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void help(HttpExchange ex, String page) throws IOException {
		String query = ex.getRequestURI().getQuery();
		String html = "<html><head><meta charset=\"UTF-8\"><title>" + page + "</title></head><body><h1>" + page
				+ "</h1><p>" + (query == null ? "" : query) + "</p></body></html>";
		send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		ex.getResponseBody().write(data);
		ex.close();
	}
}
