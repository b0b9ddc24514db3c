/*
 * Wraps a native object that is set up through create with a type string and a Configuration and
 * then queried. evaluate passes a State and a BandwidthMeter, abortDownload adds byte and duration
 * progress figures, and each returns the native result as a long. Every object argument goes
 * across as its address plus its wrapper.
 */
package com.branovex.abr.gen;

public class CommonAbr {
	private transient long swigCPtr;

	protected transient boolean swigCMemOwn;

	protected CommonAbr(long cPtr, boolean cMemoryOwn) {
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
				abrJNI.delete_CommonAbr(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Allocates the native object and takes ownership of it, so delete or finalize frees it.
	 */
	public CommonAbr() {
		this(abrJNI.new_CommonAbr(), true);
	}

	public boolean create(String type, Configuration config) {
		return abrJNI.CommonAbr_create(swigCPtr, this, type, Configuration.getCPtr(config), config);
	}

	public long abortDownload(State state, BandwidthMeter bandwidthMeter, long progressBytes, long totalBytes,
			long progressDuration) {
		return abrJNI.CommonAbr_abortDownload(swigCPtr, this, State.getCPtr(state), state,
				BandwidthMeter.getCPtr(bandwidthMeter), bandwidthMeter, progressBytes, totalBytes, progressDuration);
	}

	public long evaluate(State state, BandwidthMeter bandwidthMeter) {
		return abrJNI.CommonAbr_evaluate(swigCPtr, this, State.getCPtr(state), state,
				BandwidthMeter.getCPtr(bandwidthMeter), bandwidthMeter);
	}

}
