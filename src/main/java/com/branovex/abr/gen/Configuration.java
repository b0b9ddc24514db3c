/*
 * Wraps a native store of string settings. It is filled with put and then handed by address to
 * CommonAbr.create and the DefaultBandwidthMeter constructor.
 */
package com.branovex.abr.gen;

public class Configuration {
	private transient long swigCPtr;

	protected transient boolean swigCMemOwn;

	protected Configuration(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * A null configuration reaches native code as address zero.
	 */
	protected static long getCPtr(Configuration obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				abrJNI.delete_Configuration(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public Configuration() {
		this(abrJNI.new_Configuration(), true);
	}

	public void put(String key, String value) {
		abrJNI.Configuration_put(swigCPtr, this, key, value);
	}

}
