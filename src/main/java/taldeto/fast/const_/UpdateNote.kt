package taldeto.fast.const_
