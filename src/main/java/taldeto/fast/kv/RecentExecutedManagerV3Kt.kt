package taldeto.fast.kv
