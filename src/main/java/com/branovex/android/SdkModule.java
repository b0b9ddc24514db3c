package com.branovex.android;

/**
 * A module of the SDK: {@link PlayerSDK#init} runs its {@link #initialize()} once, where it
 * registers its plugins, renderers and sinks.
 */
public abstract class SdkModule {

    protected abstract void initialize();
}
