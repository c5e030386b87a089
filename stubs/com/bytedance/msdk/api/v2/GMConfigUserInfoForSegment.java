// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): user info for traffic segments.
package com.bytedance.msdk.api.v2;

public class GMConfigUserInfoForSegment {}
