/* Stand-in for the MSA OAID SDK native library: an empty shared object so that System.loadLibrary("msaoaidsec") succeeds. */
