// Stand-in for the image-slider library's indicator animations (com.smarteist:autoimageslider is
// not served here).
package com.smarteist.autoimageslider;

public enum IndicatorAnimations {
    WORM
}
