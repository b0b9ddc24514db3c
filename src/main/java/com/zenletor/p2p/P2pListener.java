/*
 * Adapter for the connector's peer callbacks: each callback does nothing apart from rejecting null
 * arguments. Subclasses override only the events they handle.
 */
package com.zenletor.p2p;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class P2pListener implements P2pConnector.PeerListener {

	/**
	 * An override need not call super; the base body does nothing beyond the null check.
	 */
	@Override
	public void onPeersChanged(List<Peer> peers) {
		Intrinsics.checkParameterIsNotNull(peers, "peers");
	}

	@Override
	public void onConnected(Peer peer) {
		Intrinsics.checkParameterIsNotNull(peer, "peer");
	}

	@Override
	public void onConnectionAccepted(Peer peer) {
		Intrinsics.checkParameterIsNotNull(peer, "peer");
	}

	@Override
	public void onConnectionFailed(Peer peer, P2PError error) {
		Intrinsics.checkParameterIsNotNull(peer, "peer");
		Intrinsics.checkParameterIsNotNull(error, "error");
	}

	@Override
	public void onDisconnected(Peer peer, P2PError error) {
		Intrinsics.checkParameterIsNotNull(peer, "peer");
		Intrinsics.checkParameterIsNotNull(error, "error");
	}
}
