// Stand-in for the SDK maker's report server, not the server: listens on 127.0.0.1 at the port
// given on the command line, prints each report it receives on a line of its own, answers 200.
// Run: java stubs/server/ReportServer.java 8765
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class ReportServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            System.out.println(query == null ? "(no query)" : URLDecoder.decode(query.replace('&', ' '), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("report server listening on http://127.0.0.1:" + args[0] + "/report");
    }
}
