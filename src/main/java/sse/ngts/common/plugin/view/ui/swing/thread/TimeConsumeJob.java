/*
 * Contract for a job whose result-producing step and completion step run on separate threads.
 */
package sse.ngts.common.plugin.view.ui.swing.thread;

/**
 * 耗时任务：doInBackground在后台线程执行，done在界面线程执行
 */
public interface TimeConsumeJob {

	Object doInBackground();

	void done();
}
