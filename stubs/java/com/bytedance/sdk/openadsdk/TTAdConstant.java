// Stand-in for the Pangle ad SDK, written for this project: constants the app compares with.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    /** Interaction type of an ad that downloads an app. */
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
