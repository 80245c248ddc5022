/*
 * Declares no members, so it carries no constants or behaviour itself.
 */
package sse.ngts.common.core.biz;

public interface BizConstant {
}
