package http;

/** Stand-in for the in-house HTTP client: the request methods. */
public enum HTTPMethod {
    GET,
    POST
}
