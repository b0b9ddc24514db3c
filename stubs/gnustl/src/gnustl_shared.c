/*
 * Stand-in for the Android NDK's shared C++ runtime (libgnustl_shared), which the player SDK's
 * NativeLibraryLoader loads before every registered library. The ABR stand-in (stubs/abr) is
 * plain C and needs nothing from it, so this library only has to exist and load.
 */
typedef int gnustl_shared_stand_in;
