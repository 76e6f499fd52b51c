/*
 * Implements blocking receive and an inactivity watchdog over subclass hooks. Each public method
 * takes `lock`, checks state, then calls its `*Impl` hook, so hooks run under the lock. The link's
 * receive side calls `handleData`, which stores data, wakes blocked receivers and pushes the close
 * deadline forward. If no data comes before the deadline, the timer closes the consumer, and
 * waiting and later calls fail.
 */
package com.ab.cip.commports.spi;

import com.ab.cip.commports.Consumer;
import com.ab.cip.commports.LinkException;
import com.ab.cip.connections.ConnParams;
import com.ab.io.ByteBuffer;
import com.ab.io.CanceledOperationException;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractConsumer extends Consumer {
	/**
	 * Example: an RPI of 10000 us with multiplier 0 gives 10000*4 = 40000 us, so (40000+999)/1000
	 * = 40 ms. With multiplier 2 it gives 160 ms.
	 */
	private final long msTimeout;

	private volatile boolean opened = true;

	/**
	 * 60000 ms. Because the first deadline is the larger of this and `msTimeout`, the link gets at
	 * least a minute before the first data.
	 */
	private final static long GRACE_PERIOD = 1 * 60 * 1000;

	/**
	 * Set by `reset` so a blocked `receive` exits. `receive` clears it on entry, so only a reset
	 * during the wait counts.
	 */
	private boolean canceled = false;

	private final Timer timer;

	private TimerTask timeoutTT;

	protected AbstractConsumer(ConnParams connParams, Timer timer) {
		this.timer = timer;
		/*
		 * Timeout in milliseconds: RPI (in us) times (4 << timeout-multiplier), rounded up.
		 * The first timeout is at least the grace period.
		 */
		msTimeout = ((long)connParams.getConsuming().getRpi() * (4 << connParams.getTimeoutMultiplier()) + 999) / 1000;
		scheduleClose(Math.max(msTimeout, GRACE_PERIOD));
	}

	/**
	 * Cancelling the previous task first keeps only one close deadline pending.
	 */
	private void scheduleClose(long timeout) {
		if (timeoutTT != null)
			timeoutTT.cancel();
		timeoutTT = new TimerTask() {

			@Override
			public void run() {
				try {
					// Runs on the timer thread. An `IOException` is dropped because there is no
					// caller to report it to.
					AbstractConsumer.this.close();
				} catch (IOException e) {
				}
			}
		};
		timer.schedule(timeoutTT, timeout);
	}

	@Override
	public final int available() throws IOException {
		synchronized (lock) {
			if (opened) {
				return availableImpl();
			}
			throw new LinkException("consumer was closed");
		}
	}

	protected abstract int availableImpl() throws IOException;

	public final void handleData(ByteBuffer data) {
		synchronized (lock) {
			// `notifyAll` before storing is harmless: woken receivers cannot run until this block
			// releases the lock, and by then the data is stored.
			scheduleClose(msTimeout);
			lock.notifyAll();
			handleDataImpl(data);
		}
	}

	protected abstract void handleDataImpl(ByteBuffer data);

	@Override
	public final ByteBuffer receive() throws IOException {
		synchronized (lock) {
			canceled = false;
			// The loop re-checks after every wakeup, because close and reset also notify.
			// Interrupts are ignored and the wait resumes.
			while (opened && !canceled && availableImpl() == 0) {
				try {
					lock.wait();
				} catch (InterruptedException ex) {
				}
			}
			// A closed consumer is reported before a cancel.
			if (!opened) {
				throw new LinkException("consumer was closed");
			}
			if (canceled) {
				throw new CanceledOperationException();
			}
			return receiveImpl();
		}
	}

	protected abstract ByteBuffer receiveImpl() throws IOException;

	@Override
	public final void close() throws IOException {
		synchronized (lock) {
			if (opened) {
				opened = false;
				// The constructor always scheduled a task, so this is non-null. Cancelling it
				// stops the timer from closing the consumer again.
				timeoutTT.cancel();
				lock.notifyAll();
				closeImpl();
			}
		}
	}

	protected abstract void closeImpl() throws IOException;

	public final boolean isOpen() {
		return opened;
	}

	@Override
	public final void reset() throws IOException {
		synchronized (lock) {
			if (opened) {
				// A receive blocked at this moment throws `CanceledOperationException`, and
				// `resetImpl` discards buffered data.
				canceled = true;
				lock.notifyAll();
				resetImpl();
			} else {
				throw new LinkException("consumer was closed");
			}
		}
	}

	protected abstract void resetImpl() throws IOException;

}
