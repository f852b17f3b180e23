package taldeto.android.ui.animation
