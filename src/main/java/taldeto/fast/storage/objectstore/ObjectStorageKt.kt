package taldeto.fast.storage.objectstore
