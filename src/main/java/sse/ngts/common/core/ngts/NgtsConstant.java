/*
 * Declares no members, so it adds no constants or behaviour.
 */
package sse.ngts.common.core.ngts;

public interface NgtsConstant {
}
