package taldeto.fast.iconpack
