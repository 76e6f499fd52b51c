/*
 * Registers itself in its TCP driver's consumers map under the consuming connection id when
 * constructed, and removes that entry on close, so the driver can find it by connection id while
 * it is open.
 */
package com.ab.internal.cip.commports.enetip;

import com.ab.cip.commports.spi.SimpleConsumer;
import com.ab.cip.connections.ConnParams;

import java.util.Timer;

/**
 * TcpEncapsConsumer uses a TcpEncapsDriver instance as transport
 * substratum.
 * @see TcpEncapsDriver
 */
class TcpEncapsConsumer extends SimpleConsumer {
	private final TcpEncapsDriver driver;
	
	private final Integer connIdKey;
	
	public TcpEncapsConsumer(	TcpEncapsDriver driver,
						ConnParams connParams,
						Timer timer) {
		super(connParams, timer);
		
		this.driver = driver;

		// The same key object is reused in closeImpl, so removal finds the entry that was put
		// here.
		connIdKey = new Integer(connParams.getConsuming().getConnId());

		driver.consumers.put(connIdKey, this);
	}
	
	protected void closeImpl() {
		driver.consumers.remove(connIdKey);
	}
}
