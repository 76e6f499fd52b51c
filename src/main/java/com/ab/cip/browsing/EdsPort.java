/*
 * Holds a fixed table of port descriptions for known bridge devices and looks them up from a
 * device's identity attributes. The static initializer fills one shared map when the class loads.
 * Each EdsPort array in it is keyed by a single long that packs vendor, product type and product
 * code. getBridgePorts builds the same packed long from an IdentityAttributes and returns the
 * matching array. Each EdsPort is an immutable record of a port number, a display name, a port
 * type string and the EPath used to reach that port's object, and since the table is complete once
 * the class is initialized, no setup call is needed before a lookup.
 */
package com.ab.cip.browsing;

import com.ab.cip.EPath;
import com.ab.cip.objlib.controlnet.ControlNetInstance;
import com.ab.cip.objlib.devicenet.DeviceNetInstance;
import com.ab.cip.objlib.icp.IcpInstance;
import com.ab.cip.objlib.identity.IdentityAttributes;
import com.ab.cip.objlib.tcpipinterface.TcpIpInterfaceInstance;
import com.ab.cip.objlib.vb.VirtualBackplaneInstance;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * EDS Port information for standard bridges.
 */
class EdsPort {
    /**
     * Raw map from a boxed Long signature to an EdsPort array. It is written only in the static
     * initializer below and read only by getBridgePorts. Keys must be built exactly as
     * getBridgePorts builds them, or lookups miss.
     */
    private static final Map BRIDGES;
    /**
     * Single shared zero-length result for unknown bridges, so a failed lookup returns an empty
     * array rather than null and allocates nothing.
     */
    private static final EdsPort[] NO_PORTS = new EdsPort[0];
    /**
     * Port type strings stored in the type field and returned by getType. The entries below pass
     * these constants rather than repeating the text, except one entry that passes a literal type
     * string directly.
     */
    public static final String T_1756_CHASSIS = "1_1756_Chassis";
    public static final String T_VIRTUAL_BACKPLANE = "1_Virtual_Backplane";
    public static final String T_DEVICENET = "DeviceNet";
    public static final String T_CONTROLNET = "ControlNet";
    public static final String T_CONTROLNET_REDUNDANT = "ControlNet_Redundant";
    public static final String T_TCP = "TCP";
    public static final String T_DF1_PORT = "1_DF1Port";
    /**
     * Port object paths given to each EdsPort. This one, PO_DF1, PO_SER_1 and PO_SER_2 are all
     * EPath.EMPTY, so ports built with any of them report the same empty path from
     * getPortObjectIoi and cannot be told apart by it.
     */
    private static final EPath PO_NONE = EPath.EMPTY;
    /**
     * The remaining paths reuse the IOI constant of the matching object-library instance class, so
     * a change there changes what every port using it reports.
     */
    private static final EPath PO_ICP = IcpInstance.IOI;
    private static final EPath PO_VB = VirtualBackplaneInstance.IOI;
    private static final EPath PO_DNET = DeviceNetInstance.IOI;
    private static final EPath PO_CNET_LINK = ControlNetInstance.IOI;
    private static final EPath PO_TCP_INF = TcpIpInterfaceInstance.IOI;
    private static final EPath PO_DF1 = EPath.EMPTY;
    private static final EPath PO_SER_1 = EPath.EMPTY;
    private static final EPath PO_SER_2 = EPath.EMPTY;

    /**
     * Runs once when the class is initialized, before any call to getBridgePorts can see the map.
     * Each put adds one bridge, and a later put with an equal key would silently replace an
     * earlier one, so a new signature must differ from those already listed.
     */
    static
    {
        BRIDGES = new HashMap();

        // Within each array, element order is the order written here. It is not sorted by port
        // number and need not start at port 1, so ports should be matched by getNumber rather than
        // by index.
        BRIDGES.put(new Long(281535106449408L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281526521495552L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "A", T_CONTROLNET, PO_CNET_LINK)
        });
        // An entry with no port 1: its ports are numbered 2 and 3, and getBridgePorts returns
        // exactly these two elements for this signature.
        BRIDGES.put(new Long(281526518939648L), new EdsPort[] {
            new EdsPort(2, "Port A", T_CONTROLNET_REDUNDANT, PO_CNET_LINK),
            new EdsPort(3, "Port B", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281526524444672L), new EdsPort[] {
            new EdsPort(2, "DeviceNet", T_DEVICENET, PO_DNET),
            new EdsPort(3, "DeviceNet Subnet", T_DEVICENET, PO_DNET)
        });
        BRIDGES.put(new Long(281578057039872L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Ethernet", T_TCP, PO_TCP_INF)
        });
        BRIDGES.put(new Long(281526521102336L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Port A", T_CONTROLNET_REDUNDANT, PO_CNET_LINK)
        });
        BRIDGES.put(new Long(281578057170944L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Ethernet", T_TCP, PO_TCP_INF)
        });
        BRIDGES.put(new Long(281526526607360L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "A", T_CONTROLNET, PO_CNET_LINK)
        });
        // The second port's path is PO_NONE, so although its type is T_TCP, getPortObjectIoi
        // returns the empty path instead of PO_TCP_INF as most TCP ports here do.
        BRIDGES.put(new Long(281526517628928L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "A", T_TCP, PO_NONE)
        });
        BRIDGES.put(new Long(281526526672896L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "A", T_TCP, PO_TCP_INF)
        });
        BRIDGES.put(new Long(281526524379136L), new EdsPort[] {
            new EdsPort(2, "DeviceNet", T_DEVICENET, PO_DNET),
            new EdsPort(3, "DeviceNet Subnet", T_DEVICENET, PO_DNET)
        });
        BRIDGES.put(new Long(281535111495680L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281543696449536L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "SERCOS interface", T_VIRTUAL_BACKPLANE, PO_VB)
        });
        BRIDGES.put(new Long(281535109529600L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281535109070848L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281526521430016L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "A", T_CONTROLNET_REDUNDANT, PO_CNET_LINK)
        });
        BRIDGES.put(new Long(281535108939776L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281526517235712L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "A", T_DEVICENET, PO_DNET)
        });
        BRIDGES.put(new Long(281535109791744L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281535111299072L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281535109922816L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281578056777728L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Ethernet", T_TCP, PO_TCP_INF)
        });
        BRIDGES.put(new Long(281526521561088L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "A", T_CONTROLNET_REDUNDANT, PO_CNET_LINK)
        });
        // Port 3 uses PO_DF1, which, like PO_SER_1 elsewhere, is EPath.EMPTY, so choosing one over
        // the other changes nothing observable.
        BRIDGES.put(new Long(281526522806272L), new EdsPort[] {
            new EdsPort(2, "Ethernet Port", T_TCP, PO_TCP_INF),
            new EdsPort(3, "DF1 Port", T_DF1_PORT, PO_DF1)
        });
        BRIDGES.put(new Long(281526520446976L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Port A", T_CONTROLNET_REDUNDANT, PO_CNET_LINK)
        });
        BRIDGES.put(new Long(21673624753864704L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Ethernet", T_TCP, PO_TCP_INF)
        });
        // Ports here are listed 3 then 2, so index 0 holds port 3; this is one concrete case of
        // the unsorted order noted above.
        BRIDGES.put(new Long(281526520905728L), new EdsPort[] {
            new EdsPort(3, "Port1", T_CONTROLNET_REDUNDANT, PO_CNET_LINK),
            new EdsPort(2, "Port2", T_DEVICENET, PO_DNET)
        });
        BRIDGES.put(new Long(281526522150912L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "A", T_TCP, PO_TCP_INF)
        });
        BRIDGES.put(new Long(281526523396096L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "EthernetIP Port", T_TCP, PO_TCP_INF)
        });
        BRIDGES.put(new Long(281543696711680L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "SERCOS interface", T_VIRTUAL_BACKPLANE, PO_VB)
        });
        BRIDGES.put(new Long(281578056843264L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Ethernet", T_TCP, PO_TCP_INF)
        });
        // One of the entries with three ports: Channel 0 and Channel 1 differ in name and number,
        // while both carry an empty serial path.
        BRIDGES.put(new Long(281535110447104L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1),
            new EdsPort(3, "Channel 1", T_DF1_PORT, PO_SER_2)
        });
        BRIDGES.put(new Long(281543696646144L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "SERCOS interface", T_VIRTUAL_BACKPLANE, PO_VB)
        });
        BRIDGES.put(new Long(281526520119296L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "A", T_TCP, PO_TCP_INF)
        });
        BRIDGES.put(new Long(281578057105408L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Ethernet", T_TCP, PO_TCP_INF)
        });
        BRIDGES.put(new Long(281535109595136L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281526521364480L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "A", T_CONTROLNET, PO_CNET_LINK)
        });
        BRIDGES.put(new Long(281526522085376L), new EdsPort[] {
            new EdsPort(2, "Port A", T_CONTROLNET_REDUNDANT, PO_CNET_LINK),
            new EdsPort(3, "Port B", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281526526083072L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "A", T_TCP, PO_TCP_INF)
        });
        BRIDGES.put(new Long(281526521626624L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "A", T_DEVICENET, PO_DNET)
        });
        BRIDGES.put(new Long(281578057367552L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Ethernet", T_TCP, PO_TCP_INF)
        });
        // Another TCP port given PO_NONE, so its getPortObjectIoi result is the empty path.
        BRIDGES.put(new Long(21673624753799168L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "A", T_TCP, PO_NONE)
        });
        BRIDGES.put(new Long(281535111233536L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281526526803968L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "A", T_CONTROLNET, PO_CNET_LINK)
        });
        BRIDGES.put(new Long(281535109005312L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281526526541824L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "A", T_CONTROLNET, PO_CNET_LINK)
        });
        BRIDGES.put(new Long(281526524510208L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "A", T_TCP, PO_TCP_INF)
        });
        BRIDGES.put(new Long(281526516842496L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "A", T_CONTROLNET_REDUNDANT, PO_CNET_LINK)
        });
        BRIDGES.put(new Long(281526522347520L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "A", T_TCP, PO_TCP_INF)
        });
        BRIDGES.put(new Long(281535109857280L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281535109464064L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281526523592704L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Port A", T_CONTROLNET_REDUNDANT, PO_CNET_LINK)
        });
        BRIDGES.put(new Long(281535107235840L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281578057302016L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Ethernet", T_TCP, PO_TCP_INF)
        });
        BRIDGES.put(new Long(281535109398528L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281526516776960L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "A", T_CONTROLNET, PO_CNET_LINK)
        });
        BRIDGES.put(new Long(281543697039360L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "SERCOS interface", T_VIRTUAL_BACKPLANE, PO_VB)
        });
        // Both ports share type T_VIRTUAL_BACKPLANE and the empty path, so only number and name
        // distinguish them.
        BRIDGES.put(new Long(281526520971264L), new EdsPort[] {
            new EdsPort(1, "1769 Bus", T_VIRTUAL_BACKPLANE, PO_NONE),
            new EdsPort(2, "Backplane", T_VIRTUAL_BACKPLANE, PO_NONE)
        });
        BRIDGES.put(new Long(281526525165568L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "A", T_TCP, PO_TCP_INF)
        });
        BRIDGES.put(new Long(281535111430144L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        // Listed as port 2 then port 1, the reverse of numeric order.
        BRIDGES.put(new Long(281526523199488L), new EdsPort[] {
            new EdsPort(2, "Port2", T_DEVICENET, PO_DNET),
            new EdsPort(1, "1769 Bus", T_VIRTUAL_BACKPLANE, PO_NONE)
        });
        BRIDGES.put(new Long(281526517497856L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "A", "1_DHPort", PO_CNET_LINK)
        });
        BRIDGES.put(new Long(281535110512640L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281526525493248L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Port A", T_CONTROLNET_REDUNDANT, PO_CNET_LINK)
        });
        BRIDGES.put(new Long(281535109660672L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281526522544128L), new EdsPort[] {
            new EdsPort(2, "DeviceNet", T_DEVICENET, PO_DNET),
            new EdsPort(3, "DeviceNet Subnet", T_DEVICENET, PO_DNET)
        });
        BRIDGES.put(new Long(281535109726208L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        BRIDGES.put(new Long(281526526738432L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "A", T_TCP, PO_TCP_INF)
        });
        BRIDGES.put(new Long(281526524182528L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "A", T_TCP, PO_TCP_INF)
        });
        // Here port 1 is a TCP port rather than a backplane, so number 1 alone does not mean a
        // port is the backplane; getType tells the kind.
        BRIDGES.put(new Long(281526525427712L), new EdsPort[] {
            new EdsPort(1, "TCP/IP", T_TCP, PO_TCP_INF),
            new EdsPort(2, "DeviceNet", T_DEVICENET, PO_DNET)
        });
        BRIDGES.put(new Long(281526522019840L), new EdsPort[] {
            new EdsPort(2, "DeviceNet", T_DEVICENET, PO_DNET),
            new EdsPort(3, "DeviceNet Subnet", T_DEVICENET, PO_DNET)
        });
        BRIDGES.put(new Long(281535109136384L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1),
            new EdsPort(3, "Channel 1", T_DF1_PORT, PO_SER_2)
        });
        BRIDGES.put(new Long(281526526476288L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_1756_CHASSIS, PO_ICP),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1),
            new EdsPort(3, "Channel 1", T_DF1_PORT, PO_SER_2)
        });
        BRIDGES.put(new Long(281578057236480L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Ethernet", T_TCP, PO_TCP_INF)
        });
        BRIDGES.put(new Long(281535111364608L), new EdsPort[] {
            new EdsPort(1, "Backplane", T_VIRTUAL_BACKPLANE, PO_VB),
            new EdsPort(2, "Channel 0", T_DF1_PORT, PO_SER_1)
        });
        // The serial port here takes PO_NONE, another EPath.EMPTY, just as PO_DF1 is used for a
        // serial port above.
        BRIDGES.put(new Long(21673624754257920L), new EdsPort[] {
            new EdsPort(2, "Ethernet", T_TCP, PO_TCP_INF),
            new EdsPort(3, "Serial-DF1", T_DF1_PORT, PO_NONE)
        });
    }

    /**
     * Port number narrowed to a short by the constructor; every value in the table is 1, 2 or 3,
     * which fits without loss.
     */
    private final short number;
    private final String name;
    private final String type;
    /**
     * Path to this port's object, returned by getPortObjectIoi; it may be EPath.EMPTY.
     */
    private final EPath portObjectIoi;

    /**
     * Private, so the static table above is the only source of instances; all fields are final and
     * set once here.
     */
    private EdsPort(int number, String name, String type, EPath portObjectIoi) {
        // The int argument is cast to short, so a value outside -32768 to 32767 would wrap, for
        // example 65537 becomes 1. No table value comes near that range.
        this.number = (short)number;
        this.name = name;
        this.type = type;
        this.portObjectIoi = portObjectIoi;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the short stored by the constructor. Port numbers, not array positions, identify a
     * port within a bridge's array.
     */
    public short getNumber() {
        return number;
    }

    /**
     * Get the EPath IOI that selects this port from the bridge's port object.
     * @return an EPath
     */
    public EPath getPortObjectIoi() {
        return portObjectIoi;
    }

    /**
     * Returns one of the T_ constants above, or the literal type string used by a single entry.
     * Compare with equals rather than == unless both sides are these same constants.
     */
    public String getType() {
        return type;
    }

    /**
     * Get the known ports for a bridge, given its identity information.
     * If no information on the bridge is known, a zero-length array is
     * returned.
     *
     * @param identity the bridge's identity
     * @return ports, as an array
     */
    public static EdsPort[] getBridgePorts(IdentityAttributes identity) throws IOException {
        // vendor, product type and product code packed into one key, each shifted up by 16 bits
        long signature = identity.getVendor() << 16;
        // Adds the product type to the shifted vendor, then shifts again, so after this line the
        // vendor sits 32 bits up and the product type 16 bits up.
        signature = (signature + identity.getProductType()) << 16;
        // Adds the product code and shifts once more, leaving the low 16 bits zero. For example,
        // vendor 2, product type 3 and product code 4 give 0x0002000300040000 when each value fits
        // in 16 bits; table keys must follow the same layout.
        signature = (signature + identity.getProductCode()) << 16;

        // Boxes the signature so the map matches keys by Long.equals and hashCode, that is by
        // numeric value. The cast is needed because the map is raw.
        EdsPort[] ports = (EdsPort[])BRIDGES.get(new Long(signature));
        // A null result means no entry for this signature; the shared empty array is returned
        // instead, so callers can iterate without a null check.
        if(ports == null)
            ports = NO_PORTS;
        // On a hit, the returned array is the same instance stored in the table, shared by every
        // caller that looks up that bridge.
        return ports;
    }
}
