package app.common;

/**
 * A request that an AdRequestHandler may accept and handle.
 */
public class AdRequest {
}
