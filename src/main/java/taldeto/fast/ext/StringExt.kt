package taldeto.fast.ext
