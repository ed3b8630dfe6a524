package com.dalsaria.leanback.component.widget;

/**
 * Kept as a view's lb_parallax_source tag; ParallaxTransition calls update() on every frame.
 */
public interface ParallaxSource {
    void update();
}
