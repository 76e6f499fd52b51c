/*
 * Reads and writes one tag through a data-table proxy addressed by the parent path plus the
 * descriptor's relative IOI. Each reply starts with an abbreviated type. The first one seen is
 * kept and resent on every write, so a write with none kept first performs a zero-element read.
 * Member drivers reuse the NodeProxy and extend this tag's IOI.
 */
package com.ab.internal.logix.tags;

import com.ab.cip.EPath;
import com.ab.cip.InvalidDataException;
import com.ab.cip.NodeProxy;
import com.ab.cip.objlib.datatable.DataTableInstanceProxy;
import com.ab.cip.objlib.datatable.DefaultDataTableInstanceProxy;
import com.ab.io.ByteBuffer;
import com.ab.logix.tags.DataDriver;
import com.ab.logix.tags.DataType;
import com.ab.logix.tags.TagDescriptor;

import java.io.IOException;

public class MsgDataDriver
		implements DataDriver {

	private final NodeProxy logix;
	final DataTableInstanceProxy dt;
	/** Количество элементов для чтения и записи. */
	private short numberOfElements;
	/** Укороченный тип данных из начала ответа на чтение. */
	ByteBuffer abbreviatedType;
	
	private final boolean isBoolArray;

	public MsgDataDriver(NodeProxy logix, EPath parentPath, TagDescriptor descriptor) {
		try {
			this.dt = new DefaultDataTableInstanceProxy(logix, parentPath.append(descriptor.getRelativeIoi()));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		this.logix = logix;
		// numberOfElements:
		numberOfElements = 1;
		int[] dimensions = descriptor.getDimensions();
		for (int i = 0; i < dimensions.length; i++) {
			numberOfElements *= dimensions[i];
		}
		// A one-dimensional BOOL array comes from a DWORD array whose length was multiplied by 32,
		// so dividing restores the word count: 64 becomes 2.
		isBoolArray = (dimensions.length == 1) && descriptor.getElementDataType().equals(DataType.BOOL);
		if (isBoolArray) {
			numberOfElements /= 32;
		}
	}

	public ByteBuffer readData() throws IOException {
		ByteBuffer data = dt.read(numberOfElements);
		catchAbbreviatedType(data);
		return data;
	}
	
	public void writeData(ByteBuffer data) throws IOException {
		// Если тип ещё не получен (не читали или прочитали с ошибкой),
		// то читаем ещё раз:
		if (abbreviatedType == null) {
			catchAbbreviatedType(dt.read((short) 0));
		}
		// The saved type is rewound so that it is sent from its first byte on every write.
		dt.write(abbreviatedType.rewind(), numberOfElements, data);
	}

	/**
	 * Members of a BOOL array get bit-level drivers on top of this tag's IOI.
	 */
	public DataDriver getMemberDriver(TagDescriptor memberDescriptor) {
		if (isBoolArray) {
			return new MsgDataDriverBool(this.logix, dt.getIoi(), memberDescriptor);
		} else {
			return new MsgDataDriver(this.logix, dt.getIoi(), memberDescriptor);
		}
	}
	
	/**
	 * The reply begins with a type byte, a length byte, and that many further bytes; for example,
	 * length 2 gives 4 header bytes. The first call keeps that header as a slice and moves data
	 * past it, assuming it starts at index 0. Later calls only skip it. A negative or out-of-range
	 * length clears the saved type and throws InvalidDataException.
	 */
	void catchAbbreviatedType(ByteBuffer data) throws IOException {
		if (abbreviatedType == null) {
			abbreviatedType = data.slice();
			try {
				byte length = data.get(1);
				abbreviatedType.limit(2 + length);
				data.position(2 + length);
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				abbreviatedType = null;
				throw new InvalidDataException(data);
			}
		} else {
			data.get(); // data type
			byte length = data.get();
			data.position(data.position() + length);
		}
	}
}
