// Stand-in for the unserved Android-SpinKit library (com.github.ybq.android.spinkit.Style): the
// spinner styles the project names. SweetAlertDialog 1.3 cannot show them, so they only travel with
// the commands.
package com.github.ybq.android.spinkit;

public enum Style {
    ROTATING_PLANE,
    WANDERING_CUBES,
    WAVE,
    CUBE_GRID,
    FOLDING_CUBE
}
