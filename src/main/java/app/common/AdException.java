/*
 * A checked exception with no message, cause or fields of its own.
 */
package app.common;

public class AdException extends Exception {
}
