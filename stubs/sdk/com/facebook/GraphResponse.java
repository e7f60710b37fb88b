// Stand-in for the Facebook SDK, not the real SDK.
package com.facebook;

public class GraphResponse {
}
