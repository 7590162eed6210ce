// Stand-in for the AdFalcon SDK's MRAID container (ad SDK: plain stand-in): an opaque type; the stand-in never preloads one.
package com.briletix.adfalcon.android.sdk;

public class ADFMraidContainer {
}
