/*
 * Page of DevotionBookInfo items whose result list starts empty until assigned.
 */
package co.pririno.model

import java.io.Serializable

class DevotionBooksResult : MutiplePageResult(), Serializable {
    var result: List<DevotionBookInfo> = listOf<DevotionBookInfo>()
}
