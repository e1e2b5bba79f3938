/*
 * Stands in for: one endpoint of a remote host the app calls (part of the replacement server).
 */
package stubserver;

import java.io.IOException;

/**
 * Answers one request routed to it by {@link Host}.
 */
@FunctionalInterface
public interface Handler {
    Response handle(Request request) throws IOException;
}
