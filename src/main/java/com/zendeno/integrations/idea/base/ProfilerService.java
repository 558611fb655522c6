/*
 * Keeps one object-stream connection to the profiler for the whole plug-in. The connection opens
 * lazily on the first send. sendRequest registers and starts a session, then writes the session's
 * request id followed by the request. The first write also starts a daemon thread that reads
 * navigation requests back and passes them to the handler. Both threads touch out only under the
 * instance lock. Any failure sets out to null, so the next request connects again and reads
 * zendeno.port afresh.
 */
package com.zendeno.integrations.idea.base;

import com.zendeno.integrations.idea.util.MessageUtil;
import com.zendeno.integrations.protocol.AttachProfilingRequest;
import com.zendeno.integrations.protocol.NavigationRequest;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import javax.swing.JOptionPane;

/**
 * The plug-in's one connection to the ZendeNo profiler at localhost, port from the setting zendeno.port: sends the
 * attach requests of the sessions and hands the profiler's navigation requests to the {@link ClassNavigationHandler}.
 */
public class ProfilerService {

    private static ProfilerService instance;

    final SessionRegistry registry = new SessionRegistry();
    final ClassNavigationHandler handler = new ClassNavigationHandler(registry);
    private final TemplateCache cache = new TemplateCache();
    private ObjectOutputStream out;

    public static synchronized ProfilerService getInstance() {
        if (instance == null) {
            instance = new ProfilerService();
        }
        return instance;
    }

    /**
     * The session is registered and started before anything is written, so it is in the registry
     * even when the send fails.
     */
    public synchronized void sendRequest(AttachProfilingRequest request, ProfilingSession session) {
        registry.addSession(session);
        session.start();
        try {
            if (out == null) {
                connect();
            }
            out.writeObject(session.getRequestId());
            out.writeObject(request);
            out.flush();
        } catch (IOException e) {
            // Dropping the stream makes the next call open a new connection instead of writing to
            // a broken one.
            out = null;
            JOptionPane.showMessageDialog(null, MessageUtil.getMessage("profiler.unreachable", e.getMessage()),
                                          MessageUtil.getMessage("title"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * @return the VM option that loads the profiling agent into a JVM of the given home
     */
    public String buildCommandLine(String javaHome) {
        return cache.getOption(javaHome);
    }

    private void connect() throws IOException {
        final Socket socket = new Socket("localhost", Integer.getInteger("zendeno.port", 8849));
        final ObjectOutputStream connection = new ObjectOutputStream(socket.getOutputStream());
        out = connection;
        // The reader gets its own socket and stream, so when it ends it can tell whether out still
        // belongs to it. Its ObjectInputStream constructor blocks until the profiler sends its
        // stream header, which is why it runs on this thread and not inside sendRequest.
        Thread reader = new Thread(() -> receive(socket, connection));
        reader.setDaemon(true);
        reader.start();
    }

    private void receive(Socket socket, ObjectOutputStream connection) {
        try (ObjectInputStream in = new ObjectInputStream(socket.getInputStream())) {
            while (true) {
                Object request = in.readObject();
                if (request instanceof NavigationRequest && handler.isAvailable()) {
                    handler.navigateTo((NavigationRequest) request);
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            // the profiler closed the connection: the next request opens a new one
            synchronized (this) {
                // Only this reader's own connection is cleared; a newer one opened in the meantime
                // stays in place.
                if (out == connection) {
                    out = null;
                }
            }
        }
    }
}
