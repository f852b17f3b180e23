package taldeto.fast.clipboard
