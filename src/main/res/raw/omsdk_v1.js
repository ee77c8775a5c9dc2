// Stand-in for the IAB Open Measurement SDK's service script (vendor file, not served): the stand-in SDK in stubs/com/iab/omid runs no script.
