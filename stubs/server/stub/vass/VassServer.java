// Stands in for the billing (VASS) server: ticket checks, the purchase password and purchases.
// It answers unpaid; a test overrides paid() to answer as if the box holds a ticket.
package stub.vass;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VassServer {
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	HttpServer server;

	protected boolean paid() { return false; }

	public VassServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/service/serviceAction.hm", this::handle);
		server.start();
		return this;
	}

	public void stop() { server.stop(0); }

	void handle(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		requests.add(query);
		Map<String, String> p = new HashMap<String, String>();
		if (query != null) for (String kv : query.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		String m = String.valueOf(p.get("m"));
		// end date yyyyMMddHHmmss, on the hour so its last four chars read as return code 0000
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, 30);
		end.set(Calendar.MINUTE, 0);
		end.set(Calendar.SECOND, 0);
		String date = new SimpleDateFormat("yyyyMMddHHmmss").format(end.getTime());
		String data;
		if (m.equals("checkPurchasePw"))
			data = System.getProperty("vass.password", "0000").equals(p.get("purchase_passwd")) ? "Y" : "N";
		else if (m.startsWith("checkPurchase"))
			data = paid() ? "Y|" + date : "N";
		else if (m.startsWith("purchase"))
			data = paid() ? "Y|0000|" + date : "N|1001"; // code: last four chars
		else data = "N";
		byte[] b = ("RETURN_DATA=" + data).getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}
}
