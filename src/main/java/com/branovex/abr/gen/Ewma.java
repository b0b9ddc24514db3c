/*
 * Owns a native object that is created by the no-argument constructor and released by delete or
 * finalize; no other operations are offered.
 */
package com.branovex.abr.gen;

public class Ewma {
	private transient long swigCPtr;

	protected transient boolean swigCMemOwn;

	protected Ewma(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				abrJNI.delete_Ewma(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public Ewma() {
		this(abrJNI.new_Ewma__SWIG_1(), true);
	}

}
