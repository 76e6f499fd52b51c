package com.ab.cip;

import com.ab.cip.commports.CommPort;
import com.ab.io.ByteBuffer;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.NoSuchElementException;

public final class CipUrl {


    /**
     * Six characters long, which is what the substring(6) in the constructor relies on.
     */
    private static final String SCHEMA = "cip://";
    private static final String PORT_SEGMENT = "p=";
    private static final String CLASS = "c";
    private static final String INSTANCE = "i";
    private static final String MEMBER = "m";
    private static final String ATTRIBUTE = "a";
    private static final String EXTENDED_SYMBOL = "s";
    private static final String CONNECTION_POINT = "cp";
    private static final String ELECTRONIC_KEY = "ek";

    /**
     * The hash is computed lazily and 0 means "not yet computed"; a real hash of 0 is simply
     * recomputed on each call.
     */
    private volatile int hash;

    private String url;
    private String electronicKey;
    private String nodePath;
    private String remainingPath;
    private String ioiPath;
    private boolean isAbsolute;
    /**
     * Holds an Integer port number or a String port name, while firstAddress holds an Integer or a
     * String. Both are set only when an absolute string is parsed and stay null otherwise.
     */
    private Object firstPort;
    private Object firstAddress;
    /**
     * Holds the port segments after the first one plus the logical segments. The key segment is
     * kept apart in ek.
     */
    private EPath ePath = EPath.EMPTY;
    private EPath ek = EPath.EMPTY;
    private Path segments;


    public CipUrl(String cipUrl) throws MalformedURLException {
        url = cipUrl;
        if (cipUrl == null) {
            throw new NullPointerException();
        }
        if (cipUrl.equals("")) {
            throw new MalformedURLException("Empty url");
        }
        // The scheme is matched without regard to case, but url keeps the text exactly as given.
        if (cipUrl.toLowerCase().startsWith(SCHEMA)) {
            isAbsolute = true;
            segments = new Path(cipUrl.substring(6));
            parseAbsolutePath();
        } else {
            isAbsolute = false;
            segments = new Path(cipUrl);
            parseRelativePath();
        }
    }

    /**
     * Absolute and relative URLs are never equal. Only absolute ones compare the first port, first
     * address and key; both kinds compare ePath and the local path, with null matching only null.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof CipUrl)) {
            return false;
        }
        CipUrl url = (CipUrl) obj;
        if (url.isAbsolute && !this.isAbsolute ||
            !url.isAbsolute && this.isAbsolute) {
            return false;
        }
        if (isAbsolute) {
            // Both are null for a URL built from an EPath, whose ports are all in ePath.
            if (url.firstAddress == null ? this.firstAddress != null
                    : !url.firstAddress.equals(this.firstAddress)) {
                return false;
            }
            if (url.firstPort == null ? this.firstPort != null
                    : !url.firstPort.equals(this.firstPort)) {
                return false;
            }
            if (!url.ek.equals(this.ek)) {
                return false;
            }
        }
        if (!url.ePath.equals(this.ePath)) {
            return false;
        }
        if (remainingPath != null) {
            if (url.remainingPath == null) {
                return false;
            } else {
                if (!this.remainingPath.equals(url.remainingPath)) {
                    return false;
                }
            }
        } else {
            if (url.remainingPath != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Mixes the same fields as equals with the 17/37 scheme. firstAddress can be dereferenced
     * without a check because it is set together with firstPort.
     */
    public int hashCode() {
        if (hash == 0) {
            int hashCode = 17;
            hashCode = hashCode * 37 + ek.hashCode();
            if (firstPort != null) {
                hashCode = hashCode * 37 + firstPort.hashCode();
                hashCode = hashCode * 37 + firstAddress.hashCode();
            }
            hashCode = hashCode * 37 + ePath.hashCode();
            if (remainingPath != null) {
                hashCode = hashCode * 37 + remainingPath.hashCode();
            }
            this.hash = hashCode;
        }
        return hash;
    }


    /**
     * Returns the key segment text, for example "ek=1,2,3,4,5", or null when there is no key.
     */
    public String getElectronicKey() {
        return electronicKey;
    }

    /**
     * Returns the port segments joined by '/', written as they appeared in the input (an optional
     * "p=" is kept), or null when there are none.
     */
    public String getNodePath() {
        return nodePath;
    }

    /**
     * Returns null when no logical or symbolic segment was parsed.
     */
    public String getIoi() {
        return ioiPath;
    }

    /**
     * Returns null when every segment was parsed. Otherwise it returns the text from the first
     * segment that could not be parsed onward.
     */
    public String getLocalPath() {
        return remainingPath;
    }

    public boolean isAbsolute() {
        return isAbsolute;
    }

    private void parseAbsolutePath()
        throws MalformedURLException {
        if (!segments.hasNextSegment()) {
            throw new MalformedURLException("No segment");
        }
        String segment = segments.popSegment();
        // A segment that is not a valid key is not an error; it is tried as the first port
        // instead.
        EPath first = parseElectronicKey(segment);
        if (first != null) {
            ek = first;
            if (!segments.hasNextSegment()) {
                throw new MalformedURLException("Port segment is expected");
            }
            electronicKey = segment;
            segment = segments.popSegment();
        }
        first = parseFirstPortSegment(segment);
        if (first == null) {
            throw new MalformedURLException("Port segment is expected");
        }
        parsePortSegments();
        // parsePortSegments sets nodePath only when it finds further ports, so the first segment
        // is either used alone or put in front: "p=1:0/p=2:5" gives "p=1:0" followed by "/p=2:5".
        if (nodePath == null) {
            nodePath = segment;
        } else {
            nodePath = new StringBuffer(segment).append("/").
                append(nodePath).toString();
        }
    }

    /**
     * A relative URL has no key and no first port, so only numeric port segments can start it.
     */
    private void parseRelativePath()  {
        parsePortSegments();
    }


    /**
     * On success the port and address go into the fields and EPath.EMPTY comes back, which is
     * non-null, so the caller can tell success from failure.
     */
    private EPath parseFirstPortSegment(String segment)  {
        return parsePortSegment(segment, true);
    }

    /**
     * Each segment is peeked first. A segment that is not a port stays buffered in Path, so
     * parseIoi sees it next. If every segment is a port, the loop ends with a non-null result, and
     * ioiPath and remainingPath stay null.
     */
    private void parsePortSegments()  {
        if (!segments.hasNextSegment()) {
            return;
        }
        StringBuffer portSegments = new StringBuffer();
        EPath portSegment = null;
        do {
            String segment = segments.peekSegment();
            portSegment = parsePortSegment(segment, false);
            if (portSegment != null) {
                segments.popSegment();
                this.ePath = this.ePath.append(portSegment);
                if (portSegments.length() != 0) {
                    portSegments.append('/');
                }
                portSegments.append(segment);
            }
          } while ( portSegment != null && segments.hasNextSegment() ) ;
        if ( portSegment == null) {
               parseIoi();
        }
        if (portSegments.length() != 0) {
            nodePath = portSegments.toString();
        }

    }

    private EPath parsePortSegment(String segment, boolean first) {
        if (segment.startsWith(PORT_SEGMENT)) {
            segment = segment.substring(2);
        }
        int portPosition = segment.indexOf(':');
        if (portPosition == -1) {
            return null;
        }
        String portPart = segment.substring(0, portPosition);
        String addr = segment.substring(portPosition + 1);
        // The character check comes before number parsing, so "-1" fails here. An empty port part
        // passes and is later taken as a name.
        if (!isPort(portPart)) {
            return null;
        }
        Object port;
        boolean isPortNumber;
        try {
           int portNumber = Integer.parseInt(portPart);
           // Port 65535 passes here and becomes short -1 in the EPath. The CipUrl(EPath)
           // constructor masks it back to 65535 when printing.
           if (portNumber > 65535 || portNumber < 0) {
               return null;
           }
           port = new Integer(portNumber);
           isPortNumber = true;
        } catch (NumberFormatException e) {
           port = portPart;
           isPortNumber = false;
        }
        Object address;
        boolean isAddrNumber;
        try {
              int addrNumber = Integer.parseInt(addr);
              if (addrNumber > 255 || addrNumber < 0) {
                    return null;
              }
              address = new Integer(addrNumber);
              isAddrNumber = true;
        } catch (NumberFormatException e) {
              address = addr;
              isAddrNumber = false;
        }
        EPath seg = EPath.EMPTY;
        if (first) {
            // the first segment is resolved later, possibly by port name
            firstPort = port;
            firstAddress = address;
        } else {
          // Named ports are accepted only in the first segment; a later "eth:1" ends the port
          // segments.
          if ( !isPortNumber ) {
              return null;
          }
          if ( isAddrNumber ) {
               // The narrowing keeps only the low bits: address 200 is stored as byte -56, and
               // port 40000 as a negative short.
               return seg.appendPort(((Integer)port).shortValue(), 
                                    ((Integer)address).byteValue());
          } else {
               return seg.appendPort(((Integer)port).shortValue(), 
                                     (String)address);
          }
        }
        return seg; 
    }

    /**
     * Follows the same peek-then-pop pattern as parsePortSegments. The first segment that fails to
     * parse, together with everything after it, becomes the local path.
     */
    private void parseIoi() {
        StringBuffer ioi = new StringBuffer();
        EPath ioiSegment = null;
        do {
           String segment = segments.peekSegment();
           ioiSegment = parseIoiSegment(segment);
           if (ioiSegment != null) {
               segments.popSegment();
               this.ePath = this.ePath.append(ioiSegment);
               if (ioi.length() != 0) {
                   ioi.append('/');
               }
               ioi.append(segment);
           }
        } while ( ioiSegment != null && segments.hasNextSegment() );
       if (ioiSegment == null) { 
           parseRemainingPath(); 
       }
       if (ioi.length() != 0) { 
           ioiPath = ioi.toString();
       }
    }


    /**
     * Integer.decode accepts hex and octal, so "c=0x20" is class 32. A negative value, an empty
     * value or an unknown type such as "x=1" yields null. An "s=" value is used verbatim as an
     * extended symbol.
     */
    private EPath parseIoiSegment(String segment) {
        int position = segment.indexOf('=');
        if (position == -1) {
            return null;
        }
        String type = segment.substring(0, position);
        String value = segment.substring(position + 1);
        if (type.equals(EXTENDED_SYMBOL)) {
            return EPath.EMPTY.appendExtSymbol(value);
        } else {
            int val;
            try {
                val = Integer.decode(value).intValue();
                if (val < 0) {
                    return null;
                }
            } catch (NumberFormatException e) {
                return null;
            }
            // The logical type codes 0, 4, 8, 16 and 12 must match the switch in the
            // CipUrl(EPath) constructor, or URLs will not round-trip.
            if (type.equals(CLASS)) {
                return EPath.EMPTY.appendLogical(EPath.CLASS_ID, val);
            }
            if (type.equals(INSTANCE)) {
                return EPath.EMPTY.appendLogical(EPath.INSTANCE_ID, val);
            }
            if (type.equals(MEMBER)) {
                return EPath.EMPTY.appendLogical(EPath.MEMBER_ID, val);
            }
            if (type.equals(ATTRIBUTE)) {
                return EPath.EMPTY.appendLogical(EPath.ATTRIBUTE_ID, val);
            }
            if (type.equals(CONNECTION_POINT)) {
                return EPath.EMPTY.appendLogical(EPath.CONN_POINT, val);
            }
        }
        return null;
    }


    /**
     * Needs exactly "ek=" followed by five comma-separated numbers, for example "ek=1,2,3,4,5".
     * With a sixth field, the last value becomes "5,6", which fails to decode, so the segment is
     * not a key. Values are narrowed without a range check, so vendor 70000 wraps.
     */
    private EPath parseElectronicKey(String segment) {
        int position = segment.indexOf('=');
        if ( position != 2) {
            return null;
        }
        String type = segment.substring(0, position);
        String value = segment.substring(position + 1);
        if ( !type.equals(ELECTRONIC_KEY) ) {
            return null;
        }
        position = value.indexOf(',');
        if (position == -1) {
            return null;
        }
        String vendor = value.substring(0,position);
        value = value.substring(position + 1);
        position = value.indexOf(',');
        if (position == -1) {
            return null;
        }
        String prType = value.substring(0,position);
        value = value.substring(position + 1);
        position = value.indexOf(',');
        if (position == -1) {
            return null;
        }
        String prCode = value.substring(0,position);
        value = value.substring(position + 1);
        position = value.indexOf(',');
        if (position == -1) {
            return null;
        }
        String majRev = value.substring(0,position);
        String minRev = value.substring(position + 1);
        try {
            return EPath.EMPTY.appendKey(
                 Integer.decode(vendor).shortValue(),
                 Integer.decode(prType).shortValue(),
                 Integer.decode(prCode).shortValue(),
                 Short.decode(majRev).byteValue(),
                 Short.decode(minRev).byteValue());
         } catch ( NumberFormatException e) {
             return null;
         }
    }


    // port names may contain only ASCII letters, digits and '_'
    private boolean isPort(String port) {
        for (int i = 0; i < port.length(); i++ ) {
             int ch = port.charAt(i);
             if ( ( ch < 48 || ch > 57 )&&
                  ( ch < 97 || ch > 122) &&
                  ( ch < 65 || ch > 90) &&
                    ch != '_' ) {  
                return false;
             } 
        }    
        return true;
    }

    /**
     * Puts the buffered peeked segment back in front, so no text is lost.
     */
    private void parseRemainingPath() {
        this.remainingPath = segments.getRemainingPath();
    }

    /**
     * Builds the path in the order key, first port, then the rest. Without a CipSystem, a named
     * first port throws a CipException.
     */
    public EPath toEPath() throws IOException {
        return ek.append(firstSegmentToEpath(null)).append(ePath);
    }

    public EPath toEPath(final CipSystem cipSystem) throws IOException {
        if (cipSystem == null) {
            throw new NullPointerException("cipSystem is null");
        }
        return ek.append(firstSegmentToEpath(cipSystem)).append(ePath);
    }

    private EPath firstSegmentToEpath(final CipSystem cs) 
             throws IOException {
        // Relative URLs and URLs built from an EPath have no separate first port, so nothing is
        // added.
        if (firstPort == null) {
            return EPath.EMPTY;
        }
        short port;
        if (firstPort instanceof String) {
            if (cs == null) {
                throw new CipException("cipSystem must be defined");
            }
            CommPort commPort = cs.getCommPort((String)firstPort);
            if (commPort == null) {
                throw new CipException("port is not defined");
            }
            port = commPort.getNumber();
        } else {
            port = ((Integer)firstPort).shortValue();
        }
        if (firstAddress instanceof Integer) {
            return
                EPath.EMPTY.appendPort(port, ((Integer)firstAddress).
                            byteValue());
        } else {
            return EPath.EMPTY.appendPort(port, (String)firstAddress);
        }
    }

    /**
     * Reverse of the string parser. A leading key segment makes the URL absolute and must be
     * followed by a port. Then come port segments, then logical or symbolic ones. Anything left
     * over is rejected.
     */
    public CipUrl(EPath path) throws MalformedURLException {
        if (path.isEmpty()) {
            throw new MalformedURLException("Empty EPath");
        }
        try {
             if (path.isKey()) {
                 isAbsolute = true;
                 EPath segment = path.firstSegment();
                 path = path.trailSegments();
                 if (!path.isPort()) {
                          throw new MalformedURLException
                             ("Port segment is expected");
                 }
                 ek = segment;
                 ByteBuffer key = ek.getBuffer();
                 // Skips the first two bytes of the key segment, then reads three unsigned 16-bit
                 // values and two unsigned bytes, producing the same "ek=a,b,c,d,e" form that
                 // parseElectronicKey accepts.
                 key.getShort();
                 StringBuffer strKey = new StringBuffer();
                 strKey.append("ek=");
                 strKey.append(key.getShort() & 0xffff);
                 strKey.append(',');
                 strKey.append(key.getShort() & 0xffff);
                 strKey.append(',');
                 strKey.append(key.getShort() & 0xffff);
                 strKey.append(',');
                 strKey.append(key.get() & 0xff);
                 strKey.append(',');
                 strKey.append(key.get() & 0xff);
                 electronicKey = strKey.toString();
              } else {
                 isAbsolute = false;
              }
              if (path.isPort()) {
                  StringBuffer portSegments = new StringBuffer();
                  while (path.isPort()) {
                      EPath segment = path.firstSegment();
                      path = path.trailSegments();
                      ePath = ePath.append(segment);
                      if (portSegments.length() != 0) {
                          portSegments.append('/');
                      }
                      portSegments.append(PORT_SEGMENT);
                      // Masking prints the port as unsigned, so short -1 appears as 65535.
                      portSegments.append(segment.getPort() & 0xffff);
                      portSegments.append(':');
                      if (segment.guessStringLinkAddress()) {
                          portSegments.append(segment.getStringLinkAddress());
                      } else {
                          portSegments.append(segment.getByteLinkAddress());
                      }
                  }
                  nodePath = portSegments.toString();
              }
              if (path.isLogical() || path.isExtSymbolic()) {
                  StringBuffer logicalSegments = new StringBuffer();
                  while (path.isLogical() || path.isExtSymbolic()) {
                      EPath segment = path.firstSegment();
                      path = path.trailSegments();
                      ePath = ePath.append(segment);
                      if (logicalSegments.length() != 0) {
                          logicalSegments.append('/');
                      }
                      if (segment.isExtSymbolic()) {
                          logicalSegments.append("s=");
                          logicalSegments.append(segment.getExtSymbol());
                      } else {
                          switch (segment.getLogicalType()) {
                                    case EPath.CLASS_ID:
                                       logicalSegments.append("c=");
                                       break;
                                    case EPath.INSTANCE_ID:
                                       logicalSegments.append("i=");
                                       break;
                                    case EPath.ATTRIBUTE_ID:
                                       logicalSegments.append("a=");
                                       break;
                                    case EPath.MEMBER_ID:
                                       logicalSegments.append("m=");
                                       break;
                                    case EPath.CONN_POINT:
                                       logicalSegments.append("cp=");
                                       break;
                                    default: throw new MalformedURLException
                                        ("Unknown logical segment");
                          }
                          logicalSegments.append(segment.getLogicalValue());
                      }
                  }
                  ioiPath = logicalSegments.toString();
              }
              if (!path.isEmpty()) {
                  throw new MalformedURLException("Unexpected segments");
              }
              StringBuffer sb = new StringBuffer();
              if (isAbsolute) {
                   sb.append(SCHEMA);
              }
              if (electronicKey != null) {
                   sb.append(new StringBuffer(electronicKey).append('/')
                           .toString());
              }
              if (nodePath != null) {
                   sb.append(nodePath);
              }
              if (ioiPath != null) {
                   if (sb.length() != 0) {
                       sb.append('/');
                   }
                   sb.append(ioiPath);
              }
              url = sb.toString();
       } catch (SegmentException e) {
              throw new MalformedURLException("Invalid format of EPath");
       }
    }


    public String toString() {
        return url;
    }


    /**
     * A cursor over a '/'-separated string with a one-segment lookahead in actualSegment.
     * popSegment returns the buffered segment first. "a//b" yields an empty middle segment, while
     * a trailing '/' adds none.
     */
    static class Path {
        String path;
        String actualSegment = null;

        Path(String path) {
            this.path = path;
        }
        public boolean hasNextSegment() {
            // A peeked segment counts as available even when the rest of the string is empty.
            if (actualSegment == null && path.length() == 0) {
                return false;
            }
            return true;
        }

        private String popSegment() {
            if (!hasNextSegment()) {
                throw new NoSuchElementException();
            }
            if (actualSegment == null) {
               int index = path.indexOf('/');
               String segment;
               if (index == -1) {
                   segment = path;
                   path = "";
               } else {
                   segment = path.substring(0, index);
                   path = path.substring(index + 1);
               }
               return segment;
            } else {
               String tmp = actualSegment;
               actualSegment = null;
               return tmp;
            }
        }

        private String peekSegment()  {
            if (!hasNextSegment()) {
                throw new NoSuchElementException();
            }
            if (actualSegment == null) {
                actualSegment = popSegment();
            }
            return actualSegment;
        }

        /**
         * Gives the buffered segment plus the unread text, or null-free "" when both are empty.
         */
        private String getRemainingPath() {
              if (actualSegment != null) {
                  if ( path.equals("")) {
                       return actualSegment;
                  } else {
                       return new StringBuffer(actualSegment).append("/")
                                      .append(path).toString();
                  }
              }
              return path;
        }
    }
}
