/*
 * Declares no members, so implementing or referencing it adds no behaviour.
 */
package sse.ngts.common.core;

public interface FrontEndErrCode {
}
