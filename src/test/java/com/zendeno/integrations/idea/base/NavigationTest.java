/*
 * Exercises the service's navigation path. A loopback socket takes the profiler's side to check
 * that requests arriving on the connection reach the editor. Direct handler calls check how
 * classes and members resolve and which sessions count. PsiElement.navigated records the last
 * location as file:line.
 */
package com.zendeno.integrations.idea.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.zendeno.integrations.idea.Ui;
import com.zendeno.integrations.protocol.AttachProfilingRequest;
import com.zendeno.integrations.protocol.NavigationRequest;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class NavigationTest {

    /**
     * Line numbers in the assertions refer to this source: Circle on 4, area(int) on 6,
     * area(double) on 7, sum on 8 and Base.inherited on 11.
     */
    private static final String SOURCE = String.join("\n",
        "package p;",
        "import java.util.List;",
        "public class Shapes extends Base {",
        "    static class Circle {",
        "    }",
        "    void area(int r) { }",
        "    void area(double r) { }",
        "    void sum(int[] values, List<String> names) { }",
        "}",
        "class Base {",
        "    void inherited() { }",
        "}");

    /**
     * The service is the shared singleton, so sessions registered by one test stay in its registry
     * for the next.
     */
    private final ProfilerService service = ProfilerService.getInstance();
    private final Project project;
    private final String file;

    public NavigationTest() throws Exception {
        project = Ui.project("p/Shapes.java", SOURCE);
        file = new File(project.getBasePath(), "src/p/Shapes.java").getPath();
    }

    @Test
    public void theProfilerOpensClassesAndMethodsInTheEditor() throws Exception {
        try (ServerSocket profiler = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("zendeno.port", String.valueOf(profiler.getLocalPort()));
            // The property is set before sending because the service reads the port when it
            // connects.
            service.sendRequest(new AttachProfilingRequest(false, "p", null, null, "s"), session("id", project));
            try (Socket connection = profiler.accept()) {
                // The output stream is made first so its header reaches the service's reader,
                // whose ObjectInputStream constructor waits for it.
                ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream());
                ObjectInputStream in = new ObjectInputStream(connection.getInputStream());
                // The service sends the session id and then the request; the id is passed back in
                // each navigation request.
                String id = (String) in.readObject();
                in.readObject();
                out.writeObject(new NavigationRequest(id, "p", "Shapes$Circle", null));
                out.flush();
                // Navigation happens on the service's reader thread, so the result is polled
                // rather than read at once.
                awaitNavigated(file + ":4");
                out.writeObject(new NavigationRequest(id, "p", "Shapes", "area", "double"));
                out.flush();
                awaitNavigated(file + ":7");
            }
        }
    }

    @Test
    public void membersResolveByParameterTypesAndOnlyProjectClassesOfLiveSessionsNavigate() throws Exception {
        Project closed = new Project(new File(project.getBasePath()));
        service.registry.addSession(session("closed", closed));
        service.registry.addSession(session("id", project));
        assertNavigates(":6", new NavigationRequest("id", "p", "Shapes", "area", "int"));
        assertNavigates(":8", new NavigationRequest("id", "p", "Shapes", "sum", "int[]", "java.util.List"));
        // inherited is declared in Base, so a method of the superclass also resolves.
        assertNavigates(":11", new NavigationRequest("id", "p", "Shapes", "inherited"));

        // Navigation fails for an unknown class, an unknown session id, and a class outside the
        // project's sources.
        assertFalse(service.handler.navigateTo(new NavigationRequest("id", "p", "Nope$Inner", null)));
        assertFalse(service.handler.navigateTo(new NavigationRequest("unknown", "p", "Shapes", null)));
        assertFalse(service.handler.navigateTo(new NavigationRequest("id", "java.lang", "String", "length")));
        // a session whose project is closed is dropped when the next one comes
        closed.dispose();
        service.registry.addSession(session("other", project));
        assertFalse(service.handler.navigateTo(new NavigationRequest("closed", "p", "Shapes", null)));
        // a session added while an abort is requested is kept all the same
        ProfilingSession.abortRequested = true;
        try {
            service.registry.addSession(session("late", project));
        } finally {
            ProfilingSession.abortRequested = false;
        }
        assertTrue(service.handler.navigateTo(new NavigationRequest("late", "p", "Shapes", null)));
    }

    private void assertNavigates(String line, NavigationRequest request) throws Exception {
        PsiElement.navigated = null;
        assertTrue(service.handler.navigateTo(request));
        // An empty task on the event thread returns only after the tasks queued before it, so any
        // navigation posted there has run.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(file + line, PsiElement.navigated);
    }

    private static void awaitNavigated(String location) throws InterruptedException {
        // Polls every 50 ms, at most 200 times: about 10 seconds.
        for (int i = 0; i < 200 && !location.equals(PsiElement.navigated); i++) {
            Thread.sleep(50);
        }
        assertEquals(location, PsiElement.navigated);
    }

    private static ProfilingSession session(String id, Project project) {
        return new ProfilingSession(id, project) {
            @Override
            protected void start() {
            }

            @Override
            protected boolean isExpired() {
                return getProject().isDisposed();
            }
        };
    }
}
