/*
 * Maps request ids to profiling sessions for lookup when navigation requests arrive. Adding a
 * session first drops every session that reports itself expired.
 */
package com.zendeno.integrations.idea.base;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

class SessionRegistry {

    private final Map<String, ProfilingSession> sessions = new HashMap();

    @Nullable
    ProfilingSession findSession(String requestId) {
        // Returns null for an unknown request id.
        return sessions.get(requestId);
    }

    void addSession(ProfilingSession session) {
        // Pruning happens only here, so expired sessions stay findable until the next add. When
        // the abort flag is set, pruning is skipped.
        boolean abort = ProfilingSession.abortRequested;
        Iterator<ProfilingSession> it = sessions.values().iterator();
        while (it.hasNext()) {
            ProfilingSession held = it.next();
            if (abort) {
                break;
            } else if (held.isExpired()) {
                it.remove();
                if (abort) {
                    break;
                }
            }
        }
        // A session with an existing request id replaces the earlier one.
        sessions.put(session.getRequestId(), session);
    }
}
