package com.ab.cip.commports;

import com.ab.cip.EPath;
import com.ab.cip.connections.OpeningRequest;

import java.io.IOException;

/**
 * CommPort represents the adapter's communication ports as defined by the CIP
 * spec. There are several types of communication ports: Ethernet, CompoNet,
 * DeviceNet, Logix backplane (aka Control Net). Each link type has its own
 * particularities, as well as several implementations may exist for any given
 * link specification.
 * 
 * 
 */
public interface CommPort
{
    /**
     * Returns the port number. The port number is a non-negative integer that
     * uniquely identifies the port in its underlying CipSystem.
     * 
     * @return port number
     */
    short getNumber();
    
    /**
     * Returns the port name. The name is an arbitrary string that is associated
     * with its hosting port entry in the underlying CipSystem object. The name
     * may be <code>null</code> in which case there is no point of interest.
     * 
     * 
     * @return the port name
     */
    String getName();
    
    /**
     * Returns the port type. This method is provided for convenience and
     * classification. The values returned by this method can be any arbitrary
     * names, except there are several well-known identifiers to describe the
     * standard port types. A string may consist of several words, in which case
     * the first word should represent the <i>primary</i> type, and additional
     * words are used to add details.
     * <p>
     * The following are well-known identifiers defined by ABCIP:
     * <ul>
     * <li><code>enetip</code> for the Ethernet/IP link
     * </ul>
     * <p>
     * There is no definitive requirement regarding the <i>format</i> of this
     * identifier. However, the following tips should be considered:
     * <ul>
     * <li>use short English words
     * <li>for phrases use dash ("-") character as a separator
     * <li>do not use punctuation except for dashes
     * <li>if there is a chance the type may be parsed in future, then avoid all
     * forms of parentheses
     * </ul>
     * 
     * 
     * @return the port's type
     */
    String getType();
    
    /**
     * Parses an entered backplane/link address and returns the internally used
     * <i>address</i> for that link type.
     * 
     * 
     * @param address
     *            an unparsed address path
     * @return the parsed link address
     */
    LinkAddress parseAddress(EPath address) throws IOException;
    
    /**
     * Creates a new UC client for point-to-point communications with a remote
     * device, or a link module within the local system. The point-to-point UCMM
     * messages are <i>routed</i> by the adapter based on the provided
     * <code>linkPath</code>.
     * 
     * 
     * @param linkPath
     *            path to the remote device
     * @throws IOException
     *             if the UCMM client cannot be created
     */
    UcmmClient createUcmmClient(EPath linkPath) throws IOException;
    
    /**
     * Creates a server that takes point-to-point UCMM requests arriving over the given link path.
     * The caller reads them one at a time with UcmmServer.receiveUcRequest.
     */
    UcmmServer createUcmmServer(EPath linkPath) throws IOException;
    
    /**
     * Creates the consuming end of the connection described by the opening request. The caller
     * owns the returned consumer and ends it with close.
     */
    Consumer createConsumer(OpeningRequest openingRequest) throws IOException;
    
    /**
     * Creates the producing end of the connection described by the opening request. Nothing is
     * sent until a buffer has been supplied through update.
     */
    Producer createProducer(OpeningRequest openingRequest) throws IOException;
}
