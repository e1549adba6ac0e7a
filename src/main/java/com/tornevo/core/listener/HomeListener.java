/*
 * Single callback with no arguments; the implementer decides what setSlider builds.
 */
package com.tornevo.core.listener;

public interface HomeListener {
    void setSlider();
}
