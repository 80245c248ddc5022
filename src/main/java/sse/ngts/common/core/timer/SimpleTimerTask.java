/*
 * Abstract TimerTask adding nothing; subclasses still implement run.
 */
package sse.ngts.common.core.timer;

import java.util.TimerTask;

public abstract class SimpleTimerTask extends TimerTask {
}
