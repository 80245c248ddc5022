/*
 * Marker subtype of MessageInterceptor that adds no methods of its own.
 */
package sse.ngts.ezsr.core.satellite.message;

public interface MessageProcessor extends MessageInterceptor {
}
