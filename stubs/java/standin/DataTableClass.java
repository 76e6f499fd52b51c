/*
 * A stand-in for a Logix controller's data table class (0x6A), for tests and tries: one instance
 * per tag of a scope (the controller's, for the class object), its id the tag's symbol instance
 * id. Get_Attributes_All of an instance: 2 type (UINT), 3 address (UDINT), 1 dimensions
 * (3 x UDINT), as the tag's symbol gives them, and 6 use (UINT, 0); Read 0x4C, Write 0x4D and
 * Read-Modify-Write 0x4E go to the tag as on its symbolic path (DataTable).
 */
package standin;

import com.ab.cip.CipSystem;
import com.ab.cip.ServerServiceRequest;
import com.ab.cip.ServiceResponse;
import com.ab.io.ByteBuffer;

import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

class DataTableClass extends LogixClass {

	private final ControllerProject.Scope scope;
	private final SymbolClass symbols;

	DataTableClass(CipSystem parent, ControllerProject project, ControllerProject.Scope scope) {
		super(parent, project);
		this.scope = scope;
		symbols = new SymbolClass(null, project, scope);
	}

	SortedMap instances() {
		return new TreeMap(scope.byId);
	}

	short[] allAttributes() {
		return new short[] { 2, 3, 1, 6 };
	}

	ByteBuffer attribute(Object instance, short attributeId) {
		if (attributeId == 6)
			return uint(0);
		// dimensions, type and address: the symbol's attributes 8, 2 and 3
		return attributeId < 1 || attributeId > 3 ? null
			: symbols.attribute(instance, (short) (attributeId == 1 ? 8 : attributeId));
	}

	ServiceResponse handleInstance(ServerServiceRequest request, Object instance) {
		return new DataTable(project).serve(request, scope,
			Collections.singletonList(((ControllerProject.Tag) instance).name));
	}
}
