package example;

import com.ab.ciplet.Ciplet;
import com.ab.cip.objlib.identity.DefaultIdentityInstanceProxy;

import java.io.IOException;

/**
 * Runs a Ciplet the way an applet host would: init, start, stop. Its body reads the product name
 * of the node at the URL given as the argument (default cip://tcp1:127.0.0.1:44818) and hands it
 * to the host's thread, which prints it. An Applet needs a display (e.g. xvfb-run).
 */
public class CipletExample extends Ciplet {

	private final String url;

	public CipletExample(String url) {
		this.url = url;
	}

	protected void bodyImpl() throws IOException {
		DefaultIdentityInstanceProxy id = new DefaultIdentityInstanceProxy(getCipSystem().getRemoteNode(url));
		putData("productName", id.getAttributesAll().getProductName());
	}

	public static void main(String[] args) {
		CipletExample ciplet = new CipletExample(args.length > 0 ? args[0] : "cip://tcp1:127.0.0.1:44818");
		ciplet.init();
		ciplet.start();
		System.out.println("Product name: " + ciplet.getData("productName"));
		ciplet.stop();
	}
}
