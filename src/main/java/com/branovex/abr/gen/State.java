/*
 * Wraps a native record of playback and buffer conditions that a caller fills through setters
 * before CommonAbr.evaluate or abortDownload. Each accessor writes or reads one native field
 * directly, so the Java object keeps no copy of its own. A few fields can be read back after a
 * call: the quality switch count, current buffer size, current bitrate index and trigger reason.
 * Formats are appended one at a time through addFormat.
 */
package com.branovex.abr.gen;

public class State {
	private transient long swigCPtr;

	protected transient boolean swigCMemOwn;

	protected State(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * Lets CommonAbr pass a possibly null State; null becomes address zero.
	 */
	protected static long getCPtr(State obj) {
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
				abrJNI.delete_State(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public void setNowMs(long value) {
		abrJNI.State_nowMs_set(swigCPtr, this, value);
	}

	public void setSeeking(boolean value) {
		abrJNI.State_isSeeking_set(swigCPtr, this, value);
	}

	public void setPlaying(boolean value) {
		abrJNI.State_isPlaying_set(swigCPtr, this, value);
	}

	/**
	 * Playback speed and download time factor are the only floating-point fields; the others are
	 * longs, ints or booleans.
	 */
	public void setPlaybackSpeed(double value) {
		abrJNI.State_playbackSpeed_set(swigCPtr, this, value);
	}

	public void setMaxBufferSizeMs(long value) {
		abrJNI.State_maxBufferSizeMs_set(swigCPtr, this, value);
	}

	public void setSeekRangeEndMs(long value) {
		abrJNI.State_seekRangeEndMs_set(swigCPtr, this, value);
	}

	public void setQualitySwitchCount(int value) {
		abrJNI.State_qualitySwitchCount_set(swigCPtr, this, value);
	}

	public int getQualitySwitchCount() {
		return abrJNI.State_qualitySwitchCount_get(swigCPtr, this);
	}

	public void setAbortedDownloadCount(int value) {
		abrJNI.State_abortedDownloadCount_set(swigCPtr, this, value);
	}

	public void setCurrentBufferSizeMs(long value) {
		abrJNI.State_currentBufferSizeMs_set(swigCPtr, this, value);
	}

	public long getCurrentBufferSizeMs() {
		return abrJNI.State_currentBufferSizeMs_get(swigCPtr, this);
	}

	public void setLastBufferSizeMs(long value) {
		abrJNI.State_lastBufferSizeMs_set(swigCPtr, this, value);
	}

	public void setLastSegmentDownloadMs(long value) {
		abrJNI.State_lastSegmentDownloadMs_set(swigCPtr, this, value);
	}

	public void setSafeBufferSizeMs(long value) {
		abrJNI.State_safeBufferSizeMs_set(swigCPtr, this, value);
	}

	public void setCurrentBitrateIdx(int value) {
		abrJNI.State_currentBitrateIdx_set(swigCPtr, this, value);
	}

	public int getCurrentBitrateIdx() {
		return abrJNI.State_currentBitrateIdx_get(swigCPtr, this);
	}

	public void setPreviousBitrateIdx(int value) {
		abrJNI.State_previousBitrateIdx_set(swigCPtr, this, value);
	}

	/**
	 * The only String member, and it can only be read from Java.
	 */
	public String getTriggerReason() {
		return abrJNI.State_triggerReason_get(swigCPtr, this);
	}

	public void setChunkLengthMs(long value) {
		abrJNI.State_chunkLengthMs_set(swigCPtr, this, value);
	}

	public void setPlayheadMs(long value) {
		abrJNI.State_playheadMs_set(swigCPtr, this, value);
	}

	public void setDownloadTimeFactor(double value) {
		abrJNI.State_downloadTimeFactor_set(swigCPtr, this, value);
	}

	public void setEvaluationCounter(long value) {
		abrJNI.State_evaluationCounter_set(swigCPtr, this, value);
	}

	/**
	 * Passes both the Format's address and its wrapper; the Format wrapper's own ownership flag is
	 * left unchanged.
	 */
	public void addFormat(Format format) {
		abrJNI.State_addFormat(swigCPtr, this, Format.getCPtr(format), format);
	}

	/**
	 * Allocates the native record and takes ownership, so delete or finalize frees it.
	 */
	public State() {
		this(abrJNI.new_State(), true);
	}

}
