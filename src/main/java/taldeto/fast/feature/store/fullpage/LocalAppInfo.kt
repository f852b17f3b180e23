package taldeto.fast.feature.store.fullpage

/** The installed apps the custom plugin form offers are the ones [taldeto.fast.ext.loadApps] lists. */
typealias LocalAppInfo = taldeto.fast.ext.AppInfo
