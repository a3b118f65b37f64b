/*
 * Names the sides an item decoration can pad, plus ALL for every side.
 */
package com.talnolin.cloud.vsm_android

enum class Space {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    ALL
}
