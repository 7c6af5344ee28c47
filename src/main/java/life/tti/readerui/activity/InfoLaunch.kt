/*
 * Looks up an AppLanguage's name or title by its ordinal in parallel arrays, and launches
 * SimpleInfoActivity with an HtmlDocType put as an intent extra under a key built by
 * ByteTransforms.transform.
 */
package life.tti.readerui.activity

import android.app.Activity
import android.content.Intent
import life.readerui.ByteTransforms

// 按 AppLanguage 序号取值
private val namesByLanguage = arrayOf<String>()

private val titlesByLanguage = arrayOf<String>()

fun getNameForLanguage(language: AppLanguage): String = namesByLanguage[language.ordinal]

fun getTitleForLanguage(language: AppLanguage): String = titlesByLanguage[language.ordinal]

/**
 * 创建 SimpleInfoActivity 的 Intent，放入文档类型并启动。
 */
fun startSimpleInfo(activity: Activity, type: HtmlDocType) {
    val intent = Intent(activity, SimpleInfoActivity::class.java)
    intent.putExtra(ByteTransforms.transform(byteArrayOf(), byteArrayOf()), type)
    activity.startActivity(intent)
}
