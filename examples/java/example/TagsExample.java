/*
 * Connects to one controller through a CIP system set up with a single EtherNet/IP comm port, then
 * exercises the tag API and the JDBC driver against the same URL. The tag tree is printed
 * recursively by print, which asks value for each leaf. Then the first top-level DINT is
 * incremented. A query is run last, and the node is disconnected before exit.
 */
package example;

import com.ab.cip.CipBuilder;
import com.ab.cip.CipSystem;
import com.ab.cip.NodeProxy;
import com.ab.logix.tags.Tag;
import com.ab.logix.tags.Tags;

import java.io.IOException;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Reads the tag tree of the controller at the URL given as the argument (default
 * cip://tcp1:127.0.0.1:44818), prints it with values, writes one value (the first DINT tag,
 * plus one) and reads it back, then runs one SELECT through the JDBC driver and prints its rows.
 */
public class TagsExample {

	public static void main(String[] args) throws Exception {
		String url = args.length > 0 ? args[0] : "cip://tcp1:127.0.0.1:44818";
		// The property keys are fixed strings read by CipBuilder: the port count, then one entry
		// per port index giving a name prefix and the factory class. The default URL's "tcp1"
		// matches the prefix registered here.
		Hashtable env = new Hashtable();
		env.put("com.ab.cip.commPorts", "2");
		env.put("com.ab.cip.commPort.2", "tcp1:com.ab.cip.commports.enetip.EnetIpCommPortFactory");
		CipSystem cs = CipBuilder.createCipSystem(env);
		NodeProxy logix = cs.getRemoteNode(url);

		Tag controller = Tags.getLogixControllerTags(logix);
		print(controller, "");

		Tag dint = null;
		// Only the controller's direct members are scanned, not nested ones, and the loop
		// condition stops at the first DINT found. If there is none, the write step is skipped.
		for (Iterator i = controller.members(); i.hasNext() && dint == null;) {
			Tag tag = (Tag) i.next();
			if (tag.getType().equals("DINT"))
				dint = tag;
		}
		if (dint != null) {
			// The tag is read, then written with the read value plus one, then read again. The
			// printed read-back therefore shows whether the write reached the controller.
			int value = dint.readInt();
			dint.writeInt(value + 1);
			System.out.println("wrote " + dint.getName() + " = " + (value + 1) + ", read back " + dint.readInt());
		}

		// Loads the driver class before DriverManager looks up the jdbc:logix: URL, since JDBC
		// drivers register themselves when their class is loaded.
		Class.forName("com.ab.logix.jdbc.LogixDriver");
		ResultSet rs = DriverManager.getConnection("jdbc:logix:" + url).createStatement()
			.executeQuery("SELECT Path, Type, StringValue AS Value FROM GDT WHERE Level = 0");
		while (rs.next())
			System.out.println("SQL: " + rs.getString("Path") + " : " + rs.getString("Type") + " = " + rs.getString("Value"));
		logix.disconnect();
		System.exit(0);
	}

	/**
	 * Recurses depth first, indenting each level by two more spaces. A tag with members prints
	 * only its name and type, and a tag without members also prints its value.
	 */
	private static void print(Tag tag, String indent) throws IOException {
		StringBuffer line = new StringBuffer(indent).append(tag.getName()).append(" : ").append(tag.getType());
		if (!tag.hasMembers())
			line.append(" = ").append(value(tag));
		System.out.println(line);
		if (tag.hasMembers())
			for (Iterator i = tag.members(); i.hasNext();)
				print((Tag) i.next(), indent + "  ");
	}

	/**
	 * The type name picks the typed read. Any type not listed here, for example a structure leaf,
	 * reports only the byte count of its raw buffer.
	 */
	private static Object value(Tag tag) throws IOException {
		String type = tag.getType();
		if (type.equals("BOOL"))
			return Boolean.valueOf(tag.readBoolean());
		if (type.equals("SINT"))
			return new Byte(tag.readByte());
		if (type.equals("INT"))
			return new Short(tag.readShort());
		if (type.equals("DINT"))
			return new Integer(tag.readInt());
		if (type.equals("REAL"))
			return new Float(tag.readFloat());
		if (type.equals("STRING"))
			return "\"" + tag.readString() + "\"";
		return tag.readBuffer().remaining() + " bytes";
	}
}
