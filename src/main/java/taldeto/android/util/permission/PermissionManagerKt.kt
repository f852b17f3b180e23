package taldeto.android.util.permission
