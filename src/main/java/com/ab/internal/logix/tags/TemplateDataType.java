/*
 * A structure type resolved from the shared template map by its type code. Name and size come from
 * the template. Members are described from the template's member list through getLogixDescriptor
 * with each member's byte offset, so nested structures resolve through the same map.
 */
package com.ab.internal.logix.tags;

import com.ab.cip.objlib.datatable.LogixDataTypes;
import com.ab.cip.objlib.udt.UdtDescriptor;
import com.ab.cip.objlib.udt.UdtMember;
import com.ab.logix.tags.TagDescriptor;
import com.ab.logix.tags.TagNotFoundException;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

class TemplateDataType extends LogixDataType {

	private final Map templates;
	
	private final UdtDescriptor template;
	private final int size;

	public TemplateDataType(short type, Map templates) {
		this.templates = templates;
		// A code missing from the map leaves template null, so the next step throws.
		template = (UdtDescriptor) templates.get(new Integer(type));
		try {
			// The size is read once here and cached for getSize. An IOException is rethrown
			// unchecked.
			size = template.getAttributes().getStructureSize();
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	public String getName() {
		return template.getName();
	}

	public int getSize() {
		return size;
	}

	public boolean hasMemberDescriptors() {
		return true;
	}

	public Iterator memberDescriptors() {
		return new MemberDescriptors();
	}

	public TagDescriptor getMemberDescriptor(String name) throws TagNotFoundException {
		UdtMember member = template.getMember(name);
		if (member == null) {
			throw new TagNotFoundException(name);
		}
		return getUdtMemberDescriptor(member);
	}

	private TagDescriptor getUdtMemberDescriptor(UdtMember member) {
		int info = member.getInfo();
		// A BOOL member is always a scalar here. For example, offset 4 with info 5 describes bit 5
		// of the byte at offset 4.
		if (member.getType() == LogixDataTypes.BOOL) {
			// Для bool-членов info содержит номер бита,
			// он передаётся как бит-оффсет:
			return getLogixDescriptor(
					member.getName(),
					LogixDataTypes.BOOL,
					NO_ARRAY,
					member.getOffset(),
					info,
					templates);
		}
		// For other members, a nonzero info is used as the length of a one-dimensional array and 0
		// means scalar; for example, info 10 gives {10}.
		int[] dimensions = (info == 0 ? NO_ARRAY : new int[] { info });
		return getLogixDescriptor(
				member.getName(),
				member.getType(),
				dimensions,
				member.getOffset(),
				0,
				templates);
	}
	
	/**
	 * Yields descriptors in the template's own member-list order. Removal is refused.
	 */
	private class MemberDescriptors implements Iterator {

		private final Iterator i;

		MemberDescriptors() {
			i = template.getMemberList();
		}
		
		public boolean hasNext() {
			return i.hasNext();
		}

		public Object next() {
			return getUdtMemberDescriptor((UdtMember) i.next());
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
}
