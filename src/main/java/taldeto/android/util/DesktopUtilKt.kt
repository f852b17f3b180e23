package taldeto.android.util
