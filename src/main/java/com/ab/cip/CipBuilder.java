/*
 * Static helpers that read a properties environment from a file or classpath resource, build a
 * CipSystem from it, and install the default class implementations on a node. Both public loaders
 * pass their stream to the private loadEnvironment, which reads it and closes it. createCipSystem
 * wraps the table in a CipSystemBase and then calls loadCommPorts. That method reads a
 * colon-separated list of port numbers and looks up a "name:factoryClass" spec for each, then
 * registers the port the factory creates. configureNodeDefaults needs the node to be attached to a
 * CipSystem already.
 */
package com.ab.cip;

import com.ab.cip.commports.CommPortFactory;
import com.ab.cip.objlib.connman.ConnManClass;
import com.ab.cip.objlib.connman.DefaultConnManClassImpl;
import com.ab.cip.objlib.identity.DefaultIdentityClassImpl;
import com.ab.cip.objlib.identity.IdentityClass;
import com.ab.cip.objlib.msgrouter.DefaultMsgRouterClassImpl;
import com.ab.cip.objlib.msgrouter.MsgRouterClass;
import com.ab.internal.cip.CipSystemBase;
import com.ab.internal.cip.PropsHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public class CipBuilder {
          
    /**
     * Only the static methods are meant to be used, so the constructor is private.
     */
    private CipBuilder() {
    };

    /**
     * The value is a colon-separated list of port numbers, for example "1:2".
     */
    private static final String COMM_PORTS =
        "com.ab.cip.commPorts";

    /**
     * The port number text is appended to this prefix to form a key, for example
     * "com.ab.cip.commPort.1", whose value must be "portName:factoryClassName".
     */
    private static final String COMM_PORT_SPEC = 
        "com.ab.cip.commPort.";

    public static Hashtable loadEnvironment(String fileName)
        throws IOException
    {
        // A missing file fails in the FileInputStream constructor with an IOException, before
        // anything is read.
        return loadEnvironment(new FileInputStream(fileName));
    }

    public static Hashtable loadEnvironmentFromResource(
                String resourceFileName) throws IOException {
        // The resource is looked up through the current thread's context class loader, so what it
        // finds depends on the class loader that thread carries.
        InputStream is =
            Thread.currentThread().getContextClassLoader().
                getResourceAsStream(resourceFileName);
        // getResourceAsStream gives null rather than throwing when the resource is absent, so the
        // missing case is turned into a CipException here.
        if (is == null) {
            throw new CipException(
                new StringBuffer("error reading property file ")
                        .append(resourceFileName).toString());
        }                   
        return loadEnvironment(is);
    }

    public static CipSystem createCipSystem(Hashtable environment)
        throws IOException
    {
        // A null environment is replaced with an empty table, so CipSystemBase never receives
        // null.
        if ( environment == null ) {
             environment =  new Hashtable();
        }
        CipSystem system =  new CipSystemBase(environment);
        // Ports are created after the system exists because each factory gets the system passed to
        // createCommPort.
        loadCommPorts(system);
        return system;
    }


    public static void configureNodeDefaults(NodeImpl node)
        throws IOException
    {
        CipSystem cs = node.getParentCipSystem();
        // The identity implementation below is built from the parent system and its identity, so a
        // node without a parent cannot be configured.
        if ( cs == null) {
             throw new CipException("node doesn't have a parent CipSystem");
        }
        node.registerClassImpl(MsgRouterClass.ID, new DefaultMsgRouterClassImpl(node)); 
        node.registerClassImpl(ConnManClass.ID, new DefaultConnManClassImpl(node)); 
        // cs.getIdentity() can throw IOException, and in that case the two registrations above are
        // already in place.
        node.registerClassImpl(IdentityClass.ID, new DefaultIdentityClassImpl(cs, 
               cs.getIdentity()));
    }

    /**
     * Properties is a Hashtable, so the table itself is returned. Keys and values are the
     * strings read from the stream, which is closed here.
     */
    private static Hashtable loadEnvironment(InputStream is)
         throws IOException
    {
        Properties props = new Properties(); 
        try {
            props.load(is);
        } finally {
            is.close();
        }
        return props;

    }


    /**
     * Worked example: with "com.ab.cip.commPorts=1:2", "com.ab.cip.commPort.1=eth:a.F" and
     * "com.ab.cip.commPort.2=ser:b.G", port 1 named "eth" is made by a.F and port 2 named "ser" by
     * b.G. The first bad entry throws, and ports registered before it stay registered.
     */
    private static void loadCommPorts(CipSystem cs) 
                throws IOException
    {
        Hashtable myProps = cs.getEnvironment();
        String portNums = PropsHelper.
                 getStringProperty(myProps, COMM_PORTS, null);
        // An absent port list is not an error; the system just gets no comm ports.
        if ( portNums == null) {
             return; 
        }
        StringTokenizer parser = new StringTokenizer(portNums, ":");
        while ( parser.hasMoreTokens() ) {
                String portStr = parser.nextToken();
                short portNum; 
                try {
                     // The number must fit in a short, so "70000" or "x" is rejected with a
                     // CipException.
                     portNum = Short.parseShort(portStr);
                } catch ( NumberFormatException ne) {
                    throw new CipException(new StringBuffer(portStr)
                        .append(" is not valid port number")
                              .toString());
                }
                String portSpec = PropsHelper.getStringProperty(myProps, 
                                new StringBuffer(COMM_PORT_SPEC).append(portStr)
                                .toString(), null);
                if ( portSpec == null) {
                     throw new CipException(new StringBuffer("port ")
                        .append(portStr)
                        .append(" not specified")
                         .toString()); 
                }
                StringTokenizer specParser = new StringTokenizer(portSpec, ":");
                // A spec such as "eth" with no class name is rejected. Any tokens after the second
                // are ignored.
                if ( specParser.countTokens() < 2 ) {
                     throw new CipException(new StringBuffer("port ")
                        .append(portStr)
                        .append(" specification invalid")
                         .toString()); 
                }
                String portName =  specParser.nextToken();
                String className =  specParser.nextToken();
                CommPortFactory factory;
                try {
                    // The class needs a public no-argument constructor and must implement
                    // CommPortFactory. A failed cast is caught by the same handler and reported as
                    // "cannot instantiate", and the original cause is not kept.
                    factory  = (CommPortFactory) Class.forName(className).
                          newInstance();
                } catch ( Exception e) {
                    throw new CipException( new StringBuffer
                             ("cannot instantiate class ")
                               .append(className).toString());
                }
                cs.registerCommPort(factory.createCommPort(portNum,
                                                 portName, cs)); 
        }   
    }
}
