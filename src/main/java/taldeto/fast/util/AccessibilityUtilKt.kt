package taldeto.fast.util
