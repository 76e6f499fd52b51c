package com.ab.cip.objlib.acs;

import com.ab.cip.InvalidDataException;

/**
 * A container used to hold incomplete messages. 
 *
 */
class IncompleteMessage {
	private final AcsFragment[] frags;
	private int fragCnt = 0;
	
	/**
	 * Constructs an instance sized by the fragment count of the given fragment.
	 * 
	 * @param someFragment one of the fragments.
	 */
	public IncompleteMessage(final AcsFragment someFragment) throws InvalidDataException {
		final int fragmentCount = someFragment.getFragmentCount();
		if (fragmentCount < 1) {
			throw new InvalidDataException(someFragment.getBuffer());
		}
		frags = new AcsFragment[fragmentCount];
	}
	
	/**
	 * Adds the given fragment.
	 * 
	 * @param fragment
	 * @throws InvalidDataException
	 */
	public synchronized void addFragment(AcsFragment fragment) throws InvalidDataException {
		final int fragIndex = fragment.getFragmentIndex(); 
		if ((fragIndex < 1) || (fragIndex > frags.length)) {
			throw new InvalidDataException(fragment.getBuffer());
		}
		if (frags[fragIndex - 1] == null) {
			frags[fragIndex - 1] = fragment;
			fragCnt++; 
		}
	}
	
	/**
	 * Returns {@code true} iff all fragments have been received and the
	 * message is ready for assembly, {@code false} otherwise
	 * 
	 */
	public boolean isComplete() {
		if (fragCnt == frags.length) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Assembles the message.
	 * 
	 * @return assembled message.
	 * @throws InvalidDataException
	 */
	public AcsMessageImpl getMessage() throws InvalidDataException {
		if (! isComplete()) {
			throw new IllegalStateException("not complete");
		}
		return AcsMessageImpl.assemble(frags);
	}
}
