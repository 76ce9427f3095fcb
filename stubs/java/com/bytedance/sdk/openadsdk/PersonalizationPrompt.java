// Stand-in for the Pangle ad SDK, written for this project: the "why this ad" entry of a dislike list.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
    private final String name;

    public PersonalizationPrompt(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
