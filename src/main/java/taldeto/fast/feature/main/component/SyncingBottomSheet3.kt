package taldeto.fast.feature.main.component
