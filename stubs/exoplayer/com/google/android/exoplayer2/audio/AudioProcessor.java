// Stand-in for ExoPlayer 2.9.4 (com.google.android.exoplayer:exoplayer-core:2.9.4): audio.AudioProcessor, a step that
// processes PCM audio before output (the player SDK passes none).
package com.google.android.exoplayer2.audio;

public interface AudioProcessor {
}
