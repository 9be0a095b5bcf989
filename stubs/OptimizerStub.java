/*
 * Stand-in for the optimizer web site (https://tools-site.example/optimizer/), which can't be had
 * here. It serves the calls the scanner makes on 127.0.0.1:443, with stubs/hosts pointing the
 * site's name here and stubs/site.p12 (password changeit) as its key and the client's trust store.
 * Its figures are stand-in figures, not the site's: TT = level / 100, Raw = level / 50,
 * Net = level / 25, and profession p = (level of skill p) / 10 for each skill p < 100 sent.
 * The version check always refuses. Accounts live in memory only.
 *
 * Run: java stubs/OptimizerStub.java [keystore]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class OptimizerStub
{
	private static final Map<String, String> passwords = new HashMap<>();
	private static final Map<String, TreeMap<Integer, String>> levels = new HashMap<>();

	public static void main(String[] args) throws Exception
	{
		final char[] secret = "changeit".toCharArray();
		final KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(args.length > 0 ? args[0] : "stubs/site.p12"))
		{
			keys.load(in, secret);
		}
		final KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, secret);
		final SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		final ByteArrayOutputStream banner = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(355, 60, BufferedImage.TYPE_INT_RGB), "jpg", banner);

		final HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/optimizer/uploadsk.php", e -> reply(e, upload(form(e))));
		server.createContext("/optimizer/checkver.php", e -> reply(e, "-1\n"));
		server.createContext("/optimizer/donate.jpg", e -> reply(e, banner.toByteArray()));
		server.createContext("/optimizer/donate.php", e -> reply(e, "<html><body>Thank you for your support!</body></html>\n"));
		server.start();
		System.out.println("Optimizer stand-in listening on https://127.0.0.1:443/optimizer/");
	}

	private static Map<String, String> form(HttpExchange e) throws IOException
	{
		final Map<String, String> fields = new HashMap<>();
		for (String pair : new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
		{
			final int sep = pair.indexOf('=');
			if (sep > 0)
				fields.put(pair.substring(0, sep), URLDecoder.decode(pair.substring(sep + 1), StandardCharsets.UTF_8));
		}
		return fields;
	}

	private static synchronized String upload(Map<String, String> fields)
	{
		final String user = fields.getOrDefault("user", ""), pwd = fields.getOrDefault("pwd", "");
		if (user.isEmpty() || pwd.isEmpty() || !pwd.equals(passwords.computeIfAbsent(user, u -> pwd)))
			return "Wrong user or password\n";

		final TreeMap<Integer, String> sent = new TreeMap<>();
		fields.forEach((k, v) -> {
			if (k.startsWith("skill"))
				sent.put(Integer.parseInt(k.substring(5)), v);
		});
		final TreeMap<Integer, String> stored = levels.computeIfAbsent(user, u -> new TreeMap<>());
		final String opcode = fields.getOrDefault("opcode", "");

		if (opcode.equals("load"))
			return join(stored, 1) + "\nOk!\n";
		if (opcode.equals("calc"))
		{
			final TreeMap<Integer, String> professions = new TreeMap<>(sent.headMap(100));
			return "Values for " + sent.size() + " skills\n" + join(sent, 100) + "\n" + join(sent, 50) + "\n"
					+ join(sent, 25) + "\n" + join(professions, 10) + "\n";
		}
		if (!"1".equals(fields.get("upd")))
			stored.clear();
		stored.putAll(sent);
		return "Skills stored: " + sent.size() + ("1".equals(fields.get("sig")) ? ", signature created" : "") + "\nOk!\n";
	}

	/** index=level/divisor,... with two decimals. */
	private static String join(Map<Integer, String> values, int divisor)
	{
		final StringJoiner line = new StringJoiner(",");
		values.forEach((i, level) -> line.add(i + "="
				+ String.format(Locale.ROOT, "%.2f", Double.parseDouble(level) / divisor)));
		return line.toString();
	}

	private static void reply(HttpExchange e, String text) throws IOException
	{
		reply(e, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange e, byte[] body) throws IOException
	{
		e.sendResponseHeaders(200, body.length);
		e.getResponseBody().write(body);
		e.close();
	}
}
