// Stand-in for the Pangle ad SDK, written for this project: the reasons an ad offers for "not interested".
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {
    List<FilterWord> getFilterWords();

    PersonalizationPrompt getPersonalizationPrompt();
}
