// Stand-in for the Facebook SDK, not the real SDK.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
