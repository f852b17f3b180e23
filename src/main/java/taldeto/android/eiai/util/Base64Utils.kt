package taldeto.android.eiai.util

/**
 * Base64编码工具类
 */
class Base64Utils {


}
