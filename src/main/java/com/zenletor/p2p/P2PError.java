/*
 * Immutable error value passed to the peer listener callbacks. It holds a numeric code, a required
 * code string and an optional message, and equality and hashing compare all three.
 */
package com.zenletor.p2p;

import kotlin.jvm.internal.Intrinsics;

public final class P2PError {
	/**
	 * The error code
	 */
	private final int code;

	private final String codeString;

	/**
	 * The error message.
	 */
	private final String message;

	public P2PError(int code, String codeString, String message) {
		// A non-null codeString lets hashCode call codeString.hashCode() without a guard; message
		// may be null.
		Intrinsics.checkParameterIsNotNull(codeString, "codeString");
		this.code = code;
		this.codeString = codeString;
		this.message = message;
	}

	/**
	 * Returns the error code
	 */
	public final int getCode() {
		return this.code;
	}

	public final String getMessage() {
		return this.message;
	}

	public String toString() {
		return "Error(code=" + this.code + ", codeString=" + this.codeString + ", message=" + this.message + ')';
	}

	public int hashCode() {
		// Combines code, codeString and message in that order with multiplier 31; a null message
		// contributes 0.
		return ((this.code * 31 + this.codeString.hashCode()) * 31
				+ (this.message != null ? this.message.hashCode() : 0));
	}

	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof P2PError) {
				P2PError other = (P2PError) o;
				if (this.code == other.code) {
					return (Intrinsics.areEqual(this.codeString, other.codeString) && Intrinsics
							.areEqual(this.message, other.message));
				}
			}
			return false;
		} else {
			return true;
		}
	}
}
