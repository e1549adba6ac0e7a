// Stand-in for the image-slider library's page transforms (com.smarteist:autoimageslider is not
// served here).
package com.smarteist.autoimageslider;

public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
