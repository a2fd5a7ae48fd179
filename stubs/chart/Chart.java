/* Stand-in for the chart web service: answers GET /chart?chs=WxH&chl=TEXT with TEXT's QR code. */
package chart;

import com.google.zxing.*;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.util.*;

public class Chart {
	public static HttpServer start() throws Exception {
		var server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/chart", x -> {
			var q = new HashMap<String, String>();
			for (var p : x.getRequestURI().getRawQuery().split("&"))
				q.put(p.replaceAll("=.*", ""), URLDecoder.decode(p.replaceAll("^[^=]*=?", ""), "UTF-8"));
			var size = q.get("chs").split("x");
			try {
				// cht is ignored here: every request gets a QR code.
				var code = new MultiFormatWriter().encode(q.get("chl"), BarcodeFormat.QR_CODE,
						Integer.parseInt(size[0]), Integer.parseInt(size[1]), Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
				x.sendResponseHeaders(200, 0);
				MatrixToImageWriter.writeToStream(code, "png", x.getResponseBody());
			} catch (WriterException e) {
				x.sendResponseHeaders(400, -1);
			}
			x.close();
		});
		server.start();
		return server;
	}
}
