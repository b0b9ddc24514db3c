/*
 * Immutable value describing a peer by endpoint id, unique id, display name and service id, each
 * required non-null. Equality and hashing compare all four strings, so two Peer objects for the
 * same endpoint with different display names are not equal.
 */
package com.zenletor.p2p;

import kotlin.jvm.internal.Intrinsics;

public final class Peer {
	private final String endpointId;

	private final String uniqueId;

	private final String displayName;

	private final String serviceId;

	public Peer(String endpointId, String uniqueId, String displayName,
	            String serviceId) {
		Intrinsics.checkParameterIsNotNull(endpointId, "endpointId");
		Intrinsics.checkParameterIsNotNull(uniqueId, "uniqueId");
		Intrinsics.checkParameterIsNotNull(displayName, "displayName");
		Intrinsics.checkParameterIsNotNull(serviceId, "serviceId");
		this.endpointId = endpointId;
		this.uniqueId = uniqueId;
		this.displayName = displayName;
		this.serviceId = serviceId;
	}

	public final String getEndpointId() {
		return endpointId;
	}

	public final String getUniqueId() {
		return uniqueId;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final String getServiceId() {
		return serviceId;
	}

	public String toString() {
		return "Peer(endpointId=" + this.endpointId + ", uniqueId=" + this.uniqueId + ", displayName=" + this
				.displayName + ", serviceId=" + this.serviceId + ')';
	}

	public int hashCode() {
		// Folds the four string hashes in field order as ((e*31+u)*31+d)*31+s. These are the same
		// fields equals compares, so equal peers hash alike.
		return ((((this.endpointId != null ? this.endpointId.hashCode() : 0) * 31
				+ (this.uniqueId != null ? this.uniqueId.hashCode() : 0)) * 31
				+ (this.displayName != null ? this.displayName.hashCode() : 0)) * 31
				+ (this.serviceId != null ? this.serviceId.hashCode() : 0));
	}

	public boolean equals(Object o) {
		// The same instance is equal at once; otherwise all four fields must match, and any
		// non-Peer, including null, is unequal.
		if (this != o) {
			if (o instanceof Peer) {
				Peer other = (Peer) o;
				if (Intrinsics.areEqual(this.endpointId, other.endpointId) && Intrinsics.areEqual(this.uniqueId,
						other.uniqueId) && Intrinsics.areEqual(this.displayName,
						other.displayName) && Intrinsics.areEqual(this.serviceId, other.serviceId)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

}
