/*
 * A small working stand-in for the micro-blog v1 API used by the app. It keeps users, statuses,
 * comments, favourites, follows, blocks, topics and pictures in memory (lost on exit) and computes
 * every answer from what earlier calls stored. Log-in (POST /oauth/access_token, xAuth style) is a
 * plain sign-in stand-in, not an OAuth provider: signatures are not checked, the caller is the
 * owner of the oauth_token sent. Listens on 127.0.0.1:80; by hand: java stubs/ApiServer.java
 */
package stubs;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ApiServer {
	static final String HOST = "http://api.t.sina.com.cn", JSON = "application/json; charset=utf-8";
	static final Pattern TOPIC = Pattern.compile("#([^#]+)#");
	static final Map<Long, User> users = new LinkedHashMap<>();
	static final Map<String, User> tokens = new HashMap<>();
	static final Map<Long, Status> statuses = new LinkedHashMap<>();
	static final Map<Long, Comment> comments = new LinkedHashMap<>();
	static long lastId = 1000;// ids of users, statuses and comments, in the order made
	static HttpServer server;

	static class User {
		long id = ++lastId, created = System.currentTimeMillis();
		String name, password, token, secret, location = "", description = "", gender = "n";
		Set<Long> friends = new LinkedHashSet<>(), blocks = new LinkedHashSet<>(), favs = new LinkedHashSet<>();
	}

	static class Status {
		long id = ++lastId, created = System.currentTimeMillis();
		String text, app;
		User user;
		Status to, rt;// to = the post reposted, rt = its original (shown as retweeted_status)
		byte[] pic;
	}

	static class Comment {
		long id = ++lastId, created = System.currentTimeMillis();
		String text, app;
		User user;
		Status status;
		Comment reply;
	}

	/** Answers the request with an HTTP error code. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	record Reply(int code, String type, byte[] body) {
	}

	public static void main(String[] args) {
		start();
		System.out.println(server != null ? "API stand-in listening on http://127.0.0.1:80" : "port 80 is taken");
	}

	/** Starts the stand-in once per JVM; later calls do nothing. */
	public static synchronized void start() {
		if (server != null)
			return;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException e) {
			// Port taken: a stand-in started by hand (or by another class loader of this JVM) serves.
			return;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", ApiServer::handle);
		server.start();
	}

	static void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			r = serve(ex);
		} catch (Fail f) {
			r = error(f.code, f.getMessage(), ex);
		} catch (RuntimeException e) {
			r = error(500, e.toString(), ex);
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.code, r.body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(r.body);
		}
	}

	static Reply error(int code, String msg, HttpExchange ex) {
		return new Reply(code, JSON, json(obj("error", msg, "error_code", code, "request", ex.getRequestURI().getPath())).getBytes(UTF_8));
	}

	static synchronized Reply serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String[] seg = path.split("/");
		// Every size name in the path serves the same stored upload bytes, unscaled, whereas the
		// real service's thumbnail and bmiddle pictures are smaller copies of the original.
		if (path.startsWith("/pic/") && seg.length == 4) {
			Status s = statuses.get(num(seg[2]));
			if (s == null || s.pic == null)
				throw new Fail(404, "no such picture");
			return new Reply(200, s.pic.length > 0 && s.pic[0] == (byte) 0x89 ? "image/png" : "image/jpeg", s.pic);
		}
		if (path.startsWith("/avatar/") && seg.length == 5 && users.containsKey(num(seg[2])) && (seg[3].equals("50") || seg[3].equals("180")))
			return new Reply(200, "image/png", avatar(num(seg[2]), Integer.parseInt(seg[3])));
		Map<String, String> p = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes(), pic = null;
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data"))
			pic = multipart(body, type, p);
		else
			form(new String(body, UTF_8), p);
		// OAuth 1.0 header: oauth_token="...", oauth_consumer_key="..." (percent-encoded)
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth != null)
			for (Matcher m = Pattern.compile("(oauth_\\w+)=\"([^\"]*)\"").matcher(auth); m.find();)
				p.put(m.group(1), dec(m.group(2)));
		if (path.equals("/oauth/access_token"))
			return new Reply(200, "text/plain; charset=utf-8", login(p).getBytes(UTF_8));
		return new Reply(200, JSON, json(call(path, p, tokens.get(p.get("oauth_token")), pic)).getBytes(UTF_8));
	}

	/** xAuth log-in: the first log-in of a name makes that user with that password. */
	static String login(Map<String, String> p) {
		String name = arg(p, "x_auth_username"), password = arg(p, "x_auth_password");
		if (name.isEmpty() || password.isEmpty())
			throw new Fail(400, "user name and password needed");
		User u = byName(name);
		// An unknown name makes a new account here, whereas the real xAuth log-in answers an
		// unknown user with an error.
		if (u == null) {
			u = new User();
			u.name = name;
			u.password = password;
			u.token = UUID.randomUUID().toString().replace("-", "");
			u.secret = UUID.randomUUID().toString().replace("-", "");
			users.put(u.id, u);
			tokens.put(u.token, u);
		} else if (!u.password.equals(password))
			throw new Fail(401, "wrong password");
		return "oauth_token=" + u.token + "&oauth_token_secret=" + u.secret + "&user_id=" + u.id;
	}

	static Object call(String path, Map<String, String> p, User me, byte[] pic) {
		String app = p.getOrDefault("oauth_consumer_key", "web");
		if (path.startsWith("/favorites/destroy/")) {
			Status s = status(path.replaceAll(".*/|\\.json$", ""));
			need(me).favs.remove(s.id);
			return st(s, me);
		}
		switch (path) {
		case "/statuses/public_timeline.json" -> {
			return timeline(s -> true, p, me);
		}
		case "/statuses/friends_timeline.json" -> {
			need(me);
			return timeline(s -> s.user == me || me.friends.contains(s.user.id), p, me);
		}
		case "/statuses/mentions.json" -> {
			need(me);
			return timeline(s -> s.text.contains("@" + me.name), p, me);
		}
		case "/statuses/comments_to_me.json" -> {
			need(me);
			return commentList(c -> c.status.user == me || c.reply != null && c.reply.user == me, p, me);
		}
		case "/statuses/user_timeline.json" -> {
			User u = who(p, "id", me);
			return timeline(s -> s.user == u, p, me);
		}
		case "/statuses/update.json" -> {
			return st(post(need(me), arg(p, "status"), app), me);
		}
		case "/statuses/upload.json" -> {
			need(me);
			if (pic == null || pic.length == 0)
				throw new Fail(400, "pic needed");
			Status s = post(me, arg(p, "status"), app);
			s.pic = pic;
			return st(s, me);
		}
		case "/statuses/repost.json" -> {
			need(me);
			Status t = status(p.get("id")), s = post(me, arg(p, "status"), app);
			s.to = t;
			s.rt = t.rt != null ? t.rt : t;
			return st(s, me);
		}
		case "/statuses/destroy.json" -> {
			need(me);
			Status s = status(p.get("id"));
			if (s.user != me)
				throw new Fail(403, "not your status");
			statuses.remove(s.id);
			comments.values().removeIf(c -> c.status == s);
			for (User u : users.values())
				u.favs.remove(s.id);
			return st(s, me);
		}
		case "/statuses/comment.json" -> {
			need(me);
			return cm(comment(me, status(p.get("id")), null, arg(p, "comment"), app), me);
		}
		case "/statuses/reply.json" -> {
			need(me);
			Status s = status(p.get("id"));
			Comment to = comments.get(num(p.get("cid"))), last = null;
			if (to == null)
				throw new Fail(400, "no such comment");
			for (Comment c : comments.values())
				if (c.user == me)
					last = c;
			if (last != null && last.text.equals(arg(p, "comment")))
				throw new Fail(400, "repeated comment");
			return cm(comment(me, s, to, arg(p, "comment"), app), me);
		}
		case "/statuses/comments.json" -> {
			Status s = status(p.get("id"));
			return commentList(c -> c.status == s, p, me);
		}
		case "/statuses/counts.json" -> {
			List<Object> l = new ArrayList<>();
			for (String id : arg(p, "ids").split(",")) {
				Status s = id.isBlank() ? null : statuses.get(num(id.trim()));
				if (s != null)
					l.add(obj("id", s.id, "comments", comments.values().stream().filter(c -> c.status == s).count(),
							"rt", statuses.values().stream().filter(r -> r.to == s).count()));
			}
			return l;
		}
		case "/statuses/friends.json", "/statuses/followers.json" -> {
			User u = who(p, "id", me);
			List<User> l = new ArrayList<>();
			if (path.equals("/statuses/friends.json"))
				for (long id : u.friends)
					l.add(0, users.get(id));// newest follow first
			else
				for (User f : users.values())
					if (f.friends.contains(u.id))
						l.add(f);
			// the cursor is the index of the next user; -1 starts, 0 (next_cursor's end mark) answers an empty page
			long cursor = num(p.getOrDefault("cursor", "-1"));
			int from = cursor == 0 ? l.size() : clamp(cursor, l.size()), to = clamp(from + num(p.getOrDefault("count", "20")), l.size());
			return obj("users", users(l.subList(from, to)), "next_cursor", to < l.size() ? to : 0);
		}
		case "/users/show.json" -> {
			return us(p.containsKey("user_id") ? userArg(p, "user_id") : userArg(p, "screen_name"));
		}
		case "/users/hot.json" -> {
			List<User> l = new ArrayList<>(users.values());
			l.remove(me);
			l.sort((a, b) -> Long.compare(followers(b), followers(a)));
			return users(l);
		}
		case "/users/search.json" -> {
			String q = arg(p, "q");
			if (q.isEmpty())
				throw new Fail(400, "q needed");
			return users(page(newest(users.values(), u -> u.name.contains(q)), p));
		}
		case "/search.json" -> {
			return timeline(s -> s.text.contains(arg(p, "q")), p, me);
		}
		case "/trends/weekly.json" -> {
			long since = System.currentTimeMillis() - 7 * 86400000L;
			Map<String, Integer> n = new LinkedHashMap<>();
			for (Status s : newest(statuses.values(), x -> x.created >= since))
				for (Matcher m = TOPIC.matcher(s.text); m.find();)
					n.merge(m.group(1), 1, Integer::sum);
			List<Object> l = new ArrayList<>();
			n.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> l.add(obj("name", e.getKey(), "query", e.getKey())));
			return obj("trends", obj(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), l), "as_of", System.currentTimeMillis() / 1000);
		}
		case "/trends/statuses.json" -> {
			String topic = "#" + arg(p, "trend_name").replace("#", "") + "#";
			return timeline(s -> s.text.contains(topic), p, me);
		}
		case "/favorites.json" -> {
			List<Object> l = new ArrayList<>();
			for (long id : page(newest(need(me).favs, x -> true), p))
				l.add(st(statuses.get(id), me));
			return l;
		}
		case "/favorites/create.json" -> {
			Status s = status(p.get("id"));
			need(me).favs.add(s.id);
			return st(s, me);
		}
		case "/friendships/exists.json" -> {
			return obj("friends", userArg(p, "user_a").friends.contains(userArg(p, "user_b").id));
		}
		case "/friendships/create.json", "/friendships/destroy.json", "/blocks/create.json", "/blocks/destroy.json" -> {
			User u = userArg(p, "user_id");
			Set<Long> set = path.startsWith("/blocks/") ? need(me).blocks : need(me).friends;
			if (path.endsWith("/create.json"))
				set.add(u.id);
			else
				set.remove(u.id);
			return us(u);
		}
		case "/blocks/exists.json" -> {
			return obj("result", need(me).blocks.contains(userArg(p, "user_id").id));
		}
		case "/account/update_profile.json" -> {
			need(me);
			if (!arg(p, "name").isEmpty())
				me.name = arg(p, "name");
			me.gender = p.getOrDefault("gender", me.gender);
			me.description = p.getOrDefault("description", me.description);
			return us(me);
		}
		default -> throw new Fail(404, "no such call");
		}
	}

	static Status post(User u, String text, String app) {
		Status s = new Status();
		s.user = u;
		s.text = text;
		s.app = app;
		statuses.put(s.id, s);
		return s;
	}

	static Comment comment(User u, Status s, Comment reply, String text, String app) {
		Comment c = new Comment();
		c.user = u;
		c.status = s;
		c.reply = reply;
		c.text = text;
		c.app = app;
		comments.put(c.id, c);
		return c;
	}

	static List<Object> timeline(Predicate<Status> f, Map<String, String> p, User me) {
		List<Object> l = new ArrayList<>();
		for (Status s : page(newest(statuses.values(), f), p))
			l.add(st(s, me));
		return l;
	}

	static List<Object> commentList(Predicate<Comment> f, Map<String, String> p, User me) {
		List<Object> l = new ArrayList<>();
		for (Comment c : page(newest(comments.values(), f), p))
			l.add(cm(c, me));
		return l;
	}

	static List<Object> users(List<User> us) {
		List<Object> l = new ArrayList<>();
		for (User u : us)
			l.add(us(u));
		return l;
	}

	/** The matching items, last stored first. */
	static <T> List<T> newest(Collection<T> all, Predicate<T> f) {
		List<T> l = new ArrayList<>();
		for (T t : all)
			if (f.test(t))
				l.add(0, t);
		return l;
	}

	/** page from 1, count default 20. */
	static <T> List<T> page(List<T> l, Map<String, String> p) {
		// Only page and count are read here. The real v1 timelines also filter by since_id and
		// max_id, which this stub ignores.
		long count = num(p.getOrDefault("count", "20")), from = (num(p.getOrDefault("page", "1")) - 1) * count;
		return l.subList(clamp(from, l.size()), clamp(from + count, l.size()));
	}

	static int clamp(long i, int size) {
		return (int) Math.max(0, Math.min(i, size));
	}

	// ---- shapes

	static Map<String, Object> us(User u) {
		return obj("id", u.id, "screen_name", u.name, "name", u.name, "location", u.location, "description", u.description,
				"profile_image_url", HOST + "/avatar/" + u.id + "/50/1.png", "gender", u.gender, "followers_count", followers(u),
				"friends_count", u.friends.size(), "statuses_count", statuses.values().stream().filter(s -> s.user == u).count(),
				"favourites_count", u.favs.size(), "created_at", date(u.created));
	}

	static Map<String, Object> st(Status s, User me) {
		Map<String, Object> m = obj("id", s.id, "created_at", date(s.created), "text", s.text, "source", source(s.app),
				"favorited", me != null && me.favs.contains(s.id), "user", us(s.user), "retweeted_status", s.rt == null ? null : st(s.rt, me));
		if (s.pic != null)
			for (String size : new String[] { "thumbnail", "bmiddle", "original" })
				m.put(size + "_pic", HOST + "/pic/" + s.id + "/" + size + ".jpg");
		return m;
	}

	static Map<String, Object> cm(Comment c, User me) {
		return obj("id", c.id, "created_at", date(c.created), "text", c.text, "source", source(c.app), "user", us(c.user),
				"status", st(c.status, me), "reply_comment", c.reply == null ? null : cm(c.reply, me));
	}

	static String source(String app) {
		return "<a href=\"" + HOST + "/\">" + app + "</a>";
	}

	static String date(long t) {
		return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date(t));
	}

	static long followers(User u) {
		return users.values().stream().filter(f -> f.friends.contains(u.id)).count();
	}

	/** A plain one-colour PNG, the colour made from the user id. */
	static byte[] avatar(long uid, int size) throws IOException {
		BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[size * size];
		Arrays.fill(px, Color.HSBtoRGB(uid * 0.618f % 1, 0.5f, 0.9f));
		img.setRGB(0, 0, size, size, px, 0, size);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---- parameters

	static String arg(Map<String, String> p, String key) {
		return p.getOrDefault(key, "");
	}

	static long num(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			throw new Fail(400, "bad number: " + s);
		}
	}

	static User need(User me) {
		if (me == null)
			throw new Fail(401, "log-in needed");
		return me;
	}

	static User byName(String name) {
		for (User u : users.values())
			if (u.name.equals(name))
				return u;
		return null;
	}

	/** The user named by an id or a name in p[key]; unknown → 400. */
	static User userArg(Map<String, String> p, String key) {
		String v = arg(p, key);
		User u = v.matches("\\d+") ? users.get(Long.parseLong(v)) : byName(v);
		if (u == null)
			throw new Fail(400, "no such user: " + v);
		return u;
	}

	/** p[key]'s user, or the caller when it is absent. */
	static User who(Map<String, String> p, String key, User me) {
		return p.containsKey(key) ? userArg(p, key) : need(me);
	}

	static Status status(String id) {
		Status s = statuses.get(num(id));
		if (s == null)
			throw new Fail(400, "no such status: " + id);
		return s;
	}

	static void form(String s, Map<String, String> p) {
		if (s != null && !s.isEmpty())
			for (String kv : s.split("&")) {
				int e = kv.indexOf('=');
				p.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
			}
	}

	static String dec(String s) {
		return URLDecoder.decode(s, UTF_8);
	}

	/** Puts the text parts into p and returns the bytes of the part named "pic". */
	static byte[] multipart(byte[] body, String type, Map<String, String> p) {
		String b = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), all = new String(body, ISO_8859_1);
		byte[] pic = null;
		for (int i = all.indexOf(b), next; i >= 0 && (next = all.indexOf("\r\n" + b, i + b.length())) >= 0; i = next + 2) {
			int head = all.indexOf("\r\n\r\n", i);
			Matcher m = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(all.substring(i, Math.max(i, head)));
			if (head < 0 || head > next || !m.find())
				continue;
			byte[] data = Arrays.copyOfRange(body, head + 4, next);
			if (m.group(1).equals("pic"))
				pic = data;
			else
				p.put(m.group(1), new String(data, UTF_8));
		}
		return pic;
	}

	// ---- JSON writing (null values are left out by obj)

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] != null)
				m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	static StringBuilder write(StringBuilder b, Object o) {
		if (o instanceof Map<?, ?> m) {
			b.append('{');
			for (Map.Entry<?, ?> e : m.entrySet()) {
				write(b, e.getKey());
				write(b.append(':'), e.getValue());
				b.append(',');
			}
			trim(b, '}');
		} else if (o instanceof Collection<?> l) {
			b.append('[');
			for (Object x : l)
				write(b, x).append(',');
			trim(b, ']');
		} else if (o instanceof String s) {
			b.append('"');
			for (char c : s.toCharArray())
				if (c == '"' || c == '\\')
					b.append('\\').append(c);
				else if (c < 0x20)
					b.append(String.format("\\u%04x", (int) c));
				else
					b.append(c);
			b.append('"');
		} else
			b.append(o);// numbers and booleans
		return b;
	}

	/** Closes an object or array, dropping the last ','. */
	static void trim(StringBuilder b, char close) {
		if (b.charAt(b.length() - 1) == ',')
			b.setLength(b.length() - 1);
		b.append(close);
	}
}
