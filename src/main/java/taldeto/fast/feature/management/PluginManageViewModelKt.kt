package taldeto.fast.feature.management
