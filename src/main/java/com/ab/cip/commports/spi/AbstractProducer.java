/*
 * Adds open/closed checks and optional periodic resending to the producer hooks. `update` stores
 * the buffer, `send` passes it to `sendImpl`, and `setKeepAlive` starts a timer task that calls
 * `send` every `msApi` ms. `update` must come before `send` or enabling keep-alive, otherwise
 * `IllegalStateException` is thrown. `close` cancels the keep-alive task and runs `closeImpl` only
 * once.
 */
package com.ab.cip.commports.spi;

import com.ab.cip.commports.LinkException;
import com.ab.cip.commports.Producer;
import com.ab.cip.connections.ConnParams;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractProducer extends Producer {
	private final Timer timer;

	private TimerTask aliveKeeper;

	private volatile boolean keepAlive = false;

	/**
	 * Example: an API of 2500 us gives 2 ms. An API of 500 us gives 0, raised to 1 ms.
	 */
	private long msApi;

	/**
	 * Volatile because `send` reads it under `lock` while `update` writes it under `closeLock`.
	 */
	private volatile ByteBuffer xportBuffer;

	/**
	 * opened changes only under closeLock. send uses lock instead, so close can run while a send
	 * is in progress; volatile, so send sees a close made under the other lock.
	 */
	private volatile boolean opened = true;
	private final Object closeLock = new Object();

	public AbstractProducer(ConnParams connParams, Timer timer) {
		/*
		 * The API is expressed in microseconds. The value is rounded down to the
		 * nearest millisecond, but to no less than 1 ms (a timer period must be positive).
		 */
		msApi = Math.max(connParams.getProducing().getApi() / 1000L, 1L);
		this.timer = timer;
	}

	@Override
	public final boolean isOpen() {
		return opened;
	}

	@Override
	public final void close() throws IOException {
		synchronized (closeLock) {
			if (opened) {
				opened = false;
				if (aliveKeeper != null) {
					aliveKeeper.cancel();
				}
				closeImpl();
			}
		}
	}

	protected abstract void closeImpl() throws IOException;

	@Override
	public final void send() throws IOException {
		synchronized (lock) {
			if (opened) {
				if (xportBuffer != null) {
					try {
						// The stored buffer is rewound on each call, so the same update can be
						// sent repeatedly.
						sendImpl(xportBuffer.rewind());
					} catch (IOException ex) {
						// If a concurrent close made `sendImpl` fail, the caller gets "producer
						// was closed" rather than the link error.
						if (opened)
							throw ex;
						throw new LinkException("producer was closed");
					}
				} else {
					throw new IllegalStateException("update was not performed");
				}
			} else {
				throw new LinkException("producer was closed");
			}
		}
	}

	protected abstract void sendImpl(ByteBuffer xportBuffer) throws IOException;

	@Override
	public final void update(ByteBuffer xportBuffer) throws IOException {
		synchronized (closeLock) {
			if (opened) {
				if (xportBuffer != null) {
					// Only the reference is replaced. The next `send`, manual or keep-alive,
					// transmits this buffer.
					this.xportBuffer = xportBuffer;
				} else {
					throw new NullPointerException("message is null");
				}
			} else {
				throw new LinkException("producer was closed");
			}
		}
	}

	@Override
	public final boolean getKeepAlive() throws IOException {
		synchronized (closeLock) {
			if (opened) {
				return keepAlive;
			} else {
				throw new LinkException("producer was closed");
			}
		}
	}

	@Override
	public final void setKeepAlive(boolean on) throws IOException {
		synchronized (closeLock) {
			if (opened) {
				// Returning early avoids scheduling a second keep-alive task.
				if (keepAlive == on)
					return;
				if (on) {
					if (xportBuffer != null) {
						aliveKeeper = new TimerTask() {

							@Override
							public void run() {
								try {
									send();
								} catch (IOException ex) {
									// A failed keep-alive send is printed, and the task keeps its
									// schedule.
									ex.printStackTrace();
								}
							}
						};
						// The first send runs immediately, then one runs every `msApi` ms. For
						// example, with an API of 2500 us that is every 2 ms.
						timer.schedule(aliveKeeper, 0, msApi);
					} else {
						throw new IllegalStateException("update was not performed");
					}
				} else {
					if (aliveKeeper != null) {
						aliveKeeper.cancel();
					}
				}
				// Recorded only after the task was scheduled or cancelled.
				keepAlive = on;
			} else {
				throw new LinkException("producer was closed");
			}
		}
	}
}
