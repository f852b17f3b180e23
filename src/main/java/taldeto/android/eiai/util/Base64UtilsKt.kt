package taldeto.android.eiai.util

import android.util.Base64

/**
 * 将字节数组编码为Base64字符串
 * @receiver ByteArray 要编码的字节数组
 * @return Base64编码的字符串
 */
fun ByteArray.encodeToBase64String(): String = Base64.encodeToString(this, Base64.DEFAULT)

/**
 * 将字节数组编码为Base64字节数组（包含换行符）
 * @receiver ByteArray 要编码的字节数组
 * @return Base64编码的字节数组
 */
fun ByteArray.encodeToBase64Bytes(): ByteArray = encodeToBase64String().toByteArray()

/**
 * 将Base64字符串解码为字节数组
 * @receiver String 要解码的Base64字符串
 * @return 解码后的字节数组
 */
fun String.decodeFromBase64(): ByteArray = Base64.decode(this, Base64.DEFAULT)

/**
 * 将Base64字符串解码为字节数组
 */
fun String.decodeFromBase64Bytes(): ByteArray = decodeFromBase64()
