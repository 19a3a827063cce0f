/*
 * Stand-in for the two native libraries the app loads: libNative (the game's
 * native renderer bridge, loaded by MainActivity) and libmegjb (the operator
 * billing SDK's library, loaded by CmgameApplication). Both are built from this
 * file and export nothing, so that the given System.loadLibrary calls succeed.
 */
int stub_native_library_loaded = 1;
