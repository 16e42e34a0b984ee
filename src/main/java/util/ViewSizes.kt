/*
 * Small view helpers: a rotating spinner animation and a conversion from float to whole pixels.
 */
package util

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

// The spinner shown while a lock or device command is in progress: one full turn around the
// view's own centre each second, repeating until the view's animation is cleared (the same
// animation the device rows build inline).
fun createProcessingAnimation(): Animation =
    RotateAnimation(
        0.0f, 360.0f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 1000
        repeatCount = Animation.INFINITE
        repeatMode = Animation.RESTART
        // fillAfter keeps the final rotation applied once the animation ends.
        fillAfter = true
        // A linear interpolator keeps the turning speed constant, with no easing at each restart.
        interpolator = LinearInterpolator()
    }

// A pixel size from a computed float (layout params take whole pixels).
fun Float.toIntSize(): Int = toInt()
