package taldeto.fast.receiver
