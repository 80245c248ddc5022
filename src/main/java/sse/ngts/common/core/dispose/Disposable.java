/*
 * Single-method contract for objects that release their resources when dispose is called.
 */
package sse.ngts.common.core.dispose;

/** 可释放资源的对象 */
public interface Disposable {

	void dispose();
}
