// Stand-in for a remote proxy server of the server list, for tries and tests: a small HTTP proxy
// on 127.0.0.1. It forwards absolute-URI requests (GET http://host:port/path) and tunnels
// CONNECT, and counts what it handled.
// Run: java -cp target/classes localproxy.LocalHttpProxy [port]
package localproxy;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalHttpProxy implements Closeable {
    private final ServerSocket server;
    private final AtomicInteger requestCount = new AtomicInteger();

    public LocalHttpProxy(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "local-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Requests forwarded or tunnelled so far. */
    public int getRequestCount() {
        return requestCount.get();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket client = server.accept();
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handle(client);
                    }
                }, "local-proxy-conn");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String head = readHead(in);
            if (head == null) {
                client.close();
                return;
            }
            String[] lines = head.split("\r\n");
            String[] requestLine = lines[0].split(" ");
            if (requestLine.length < 3) {
                reply(client, "400 Bad Request");
                return;
            }
            String method = requestLine[0];
            if (method.equalsIgnoreCase("CONNECT")) {
                String[] hostPort = requestLine[1].split(":");
                Socket upstream = new Socket();
                upstream.connect(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), 10000);
                requestCount.incrementAndGet();
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.getOutputStream().flush();
                pipe(upstream.getInputStream(), client.getOutputStream(), client, upstream);
                pipeInThisThread(in, upstream.getOutputStream(), client, upstream);
                return;
            }
            URI uri = URI.create(requestLine[1]);
            if (uri.getHost() == null) {
                reply(client, "400 Bad Request");
                return;
            }
            int port = uri.getPort() > 0 ? uri.getPort() : 80;
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            if (uri.getRawQuery() != null) path += "?" + uri.getRawQuery();
            StringBuilder out = new StringBuilder();
            out.append(method).append(' ').append(path).append(' ').append(requestLine[2]).append("\r\n");
            long contentLength = 0;
            for (int i = 1; i < lines.length; i++) {
                String lower = lines[i].toLowerCase();
                if (lower.startsWith("proxy-connection:") || lower.startsWith("connection:")) continue;
                if (lower.startsWith("content-length:")) contentLength = Long.parseLong(lines[i].substring(15).trim());
                out.append(lines[i]).append("\r\n");
            }
            out.append("Connection: close\r\n\r\n");
            Socket upstream = new Socket();
            upstream.connect(new InetSocketAddress(uri.getHost(), port), 10000);
            requestCount.incrementAndGet();
            OutputStream upOut = upstream.getOutputStream();
            upOut.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
            byte[] buffer = new byte[8192];
            while (contentLength > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, contentLength));
                if (n < 0) break;
                upOut.write(buffer, 0, n);
                contentLength -= n;
            }
            upOut.flush();
            pipeInThisThread(upstream.getInputStream(), client.getOutputStream(), client, upstream);
        } catch (Exception e) {
            try {
                reply(client, "502 Bad Gateway");
            } catch (IOException ignored) {
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
            if (matched == 4) {
                String text = head.toString("ISO-8859-1");
                return text.substring(0, text.length() - 4);
            }
        }
        return null;
    }

    private static void reply(Socket client, String status) throws IOException {
        if (client.isClosed()) return;
        client.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        client.close();
    }

    private static void pipe(final InputStream from, final OutputStream to, final Socket a, final Socket b) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                pipeInThisThread(from, to, a, b);
            }
        }, "local-proxy-pipe");
        t.setDaemon(true);
        t.start();
    }

    private static void pipeInThisThread(InputStream from, OutputStream to, Socket a, Socket b) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = from.read(buffer)) >= 0) {
                to.write(buffer, 0, n);
                to.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try { a.close(); } catch (IOException ignored) { }
            try { b.close(); } catch (IOException ignored) { }
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        LocalHttpProxy proxy = new LocalHttpProxy(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("proxy on 127.0.0.1:" + proxy.getPort());
        Thread.currentThread().join();
    }
}
