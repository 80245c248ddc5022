/*
 * Contract for objects that produce a DumpPiece snapshot of themselves.
 */
package sse.ngts.common.core.internalmonitor;

/** 内部监控监听器，输出自身的快照 */
public interface InternalMonitorListener {

	DumpPiece outputDumpPiece();
}
