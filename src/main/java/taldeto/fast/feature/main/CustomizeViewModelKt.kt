package taldeto.fast.feature.main
