package taldeto.fast.plugin
