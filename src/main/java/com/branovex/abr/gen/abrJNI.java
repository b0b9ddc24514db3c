/*
 * Declares the native entry points that every wrapper in this package calls; the class is
 * package-private, so only those wrappers can reach it. new_X allocates and returns an address,
 * delete_X frees one, and X_field_get or X_field_set reads or writes one field. The remaining
 * X_name entries forward one operation of X. Instance calls take the address as jarg1 and the Java
 * wrapper as jarg1_, and object arguments likewise come as an address plus wrapper pair. The JVM
 * binds each declaration to native code when it is first called, throwing UnsatisfiedLinkError if
 * no implementation is linked.
 */
package com.branovex.abr.gen;

class abrJNI {
	/**
	 * The wrapper argument keeps the Java object reachable for the length of the native call, so
	 * its finalizer cannot free the native object underneath it.
	 */
	public final static native void BandwidthMeter_push(long jarg1, BandwidthMeter jarg1_, long jarg2, long jarg3,
			boolean jarg4);

	public final static native long BandwidthMeter_getEstimateBps(long jarg1, BandwidthMeter jarg1_);

	/**
	 * Returns the address of a new native BitrateInfo, which the Java side wraps with ownership
	 * set.
	 */
	public final static native long BandwidthMeter_getEstimateBitrateInfo(long jarg1, BandwidthMeter jarg1_);

	/**
	 * Delete functions take only the address; callers zero their stored address afterwards, so
	 * each owning wrapper frees its object at most once.
	 */
	public final static native void delete_BandwidthMeter(long jarg1);

	public final static native long BitrateInfo_bitrate_get(long jarg1, BitrateInfo jarg1_);

	public final static native boolean BitrateInfo_isDefault_get(long jarg1, BitrateInfo jarg1_);

	public final static native void delete_BitrateInfo(long jarg1);

	/**
	 * After the two object pairs come progress bytes, total bytes and progress duration, in the
	 * order CommonAbr.abortDownload passes them.
	 */
	public final static native long CommonAbr_abortDownload(long jarg1, CommonAbr jarg1_, long jarg2, State jarg2_,
			long jarg3, BandwidthMeter jarg3_, long jarg4, long jarg5, long jarg6);

	public final static native long CommonAbr_evaluate(long jarg1, CommonAbr jarg1_, long jarg2, State jarg2_,
			long jarg3, BandwidthMeter jarg3_);

	/**
	 * A null Configuration arrives as jarg3 equal to zero with jarg3_ null.
	 */
	public final static native boolean CommonAbr_create(long jarg1, CommonAbr jarg1_, String jarg2, long jarg3,
			Configuration jarg3_);

	/**
	 * Constructors return the native address as a long, and the wrapper constructors store it with
	 * ownership true.
	 */
	public final static native long new_CommonAbr();

	public final static native void delete_CommonAbr(long jarg1);

	public final static native void Configuration_put(long jarg1, Configuration jarg1_, String jarg2, String jarg3);

	public final static native long new_Configuration();

	public final static native void delete_Configuration(long jarg1);

	/**
	 * Turns a DefaultBandwidthMeter address into the one the DefaultBandwidthMeter constructor
	 * hands to its BandwidthMeter parent.
	 */
	public final static native long DefaultBandwidthMeter_SWIGUpcast(long jarg1);

	public final static native void DefaultBandwidthMeter_push(long jarg1, DefaultBandwidthMeter jarg1_, long jarg2,
			long jarg3, boolean jarg4);

	public final static native long DefaultBandwidthMeter_getEstimateBps(long jarg1, DefaultBandwidthMeter jarg1_);

	public final static native long DefaultBandwidthMeter_getEstimateBitrateInfo(long jarg1,
			DefaultBandwidthMeter jarg1_);

	public final static native long new_DefaultBandwidthMeter(long jarg1, Configuration jarg1_);

	public final static native void delete_DefaultBandwidthMeter(long jarg1);

	public final static native void EwmaBandwidthMeter_push(long jarg1, EwmaBandwidthMeter jarg1_, long jarg2,
			long jarg3, boolean jarg4);

	public final static native long EwmaBandwidthMeter_getEstimateBps(long jarg1, EwmaBandwidthMeter jarg1_);

	public final static native long EwmaBandwidthMeter_getEstimateBitrateInfo(long jarg1, EwmaBandwidthMeter jarg1_);

	public final static native void delete_EwmaBandwidthMeter(long jarg1);

	/**
	 * Takes no arguments; Ewma calls it from its no-argument constructor.
	 */
	public final static native long new_Ewma__SWIG_1();

	public final static native void delete_Ewma(long jarg1);

	public final static native void Format_bitrate_set(long jarg1, Format jarg1_, long jarg2);

	public final static native void Format_height_set(long jarg1, Format jarg1_, long jarg2);

	public final static native void Format_width_set(long jarg1, Format jarg1_, long jarg2);

	public final static native long new_Format();

	public final static native void delete_Format(long jarg1);

	public final static native void State_nowMs_set(long jarg1, State jarg1_, long jarg2);

	public final static native void State_isSeeking_set(long jarg1, State jarg1_, boolean jarg2);

	public final static native void State_isPlaying_set(long jarg1, State jarg1_, boolean jarg2);

	public final static native void State_playbackSpeed_set(long jarg1, State jarg1_, double jarg2);

	public final static native void State_maxBufferSizeMs_set(long jarg1, State jarg1_, long jarg2);

	public final static native void State_seekRangeEndMs_set(long jarg1, State jarg1_, long jarg2);

	/**
	 * Count and index fields use int, while time and size fields use long, matching the State
	 * accessors.
	 */
	public final static native void State_qualitySwitchCount_set(long jarg1, State jarg1_, int jarg2);

	public final static native int State_qualitySwitchCount_get(long jarg1, State jarg1_);

	public final static native void State_abortedDownloadCount_set(long jarg1, State jarg1_, int jarg2);

	public final static native void State_currentBufferSizeMs_set(long jarg1, State jarg1_, long jarg2);

	public final static native long State_currentBufferSizeMs_get(long jarg1, State jarg1_);

	public final static native void State_lastBufferSizeMs_set(long jarg1, State jarg1_, long jarg2);

	public final static native void State_lastSegmentDownloadMs_set(long jarg1, State jarg1_, long jarg2);

	public final static native void State_safeBufferSizeMs_set(long jarg1, State jarg1_, long jarg2);

	public final static native void State_currentBitrateIdx_set(long jarg1, State jarg1_, int jarg2);

	public final static native int State_currentBitrateIdx_get(long jarg1, State jarg1_);

	public final static native void State_previousBitrateIdx_set(long jarg1, State jarg1_, int jarg2);

	/**
	 * Returns a Java String rather than an address, so no ownership handling is needed on the Java
	 * side.
	 */
	public final static native String State_triggerReason_get(long jarg1, State jarg1_);

	public final static native void State_chunkLengthMs_set(long jarg1, State jarg1_, long jarg2);

	public final static native void State_playheadMs_set(long jarg1, State jarg1_, long jarg2);

	public final static native void State_downloadTimeFactor_set(long jarg1, State jarg1_, double jarg2);

	public final static native void State_evaluationCounter_set(long jarg1, State jarg1_, long jarg2);

	/**
	 * Receives the Format address and its wrapper together, as with every other object argument.
	 */
	public final static native void State_addFormat(long jarg1, State jarg1_, long jarg2, Format jarg2_);

	public final static native long new_State();

	public final static native void delete_State(long jarg1);
}
