// Stand-in for Google Play services Nearby Connections (com.google.android.gms:play-services-nearby:17.0.0):
// options for startAdvertising: only the strategy.
package com.google.android.gms.nearby.connection;

public final class AdvertisingOptions {

    private final Strategy strategy;

    private AdvertisingOptions(Strategy strategy) {
        this.strategy = strategy;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public static final class Builder {

        private Strategy strategy = Strategy.P2P_POINT_TO_POINT;

        public Builder() {
        }

        public Builder setStrategy(Strategy strategy) {
            if (strategy == null) {
                throw new NullPointerException("strategy");
            }
            this.strategy = strategy;
            return this;
        }

        public AdvertisingOptions build() {
            return new AdvertisingOptions(strategy);
        }
    }
}
