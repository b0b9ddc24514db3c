package com.zenletor.core.ui;

/**
 * Player control calls; positions and buffer size are long values.
 */
public interface PlayerController2 {
  void setBufferSize(long size);
  void addListener(DownloadNotifier listener);
  void play();
  void pause();
  void release();
  void seekTo(long position);
}
