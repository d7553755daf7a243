// Stand-in for the public resource update API, on loopback. Started with PORT ID=VERSION..., it
// answers ?resource=ID with that version, and an id it wasn't given with 404.
package updateapi;

import java.net.*;
import java.util.*;

import com.sun.net.httpserver.HttpServer;

public class UpdateApi {

    public static void main(String[] args) throws Exception {
        Map<String, String> versions = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            versions.put(args[i].split("=")[0], args[i].split("=")[1]);
        }
        start(Integer.parseInt(args[0]), versions);
    }

    public static HttpServer start(int port, Map<String, String> versions) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String version = versions.get(String.valueOf(exchange.getRequestURI().getQuery()).replace("resource=", ""));
            byte[] body = String.valueOf(version).getBytes();
            exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
