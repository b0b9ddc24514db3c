/*
 * Maps enum ordinals to small case numbers so code can switch on ints over the connector's State
 * and Connection.Role enums. Each array is sized to its enum's value count. Constants not listed
 * keep 0, a value the listed mappings never use.
 */
package com.zenletor.p2p;

/**
 * Ordinal lookup tables used when switching over the connector's enums.
 */
public final class StateSwitchMaps {
	/**
	 * Filled with ordinal() during class initialization, so the table follows the enum's current
	 * order; for example, AUTHORIZING maps to 1 whatever its ordinal is.
	 */
	public static final int[] $SwitchMap$com$zenletor$p2p$P2pConnector$State = new int[P2pConnector.State.values().length];
	public static final int[] $SwitchMap$com$zenletor$p2p$P2pConnector$State$;
	public static final int[] $SwitchMap$com$zenletor$p2p$P2pConnector$Connection$Role;

	static {
		$SwitchMap$com$zenletor$p2p$P2pConnector$State[P2pConnector.State.AUTHORIZING.ordinal()] = 1;
		$SwitchMap$com$zenletor$p2p$P2pConnector$State[P2pConnector.State.CONNECTED.ordinal()] = 2;
		$SwitchMap$com$zenletor$p2p$P2pConnector$State[P2pConnector.State.DISCOVERING.ordinal()] = 3;
		$SwitchMap$com$zenletor$p2p$P2pConnector$State[P2pConnector.State.BROADCASTING.ordinal()] = 4;
		// A second State table with its own numbering: DISCOVERING is 1 here but 3 in the first
		// table, so the two tables are not interchangeable.
		$SwitchMap$com$zenletor$p2p$P2pConnector$State$ = new int[P2pConnector.State.values().length];
		$SwitchMap$com$zenletor$p2p$P2pConnector$State$[P2pConnector.State.DISCOVERING.ordinal()] = 1;
		$SwitchMap$com$zenletor$p2p$P2pConnector$State$[P2pConnector.State.CONNECTING.ordinal()] = 2;
		$SwitchMap$com$zenletor$p2p$P2pConnector$State$[P2pConnector.State.CONNECTED.ordinal()] = 3;
		$SwitchMap$com$zenletor$p2p$P2pConnector$Connection$Role = new int[P2pConnector.Connection.Role.values().length];
		$SwitchMap$com$zenletor$p2p$P2pConnector$Connection$Role[P2pConnector.Connection.Role.SENDER.ordinal()] = 1;
		$SwitchMap$com$zenletor$p2p$P2pConnector$Connection$Role[P2pConnector.Connection.Role.RECEIVER.ordinal()] = 2;
		$SwitchMap$com$zenletor$p2p$P2pConnector$Connection$Role[P2pConnector.Connection.Role.UNKNOWN.ordinal()] = 3;
	}
}
