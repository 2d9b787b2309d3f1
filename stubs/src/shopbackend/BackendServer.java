package shopbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend (URLS.BASE_URL, https://api.shop.example/): a small working
 * replacement on the JDK's HttpServer. It answers every path the app requests with the envelope
 * {"s":200,"msg":...,"data":...} (errors: another s and a msg), serves placeholder PNGs under
 * /img/ and small pages under /h5/, and keeps its state in memory, seeded from
 * stubs/backend-data.json (or the file named by -Dxhz.backend.data).
 */
public class BackendServer {

	interface Api {
		Object call(Store s, Req r) throws Exception;
	}

	static class ApiError extends RuntimeException {
		final int s;

		ApiError(int s, String msg) {
			super(msg);
			this.s = s;
		}
	}

	static final Charset UTF8 = Charset.forName("UTF-8"), ISO = Charset.forName("ISO-8859-1");
	private static final int[] PALETTE = { 0xe8604c, 0x3a9ad9, 0x01bbb0, 0xe98d34, 0x8e6fc9, 0x5fb760, 0xd9534f, 0x4a90a4 };
	private static BackendServer running;

	final Map<String, Api> routes = new HashMap<String, Api>();
	final HttpServer http;
	volatile Store store;

	public BackendServer(int port) throws IOException {
		store = new Store(dataFile());
		UserApi.register(routes);
		ShopApi.register(routes);
		OrderApi.register(routes);
		PostApi.register(routes);
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", ex -> serve(ex));
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shopbackend");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** java shopbackend.BackendServer [port] */
	public static void main(String[] args) throws IOException {
		BackendServer b = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("shopbackend listening on port " + b.port() + " (hosts: stubs/hosts)");
	}

	/**
	 * Starts the replacement in this JVM and returns its port; a later call keeps the server and
	 * gives it fresh state (seed data only). The port is the one of -Dxhz.base_url when that is
	 * set, else a free one, and xhz.base_url is then set to http://api.shop.example:PORT/.
	 */
	public static synchronized int start() throws IOException {
		if (running != null) {
			running.store = new Store(dataFile());
			return running.port();
		}
		String base = System.getProperty("xhz.base_url");
		running = new BackendServer(base == null ? 0 : Math.max(0, URI.create(base).getPort()));
		if (base == null) {
			System.setProperty("xhz.base_url", "http://api.shop.example:" + running.port() + "/");
		}
		return running.port();
	}

	/** The state of the server that start() runs, for tests that look at it. */
	public static synchronized Store store() {
		return running == null ? null : running.store;
	}

	static File dataFile() {
		return new File(System.getProperty("xhz.backend.data", "stubs/backend-data.json"));
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex);
			if (r.path.startsWith("img/")) {
				byte[] up = store.uploads.get(r.path.substring(4).replaceAll("!.*", ""));
				String name = r.path.substring(4).replaceAll("[.!].*", "");
				send(ex, 200, up != null ? "image/jpeg" : "image/png",
						up != null ? up : png(PALETTE[Math.abs(name.hashCode()) % PALETTE.length], 160, 120), r);
				return;
			}
			if (r.path.startsWith("h5/")) {
				String html;
				synchronized (this) {
					html = ShopApi.page(store, r);
				}
				send(ex, html == null ? 404 : 200, "text/html;charset=UTF-8", (html == null ? "<h1>404</h1>" : html).getBytes(UTF8), r);
				return;
			}
			Api api = routes.get(r.path);
			JSONObject out = new JSONObject(true);
			if (api == null) {
				out.put("s", 404);
				out.put("msg", "接口不存在");
			} else {
				try {
					Object data;
					synchronized (this) {
						data = api.call(store, r);
					}
					out.put("s", 200);
					out.put("msg", r.msg);
					out.put("data", data == null ? new JSONObject() : data);
				} catch (ApiError e) {
					out.put("s", e.s);
					out.put("msg", e.getMessage());
				}
			}
			send(ex, api == null ? 404 : 200, "application/json;charset=UTF-8",
					JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF8), r);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json;charset=UTF-8", "{\"s\":500,\"msg\":\"服务器错误\"}".getBytes(UTF8), null);
		}
	}

	@SuppressWarnings("unchecked")
	private static void send(HttpExchange ex, int code, String type, byte[] body, Req r) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (r != null && !r.setCookies.isEmpty()) {
			// The app looks for the header name "Set-Cookie" case-sensitively, while Headers writes
			// every name as "Set-cookie"; so the value goes into the map behind Headers directly.
			try {
				Class<?> uc = Class.forName("sun.misc.Unsafe");
				Field f = uc.getDeclaredField("theUnsafe");
				f.setAccessible(true);
				Object u = f.get(null);
				long off = (Long) uc.getMethod("objectFieldOffset", Field.class).invoke(u,
						com.sun.net.httpserver.Headers.class.getDeclaredField("map"));
				((Map<String, List<String>>) uc.getMethod("getObject", Object.class, long.class).invoke(u,
						ex.getResponseHeaders(), off)).put("Set-Cookie", r.setCookies);
			} catch (Exception e) {
				ex.getResponseHeaders().put("Set-Cookie", r.setCookies);
			}
		}
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int rgb, int w, int h) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** One request: path (no leading "/"), query and body params, uploaded files, cookies. */
	static class Req {
		final String method, path, base;
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, List<byte[]>> files = new HashMap<String, List<byte[]>>();
		final Map<String, String> cookies = new HashMap<String, String>();
		final List<String> setCookies = new ArrayList<String>();
		String msg = "成功";

		Req(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			// Taken from the raw target, since a path written with a leading "/" arrives as "//x/y.json".
			String target = ex.getRequestURI().toString(), q = target.contains("?") ? target.substring(target.indexOf('?') + 1) : null;
			path = URLDecoder.decode(target.replaceFirst("\\?.*", ""), "UTF-8").replaceFirst("^/+", "");
			String host = ex.getRequestHeaders().getFirst("Host");
			base = "http://" + (host == null ? "api.shop.example" : host) + "/";
			form(q == null ? null : new String(q.getBytes(ISO), UTF8));
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				bo.write(buf, 0, n);
			}
			byte[] body = bo.toByteArray();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) {
				multipart(body, type);
			} else if (body.length > 0) {
				form(new String(body, UTF8));
			}
			for (String h : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
				for (String c : h.split("[;,]")) {
					int i = c.indexOf('=');
					if (i > 0 && !c.trim().startsWith("$")) {
						cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim().replace("\"", ""));
					}
				}
			}
		}

		private void form(String q) throws IOException {
			if (q == null) {
				return;
			}
			for (String kv : q.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8").trim(), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			}
		}

		/** loopj sends a bare "multipart/form-data" when the caller names the type; the body's first line names the boundary then. */
		private void multipart(byte[] b, String type) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			String bnd = m.find() ? m.group(1) : new String(b, 2, Math.max(0, indexOf(b, "\r\n".getBytes(ISO), 0) - 2), ISO);
			byte[] dash = ("--" + bnd).getBytes(ISO), next = ("\r\n--" + bnd).getBytes(ISO), blank = "\r\n\r\n".getBytes(ISO);
			int pos = indexOf(b, dash, 0);
			while (pos >= 0 && pos + dash.length + 2 <= b.length && b[pos + dash.length] != '-') {
				int h = indexOf(b, blank, pos), end = h < 0 ? -1 : indexOf(b, next, h + 4);
				if (end < 0) {
					break;
				}
				String head = new String(b, pos + dash.length, h - pos - dash.length, UTF8);
				Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"").matcher(head);
				if (name.find()) {
					byte[] data = Arrays.copyOfRange(b, h + 4, end);
					if (file.find()) {
						if (!files.containsKey(name.group(1))) {
							files.put(name.group(1), new ArrayList<byte[]>());
						}
						files.get(name.group(1)).add(data);
					} else {
						p.put(name.group(1), new String(data, UTF8));
					}
				}
				pos = end + 2;
			}
		}

		private static int indexOf(byte[] b, byte[] t, int from) {
			outer: for (int i = Math.max(0, from); i <= b.length - t.length; i++) {
				for (int j = 0; j < t.length; j++) {
					if (b[i + j] != t[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double d(String k) {
			try {
				return Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** The image URL of a stored image name, on the host the app called. */
		String img(String name) {
			return name == null || name.isEmpty() ? "" : base + "img/" + name + (name.contains(".") ? "" : ".png");
		}

		/** The first picture of product pid. */
		String cover(int pid) {
			return img("p" + pid + "_1");
		}

		/** The web page of product pid. */
		String productPage(int pid) {
			return base + "h5/product/" + pid + ".html";
		}
	}
}
