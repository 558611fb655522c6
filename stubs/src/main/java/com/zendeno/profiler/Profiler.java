// Stand-in for the ZendeNo profiler: listens on localhost:<port> (argument, else the setting zendeno.port, else 8849),
// prints each request of the IDE with its id, and for each console line
// `nav <pkg.Class$Nested> [method [paramType ...]]` sends the IDE a navigation request with the last id.
package com.zendeno.profiler;

import com.zendeno.integrations.protocol.NavigationRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public final class Profiler {
    private static ObjectOutputStream out;
    private static String lastId;

    private Profiler() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("zendeno.port", 8849);
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            System.out.println("ZendeNo profiler stand-in listening on localhost:" + server.getLocalPort());
            Thread console = new Thread(Profiler::console);
            console.setDaemon(true);
            console.start();
            while (true) {
                try (Socket socket = server.accept()) {
                    serve(socket);
                } catch (IOException | ClassNotFoundException e) {
                    System.out.println("connection closed: " + e);
                }
                synchronized (Profiler.class) {
                    out = null;
                }
            }
        }
    }

    private static void serve(Socket socket) throws IOException, ClassNotFoundException {
        synchronized (Profiler.class) {
            out = new ObjectOutputStream(socket.getOutputStream());
            out.flush();
        }
        ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
        while (true) {
            String id = (String) in.readObject();
            Object request = in.readObject();
            synchronized (Profiler.class) {
                lastId = id;
            }
            System.out.println("request " + id + ": " + request);
        }
    }

    private static void console() {
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] words = line.trim().split("\\s+");
                if (words.length < 2 || !words[0].equals("nav")) {
                    System.out.println("usage: nav <pkg.Class$Nested> [method [paramType ...]]");
                    continue;
                }
                int dot = words[1].lastIndexOf('.');
                NavigationRequest request = new NavigationRequest(lastId, dot < 0 ? "" : words[1].substring(0, dot),
                    words[1].substring(dot + 1), words.length > 2 ? words[2] : null,
                    words.length > 3 ? Arrays.copyOfRange(words, 3, words.length) : new String[0]);
                synchronized (Profiler.class) {
                    if (out == null) {
                        System.out.println("no IDE connected");
                        continue;
                    }
                    out.writeObject(request);
                    out.flush();
                }
                System.out.println("sent " + line.trim() + " for request " + lastId);
            }
        } catch (IOException e) {
            System.out.println("console closed: " + e);
        }
    }
}
