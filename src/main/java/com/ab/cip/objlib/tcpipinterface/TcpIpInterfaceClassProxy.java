/*
 * Joins the class path constants with the generic class-proxy contract.
 */
package com.ab.cip.objlib.tcpipinterface;

import com.ab.cip.objlib.CipClassProxy;

public interface TcpIpInterfaceClassProxy extends TcpIpInterfaceClass, CipClassProxy {
}
