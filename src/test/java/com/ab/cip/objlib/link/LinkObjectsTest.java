/*
 * Reads the network and backplane objects of the controller that ControllerFixture serves at url,
 * through their instance proxies. The first test checks the values read in one go against the
 * controller's fixed settings. The second checks that reading one attribute at a time gives the
 * same values. The suffixes /p=1:1 to /p=1:3 on url reach other nodes beyond the controller.
 */
package com.ab.cip.objlib.link;

import static org.junit.Assert.*;

import com.ab.cip.CipSystem;
import com.ab.cip.ServiceMode;
import com.ab.cip.ControllerFixture;
import com.ab.cip.Systems;
import com.ab.cip.objlib.controlnet.DefaultControlNetInstanceProxy;
import com.ab.cip.objlib.devicenet.DefaultDeviceNetInstanceProxy;
import com.ab.cip.objlib.devicenet.DeviceNetAttributes;
import com.ab.cip.objlib.icp.DefaultIcpInstanceProxy;
import com.ab.cip.objlib.icp.IcpAttributes;
import com.ab.cip.objlib.tcpipinterface.DefaultTcpIpInterfaceInstanceProxy;
import com.ab.cip.objlib.tcpipinterface.TcpIpInterfaceAttributes;
import com.ab.cip.objlib.vb.DefaultVirtualBackplaneInstanceProxy;
import com.ab.cip.objlib.vb.VirtualBackplaneAttributes;

import java.net.InetAddress;

import org.junit.Test;

public class LinkObjectsTest extends ControllerFixture {

	@Test
	public void eachLinkObjectReadsTheControllersValues() throws Exception {
		CipSystem cs = Systems.system();
		TcpIpInterfaceAttributes tcp = new DefaultTcpIpInterfaceInstanceProxy(cs.getRemoteNode(url)).getAttributesAll();
		assertEquals(InetAddress.getByName("127.0.0.1"), tcp.getIpAddress());
		assertEquals(InetAddress.getByName("255.255.255.252"), tcp.getNetworkMask());
		assertEquals("plant.local", tcp.getDomainName());
		assertEquals("controller", tcp.getHostName());
		IcpAttributes icp = new DefaultIcpInstanceProxy(cs.getRemoteNode(url)).getAttributesAll();
		assertEquals(0, icp.getModAddr());
		assertEquals(6, icp.getPrimaryRackSize());
		DeviceNetAttributes dnet = new DefaultDeviceNetInstanceProxy(cs.getRemoteNode(url + "/p=1:1")).getAttributeSingle();
		assertEquals(0, dnet.getMacId());
		assertEquals(2, dnet.getBaudRate());
		VirtualBackplaneAttributes vb = new DefaultVirtualBackplaneInstanceProxy(cs.getRemoteNode(url + "/p=1:2")).getAttributesAll();
		assertEquals(6, vb.getSize());
		// The object at /p=1:2 reports slot 2, and the ControlNet read on the same path reports 1.
		assertEquals(2, vb.getSlotNumber());
		assertEquals(79, vb.getEdsInfo().getProductCode());
		assertEquals(1, new DefaultControlNetInstanceProxy(cs.getRemoteNode(url + "/p=1:2")).getWhereAmI());
	}

	@Test
	public void readingOneAttributeAtATimeGivesTheSameValues() throws Exception {
		CipSystem cs = Systems.system();
		DefaultTcpIpInterfaceInstanceProxy tcp = new DefaultTcpIpInterfaceInstanceProxy(cs.getRemoteNode(url));
		TcpIpInterfaceAttributes all = tcp.getAttributesAll(), one = tcp.getAttributeSingle();
		assertEquals(all.getPath(), one.getPath());
		assertEquals(all.getNetworkMask(), one.getNetworkMask());
		assertEquals(all.getDomainName(), one.getDomainName());
		assertEquals(all.getHostName(), one.getHostName());
		DefaultIcpInstanceProxy icp = new DefaultIcpInstanceProxy(cs.getRemoteNode(url + "/p=1:3"));
		IcpAttributes icpAll = icp.getAttributesAll(), icpOne = icp.getAttributeSingle();
		// The node at /p=1:3 reports module address 3, which differs from the 0 read at url
		// itself.
		assertEquals(3, icpOne.getModAddr());
		assertEquals(icpAll.getMinorRev(), icpOne.getMinorRev());
		assertEquals(icpAll.getPrimaryRackSerialNo(), icpOne.getPrimaryRackSerialNo());
		assertEquals(icpAll.getPrimaryRackSize(), icpOne.getPrimaryRackSize());
	}
}
