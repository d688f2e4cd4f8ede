// Stand-in for the company's management server; serves stubs/server/data.json.
// One request as the stand-in received it, kept in memory so tests in the same JVM can read it.
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * @param method  HTTP method, e.g. "POST"
 * @param path    raw path without the query, e.g. "/innerApi/v1/spaController/terminal/ops/operate"
 * @param query   raw query string without '?', or "" when there is none
 * @param headers request headers (keys as the JDK server normalises them, e.g. "Content-type")
 * @param body    the request body bytes (empty for none)
 * @param parts   the parsed parts of a multipart/form-data body, empty for other bodies
 */
public record Received(String method, String path, String query, Map<String, List<String>> headers,
                       byte[] body, List<Part> parts) {

    /** One part of a multipart/form-data body; filename and contentType are null when not sent. */
    public record Part(String name, String filename, String contentType, byte[] bytes) {
        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** The first value of a header, matched without regard to case, or null. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** The first decoded value of a query parameter, "" for a bare name, or null when absent. */
    public String queryParam(String name) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The first multipart part with this name, or null. */
    public Part part(String name) {
        for (Part p : parts) {
            if (name.equals(p.name())) {
                return p;
            }
        }
        return null;
    }

    /** All multipart parts with this name (e.g. the repeated "diag_data" files). */
    public List<Part> parts(String name) {
        return parts.stream().filter(p -> name.equals(p.name())).toList();
    }

    @Override
    public String toString() {
        return method + " " + path + (query.isEmpty() ? "" : "?" + query) + " (" + body.length + " bytes, "
                + parts.size() + " parts)";
    }
}
