// Part of the plain stand-in for the game server (see StandInServer): its web side. Over HTTPS,
// as the config host the hosts file points here (certificate: stubs/standin.p12, trusted by the
// client through stubs/standin-trust.p12), the client's config, rules and regulations; over
// HTTP, the requests that later screens add with route().
package com.zalnerex.standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class StandInWeb {
	private final StandInServer server;
	private final HttpsServer https;
	private final HttpServer http;
	/** What the config tells: "true" while the server is in maintenance, until openTime. */
	public volatile String maintenance = "false";
	public volatile String openTime = "2000/01/01 00:00:00";

	StandInWeb(StandInServer server, int httpsPort, int httpPort) throws Exception {
		this.server = server;
		InetAddress loopback = InetAddress.getLoopbackAddress();
		https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		https.createContext("/config/config_android_2.html", text(new Body() {
			public String get() {
				return config();
			}
		}));
		https.createContext("/config/rules.json", text(new Body() {
			public String get() {
				StringBuilder rules = new StringBuilder("[");
				String[] games = { "Tá lả", "Tiến lên đếm lá", "Ba cây", "Poker", "Xì tố", "Liêng", "Sâm", "Mậu binh",
						"", "", "Tiến lên miền Nam" };
				for (int i = 0; i < games.length; i++) {
					rules.append(i == 0 ? "\"" : ",\"").append(base64("Luật chơi " + games[i])).append('"');
				}
				return rules.append(']').toString();
			}
		}));
		https.createContext("/config/regulation.json", text(new Body() {
			public String get() {
				return base64("Điều khoản sử dụng của máy chủ thử.");
			}
		}));
		https.createContext("/config/rule_doithuong.txt", text(new Body() {
			public String get() {
				return "Quy định đổi thưởng của máy chủ thử.";
			}
		}));
		http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
	}

	void start() {
		https.start();
		http.start();
	}

	void stop() {
		https.stop(0);
		http.stop(0);
	}

	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	/** Serves path over HTTP. */
	public void route(String path, HttpHandler handler) {
		http.createContext(path, handler);
	}

	/** The config the login screen reads: this server's own address and what it allows. */
	private String config() {
		String host = "127.0.0.1";
		return "{\"maintainance\":\"" + maintenance + "\",\"time_open\":\"" + openTime + "\""
				+ ",\"server_primary_host\":\"" + host + "\",\"server_primary_port\":\"" + server.getPort() + "\""
				+ ",\"server_backup_host\":\"" + host + "\",\"server_backup_port\":\"" + server.getPort() + "\""
				+ ",\"zone\":\"Bai69GameZone\",\"upload_avatar\":\"http://" + host + ":" + getHttpPort()
				+ "/Bai69FileUpload/ProfilePicture\",\"payment_permision\":true"
				+ ",\"payment_method\":[\"PAYMENT_CARD\",\"PAYMENT_SMS\"]}";
	}

	private static String base64(String text) {
		try {
			return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	interface Body {
		String get();
	}

	static HttpHandler text(final Body body) {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, 200, body.get());
			}
		};
	}

	static void send(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static SSLContext tls() throws Exception {
		char[] password = "standin".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(System.getProperty("standin.keystore", "stubs/standin.p12"));
		keys.load(in, password);
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}
}
