/*
 * Orders apps by package name; loadAppsForDeeplink uses it for sorting.
 */
package taldeto.fast.ext

// 实现 Comparator 接口，按包名排序
class DeeplinkAppComparator : Comparator<AppInfo> {
    override fun compare(a: AppInfo, b: AppInfo): Int {
        return compareValues(a.packageName, b.packageName)
    }
}
