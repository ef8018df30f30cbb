/*
 * Contract for request handlers: accept checks a request, handle processes it.
 */
package app.common;

public interface AdRequestHandler {
    boolean accept(AdRequest request);
    void handle(AdRequest request) throws AdException;
}
