/*
 * Holds the single response to an unconnected request and lets callers poll for it or block until
 * it arrives or is cancelled. The link side calls `handleResponse`, and `cancel` aborts the wait.
 * Both wake waiters in `receiveUcResponse`, and all state is guarded by `lock`.
 */
package com.ab.cip.commports.spi;

import com.ab.cip.ServiceContext;
import com.ab.cip.commports.UcResponseListener;
import com.ab.io.ByteBuffer;
import com.ab.io.CanceledOperationException;

import java.io.IOException;
import java.io.InterruptedIOException;

public abstract class AbstractUcResponseListener implements UcResponseListener {
	private ByteBuffer response = null;
	private boolean canceled = false;

	protected Object lock = new Object();

	@Override
	public final boolean hasUcResponse() throws IOException {
		synchronized (lock) {
			if (canceled) {
				throw new CanceledOperationException();
			}
			return response != null;
		}
	}

	@Override
	public final void cancel() {
		synchronized (lock) {
			// A cancel after the response arrived has no effect, and the response is still
			// delivered. A response arriving after a cancel is stored, but receive and poll still
			// throw.
			if (response == null) {
				canceled = true;
			}
			lock.notifyAll();
		}
	}

	public final void handleResponse(ByteBuffer responseBuffer) {
		synchronized (lock) {
			if (responseBuffer != null) {
				// A null buffer only wakes waiters, who find no response and wait again.
				response = responseBuffer.slice();
			}
			lock.notifyAll();
		}
	}

	@Override
	public final ByteBuffer receiveUcResponse() throws IOException {
		synchronized (lock) {
			while (!canceled && response == null) {
				try {
					lock.wait();
				} catch (InterruptedException ex) {
					// An interrupt aborts the wait as an `InterruptedIOException`.
					throw new InterruptedIOException();
				}
			}
			if (canceled) {
				throw new CanceledOperationException();
			}
			// The response is never cleared, so repeated calls return the same response again.
			return response.asReadOnlyBuffer();
		}
	}

	@Override
	public abstract ServiceContext getServiceContext();
}
