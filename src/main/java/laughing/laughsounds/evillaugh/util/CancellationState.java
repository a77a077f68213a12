package laughing.laughsounds.evillaugh.util;

public class CancellationState {

	/**
	 * True once the current thread is interrupted. The flag is left set, so the caller's own
	 * Thread.interrupted() check still sees it.
	 */
	public static boolean isCancelled() {
		return Thread.currentThread().isInterrupted();
	}
}
