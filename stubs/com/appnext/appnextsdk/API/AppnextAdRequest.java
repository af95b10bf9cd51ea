// Stand-in for the Appnext ad SDK's request of ads (no server of its can be had here): the app
// sets nothing on it.
package com.appnext.appnextsdk.API;

public class AppnextAdRequest {
}
