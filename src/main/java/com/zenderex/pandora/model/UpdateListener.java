/*
 * Callback that receives the float value of each animation update.
 */
package com.zenderex.pandora.model;

public interface UpdateListener {
    void onUpdate(float value);
}
