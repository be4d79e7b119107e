// Stands in for the content server (gateway.example:9552) that network/Gateway and ImageLoader talk to:
// songs, search, favourites, scores, notices, banners, free songs and coupons from gateway.txt, and plain PNGs.
package stub.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Serves one HttpServer context at the root, and handle sends each request to a generated PNG, a
 * JSON answer built by answer, or an empty 404; all state lives in memory for the life of one
 * instance.
 */
public class GatewayServer {

	static final String IMG = "http://gateway.example:9552/img/";

	/**
	 * Holds the undecoded query string of each gateway call in arrival order; image requests and
	 * 404s are not recorded.
	 */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Free-song counts by box ID and coupon days by coupon number; nothing in this class adds keys
	 * to either, so they start empty and are filled from outside, and they are concurrent maps for
	 * that reason.
	 */
	public final Map<String, Integer> freeSongs = new ConcurrentHashMap<>();
	public final Map<String, Integer> issuedCoupons = new ConcurrentHashMap<>();

	HttpServer server;
	/**
	 * Image names from the last g and p lines of gateway.txt.
	 */
	String bg, shop;
	List<Song> songs = new ArrayList<>();
	List<String> notices = new ArrayList<>(), banners = new ArrayList<>(), words = new ArrayList<>();
	/**
	 * Names the /img/ path may serve; any other name gets a 404.
	 */
	Set<String> images = new HashSet<>();

	// Per box (said); used only on the server's one dispatcher thread.
	Map<String, List<Song>> favs = new HashMap<>();
	Map<String, List<String>> scores = new HashMap<>();
	Map<String, List<String[]>> coupons = new HashMap<>();	// couponNum, availableDay, expiryDate
	/**
	 * Coupon numbers already registered by any box, so each issued number can be registered only
	 * once in total.
	 */
	Set<String> registered = new HashSet<>();
	/**
	 * End time in milliseconds of the coupon each box has in use; an absent entry counts as 0,
	 * which means none.
	 */
	Map<String, Long> couponEnd = new HashMap<>();

	static class Song {
		String pro, title, cat, ar;
		int plays;
	}

	/**
	 * Loads the data before binding local port 9552, so a bad data file fails start and no request
	 * ever sees half-filled lists.
	 */
	public static GatewayServer start() throws IOException {
		GatewayServer g = new GatewayServer();
		g.load();
		g.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9552), 0);
		g.server.createContext("/", g::handle);
		g.server.start();
		return g;
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Each line is split on '|' into fields, and the first field names the record; unknown or
	 * blank first fields are skipped, and a short line for a known record throws.
	 */
	void load() throws IOException {
		BufferedReader r = new BufferedReader(new InputStreamReader(GatewayServer.class.getResourceAsStream("gateway.txt"), StandardCharsets.UTF_8));
		for (String line; (line = r.readLine()) != null; ) {
			String[] f = line.split("\\|");
			switch (f[0]) {
			case "g": bg = f[1]; images.add(bg); break;
			case "p": shop = f[1]; images.add(shop); break;
			case "w": words.add(o("word", f[1])); break;
			case "b":
				banners.add(o("EventBannerImg", IMG + f[1] + ".png", "EventBannerDetaiImg", IMG + f[2] + ".png"));
				images.add(f[1]);
				images.add(f[2]);
				break;
			case "n":
				// Notice fields come in file order seq, gubun, insertDate, viewCnt, title, text,
				// and a literal backslash-n in the text becomes a newline.
				notices.add(o("seq", f[1], "gubun", f[2], "title", f[5], "text", f[6].replace("\\n", "\n"), "viewCnt", f[4], "insertDate", f[3]));
				break;
			case "s":
				Song s = new Song();
				s.pro = f[1];
				s.cat = f[2];
				s.plays = Integer.parseInt(f[3]);
				s.title = f[4];
				// A sixth field of any content marks a song without an AR video, which is answered
				// as "-".
				s.ar = f.length > 5 ? "-" : "http://media.example/vod/" + s.pro + "_AR.ts";
				songs.add(0, s);	// newest (highest number) first
				// Registers the thumbnail name that song() points at, so that image can be served.
				images.add("t" + s.pro);
				break;
			}
		}
		r.close();
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "application/json; charset=UTF-8";
		byte[] body;
		int code = 200;
		// Strips "/img/" and ".png", so "/img/t0012.png" looks up the name "t0012".
		if (path.startsWith("/img/") && path.endsWith(".png") && images.contains(path.substring(5, path.length() - 4))) {
			body = png(path.substring(5, path.length() - 4));
			type = "image/png";
		} else if (path.equals("/ProcessPORORONRBGateway.tjn")) {
			String q = ex.getRequestURI().getRawQuery();
			requests.add(q);
			Map<String, String> p = new HashMap<>();
			// Pairs without '=' or with an empty key are dropped, and a repeated key keeps its
			// last value.
			for (String kv : (q == null ? "" : q).split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) p.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
			String a;
			try {
				a = answer(p);
			} catch (RuntimeException e) {
				a = no("잘못된 요청입니다.");
			}
			body = a.getBytes(StandardCharsets.UTF_8);
		} else {
			body = new byte[0];
			code = 404;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		// A length of -1 tells HttpServer there is no body, which the empty 404 reply needs.
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	String answer(Map<String, String> p) {
		// Missing parameters default to the empty string, so s is null when no pro is sent.
		String said = p.getOrDefault("said", ""), pro = p.getOrDefault("pro", ""), c = p.getOrDefault("couponNo", "");
		Song s = find(pro);
		// These create the box's empty lists on every call, whatever the specId, so the later
		// cases can use them directly.
		List<Song> fav = favs.computeIfAbsent(said, k -> new ArrayList<>());
		List<String[]> cl = coupons.computeIfAbsent(said, k -> new ArrayList<>());
		List<String> l = new ArrayList<>();
		long now = System.currentTimeMillis();
		Integer n;
		switch (p.getOrDefault("specId", "")) {
		case "1":
			return ok("OK", "mainbgurl", IMG + bg + ".png");
		case "101":
			// Copies the list so sorting or filtering never reorders the stored songs; NEW keeps
			// the stored newest-first order.
			List<Song> sl = new ArrayList<>(songs);
			String t = p.getOrDefault("listType", "NEW");
			// HOT orders by plays, most first; List.sort is stable, so ties keep newest-first
			// order.
			if (t.equals("HOT")) sl.sort((a, b) -> b.plays - a.plays);
			// CG keeps songs whose category equals category_0 and category_1 joined by '-', so "K"
			// and "1" match "K-1"; a missing parameter puts "null" into the string.
			if (t.equals("CG")) sl.removeIf(x -> !x.cat.equals(p.get("category_0") + "-" + p.get("category_1")));
			return list(p, songs(sl), "등록된 노래가 없습니다.");
		case "202":
			String k = p.getOrDefault("keyword", "").toLowerCase();
			List<Song> found = new ArrayList<>();
			for (Song x : songs)
				if (!k.isEmpty() && (x.title.toLowerCase().contains(k) || k.matches("\\d+") && x.pro.replaceFirst("^0+", "").equals(k.replaceFirst("^0+", ""))))
					found.add(x);
			return list(p, songs(found), "검색 결과가 없습니다.");
		case "201":
			// o embeds the StringBuilder raw, so result is a nested object, not a quoted string.
			return s == null ? no("찾는 노래가 없습니다.") : ok("OK", "result", new StringBuilder(o("pro", s.pro, "title", s.title, "vodUrl", vod(s), "vodUrl_AR", s.ar)));
		case "102":
			if (s == null) return no("찾는 노래가 없습니다.");
			// Toggles the favourite: it is removed if present, otherwise put first.
			if (fav.remove(s)) return ok("찜해제 성공");
			fav.add(0, s);
			return ok("찜하기 성공");
		case "104":
			// With no matching song, contains(null) is false, so this answers false.
			return fav.contains(s) ? ok("찜한 노래입니다.") : no("찜하지 않은 노래입니다.");
		case "2":
			return list(p, songs(fav), "찜한 노래가 없습니다.");
		case "3":
			// The scores list already holds ready JSON objects, newest first.
			return list(p, scores.computeIfAbsent(said, x -> new ArrayList<>()), "부른 노래가 없습니다.");
		case "103":
			if (s == null) return no("찾는 노래가 없습니다.");
			// Singing raises the song's play count, which the HOT order uses.
			s.plays++;
			scores.computeIfAbsent(said, x -> new ArrayList<>()).add(0, song(s, "score", p.getOrDefault("score", "0"), "singingDate", date("yyyy.MM.dd", now)));
			return ok("OK");
		case "4":
			// A null message makes an empty notice page answer true with an empty result.
			return list(p, notices, null);
		case "5":
			return ok("OK", "imgUrl", IMG + shop + ".png");
		case "8":
			return ok("OK", "result", banners);
		case "203":
			return ok("OK", "result", words);
		case "6":
			n = freeSongs.get(said);
			// A box with no entry, or with a count of zero or less, gets false.
			return n == null || n <= 0 ? no("무료 이용곡이 없습니다.") : ok("OK", "freeSongCnt", "" + n);
		case "7":
			n = freeSongs.get(said);
			if (n == null || n <= 0) return no("무료 이용곡이 없습니다.");
			// Each call uses one free song, and the reply carries the count left, so 3 becomes 2.
			freeSongs.put(said, n - 1);
			return ok("OK", "freeSongCnt", "" + (n - 1));
		case "814":
			n = issuedCoupons.get(c);
			if (n == null) return no("유효하지 않은 쿠폰 번호입니다.");
			// Checked after the number is found valid, so an unknown number never enters
			// registered.
			if (!registered.add(c)) return no("이미 등록된 쿠폰입니다.");
			// Stored with the issued days and an expiry 365 days ahead, formatted as yyyyMMdd.
			cl.add(new String[] { c, "" + n, date("yyyyMMdd", now + 365 * 86400000L) });
			return ok("쿠폰이 등록되었습니다.");
		case "813":
			for (String[] x : cl) l.add(o("couponNum", x[0], "availableDay", x[1], "expiryDate", x[2]));
			return list(p, l, "등록된 쿠폰이 없습니다.");
		case "816":
			for (String[] x : cl)
				if (x[0].equals(c)) {
					// Only one coupon may run per box at a time; trying another before couponEnd
					// passes fails and keeps the coupon.
					if (couponEnd.getOrDefault(said, 0L) > now) return no("이미 사용 중인 쿠폰이 있습니다.");
					// iDay overrides the coupon's own days; for 30 days the end is now plus 30 ×
					// 86,400,000 ms.
					couponEnd.put(said, now + Integer.parseInt(p.getOrDefault("iDay", x[1])) * 86400000L);
					// The method returns right after the removal, so the loop never goes on over
					// the changed list.
					cl.remove(x);
					return ok("쿠폰 사용 등록이 완료되었습니다.");
				}
			return no("등록되지 않은 쿠폰입니다.");
		case "815":
			long e = couponEnd.getOrDefault(said, 0L);
			return e > now ? ok("OK", "endDate", date("yyyyMMddHHmm", e)) : no("사용 중인 쿠폰이 없습니다.");
		case "901":
		case "902":
			return ok("OK");
		}
		return no("잘못된 요청입니다.");
	}

	// One page of items (rowCnt, pageNo) with totalCnt; an empty page answers false with msg unless msg is null.
	String list(Map<String, String> p, List<String> items, String msg) {
		// pageNo is 1-based: rowCnt 6 and pageNo 2 over 8 items give from 6, a page of items 6 and
		// 7, and totalCnt 8.
		int rows = Integer.parseInt(p.getOrDefault("rowCnt", "6")), from = (Integer.parseInt(p.getOrDefault("pageNo", "1")) - 1) * rows;
		// A pageNo of 0 or less, or one past the end, gives an empty page.
		List<String> page = from < 0 || from >= items.size() ? new ArrayList<String>() : items.subList(from, Math.min(items.size(), from + rows));
		if (page.isEmpty() && msg != null) return no(msg);
		return ok("OK", "totalCnt", "" + items.size(), "result", page);
	}

	Song find(String pro) {
		for (Song s : songs) if (s.pro.equals(pro)) return s;
		return null;
	}

	List<String> songs(List<Song> l) {
		List<String> r = new ArrayList<>();
		for (Song s : l) r.add(song(s));
		return r;
	}

	String song(Song s, String... extra) {
		// Keys as the client reads them, including "thumnail", with any extra pairs appended
		// after.
		List<Object> kv = new ArrayList<Object>(Arrays.asList("pro", s.pro, "title", s.title, "vodUrl", vod(s), "vodUrl_AR", s.ar, "thumnail", IMG + "t" + s.pro + ".png"));
		kv.addAll(Arrays.asList(extra));
		return o(kv.toArray());
	}

	static String vod(Song s) {
		return "http://media.example/vod/" + s.pro + ".ts";
	}

	static String date(String f, long t) {
		return new SimpleDateFormat(f).format(new Date(t));
	}

	/**
	 * Puts returnCode and returnMsg first, then the given pairs.
	 */
	static String ok(String msg, Object... kv) {
		List<Object> l = new ArrayList<Object>(Arrays.asList("returnCode", "true", "returnMsg", msg));
		l.addAll(Arrays.asList(kv));
		return o(l.toArray());
	}

	static String no(String msg) {
		return o("returnCode", "false", "returnMsg", msg);
	}

	// JSON object from key/value pairs: a String is quoted, a List is an array of ready objects, anything else is raw.
	@SuppressWarnings("unchecked")
	static String o(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			b.append(i > 0 ? "," : "").append(q((String) kv[i])).append(':');
			b.append(v instanceof String ? q((String) v) : v instanceof List ? "[" + String.join(",", (List<String>) v) + "]" : v);
		}
		return b.append('}').toString();
	}

	static String q(String s) {
		// Escapes backslashes first, so the backslashes added for quotes and line breaks are not
		// doubled.
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r") + "\"";
	}

	// A 16x16 PNG of one colour taken from the name.
	static byte[] png(String name) throws IOException {
		BufferedImage b = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[256];
		// The colour is the low 24 bits of the name's hash, so a given name always draws the same
		// colour.
		Arrays.fill(px, name.hashCode() & 0xffffff);
		b.setRGB(0, 0, 16, 16, px, 0, 16);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(b, "png", out);
		return out.toByteArray();
	}
}
