/*
 * Contract for animating between collapsed and expanded with the given params.
 */
package com.zenderex.pandora.core;

import com.zenderex.pandora.model.AnimatorParams;

public interface Animatable {
    void animate(boolean expand);

    void setParams(AnimatorParams params);
}
